/*
 * Test screen for several app utilities: a custom toast, a tag group and a vote bar, image
 * loading, greenDAO user storage, URL building, a typed network request and an Rx interval tied to
 * the pause event. onCreate calls clearSubscriptions, which finds the views, routes the toast and
 * database buttons to onClick and loads a remote image. The insert and read buttons share the
 * userId counter and the same user table, so a read lists every row with a non-negative id,
 * including each one inserted here. onResume starts a once-a-second stream whose state onPause
 * logs, and its tick counter keeps counting across resumes.
 */
package com.alnolia.ttkk.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.db.entity.User;
import com.alnolia.ttkk.db.greendao.UserDao;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.utils.networkutils.NetworkClient;
import com.alnolia.ttkk.widget.TagGroup;
import com.alnolia.ttkk.widget.VoteBar;

import com.alnolia.ttkk.db.CacheManager;
import com.alnolia.ttkk.utils.ToastUtil;
import com.alnolia.logging.Logger;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Action0;

/**
 * <p>
 * Description : 测试类Activity
 */
public class TestActivity extends KankanBaseStartupActivity implements View.OnClickListener {
    private static final String TAG = "TestActivity";

    /**
     * Fixed request used by loadEntity, whose response is read into Entity.
     */
    public static final String TEST_URL = "http://api.site.example/playLink.php?type=movie&movieid=92163";
    public static final String DOWNLOAD_URL = "http://download.site.example/android/app_autoupdate.apk";

    private Button btnToastTest;
    private Button btnRxbusSubscribe;
    private Button btnRxbus;

    private TextView tvShow;
    private ImageView ivGlideTest;
    private TextView tvScroll;
    private Button btnDbInsert;
    private Button btnDbRead;

    private TagGroup tagGroup;
    private VoteBar voteBar;

    private int index;

    /**
     * Next id for afterInit; it starts at 0 and is only ever increased there.
     */
    private long userId;

    /**
     * Seventeen labels shown by the tag group; tapping one toasts its text.
     */
    private String[] tags = {"标签1", "标签2", "标签3", "标签4", "标签5", "标签6", "标签7", "标签8",
            "标签9", "标签10", "标签11", "标签12", "标签13", "标签14", "标签15", "标签16", "标签17",};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // Finds the views and wires the listeners, so it must run after setContentView.
        clearSubscriptions();
    }


    private void clearSubscriptions() {
        voteBar = (VoteBar) findViewById(R.id.vb);
        btnToastTest = (Button) findViewById(R.id.btn_kktoast_test);
        btnRxbusSubscribe = (Button) findViewById(R.id.btn_rxbus_subscrib);
        btnRxbus = (Button) findViewById(R.id.btn_rxbus);
        tvShow = (TextView) findViewById(R.id.tv_show);
        ivGlideTest = (ImageView) findViewById(R.id.iv_glide_test);
        tvScroll = (TextView) findViewById(R.id.tv_scroll);
        btnDbInsert = (Button) findViewById(R.id.btn_db_insert);
        btnDbRead = (Button) findViewById(R.id.btn_db_read);
        // Only these three buttons get this activity as click listener; the two rxbus buttons are
        // looked up but given no listener.
        btnToastTest.setOnClickListener(this);
        btnDbInsert.setOnClickListener(this);
        btnDbRead.setOnClickListener(this);

        tagGroup = (TagGroup) findViewById(R.id.tag_group);
        tagGroup.setTags(tags);
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                Toast.makeText(TestActivity.this, "tag = " + tag, Toast.LENGTH_SHORT).show();
            }
        });

        // Loads a remote image into the test ImageView through the app's ImageLoader singleton.
        ImageLoader.getInstance().load(this,
                "http://img3.imgtn.bdimg.com/it/u=4057565284,2847218841&fm=21&gp=0.jpg",
                ivGlideTest);
    }

    /**
     * Builds two URLs with the same path and four parameters of different types, one from the
     * no-argument builder and one given an explicit base, and shows both in tvShow so they can be
     * compared.
     */
    private void initDataManagers() {
        String url = new NetworkClient.RequestBuilder()
                .path("/path/sub_path")
                .param("key1", "value1")
                .param("key2", 2)
                .param("key3", 3.33f)
                .param("key4", true)
                .build();
        String url2 = new NetworkClient.RequestBuilder("https://www.site.example")
                .path("/path/sub_path")
                .param("key1", "value1")
                .param("key2", 2)
                .param("key3", 3.33f)
                .param("key4", true)
                .build();
        tvShow.setText(url + "\n\n" + url2);
    }

    /**
     * Argument order matters: the id argument reads userId first, the name reads the same value
     * and then increments it, and the third argument reads the incremented value. With userId = 0
     * this inserts id 0, name "user_0" and third field 1, and leaves userId at 1.
     */
    private void afterInit() {
        final User user = new User(userId,
                "user_" + userId++,
                (int) userId);
        // insertOrReplace overwrites a row with the same id instead of failing, so a repeated id
        // would update that row rather than add a second one.
        CacheManager.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
    }

    private void queryUsers() {
        // The condition Id >= 0 selects every row with a non-negative id, and list() loads them
        // synchronously on the calling thread.
        List<User> users = CacheManager.getInstance().getDaoSession().getUserDao()
                .queryBuilder().where(UserDao.Properties.Id.ge(0)).list();

        StringBuilder builder = new StringBuilder();
        // Writes one "id = …, name = …" line per user; an empty table leaves tvScroll blank.
        for (User user : users) {
            builder.append("id = ").append(user.getId())
                    .append(" , name = ").append(user.getName()).append("\n");
        }

        tvScroll.setText(builder.toString());
    }

    private void loadEntity() {
        // The request runs on the io scheduler, and the result is delivered on the main thread,
        // where tvScroll can be updated.
        NetworkClient.getInstance()
                .request(TEST_URL, this, Entity.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Entity>() {
                    @Override
                    public void call(Entity entity) {

                        showEntity(entity);
                    }

                    public void showEntity(Entity entity) {
                        // A null entity is shown as the text "entity is null" instead of its
                        // fields.
                        if (entity != null) {
                            tvScroll.setText(entity.toString());

                        } else {
                            tvScroll.setText("entity is null");
                        }
                    }
                });
    }

    /**
     * The toast and database buttons are handled; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_kktoast_test:
                showToast();
                break;
            case R.id.btn_db_insert:
                afterInit();
                break;
            case R.id.btn_db_read:
                queryUsers();
                break;
        }
    }

    private int toastIndex;
    /**
     * The post-increment shows the current count, so the first toast reads index 0.
     */
    private void showToast() {
        ToastUtil.getInstance().show("KKToast show , index = " + toastIndex++);
    }

    /**
     * Response model for TEST_URL: status, msg and a Data object holding a list of Urls; the
     * toString at each level lists its fields one per line for display in tvScroll.
     */
    public class Entity implements Serializable{

        private int status;
        private String msg;
        private Data data;

        public void setData(Data data) {
            this.data = data;
        }

        public Data getData() {
            return data;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public String toString() {
            // data is joined with +, so a null data prints as "data:null".
            StringBuilder builder = new StringBuilder();
            builder.append("msg:" + msg + "\n")
                    .append("status:" + status + "\n")
                    .append("data:" + data)
            ;
            return builder.toString();
        }

        /**
         * One entry of the urls list: profile, url, file_size, play_length and cdn_type, with
         * file_size and play_length held as strings.
         */
        public class Urls implements Serializable {
            private int profile;
            private String url;
            private String file_size;
            private String play_length;
            private String cdn_type;

            public void setProfile(int profile) {
                this.profile = profile;
            }

            public int getProfile() {
                return profile;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }

            public void setFileSize(String file_size) {
                this.file_size = file_size;
            }

            public String getFileSize() {
                return file_size;
            }

            public void setPlayLength(String play_length) {
                this.play_length = play_length;
            }

            public String getPlayLength() {
                return play_length;
            }

            public void setCdnType(String cdn_type) {
                this.cdn_type = cdn_type;
            }

            public String getCdnType() {
                return cdn_type;
            }

            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                builder.append("profile:" + profile + "\n")
                        .append("url:" + url + "\n")
                        .append("file_size:" + file_size + "\n")
                        .append("play_length:" + play_length + "\n")
                        .append("cdn_type:" + cdn_type);
                return builder.toString();
            }
        }

        /**
         * The payload of the response: index, id, screen_shot, audit_time and the urls list.
         */
        public class Data implements Serializable{

            private int index;

            private String id;

            private String screen_shot;

            private String audit_time;

            private List<Urls> urls;

            public void setUrls(List<Urls> urls) {
                this.urls = urls;
            }

            public List<Urls> getUrls() {
                return urls;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public int getIndex() {
                return index;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setScreenShot(String screen_shot) {
                this.screen_shot = screen_shot;
            }

            public String getScreenShot() {
                return screen_shot;
            }

            public void setAuditTime(String audit_time) {
                this.audit_time = audit_time;
            }

            public String getAuditTime() {
                return audit_time;
            }

            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                builder.append("index:" + index + "\n")
                        .append("id:" + id + "\n")
                        .append("screen_shot:" + screen_shot + "\n")
                        .append("audit_time:" + audit_time + "\n")
                        .append("urls:" + urls.toString())
                ;
                return builder.toString();
            }
        }
    }

    /**
     * Set on each onResume; onPause reads it to log whether the stream has been unsubscribed.
     */
    private Subscription subscription;
    @Override
    protected void onResume() {
        super.onResume();

        // Tick values start at 0 and arrive once per second.
        Observable<Long> ticks = Observable.interval(1L, TimeUnit.SECONDS);
        // onErrorResumeNext(ticks) means an error that reaches that operator switches to a new
        // subscription to the same interval instead of ending the stream; bindUntilEvent for PAUSE
        // is composed after it.
        subscription = ticks
                .onErrorResumeNext(ticks)
                .compose(this.<Long>bindUntilEvent(KankanBaseStartupActivity.ActivityEvent.PAUSE))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        tick(aLong);
                    }

                    public void tick(Long time) {
                        // rxIndex is logged and then incremented, so it reaches 9 on the ninth
                        // tick (the one that logs index 8) and the check below fires, and it fires
                        // again at 18, 27 and so on.
                        Logger.d(TAG, "RxLifecycle , index = " + rxIndex++);
                        // Deliberately fails every ninth tick to exercise the error callback
                        if (rxIndex % 9 == 0) {
                            throw new RuntimeException("error test");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logError(throwable);
                    }

                    public void logError(Throwable e) {
                        // For the test exception thrown in tick, the logged message is "error
                        // test".
                        Logger.d(TAG, "onError : " + e.getMessage());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        Logger.d(TAG, "onCompleted");
                    }
                });
    }

    /**
     * Not reset in onResume, so the tick count and the ninth-tick check carry on across pause and
     * resume.
     */
    private int rxIndex = 0;
    @Override
    protected void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause");
        // onResume always runs before onPause, so subscription is set here, and this logs whether
        // it is already unsubscribed.
        Logger.d(TAG, "Subscription is unSubscript ? " + subscription.isUnsubscribed());
    }
}
