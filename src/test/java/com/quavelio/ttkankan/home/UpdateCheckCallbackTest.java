/*
 * Checks the update path of the main screen: on start it shows an update dialog, and accepting it
 * enqueues a download with the system download manager. The finished file is then handed to the
 * package installer. The two tests finish the download in the two ways the app listens for it: by
 * calling DownloadTask.listener directly, or by marking the shadow request successful and
 * notifying a change on DownloadTask.DOWNLOAD_URI. Both look the request up by
 * DownloadTask.downloadId, which holds the enqueued id only once the accept button was clicked, so
 * the click must come first.
 */
package com.quavelio.ttkankan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.support.DownloadTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckCallbackTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        MainActivity main = Screens.start(MainActivity.class);
        // The dialog appears only after the version check answers, so it is polled for instead of
        // read right after start.
        Screens.waitFor("update dialog", () -> main.updateDialog != null && main.updateDialog.isShowing());
        Dialog dialog = main.updateDialog;
        assertEquals("最新版本来袭，是否下载？", ((TextView) dialog.findViewById(R.id.xc_dlg_content)).getText().toString());
        // The right button accepts, which enqueues the download request.
        dialog.findViewById(R.id.xc_dlg_right_btn).performClick();
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow download manager keeps each enqueued request, so its URI is read back by the
        // id that DownloadTask stored.
        String url = Shadows.shadowOf(Shadows.shadowOf(manager).getRequest(DownloadTask.downloadId)).getUri().toString();
        assertEquals("http://download.video-service.example/ttkankan-update.apk", url);

        // what the system's download manager does: fetch the file, then tell the app
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ttkankan-update.apk");
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The completion listener is called directly with the fetched file, instead of going
        // through the download manager's notice.
        DownloadTask.listener.onComplete(apk);
        // The installer starts asynchronously; peek leaves the intent queued for the get on the
        // next line.
        Screens.waitFor("installer", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apk.exists());
    }

    @Test
    public void aDownloadTheSystemFinishesIsInstalled() throws Exception {
        MainActivity main = Screens.start(MainActivity.class);
        Screens.waitFor("update dialog", () -> main.updateDialog != null && main.updateDialog.isShowing());
        main.updateDialog.findViewById(R.id.xc_dlg_right_btn).performClick();
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request enqueued = Shadows.shadowOf(manager).getRequest(DownloadTask.downloadId);
        ShadowDownloadManager.ShadowRequest request = Shadows.shadowOf(enqueued);

        // what the system's download manager does: title the download with its file name, fetch
        // the file to the destination asked for, mark the download done and tell the app through
        // its content observer
        File apk = new File(URI.create(request.getDestination().toString()));
        enqueued.setTitle(apk.getName());
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The status is set before the change notification, because it must already read as
        // successful when the app's observer reacts.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // This notification on the download URI is what wakes the app's content observer; the null
        // argument skips no particular observer.
        main.getContentResolver().notifyChange(DownloadTask.DOWNLOAD_URI, null);
        Screens.waitFor("installer", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
