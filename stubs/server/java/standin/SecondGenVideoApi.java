/*
 * Part of the stand-in server (see StandInServer): the paths that the SecondGenVideo part of the app asks.
 */
package standin;

final class SecondGenVideoApi {

    private SecondGenVideoApi() {
    }

    static void register(StandInServer server) {
    }
}
