/*
 * Test screen that fetches the episode list of one fixed movie, shows one row per episode labelled
 * with its first part's id, and starts a download when a row is tapped. LoadEpisodesTask fills the
 * shared episodeList field on a worker thread, then attaches the adapter and click listener on the
 * UI thread, so taps can only arrive after loading has ended. Each tap appends the episode to
 * selectedEpisodes and runs StartDownloadTask, which hands the whole accumulated list to
 * DownloadHelper.
 */
package com.alnolia.nativeproxy.download;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alnolia.nativeproxy.NativeProxy;
import com.alnolia.phone.data.DataProxy;
import com.alnolia.phone.data.Movie;
import com.alnolia.phone.data.local.DownloadTaskInfo;
import com.alnolia.phone.util.DownloadHelper;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.yiplayer.data.Episode;
import com.alnolia.yiplayer.data.EpisodeList;

import com.alnolia.logging.Logger;
import com.alnolia.ttkk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TestDownLoadActivity extends KankanBaseStartupActivity implements AdapterView.OnItemClickListener {
    private static final String TAG2 = "TestDownLoadActivity";

    private int movieType = 2;// 资源类型
    private EpisodeList episodeList;
    private Movie movie;
    private boolean includeVip = false;
    private EpisodeAdapter episodeAdapter;
    private LoadEpisodesTask loadTask;
    private TextView loadingView;
    private ListView downloadList;
    private StartDownloadTask downloadTask;
    private DataProxy dataProxy;
    /**
     * Nothing here removes from this list, so it grows with every tap and an episode tapped twice
     * appears twice.
     */
    private List<Episode> selectedEpisodes = new ArrayList<Episode>();
    private int selectedPartId;
    private Button downloadButton;
    
    /**
     * Passed to DownloadHelper; handleMessage is empty, so any message it receives is dropped.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataProxy = DataProxy.getInstance();
        setContentView(R.layout.test_download_activity);

        loadingView = (TextView) findViewById(R.id.tv_loading);
        downloadList = (ListView) findViewById(R.id.lv_download);
        episodeAdapter = new EpisodeAdapter();
        // Starts loading episodes; the adapter is built first so it exists when the task's
        // post-execute step attaches it.
        clearSubscriptions();
    }

    private void clearSubscriptions() {
        loadTask = new LoadEpisodesTask();
        // Below API 11 plain execute already runs tasks in parallel; from 11 on it is serial, so
        // the thread pool executor keeps the load from waiting behind other AsyncTasks.
        if (Build.VERSION.SDK_INT < 11) {
            loadTask.execute();
        } else {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private class LoadEpisodesTask extends AsyncTask<Void, Void, Void> {// 加载下载的剧集数据任务

        @Override
        protected Void doInBackground(Void... params) {
            return loadEpisodesInBackground(params);
        }

        @Override
        protected void onPostExecute(Void param) {
            showEpisodes(param);
        }

        /**
         * 从网络去获取剧集列表
         */
        protected Void loadEpisodesInBackground(Void... params) {
            try {
                if (!isCancelled()) {
                    // Movie type 2, id 84288 and the VIP flag are fixed; on any exception the
                    // error is logged and episodeList keeps its prior value, null on first load,
                    // which the adapter shows as an empty list.
                    episodeList = dataProxy.getMovieEpisodes(movieType, 84288, includeVip);
                }
            } catch (Exception e) {
                Logger.error(TAG2, e.getMessage());
            }
            return null;
        }

        /**
         * 数据加载完后的展示
         */
        protected void showEpisodes(Void param) {
            loadingView.setVisibility(View.GONE);
            downloadList.setVisibility(View.VISIBLE);
            downloadList.setAdapter(episodeAdapter);
            downloadList.setOnItemClickListener(TestDownLoadActivity.this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes episodeList is loaded and the tapped episode has at least one part; position
        // indexes episodes directly because getItem returns null.
        ToastUtil.getInstance().show(episodeList.episodes[position].title + "开始下载了哦");
        selectedPartId = episodeList.episodes[position].parts[0].id;
        selectedEpisodes.add(episodeList.episodes[position]);
        downloadTask = new StartDownloadTask();
        // Plain execute, so on API 11 and up this task runs on the serial executor, queued behind
        // other tasks started that way.
        downloadTask.execute();
    }

    private class StartDownloadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return downloadInBackground(params);
        }

        protected Void downloadInBackground(Void... params) {
            // Sums the bytes still to fetch across existing download tasks, skipping null entries;
            // e.g. a 100 MB task with 40 MB done adds 60 MB. A null list leaves the sum at 0.
            List<DownloadTaskInfo> taskInfo1 = NativeProxy.getInstance().getDownloadTaskInfos();
            long fileSize = 0;
            if (taskInfo1 != null) {
                for (DownloadTaskInfo downloadTaskInfo : taskInfo1) {
                    if (downloadTaskInfo != null) {
                        fileSize += (downloadTaskInfo.fileSize - downloadTaskInfo.downloadedSize);
                    }
                }
            }
            // Skipped if the task was cancelled; the whole selectedEpisodes list is passed,
            // including episodes from earlier taps.
            if (!isCancelled()) {
                DownloadHelper.startDownload(episodeList, selectedEpisodes, 0, TestDownLoadActivity.this, handler,
                        movie);
            }
            return null;
        }
    }

    private class EpisodeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // 加载失败时列表为空
            if (episodeList == null || episodeList.episodes == null) {
                return 0;
            }
            return episodeList.episodes.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(TestDownLoadActivity.this).inflate(R.layout.test_download_item, parent, false);
            TextView bigTitle = (TextView) v.findViewById(R.id.tv_movieId);
            // Shows only the first part's id, so each episode needs at least one part.
            bigTitle.setText(episodeList.episodes[position].parts[0].id + "");
            return v;
        }
    }

}
