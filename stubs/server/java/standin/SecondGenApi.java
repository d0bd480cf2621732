/*
 * Part of the stand-in server (see StandInServer): the paths that the SecondGen part of the app asks.
 */
package standin;

final class SecondGenApi {

    private SecondGenApi() {
    }

    static void register(StandInServer server) {
    }
}
