package com.alnolia.ttkk.mine.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alnolia.mediaserver.IMediaServer;
import com.alnolia.mediaserver.MediaServer;
import com.alnolia.mediaserver.MediaServerProxy;
import com.alnolia.mediaserver.download.ITaskManager;
import com.alnolia.mediaserver.download.TaskInfo;
import com.alnolia.mediaserver.download.TaskManager;
import com.alnolia.nativeproxy.download.TaskGroup;
import com.alnolia.nativeproxy.download.TestDownLoadActivity;
import com.alnolia.phone.data.local.DownloadTaskInfo;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.main.view.MainActivity;
import com.alnolia.ttkk.mine.download.model.DownloadEngineClient;
import com.alnolia.ttkk.mine.download.view.DownloadActivity;
import com.alnolia.ttkk.mine.download.view.DownloadFolderFragment;
import com.alnolia.ttkk.mine.download.view.LocalFragment;
import com.alnolia.ttkk.mine.minemvp.view.MineFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /** The episode of 长河落日 that the engine of the cases below holds, in the state each gives. */
    private static final DownloadTaskInfo EPISODE = new DownloadTaskInfo(1, DownloadTaskInfo.TaskState.WAITING,
            "http://vod.player.example/media/river-ep2-320.mp4", "长河落日_第2集", "长河落日_第2集.mp4", null,
            98304, 0, 0, 0);

    @After
    public void closeScreens() {
        Screens.close();
    }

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
        MediaServerProxy.fini();
        MediaServerProxy.init(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An episode download, started where this app starts them.
        TestDownLoadActivity episodes = Screens.start(TestDownLoadActivity.class);
        ListView episodeList = episodes.findViewById(R.id.lv_download);
        Screens.waitFor("the episodes", () -> episodeList.getVisibility() == View.VISIBLE);
        shadowOf(episodeList).performItemClick(0);
        Screens.waitFor("the task", () -> DownloadEngineClient.getTaskInfos().length > 0);

        MainActivity main = Screens.start(MainActivity.class);
        main.findViewById(R.id.ll_my).performClick();
        ListView rows = main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName())
                .getView().findViewById(R.id.lv_content);
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        DownloadActivity downloads = Screens.follow(main, DownloadActivity.class);
        AbsListView groups = downloads.findViewById(R.id.download_grid_view);
        groups.performItemClick(row(groups, "长河落日"), 0, 0);

        DownloadActivity folder = Screens.follow(downloads, DownloadActivity.class);
        ListView tasks = folder.findViewById(R.id.download_folder_lv);
        View task = row(tasks, "长河落日_第1集");
        // The folder polls the engine every few seconds while a task runs.
        Screens.waitFor("the finished download", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return Screens.findText(tasks, "未观看") != null;
        });

        tasks.getOnItemLongClickListener().onItemLongClick(tasks, task, 0, 0);
        folder.findViewById(R.id.download_del_ll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.waitFor("the task to go", () -> DownloadEngineClient.getTaskInfos().length == 0);
        assertEquals(0, tasks.getCount());

        // Local videos: none were found on this device.
        downloads.findViewById(R.id.local_video_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Screens.findText(downloads, "没有本地视频"));
    }

    @Test
    public void aDeletedGroupLeavesTheListWhenTheEngineIsSlowToDeleteIt() {
        HeldTasks engine = bind(DownloadTaskInfo.TaskState.SUCCESS);
        DownloadActivity downloads = Screens.start(DownloadActivity.class, offlineCache());
        AbsListView groups = downloads.findViewById(R.id.download_grid_view);
        groups.getOnItemLongClickListener().onItemLongClick(groups, row(groups, "长河落日"), 0, 0);
        downloads.findViewById(R.id.download_del_ll).performClick();
        int reads = engine.reads.get();
        engine.deletes = new CountDownLatch(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor("the list read before the engine has deleted", () -> engine.reads.get() > reads);
        engine.deletes.countDown();
        Screens.waitForAnswers();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Screens.waitForAnswers();
        assertEquals(0, groups.getCount());
    }

    @Test
    public void aPausedListStopsPollingAndPollsAgainWhenResumed() {
        pollsOnlyWhileResumed(offlineCache(), "长河落日");
    }

    @Test
    public void aPausedFolderStopsPollingAndPollsAgainWhenResumed() {
        pollsOnlyWhileResumed(new Intent()
                .putExtra(DownloadActivity.INTENT_FRAGMENT_NAME, DownloadFolderFragment.class.getName())
                .putExtra("task_group_id", TaskGroup.groupIdOf(EPISODE))
                .putExtra("task_group_name", "长河落日"), "长河落日_第2集");
    }

    /**
     * Pauses the screen while the refresh that a running task asks for reads the list: nothing is
     * read while it is paused, and polling starts again when it resumes.
     */
    private static void pollsOnlyWhileResumed(Intent screen, String shown) {
        HeldTasks engine = bind(DownloadTaskInfo.TaskState.RUNNING);
        ActivityController<DownloadActivity> downloads = Screens.opened(
                Robolectric.buildActivity(DownloadActivity.class, screen).setup());
        Screens.waitForText(downloads.get(), shown);
        Screens.waitForAnswers();
        // The refresh due 300 ms after a read that found the task running reads again; the read
        // answers only after the screen has paused.
        engine.reads.set(0);
        CountDownLatch held = engine.readsWait = new CountDownLatch(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        downloads.pause();
        engine.readsWait = new CountDownLatch(0);
        held.countDown();
        Screens.waitFor("the read", () -> engine.reads.get() == 1);
        Screens.waitForAnswers();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Screens.waitForAnswers();
        assertEquals(1, engine.reads.get());

        downloads.resume();
        Screens.waitForAnswers();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Screens.waitForAnswers();
        assertTrue(engine.reads.get() > 2);
    }

    /** The offline cache screen as the Mine tab opens it. */
    private static Intent offlineCache() {
        return new Intent().putExtra(DownloadActivity.INTENT_FRAGMENT_NAME, LocalFragment.class.getName())
                .putExtra(LocalFragment.MODE_NORMAL, true);
    }

    /** Mounts the storage and binds the media server to one whose engine holds EPISODE in the given state. */
    private static HeldTasks bind(int state) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HeldTasks tasks = new HeldTasks(state);
        Application app = RuntimeEnvironment.getApplication();
        IBinder server = new IMediaServer.Stub() {
            @Override
            public ITaskManager getTaskManager() {
                return tasks;
            }

            @Override
            public int getHttpListenPort() {
                return 0;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaServer.class), server);
        MediaServerProxy.fini();
        MediaServerProxy.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        return tasks;
    }

    /** A task list that counts its reads; reads and deletes wait while their latch is closed. */
    private static final class HeldTasks extends TaskManager {
        final AtomicInteger reads = new AtomicInteger();
        volatile CountDownLatch readsWait = new CountDownLatch(0);
        volatile CountDownLatch deletes = new CountDownLatch(0);
        private final int state;
        private volatile boolean deleted;

        HeldTasks(int state) {
            this.state = state;
        }

        @Override
        public TaskInfo[] getTasks() {
            await(readsWait);
            TaskInfo[] tasks = deleted ? new TaskInfo[0] : new TaskInfo[] {new TaskInfo(EPISODE.id, state, EPISODE.url,
                    EPISODE.name, EPISODE.fileName, null, 98304, 98304, 0, 0)};
            reads.incrementAndGet();
            return tasks;
        }

        @Override
        public void destroyTask(long taskId, boolean needDeFile) {
            await(deletes);
            deleted = true;
        }

        private static void await(CountDownLatch latch) {
            try {
                assertTrue(latch.await(30, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
