/*
 * Runs a download end to end under Robolectric. It binds the media server service the proxy
 * expects, mounts external storage and starts an episode download from TestDownLoadActivity. It
 * then follows the mine tab into the download screen, the folder for the series and the single
 * task. The test waits for the task to finish, deletes it through long-press edit mode and a
 * confirm dialog, and checks the engine holds no tasks. Finally it opens the local videos view.
 */
package com.alnolia.ttkk.mine.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alnolia.mediaserver.MediaServer;
import com.alnolia.mediaserver.MediaServerProxy;
import com.alnolia.nativeproxy.download.TestDownLoadActivity;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.main.view.MainActivity;
import com.alnolia.ttkk.mine.download.model.DownloadEngineClient;
import com.alnolia.ttkk.mine.download.view.DownloadActivity;
import com.alnolia.ttkk.mine.minemvp.view.MineFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @After
    public void closeScreens() {
        Screens.close();
    }

    /**
     * Waits for the text, then climbs parents from the text view until its parent is the list
     * itself, giving the row view that performItemClick and onItemLongClick expect.
     */
    private static View row(AbsListView list, String text) {
        Screens.waitForText(list, text);
        View found = Screens.findText(list, text);
        while (found.getParent() != list) {
            found = (View) found.getParent();
        }
        return found;
    }

    @Test
    public void downloadedEpisodeShowsInItsFolderAndCanBeDeleted() {
        // Android binds the app's media server for MediaServerProxy; Robolectric binds nothing
        // unless told, so the proxy binds again once it is.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaServer.class),
                Robolectric.setupService(MediaServer.class).onBind(new Intent()));
        // The binder must be registered before init, so the fresh bind that init makes finds the
        // MediaServer service.
        MediaServerProxy.fini();
        MediaServerProxy.init(app);
        // External storage is reported as mounted before any download starts, since the download
        // path writes there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An episode download, started where this app starts them.
        TestDownLoadActivity episodes = Screens.start(TestDownLoadActivity.class);
        ListView episodeList = episodes.findViewById(R.id.lv_download);
        Screens.waitFor("the episodes", () -> episodeList.getVisibility() == View.VISIBLE);
        // Clicking the first episode starts its download; the engine's task list is then polled
        // until it is non-empty, because the task does not appear at once.
        shadowOf(episodeList).performItemClick(0);
        Screens.waitFor("the task", () -> DownloadEngineClient.getTaskInfos().length > 0);

        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.ll_my).performClick();
        ListView rows = main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName())
                .getView().findViewById(R.id.lv_content);
        // Row 3 of the mine list opens the downloads screen; getView builds the row view directly,
        // so the click does not depend on the list having laid out children.
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        DownloadActivity downloads = Screens.follow(main, DownloadActivity.class);
        AbsListView groups = downloads.findViewById(R.id.download_grid_view);
        // Clicking the series group opens a second DownloadActivity as the folder for that series.
        groups.performItemClick(row(groups, "长河落日"), 0, 0);

        DownloadActivity folder = Screens.follow(downloads, DownloadActivity.class);
        ListView tasks = folder.findViewById(R.id.download_folder_lv);
        View task = row(tasks, "长河落日_第1集");
        // The folder polls the engine every few seconds while a task runs.
        Screens.waitFor("the finished download", () -> {
            // Each poll advances the main looper's clock by 500 ms, so the folder's timed refresh
            // can run and the finished task's status text can appear; without advancing time,
            // delayed work never fires.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return Screens.findText(tasks, "未观看") != null;
        });

        // The long-click listener is called directly to enter edit mode with this task chosen; the
        // delete bar is then tapped and the dialog confirmed.
        tasks.getOnItemLongClickListener().onItemLongClick(tasks, task, 0, 0);
        folder.findViewById(R.id.download_del_ll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.waitFor("the task to go", () -> DownloadEngineClient.getTaskInfos().length == 0);
        // Both the engine and the folder's adapter must be empty after the deletion.
        assertEquals(0, tasks.getCount());

        // Local videos: none were found on this device.
        downloads.findViewById(R.id.local_video_btn).performClick();
        // local_video_btn belongs to the first DownloadActivity; the looper is idled so its switch
        // has run before the text is looked up on that screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Screens.findText(downloads, "没有本地视频"));
    }
}
