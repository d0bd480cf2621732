/*
 * Drives the download feature through Robolectric. One test starts TestDownLoadActivity, clicks
 * the second episode and then steers the resulting task through the media server's task manager:
 * pause, resume, finish, delete. The other calls the task manager directly to check the error
 * codes for a removed SD card, a duplicate URL and a video that cannot be fetched. Both need the
 * download engine up, which the @Before method waits for. Tasks are found by URL, so each test
 * deletes what it creates and later tests meet no existing task for the same URL.
 */
package com.alnolia.nativeproxy.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.mediaserver.IMediaServer;
import com.alnolia.mediaserver.MediaServer;
import com.alnolia.nativeproxy.NativeProxy;
import com.alnolia.mediaserver.download.ITaskManager;
import com.alnolia.mediaserver.download.TaskInfo;
import com.alnolia.phone.data.local.DownloadTaskInfo;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanPlayerSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class TestDownLoadActivityTest {

    /** The second episode of movie 84288 in the stand-in's data; its server answers after 2 s. */
    private static final String EPISODE_2 = "http://vod.player.example/media/river-ep2-320.mp4";

    @After
    public void closeScreens() {
        Screens.close();
    }

    /** The download engine that the app's start brings up, which the tasks need. */
    @Before
    public void engine() {
        // Polls until KankanPlayerSDK.playerReady turns true; no test touches the task manager
        // before this.
        Screens.waitFor("the download engine", () -> KankanPlayerSDK.playerReady);
    }

    @Test
    public void addsATaskThatCanBePausedResumedAndDeleted() throws Exception {
        TestDownLoadActivity screen = Screens.start(TestDownLoadActivity.class);
        ListView episodes = screen.findViewById(R.id.lv_download);
        // Waiting for visibility keeps the count below from running before the list is shown.
        Screens.waitFor("episode list", () -> episodes.getVisibility() == View.VISIBLE);
        assertEquals(2, episodes.getCount());
        // Building row 1's view through the adapter checks its label without scrolling or laying
        // out the list.
        View second = episodes.getAdapter().getView(1, null, episodes);
        assertEquals("8428820", ((TextView) second.findViewById(R.id.tv_movieId)).getText().toString());

        // Clicking row 1, the second episode, must both show a toast and queue a task for
        // EPISODE_2.
        shadowOf(episodes).performItemClick(1);
        assertEquals("第2集开始下载了哦", ShadowToast.getTextOfLatestToast());
        ITaskManager tasks = taskManager();
        // The task appears asynchronously, so its id is polled by URL until it is no longer
        // TaskInfo.INVALID_TASK_ID.
        Screens.waitFor("task added", () -> taskId(tasks) != TaskInfo.INVALID_TASK_ID);
        long id = taskId(tasks);

        // Pausing is checked right after stopTask returns: both the state and the DownloadTask
        // wrapper's text must already have changed.
        tasks.stopTask(id);
        assertEquals(DownloadTaskInfo.TaskState.PAUSED, tasks.getTaskInfoById(id).state);
        assertEquals("已暂停", new DownloadTask(tasks.getTaskInfoById(id)).getStatusDescription());

        // startTask returns 0 on success; completion is then polled until the state reaches
        // SUCCESS.
        assertEquals(0, tasks.startTask(id));
        Screens.waitFor("download done", () -> state(tasks, id) == DownloadTaskInfo.TaskState.SUCCESS);
        TaskInfo done = tasks.getTaskInfoById(id);
        // The byte count, the percent (98304 of 98304 gives 100) and the file on disk must all
        // agree.
        assertEquals(98304, done.downloadedSize);
        assertEquals(100, new DownloadTask(done).getPercent());
        File file = new File(NativeProxy.getInstance().getTaskPath(done));
        assertEquals(98304, file.length());

        // Passing true to destroyTask also removes the file; afterwards the id no longer resolves
        // to a task.
        tasks.destroyTask(id, true);
        assertNull(tasks.getTaskInfoById(id));
        assertFalse(file.exists());
    }

    @Test
    public void refusesASecondTaskForTheSameVideoAndFailsAMissingOne() throws Exception {
        ITaskManager tasks = taskManager();
        String url = "http://vod.player.example/media/river-ep1-480.mp4";
        // With external storage removed createTask refuses with NO_SDCARD, and storage is mounted
        // again before the later calls.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(DownloadTaskInfo.ErrorCode.NO_SDCARD, tasks.createTask(url, "第1集", true));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(0, tasks.createTask(url, "第1集", true));
        // A second createTask for the same URL fails with TASK_ALREADY_EXIST instead of adding a
        // duplicate.
        assertEquals(DownloadTaskInfo.ErrorCode.TASK_ALREADY_EXIST, tasks.createTask(url, "第1集", true));
        tasks.destroyTask(tasks.getTaskIdByUrl(url), true);

        String missing = "http://vod.player.example/media/missing.mp4";
        // createTask still returns 0 for a URL that does not exist; the failure only shows later
        // as the FAILED state.
        assertEquals(0, tasks.createTask(missing, "missing", false));
        long id = tasks.getTaskIdByUrl(missing);
        Screens.waitFor("download failed", () -> state(tasks, id) == DownloadTaskInfo.TaskState.FAILED);
        assertEquals("缓存失败", new DownloadTask(tasks.getTaskInfoById(id)).getStatusDescription());
        tasks.destroyTask(id, true);
    }

    /** The task manager of the media server, bound as the app binds it. */
    private static ITaskManager taskManager() throws RemoteException {
        // Creates the MediaServer service through Robolectric, binds it with an empty intent and
        // wraps the binder in the AIDL proxy, as a client would.
        return IMediaServer.Stub.asInterface(Robolectric.setupService(MediaServer.class).onBind(new Intent()))
                .getTaskManager();
    }

    /**
     * Wraps the AIDL call's RemoteException in an AssertionError so the helper fits a polling
     * lambda that cannot throw checked exceptions.
     */
    private static long taskId(ITaskManager tasks) {
        try {
            return tasks.getTaskIdByUrl(EPISODE_2);
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Same wrapping as taskId, reading the state of the task with the given id.
     */
    private static int state(ITaskManager tasks, long id) {
        try {
            return tasks.getTaskInfoById(id).state;
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
    }
}
