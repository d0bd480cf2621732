/*
 * Part of the stand-in server: Surefire starts it through this JUnit listener before the first test,
 * outside Robolectric's sandbox, on the port that the standin.port property names.
 */
package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;

/**
 * Uses DEFAULT_PORT and stubs/server/data by default; stops the server afterwards.
 */
public class StandInListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        int port = Integer.getInteger("standin.port", StandInServer.DEFAULT_PORT);
        StandInServer.start(port, new File(System.getProperty("standin.data", "stubs/server/data")));
    }

    @Override
    public void testRunFinished(org.junit.runner.Result result) {
        StandInServer.stop();
    }
}
