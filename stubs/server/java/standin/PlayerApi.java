/*
 * Part of the stand-in server (see StandInServer): the paths that the Player part of the app asks.
 */
package standin;

final class PlayerApi {

    private PlayerApi() {
    }

    static void register(StandInServer server) {
    }
}
