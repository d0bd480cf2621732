/*
 * Checks that the application starts its shared components only in the main process. The first
 * test uses Robolectric's default application, which has already been created. It expects
 * AppContext to hold that application and its context, the request queue to exist and the image
 * loader to be initialised. The second test builds a fresh subclass whose initComponents only sets
 * a flag. It lists the current process under REMOTE_PROCESS_NAME, drives attachBaseContext and
 * onCreate by hand, and expects initComponents never to run.
 */
package com.quavelio.ttkankan.frame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.common.app.AppContext;
import com.quavelio.ttkankan.http.util.RequestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void mainProcessStartsComponents() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app.getApplicationContext(), AppContext.getContext());
        assertSame(app, AppContext.getApplication());
        assertNotNull(RequestUtils.getRequestQueue());
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void otherProcessSkipsComponents() {
        Context context = RuntimeEnvironment.getApplication();
        // Registering this process's own PID under the remote name is what makes the new
        // application see itself as outside the main process.
        ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo(
                BaseApplication.REMOTE_PROCESS_NAME, android.os.Process.myPid(), null);
        Shadows.shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(remote));
        // A one-element array lets the anonymous subclass record the call, because a captured
        // local must be effectively final.
        final boolean[] started = {false};
        BaseApplication app = new BaseApplication() {
            @Override
            public void initComponents() {
                started[0] = true;
            }
        };
        // attachBaseContext is protected, so it is called by reflection. Without a base context,
        // the bare instance could not reach system services such as the activity manager during
        // onCreate.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(app, "attachBaseContext",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Context.class, context));
        app.onCreate();
        assertFalse(started[0]);
    }
}
