/*
 * Measures how long playback takes to start for a list of movie ids, and also holds a simulated
 * live-broadcast screen flow. A background thread reads ids from movieid.txt on external storage,
 * picks them in random order, and for each one posts MSG_PLAY to the main-thread handler, which
 * adds a new player fragment and requests the episode list. The thread then waits on the static
 * lock mTestItemCompleted for a notify or ten seconds, posts MSG_PLAY_END to remove the fragment,
 * and writes a row of millisecond timestamps and their differences to an Excel sheet. Static
 * fields such as mCurrentIsError and currentEpisodeCost carry results from main-thread callbacks
 * to the waiting thread. The workbook is written and closed under that same lock by whichever of
 * the thread's finally block and onDestroy gets there first, and that one sets the field to null.
 * The live part loads a LiveBean in a task, picks pre-live, live or post-live UI from its status,
 * and ticks a countdown with delayed handler messages.
 */
package com.alnolia.phone.autotest;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnolia.phone.data.Movie;
import com.alnolia.phone.util.IpConfig;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.yiplayer.VideoView;
import com.alnolia.yiplayer.YiPlayerFragment;
import com.alnolia.yiplayer.data.Episode;
import com.alnolia.yiplayer.data.EpisodeList;
import com.alnolia.yiplayer.data.EpisodeListStore;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import com.alnolia.yiplayer.data.LiveBean;
import com.alnolia.logging.Logger;

import okhttp3.Call;
import okhttp3.Response;

public class TestYiPlayerActivity extends KankanBaseStartupActivity
{

    /**
     * Replaced by a new YiPlayerFragment on every addPlayerFragment call, so callbacks always
     * reach the latest one; they check it for null before switching it to playlist mode.
     */
    YiPlayerFragment playerFragment ;

    // 剧集列表检查任务
    EpisodeCheckTask episodeCheckTask;

    //自动化测试线程
    Thread autoTestThread;


    /**
     * Message "what" codes for messageHandler. MSG_PLAY and MSG_PLAY_END come from the test
     * thread. The others drive the live flow: MSG_UPDATE_REMIND reloads the LiveBean,
     * MSG_POST_LIVE runs updateRemindTime, and MSG_PRE_LIVE runs showPostLiveUI.
     */
    private static final int MSG_UPDATE_REMIND = 0;
    private static final int MSG_POST_LIVE = 1;
    private static final int MSG_PRE_LIVE = 2;
    private static final int MSG_PLAY = 10;
    private static final int MSG_PLAY_END = 11;

    // Excel中各列的序号
    public static final int COL_INDEX = 0;
    /**
     * Columns ending in A hold absolute System.currentTimeMillis values, and the following column
     * ending in R holds that value minus the previous stage's value.
     */
    public static final int COL_MOVIEID = 1;
    public static final int COL_EPISODEA = 2;
    public static final int COL_EPISODER = 3;
    public static final int COL_PREPAREDA = 4;
    public static final int COL_PREPAREDR  = 5;
    public static final int COL_BUFFER100A = 6;
    public static final int COL_BUFFER100R  = 7;
    /**
     * Buffer100 timestamp minus currentStartTime, the whole time from posting MSG_PLAY to the end
     * of the item.
     */
    public static final int COL_TOTAL = 8;


    /**
     * Written by the test thread while it holds mTestItemCompleted, then read on the main thread
     * by loadEpisodeList and EpisodeCheckTask when MSG_PLAY is handled.
     */
    private int movieId;
    private int episodeStart ;
    private boolean isHighQuality;
    private VideoView.PlayDataType playDataType;


    /**
     * Lock and condition shared across instances because it is static. The test thread waits on it
     * per item, error callbacks notify it, and the workbook write and close also run under it so
     * that two threads never flush the file at once.
     */
    public static Object mTestItemCompleted = new Object();
    /**
     * While true, an episode-list error wakes the waiting thread instead of finishing the
     * activity, and addPlayerFragment forces PlayDataType 1 into the fragment arguments.
     */
    public static boolean mIsYiPlayerTesting = true;

    private static final String LOG_TAG = "TestYiPlayerActivity";

    /**
     * Set to true under the lock by the error callbacks. The thread skips the spreadsheet row for
     * that item and resets the flag to false before taking the next id.
     */
    public static boolean mCurrentIsError = false;


    /**
     * Millisecond timestamps for the item being played. currentIndex counts only successful rows
     * and also picks the sheet row, which is currentIndex + 1 because row 0 holds the headers.
     */
    public static long currentStartTime = 0;
    public static int currentIndex = 0;
    public static long currentEpisodeCost = 0;
    public static long currentPreparedCost = 0;
    public static long currentBuffer100Cost = 0;
    public static long currentTotalCost = 0;

    private FragmentManager fragmentManager;
    private LinearLayout playerContainer;
    private RelativeLayout liveInfoLayout;
    private RelativeLayout topLayout;
    private TextView titleView;
    private TextView liveDescView;
    private Button quitButton;

    private RelativeLayout backLayout;

    // 直播相关
    private LiveBeanTask liveBeanTask;
    public LiveBean mLiveBean;
    private String liveUrl;
    private int liveRequestCount = 0;

    //Excel
    WritableWorkbook workbook ;


    /**
     * Set by the quit button, onStop and onDestroy. The loop reads it only at the top of each
     * pass, so the item already playing still runs until its wait ends.
     */
    private boolean stopRequested = false ;

    /**
     * Binds the views, makes the back area finish the activity and the quit button request a stop,
     * then starts the test thread at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testyiplayer);
        Logger.info(LOG_TAG, "onCreate");
        playerContainer = (LinearLayout) this.findViewById(R.id.ll_player_fragment);
        liveInfoLayout = (RelativeLayout) this.findViewById(R.id.rl_live_info);
        topLayout = (RelativeLayout) this.findViewById(R.id.rl_top);
        backLayout = (RelativeLayout) this.findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) this.findViewById(R.id.tv_title);
        liveDescView = (TextView) this.findViewById(R.id.tv_live_desc);
        quitButton  = (Button) this.findViewById(R.id.btn_quit) ;
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRequested = true;
            }
        });
        beginAutoTestThread();
    }


    /**
     * Runs the test off the main thread because it blocks in wait and does file I/O, while the
     * playback steps it triggers must run on the main thread through messageHandler.
     */
    private void beginAutoTestThread() {
        autoTestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.info(LOG_TAG, "beginAutoTestThread 开始啦");
                initDataManagers() ;
            }
        },"YiplayerTestThread");
        autoTestThread.start();
    }

    private void initDataManagers() {

        Logger.info(LOG_TAG, "beginAutoTest");
        // messageHandler is set to null in onDestroy, so a thread that starts after that does
        // nothing.
        if (messageHandler != null) {
            FileReader fr = null;
            BufferedReader br = null;
            try {
                String path = Environment.getExternalStorageDirectory().getPath();
                String fileName_xls_All = "/playtimetest";
                Calendar cal = Calendar.getInstance();
                // Joins month (counted from 1), day, hour and minute with no separators or zero
                // padding, then prefixes the external storage path.
                fileName_xls_All = fileName_xls_All + (cal.get(Calendar.MONTH)+1) +""+cal.get(Calendar.DATE)+cal.get(Calendar.HOUR_OF_DAY)+cal.get(Calendar.MINUTE)+".xls";
                fileName_xls_All = path + fileName_xls_All;


                // Kept in a field, not a local, so that onDestroy can flush the sheet if the
                // activity dies while the thread is still running.
                workbook = Workbook.createWorkbook(new FileOutputStream(fileName_xls_All));
                // 添加sheet
                WritableSheet sheet = workbook.createSheet("playertime", 0);
                // Header row 0. The order must match the COL_ constants, because the data cells
                // are placed by those indices.
                String[] title_xls_QOS = { "编号", "movieId", "EpisodeA", "EpisodeR", "onPreparedA", "onPrepareR", "onBuffering100A", "onBuffering100R", "TotalCost" };
                for (int col = 0; col < title_xls_QOS.length; col++) {
                    sheet.addCell(new Label(col, 0, title_xls_QOS[col]));
                }
                Logger.info(LOG_TAG, "beginAutoTest, path:"+path);
                // Expects one integer per line. A blank or non-numeric line makes parseInt throw,
                // which jumps to the catch, and the finally block then saves a sheet that holds
                // only headers.
                fr = new FileReader(path + "/movieid.txt");
                // 读取movie id文件
                br = new BufferedReader(fr);
                String line = "";
                currentIndex=0;
                List<Integer> movieList = new ArrayList<Integer>();
                while ((line = br.readLine()) != null) {
                    movieList.add(Integer.parseInt(line));
                }

                Logger.info(LOG_TAG, "已经读取movieId.txt完毕，共读取到："+movieList.size()+"条");
                // (int)(Math.random() * (size - 1)) gives 0 to size - 2. For example, with 5 ids
                // it picks 0 to 3. With an empty file, get(0) below throws and the catch handles
                // it.
                int leftMovieIdRandIndex = (int)(Math.random()*(movieList.size()-1));
                long startTime = System.currentTimeMillis();
                Integer testMovieId = 0;
                // Elements are autoboxed from parseInt and are never null, so the loop ends only
                // through the break statements.
                while((testMovieId = movieList.get(leftMovieIdRandIndex))!=null) {
                    if(stopRequested) {
                        break;
                    }
                    // The lock is held from before MSG_PLAY is posted until wait releases it. A
                    // callback that notifies quickly therefore blocks on its own synchronized
                    // block until the thread is waiting, and the notify is not lost.
                    synchronized (mTestItemCompleted) {
                    movieId = testMovieId;
                    episodeStart = 0;
                    isHighQuality = false;
                    playDataType = VideoView.PlayDataType.DATA_STREAM;
                    currentStartTime = System.currentTimeMillis();
                    Logger.info(LOG_TAG, "第" + currentIndex + "个，movieId:" + movieId + "开播");
                    messageHandler.sendEmptyMessage(MSG_PLAY);

                    Logger.info(LOG_TAG, "第" + currentIndex + "个，movieId:" + movieId + "等待播放完成");

                        // Releases the lock and returns on the first notify or after 10 000 ms,
                        // whichever comes first. Either way this item ends here.
                        mTestItemCompleted.wait(10 * 1000);
                        // Tears down the player fragment on the main thread before the next id is
                        // posted.
                        messageHandler.sendEmptyMessage(MSG_PLAY_END);
                        if (!mCurrentIsError) {
                            // Overwrites currentBuffer100Cost with the time the wait ended, so the
                            // Buffer100 columns record when the notify or the timeout arrived.
                            currentBuffer100Cost = System.currentTimeMillis();
                            sheet.addCell(new Number(COL_INDEX, currentIndex + 1, currentIndex));
                            sheet.addCell(new Label(COL_MOVIEID, currentIndex + 1, "" + movieId));
                            sheet.addCell(new Number(COL_EPISODEA, currentIndex + 1, currentEpisodeCost));
                            // Example: start 1000, episode 1300, prepared 1800 and wait end 2500
                            // give EpisodeR 300, PreparedR 500, Buffer100R 700 and TotalCost 1500.
                            long episodeTime = (currentEpisodeCost - currentStartTime);
                            sheet.addCell(new Number(COL_EPISODER, currentIndex + 1, episodeTime));
                            sheet.addCell(new Number(COL_PREPAREDA, currentIndex + 1, currentPreparedCost));
                            long preparedTime = currentPreparedCost - currentEpisodeCost;
                            sheet.addCell(new Number(COL_PREPAREDR, currentIndex + 1, preparedTime));
                            sheet.addCell(new Number(COL_BUFFER100A, currentIndex + 1, currentBuffer100Cost));
                            long buffering100Time = currentBuffer100Cost - currentPreparedCost;
                            sheet.addCell(new Number(COL_BUFFER100R, currentIndex + 1, buffering100Time));
                            long totalCost = currentBuffer100Cost - currentStartTime;
                            sheet.addCell(new Number(COL_TOTAL, currentIndex + 1, totalCost));
                            Logger.info(LOG_TAG, "第" + currentIndex + "个，movieId:" + movieId + ",Episode:" + (currentEpisodeCost - currentStartTime) + ",Prepared:" + (currentPreparedCost - currentEpisodeCost) + ",Buffer100:" + (currentBuffer100Cost - currentPreparedCost) + ",开播总耗时:" + totalCost);
                            // Incremented only for successful items, so failed ids leave no blank
                            // rows and the rows stay consecutive.
                            currentIndex++;
                        } else {
                            Logger.info(LOG_TAG, "获取剧集列表出错了,movieId:" + movieId);
                        }

                        mCurrentIsError = false;
                        // testMovieId is an Integer, so this calls List.remove(Object), which
                        // drops the first equal value rather than an index.
                        movieList.remove(testMovieId);
                        // Stops once fewer than two ids remain. A fresh random index is drawn only
                        // from the shrunken list.
                        if(movieList.size()>=2) {
                            leftMovieIdRandIndex = (int) (Math.random() * (movieList.size() - 1));
                            Logger.info(LOG_TAG, "movieList.size:" + movieList.size() + ",randIndex:" + leftMovieIdRandIndex);
                        }else {
                            break;
                        }
                    }

                }
                // totalTime / currentIndex is long division done before widening to double. For
                // example, 25000 / 3 gives 8333.0. With currentIndex 0 it throws
                // ArithmeticException, which the catch below logs, and the finally still saves the
                // sheet.
                long totalTime = System.currentTimeMillis() - startTime;
                double totalAvgTime = totalTime/currentIndex;
                Logger.info(LOG_TAG, "共:" + currentIndex + "条,共耗时:" + totalTime + ",单条平均耗时:" + totalAvgTime);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (br != null) {
                        br.close();
                        fr.close();
                    }
                    // Same lock as onDestroy. Whichever side writes first sets workbook to null,
                    // so the other side skips the write.
                    synchronized (mTestItemCompleted) {
                    if(workbook!=null) {
                        workbook.write();
                        workbook.close();
                        workbook = null;
                    }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces any running check. From Honeycomb on, execute() is serial across the app, so the
     * thread pool is used to let this run alongside other AsyncTasks.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void afterInit() {
        if (episodeCheckTask != null) {
            episodeCheckTask.cancel(true);
            episodeCheckTask = null;
        }
        episodeCheckTask = new EpisodeCheckTask();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            episodeCheckTask.execute();
        } else {
            episodeCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * doInBackground returns false on every path, so onPostExecute always takes its error branch.
     * It stamps currentEpisodeCost and then either wakes the test thread with mCurrentIsError set
     * or finishes the activity.
     */
    private class EpisodeCheckTask extends AsyncTask<Void, Void, Boolean> {

        // 耗时任务
        protected Boolean doInBackground(Void... params) {

            boolean hasDownloadedEpisodes = false;

            if (!isCancelled()) {
                if (playDataType == VideoView.PlayDataType.DATA_STREAM) {
                    Logger.info(LOG_TAG, "下载库点播");
                }
            }
            return hasDownloadedEpisodes;
        }

        // 传递过来的耗时任务的处理过程
        protected void onPostExecute(Boolean hasNoDownloads) {
            // Stamped before the branch, so the episode time is recorded whichever way the result
            // goes.
            currentEpisodeCost = System.currentTimeMillis();
            if (hasNoDownloads) {
                if (playerFragment != null)
                {
                    Logger.info(LOG_TAG, "LoadEpisodesTask,onPostExecute");
                    playerFragment.setPlaylistMode(true);
                }
            } else {
                Logger.d(LOG_TAG, "剧集列表为空，该条测试结束");
                if (mIsYiPlayerTesting) {
                    // Sets the flag and notifies inside the lock, so the waiting thread sees
                    // mCurrentIsError as true when wait returns.
                    synchronized (mTestItemCompleted) {
                        mCurrentIsError = true;
                        mTestItemCompleted.notify();
                    }
                } else {
                    finish();
                }
            }
        }

    }

    /**
     * Cancels OkGo requests tagged with this activity, then fetches the episode list only for
     * DATA_STREAM, which the test thread always sets. On success it stores the list globally and
     * switches the fragment to playlist mode. On error it flags the item and wakes the test
     * thread.
     */
    private void loadEpisodeList() {
        OkGo.getInstance().cancelTag(this);
        if (playDataType == VideoView.PlayDataType.DATA_STREAM) {//点播

            // The URL is built from episodeStart, movieId and isHighQuality, which the test thread
            // set just before posting MSG_PLAY.
            GetRequest request = (GetRequest) OkGo.get(Movie.getEpisodesUrlFromId(episodeStart, movieId, isHighQuality)).tag(this);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    parseEpisodes(s, call, response);
                }

                public void parseEpisodes(String json, Call call, Response response) {
                    Gson gson = new Gson();
                    EpisodeList episodeList = null;
                    // Gson returns null for an empty body, and then nothing further happens.
                    // Malformed JSON throws from fromJson instead.
                    episodeList = gson.fromJson(json, EpisodeList.class);
                    if (episodeList != null) {
                        // Stores the list in the static EpisodeListStore, where the fragment picks
                        // it up when setPlaylistMode(true) is called below.
                        EpisodeListStore.setEpisodeList(episodeList,0,0);
                        if (playerFragment != null)
                        {
                            Logger.info(LOG_TAG, "LoadEpisodesTask,onPostExecute");
                            playerFragment.setPlaylistMode(true);
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    Logger.d(LOG_TAG, "剧集列表为空，该条测试结束");
                    // The success path above does not notify, so the thread resumes on another
                    // notify or on its ten-second timeout. Only this error path wakes it early.
                    if (mIsYiPlayerTesting) {
                        synchronized (mTestItemCompleted) {
                            mCurrentIsError = true;
                            mTestItemCompleted.notify();
                        }
                    }else
                    {
                        finish();
                    }
                }
            });
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.info(LOG_TAG, "onRestoreInstanceState");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(LOG_TAG, "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.info(LOG_TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume() ;
        Logger.info(LOG_TAG, "onResume");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info(LOG_TAG, "onNewIntent");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.info(LOG_TAG, "onSaveInstanceState");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Logger.info(LOG_TAG, "onSaveInstanceState");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState,
                                       PersistableBundle savedPersistentState) {
        super.onRestoreInstanceState(savedInstanceState, savedPersistentState);
        Logger.info(LOG_TAG, "onRestoreInstanceState");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(LOG_TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info(LOG_TAG, "onStop");

        // Cancels both tasks and asks the test thread to stop. The thread ends after its current
        // item's wait, not immediately.
        if (liveBeanTask != null) {
            liveBeanTask.cancel(true);
            liveBeanTask = null;
        }

        if (episodeCheckTask != null) {
            episodeCheckTask.cancel(true);
            episodeCheckTask = null;
        }

        if (autoTestThread != null) {
            stopRequested = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRequested = true;
        // Drops queued plays, countdown ticks and delayed live messages so that none runs against
        // a destroyed activity. Setting the field to null makes updateRemindTime stop re-posting.
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
        // The test thread adds its rows and writes in its finally under the same lock, and finds
        // the workbook null once it is written here.
        synchronized (mTestItemCompleted) {
        if(workbook!=null) {
            try {
                workbook.write();
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            workbook = null;
        }
        }
        Logger.info(LOG_TAG, "onDestroy");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info(LOG_TAG, "onConfigurationChanged");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.info(LOG_TAG, "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.info(LOG_TAG, "onTrimMemory");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.info(LOG_TAG, "onBackPressed");
    }

    /**
     * Created during field initialisation, which runs on the main thread, so it is bound to the
     * main looper and every case below runs on the UI thread. Returning true marks each message as
     * handled, and codes it does not know are ignored.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_REMIND:
                    loadLiveBean(liveUrl);
                    break;
                case MSG_POST_LIVE:
                    updateRemindTime();
                    break;
                case MSG_PRE_LIVE:
                    showPostLiveUI();
                    break;
                case MSG_PLAY:
                    restartPlayback();
                    break;
                case MSG_PLAY_END:
                    onPlayEnd();
                    break;
            }
            return true;
        }
    });

    /**
     * The fragment is added first so that playerFragment exists when the episode-list reply calls
     * setPlaylistMode.
     */
    private void restartPlayback() {
        addPlayerFragment();
        loadEpisodeList();
    }


    /**
     * Reuses the post-live teardown to remove the player fragment between test items.
     */
    private void onPlayEnd() {
        showPostLiveUI();
    }


    /**
     * Status values other than 0, 1 and 2 leave the UI unchanged.
     */
    private void refreshLiveState() {
        if (mLiveBean != null) {
            switch (mLiveBean.status) {
                case 0:
                    //直播前
                    showPreLiveUI();
                    break;
                case 1:
                    //直播中
                    showLiveUI();
                    break;
                case 2:
                    //直播结束
                    showPostLiveUI();
                    break;
            }
        }
    }
    // 更新直播开始前的倒计时提示
    private void updateRemindTime() {

        // Parses startTime with yyyy/MM/dd HH:mm:ss. While more than one second remains, it
        // re-posts MSG_POST_LIVE one second later, and the handler routes that back here. This
        // forms a one-second tick that stops on its own; for example, 3500 ms left posts another
        // tick, while 900 ms left does not.
        if (mLiveBean != null && mLiveBean.startTime != null) {
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            try {
                String reminder = mLiveBean.title + "将在" + mLiveBean.startTime + "准时开始！";

                Date start = dfs.parse(mLiveBean.startTime);
                Date now = new Date();
                Logger.info(LOG_TAG, "updateRemindTime,start:" + start + ",now:" + now);
                String differ = caculateDateDiff(now, start);
                String showReminder = reminder + "\n" + "还剩" + differ + "呢，客官要不先看点别哒！";
                Logger.info(LOG_TAG, "preLiveUI,differ:" + differ);

                liveDescView.setText(showReminder);
                // Negative once the start time has passed, which also ends the tick.
                long different = start.getTime() - now.getTime();
                Logger.info(LOG_TAG, "updateRemindTime:different:" + different);

                if (different > 1000) {
                    if (messageHandler != null) {
                        messageHandler.sendEmptyMessageDelayed(MSG_POST_LIVE, 1000);
                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Shows the info panel, starts the countdown, and schedules MSG_UPDATE_REMIND for the start
     * moment, which reloads the LiveBean through loadLiveBean(liveUrl). A start time already past
     * gives a negative delay, which Handler treats as no delay.
     */
    private void showPreLiveUI() {
        // 展示直播前UI
        if (mLiveBean != null) {

            liveInfoLayout.setVisibility(View.VISIBLE);

            titleView.setText("直播：" + mLiveBean.title);

            updateRemindTime();

            SimpleDateFormat dfs = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            try {
                Date start = dfs.parse(mLiveBean.startTime);
                Date now = new Date();
                Logger.info(LOG_TAG, "preLiveUI,start:" + start + ",now:" + now);
                long different = start.getTime() - now.getTime();
                Logger.info(LOG_TAG, "preLiveUI,different:" + different);
                messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_REMIND, different);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Splits start minus now into days, hours, minutes and seconds by successive modulo. For
     * example, 90 061 000 ms gives 1天1小时1分1秒. A past start gives negative or zero parts, because
     * Java's % keeps the sign, and a null argument returns null.
     */
    public String caculateDateDiff(Date now,Date start) {
        long diff = 0;
        String result = null;

        if (now != null && start != null) {
            diff = start.getTime() - now.getTime();
            long oneDay = 1000*60*60*24;
            long oneHour = 1000*60*60;
            long oneMinute = 1000*60;
            long oneSecond = 1000;
            long day = diff / oneDay;
            long hour = (diff%oneDay)/oneHour;
            long minute = (diff%oneHour) / oneMinute;
            long second = (diff%oneMinute) / oneSecond;
            result = day + "天" + hour + "小时" + minute + "分" + second + "秒";
        }

        return result;
    }
    /**
     * Hides the info panel, then puts a new fragment in place before building the one-episode live
     * list for it.
     */
    private void showLiveUI() {
        // 进入播放页面，开始播放视频
        if (mLiveBean != null) {

            liveInfoLayout.setVisibility(View.GONE);
            addPlayerFragment();
            loadLiveEpisodes();
        }
    }
    // 直播结束时UI
    private void showPostLiveUI() {
        // commitAllowingStateLoss does not throw after onSaveInstanceState, so the teardown also
        // works while the activity is stopped. removeAllViews clears the container at once, even
        // though the commit runs later.
        Logger.info(LOG_TAG, "postLiveUI,mPlayerStub.getChildCount" + playerContainer.getChildCount());
        if (fragmentManager != null && playerFragment != null) {

            FragmentTransaction mft = fragmentManager.beginTransaction();
            mft.remove(playerFragment);
            mft.commitAllowingStateLoss();
            playerContainer.removeAllViews();

            Logger.info(LOG_TAG, "postLiveUI,mPlayerStub.getChildCount" + playerContainer.getChildCount());
        }
        // The panel is always shown, but its texts change only when a LiveBean exists.
        liveInfoLayout.setVisibility(View.VISIBLE);
        if (mLiveBean != null) {
            titleView.setText("直播：" + mLiveBean.title);
            liveDescView.setText(mLiveBean.title + "直播已结束!!");
        }
    }


    /**
     * Creates a new fragment on each call and clears any views left in the container first. In
     * test mode it makes sure an arguments Bundle exists and puts PlayDataType 1 into it.
     */
    private void addPlayerFragment() {
        liveInfoLayout.setVisibility(View.GONE);

        if (playerContainer != null && playerContainer.getChildCount() > 0) {
            Logger.info(LOG_TAG, "postLiveUI,mPlayerStub.addPlayerFragment" + playerContainer.getChildCount());

            playerContainer.removeAllViews();
        }

        fragmentManager = getSupportFragmentManager();
        playerFragment = new YiPlayerFragment();

        Bundle datas = getIntent().getExtras();
        if(mIsYiPlayerTesting) {
            if (datas == null) {
                datas = new Bundle();
            }
            datas.putInt("PlayDataType", 1);
        }
        playerFragment.setArguments(datas);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.ll_player_fragment, playerFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Expects at least two entries in sources, because get(0) and get(1) throw otherwise. Each
     * source's resolution must parse as an integer, and it is mapped to a profile index before
     * being put into part slot 0 or 1.
     */
    private void loadLiveEpisodes() {
        Logger.info(LOG_TAG, "直播");
        if (mLiveBean != null && mLiveBean.sources != null) {
            Episode episode = new Episode(1);
            Episode.Part part = new Episode.Part(2);

            if (mLiveBean.sources.get(0) != null) {
                Episode.Part.URL url = new Episode.Part.URL();
                url.url = mLiveBean.sources.get(0).url;
                url.profile = toResolutionIndex(Integer.parseInt(mLiveBean.sources.get(0).resolution));
                part.setUrl(url, 0);
            }
            if (mLiveBean.sources.get(1) != null) {
                Episode.Part.URL url = new Episode.Part.URL();
                url.url = mLiveBean.sources.get(1).url;
                url.profile = toResolutionIndex(Integer.parseInt(mLiveBean.sources.get(1).resolution));
                part.setUrl(url, 1);
            }
            episode.setPart(part, 0);

            EpisodeList episodeList = new EpisodeList(1);
            episodeList.setEpisode(episode, 0);
            EpisodeListStore.setEpisodeList(episodeList, 0, 0);

            if (playerFragment != null) {
                playerFragment.setPlaylistMode(true);
            }
        }
    }

    /**
     * Maps 320 to 1, 480 to 2 and 720 to 3; any other value, such as 1080, gives 0.
     */
    private int toResolutionIndex(int bitrate) {
        switch (bitrate) {
            case 320:
                return 1;
            case 480:
                return 2;
            case 720:
                return 3;
            default:
                return 0;
        }
    }


    /**
     * Cancels any earlier load so that only the latest result updates mLiveBean. Plain execute()
     * is used here, unlike afterInit.
     */
    private void loadLiveBean(String liveUrl) {
        if (liveBeanTask != null) {
            liveBeanTask.cancel(true);
            liveBeanTask = null;
        }
        liveBeanTask = new LiveBeanTask();
        liveBeanTask.execute(liveUrl);
    }

    // 直播时候的相关流程
    private class LiveBeanTask extends AsyncTask<String, Void, LiveBean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected LiveBean doInBackground(String... params) {

            LiveBean result = null;

            return result;
        }

        @Override
        protected void onPostExecute(LiveBean result) {
            if (result == null) {

                Logger.e(LOG_TAG, "直播信息为空");
            } else {

                mLiveBean = result;
                Logger.info(LOG_TAG, "onPostExecute,mLiveBean startTime:" + mLiveBean.startTime);

                if (liveRequestCount == 0) {
                    //模拟服务器直播数据
                    mLiveBean.status = 0;
                    Calendar calendar = new GregorianCalendar();
                    Logger.info(LOG_TAG, "onPostExecute,cal:" + calendar);
                    // Fields are not zero-padded, and the seconds can go past 59. SimpleDateFormat
                    // is lenient by default, so a value such as 10:30:62 parses as 10:31:02.
                    String startTime = "" + calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DATE) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + (calendar.get(Calendar.SECOND) + 5);

                    mLiveBean.startTime = startTime;
                    Logger.info(LOG_TAG, "onPostExecute,mLiveBean startTime2:" + mLiveBean.startTime);
                } else if (liveRequestCount == 1) {
                    mLiveBean.status = 1;
                    messageHandler.sendEmptyMessageDelayed(MSG_PRE_LIVE, 10 * 1000);
                }

                // Counts non-null results, and that count selects the simulated status above.
                liveRequestCount++;
                refreshLiveState();
            }
        }
    }

    private void checkIpInfo() {
        IpInfoTask ipInfoTask = new IpInfoTask();
        ipInfoTask.startIpInfoTask();
    }


    /**
     * onPreExecute sets a non-empty url on the main thread before doInBackground runs, so
     * queryIpInfo returns true. onIpInfoResult ignores the result and only logs IpConfig.ipInfo.
     */
    private class IpInfoTask extends AsyncTask<Void, Void, Boolean> {

        String url;

        @Override
        protected void onPreExecute() {
            url = "http://zone.example/find_area_js.fcg";
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            return queryIpInfo(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {

            onIpInfoResult(result);
        }

        /**
         * Same version split as afterInit: pre-Honeycomb execute(), and otherwise the thread pool,
         * so that this task is not queued behind other AsyncTasks.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void startIpInfoTask() {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                super.execute();
            } else {
                super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        protected Boolean queryIpInfo(Void... params) {

            boolean result = false;
            // An empty or null url gives false, and the url is only logged here; no request is
            // made.
            if (url == null || url.length() == 0) {

                Logger.info("ipInfo", "没有IP查询接口");
            } else {

                Logger.info("IpInfoUrl", "查询IP信息的地址:"+url);

                result = true;
            }
            return result;
        }

        protected void onIpInfoResult(Boolean result) {
            Logger.info("ipInfo", "onPostExecute:" + IpConfig.ipInfo);

        }

    }

}
