/*
 * Part of the stand-in server (see StandInServer): the paths that the SecondGenMine part of the app asks.
 */
package standin;

final class SecondGenMineApi {

    private SecondGenMineApi() {
    }

    static void register(StandInServer server) {
    }
}
