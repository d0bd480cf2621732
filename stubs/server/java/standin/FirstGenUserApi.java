/*
 * Part of the stand-in server (see StandInServer): the paths that the FirstGenUser part of the app asks.
 */
package standin;

final class FirstGenUserApi {

    private FirstGenUserApi() {
    }

    static void register(StandInServer server) {
    }
}
