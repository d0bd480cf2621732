/*
 * Part of the stand-in server (see StandInServer): the paths that the FirstGen part of the app asks.
 */
package standin;

final class FirstGenApi {

    private FirstGenApi() {
    }

    static void register(StandInServer server) {
    }
}
