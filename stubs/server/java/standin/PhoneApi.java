/*
 * Part of the stand-in server (see StandInServer): the paths that the Phone part of the app asks.
 */
package standin;

final class PhoneApi {

    private PhoneApi() {
    }

    static void register(StandInServer server) {
    }
}
