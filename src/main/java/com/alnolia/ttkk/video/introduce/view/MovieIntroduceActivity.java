/*
 * Shows one movie's detail page. It reads a movie id from the launching intent, asks a presenter
 * to load the movie's info, and fills the header texts, play buttons, poster and a blurred poster
 * background from the result. Child fragments for votes, related lists, comments and film comments
 * sit in layout containers and are keyed by the same id. Presenter callbacks drive the state view,
 * comment count, collect and focus controls, while clicks go back to the presenter or open the
 * player. Scrolling fades the top bar between transparent and opaque white, and a new intent
 * resets views, fragments and presenter before running the create sequence again.
 */
package com.alnolia.ttkk.video.introduce.view;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.animation.GlideAnimation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.comment.model.entity.Comment;
import com.alnolia.ttkk.video.comment.model.entity.Comments;
import com.alnolia.ttkk.video.comment.view.CommentEditFragment;
import com.alnolia.ttkk.video.comment.view.CommentFragment;
import com.alnolia.ttkk.video.detail.nocopyright.model.entity.VideoSource;
import com.alnolia.ttkk.video.filmcomment.view.FilmCommentFragment;
import com.alnolia.ttkk.video.introduce.model.entity.MovieInfo;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.video.play.view.VideoPlayerController;
import com.alnolia.ttkk.video.relate.view.RelateListFragment;
import com.alnolia.ttkk.video.vote.view.MovieVoteFragment;
import com.alnolia.ttkk.widget.CollapseTextView;
import com.alnolia.ttkk.widget.KankanScrollView;
import com.alnolia.ttkk.widget.KankanStateView;
import com.alnolia.ttkk.widget.PosterView;

import com.alnolia.ttkk.widget.ShareDialog;
import com.alnolia.ttkk.utils.EventTracker;
import com.alnolia.ttkk.utils.ScreenUtils;
import com.alnolia.ttkk.utils.ToastUtil;
import com.alnolia.logging.Logger;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.alnolia.ttkk.video.introduce.presenter.MovieIntroducePresenter;
import com.alnolia.ttkk.video.introduce.presenter.MovieIntroducePresenterImpl;

import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Acts as the presenter's view, the click and scroll listener for its own widgets, and both host
 * and opener of the comment edit page that overlays the detail scroll view.
 */
public class MovieIntroduceActivity extends KankanBaseStartupActivity implements View.OnClickListener, CommentEditFragment.EditPageHost, CommentFragment.EditPageOpener, MovieIntroduceView, MovieVideoListener, KankanScrollView.OnScrollChangeListener {
    /**
     * Radius passed to StackBlur when the poster is blurred for the header background.
     */
    public static final int POSTER_BG_GAUSSIAN_BLUR_RADIUS = 88;

    private static final int UNUSED_COUNT = 4;

    private MovieIntroducePresenter presenter;

    private boolean unusedFlag;

    /**
     * Default poster drawable, restored when the page is reset; the same drawable is used as
     * placeholder and error image when the poster bitmap loads.
     */
    private static final int DEFAULT_POSTER_RES_ID = R.drawable.img_default_190x258;

    private static final String TAG = "MovieIntroduceActivity";

    private int unusedCounter;
    /**
     * Read from the "movie_id" extra, with -1 when absent. Every child fragment and presenter call
     * is keyed by it, and fragments are only added when it is positive.
     */
    private int movieId;

    /**
     * Copied from the loaded movie info; onActivityResult checks it against 3 before asking the
     * presenter to re-check video rights after a login.
     */
    private int playType;

    private FrameLayout topBarLayout;
    private Toolbar toolbar;
    private RelativeLayout posterLayout;

    private FrameLayout focusLayout;
    private TextView focusText;
    private FrameLayout focusBackLayout;
    private TextView focusBackText;
    private TextView topBarTitleText;

    private ImageView playButton;
    private ImageView playTrailerButton;
    private PosterView posterView;
    private ImageView posterBgImage;

    private ImageView backButton;
    private ImageView backBlackButton;
    private TextView commentCountText;
    private ImageView collectButton;
    private ImageView shareButton;

    private TextView movieTitleText;
    private TextView showTimeText;
    private TextView lengthText;
    private TextView directorText;
    private TextView typeText;
    private TextView actorText;
    private TextView scoreText;

    private CollapseTextView storyText;

    private FrameLayout relateNarrateContainer;
    private FrameLayout trailerContainer;
    private FrameLayout commentContainer;
    private FrameLayout filmCommentContainer;

    private KankanScrollView detailScrollView;

    private FrameLayout commentEditContainer;

    private KankanStateView stateView;

    /**
     * Last result passed to onLoadSucceed, which may be null; share() does nothing until it is
     * set.
     */
    private MovieInfo movieInfo;

    private View narrateDivider;
    private View actorsDivider;
    private View trailerDivider;
    /**
     * True once the top bar has been snapped to its fully transparent or fully opaque end state,
     * so further scroll events past that end skip rewriting the views; cleared whenever the offset
     * falls inside the fade range.
     */
    private boolean isBarStateSet;
    /**
     * Scroll distance in pixels over which the top bar fades: poster height minus top bar height.
     * Stays 0 or below until both views have been measured.
     */
    private int scrollRange;

    private MovieVoteFragment voteFragment;
    private RelateListFragment relateNarrateFragment;
    private RelateListFragment actorsFragment;
    private RelateListFragment trailerFragment;
    private CommentFragment commentFragment;
    private CommentEditFragment commentEditFragment;
    private FilmCommentFragment filmCommentFragment;

    /**
     * Resets the page before another movie is shown: blanks every text, restores the default
     * poster, unselects collect, removes and nulls each child fragment so the add methods build
     * fresh ones with the new id, and destroys the presenter so afterInit creates a new one.
     * Container and scroll view references are nulled here and reassigned by bindViews, which
     * onNewIntent calls right after.
     */
    private void clearSubscriptions() {
        posterView.setPosterResId(DEFAULT_POSTER_RES_ID);
        commentCountText.setText("");
        collectButton.setSelected(false);
        movieTitleText.setText("");
        topBarTitleText.setText("");
        showTimeText.setText("");
        lengthText.setText("");
        directorText.setText("");
        typeText.setText("");
        actorText.setText("");
        scoreText.setText("");
        storyText.setOriginText("");
        if(voteFragment != null) {
            removeFragment(voteFragment);
            voteFragment = null;
        }
        if(relateNarrateFragment != null) {
            removeFragment(relateNarrateFragment);
            relateNarrateFragment = null;
        }
        if(actorsFragment != null) {
            removeFragment(actorsFragment);
            actorsFragment = null;
        }
        if(trailerFragment != null) {
            removeFragment(trailerFragment);
            trailerFragment = null;
        }
        if(commentFragment != null) {
            removeFragment(commentFragment);
            commentFragment = null;
        }
        if(commentEditFragment != null) {
            removeFragment(commentEditFragment);
            commentEditFragment = null;
        }
        if(filmCommentFragment != null) {
            removeFragment(filmCommentFragment);
            filmCommentFragment = null;
        }
        relateNarrateContainer = null;
        trailerContainer = null;
        commentContainer = null;
        filmCommentContainer = null;
        commentEditContainer = null;
        // The scroll view returns to the top before its reference is dropped, so the next movie
        // starts at the header.
        if(detailScrollView != null) {
            detailScrollView.smoothScrollTo(0, 0);
            detailScrollView = null;
        }
        if(presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    /**
     * setIntent must run before initDataManagers so the new "movie_id" is read; the rest repeats
     * onCreate without setting the layout again or attaching the player controller.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        clearSubscriptions();
        initDataManagers();
        bindViews();
        afterInit();
    }

    /**
     * The window flags let content draw beneath the status bar, which the transparent top bar
     * relies on. Order matters: the layout must be set before bindViews looks up views, and
     * movieId must be read before bindViews adds fragments keyed by it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_movie_introduce);
        VideoPlayerController.getInstance().attach(this);
        initDataManagers();
        bindViews();
        afterInit();
    }

    private void initDataManagers() {
        movieId = getIntent().getIntExtra("movie_id", -1);
        // A negative or missing id finishes the activity, but the calls that follow in onCreate
        // still run; the add methods then skip every fragment because they require a positive id.
        if(movieId < 0) {
            finish();
        }
    }

    private void afterInit() {
        // The presenter is created only when absent and is bound to this activity's lifecycle
        // until DESTROY, so a retry reuses it while onNewIntent, which nulls it first, gets a new
        // one. Each call starts a fresh load for movieId.
        if(presenter == null) {
            presenter = new MovieIntroducePresenterImpl(this, bindUntilEvent(ActivityEvent.DESTROY));
        }
        presenter.loadMovieInfo(movieId);
    }

    private void retryLoad() {
        // Retry from the state view takes the same path as the first load.
        afterInit();
    }

    /**
     * Looks up every view, wires listeners and adds the child fragments. The collect button is
     * hidden here and gets no click listener in this method.
     */
    private void bindViews() {
        topBarLayout = (FrameLayout) findViewById(R.id.fl_top_bar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        posterLayout = (RelativeLayout) findViewById(R.id.rl_poster);

        focusLayout = (FrameLayout) findViewById(R.id.fl_focus);
        focusText = (TextView) findViewById(R.id.tv_focus_movie);
        focusBackLayout = (FrameLayout) findViewById(R.id.fl_focus_back);
        focusBackText = (TextView) findViewById(R.id.tv_focus_movie_back);
        topBarTitleText = (TextView) findViewById(R.id.tv_title_top_bar);

        playButton = (ImageView) findViewById(R.id.iv_play);
        playTrailerButton = (ImageView) findViewById(R.id.iv_play_trailer);
        posterView = (PosterView) findViewById(R.id.pv_poster);
        posterBgImage = (ImageView) findViewById(R.id.iv_poster_bg);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backBlackButton = (ImageView) findViewById(R.id.iv_back_black);
        commentCountText = (TextView) findViewById(R.id.tv_common_bar_comment);
        collectButton = (ImageView) findViewById(R.id.iv_common_bar_collect);
        shareButton = (ImageView) findViewById(R.id.iv_common_bar_share);

        movieTitleText = (TextView) findViewById(R.id.tv_movie_title);
        showTimeText = (TextView) findViewById(R.id.tv_movie_show_time);
        lengthText = (TextView) findViewById(R.id.tv_movie_length);
        directorText = (TextView) findViewById(R.id.tv_movie_director);
        typeText = (TextView) findViewById(R.id.tv_movie_type);
        actorText = (TextView) findViewById(R.id.tv_movie_actor);
        scoreText = (TextView) findViewById(R.id.tv_score);
        storyText = (CollapseTextView) findViewById(R.id.ctv_story_content);

        relateNarrateContainer = (FrameLayout) findViewById(R.id.fl_relate_narrate_container);
        trailerContainer = (FrameLayout) findViewById(R.id.fl_trailer_container);
        commentContainer = (FrameLayout) findViewById(R.id.fl_comment_container);
        filmCommentContainer = (FrameLayout) findViewById(R.id.fl_film_comment_container);

        detailScrollView = (KankanScrollView) findViewById(R.id.sv_detail_content);

        commentEditContainer = (FrameLayout) findViewById(R.id.fl_comment_edit_container);

        stateView = (KankanStateView) findViewById(R.id.state_view);

        narrateDivider = findViewById(R.id.divider_narrate);
        actorsDivider = findViewById(R.id.divider_actors);
        trailerDivider = findViewById(R.id.divider_trailer);

        collectButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        commentCountText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        playTrailerButton.setOnClickListener(this);
        focusLayout.setOnClickListener(this);

        detailScrollView.setOnScrollChangeListener(this);

        stateView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });

        addVoteFragment();
        addRelateNarrateFragment();
        addActorsFragment();
        addTrailerFragment();
        addCommentFragment();
        addFilmCommentFragment();

        // The edit page starts below a 16:9 area at the top of the screen
        int topMargin = ScreenUtils.getScreenWidth(this) * 9 / 16;
        // For a 1080-pixel-wide screen the padding is 1080 * 9 / 16 = 607 pixels, since integer
        // division drops the .5.
        commentEditContainer.setPadding(0, topMargin, 0, 0);
        commentEditContainer.setVisibility(View.GONE);
    }

    /**
     * Each add method builds its fragment once and sets arguments only at creation; later calls
     * hand the same instance to replaceFragment. A non-positive id skips the whole method, so no
     * fragment appears in that container.
     */
    private void addVoteFragment() {
        if(movieId > 0) {
            if(voteFragment == null) {
                voteFragment = new MovieVoteFragment();

                Bundle args = new Bundle();
                args.putInt("movie_id", movieId);
                voteFragment.setArguments(args);
            }
            replaceFragment(R.id.fl_movie_vote_container, voteFragment);
        }
    }

    private void addRelateNarrateFragment() {
        if(movieId > 0) {
            if(relateNarrateFragment == null) {
                relateNarrateFragment = new RelateListFragment();

                Bundle args = new Bundle();
                // List type 1 fills the related narrate container; the actors and trailer lists
                // below use 3 and 2 with the same id and paddings read from dimension resources.
                args.putInt("relate_list_type", 1);
                args.putInt("movie_id", movieId);
                args.putInt("padding_left", getResources().getDimensionPixelSize(R.dimen.movie_introduce_relate_narrate_padding_left));
                args.putInt("padding_top", getResources().getDimensionPixelSize(R.dimen.padding_30));
                args.putInt("padding_bottom", getResources().getDimensionPixelSize(R.dimen.padding_30));
                relateNarrateFragment.setArguments(args);
            }
            replaceFragment(R.id.fl_relate_narrate_container, relateNarrateFragment);
        }
    }

    private void addActorsFragment() {
        if(movieId > 0) {
            if(actorsFragment == null) {
                actorsFragment = new RelateListFragment();
                Bundle args = new Bundle();
                args.putInt("relate_list_type", 3);
                args.putInt("movie_id", movieId);
                args.putInt("padding_left", getResources().getDimensionPixelSize(R.dimen.movie_introduce_trailer_photo_padding_left));
                args.putInt("padding_top", getResources().getDimensionPixelSize(R.dimen.padding_30));
                args.putInt("padding_bottom", getResources().getDimensionPixelSize(R.dimen.padding_30));
                actorsFragment.setArguments(args);
            }
            replaceFragment(R.id.fl_actors_container, actorsFragment);
        }
    }

    private void addTrailerFragment() {
        if(movieId > 0) {
            if(trailerFragment == null) {
                trailerFragment = new RelateListFragment();
                Bundle args = new Bundle();
                args.putInt("relate_list_type", 2);
                args.putInt("movie_id", movieId);
                args.putInt("padding_left", getResources().getDimensionPixelSize(R.dimen.movie_introduce_trailer_photo_padding_left));
                args.putInt("padding_top", getResources().getDimensionPixelSize(R.dimen.padding_30));
                args.putInt("padding_bottom", getResources().getDimensionPixelSize(R.dimen.padding_30));
                trailerFragment.setArguments(args);
            }
            replaceFragment(R.id.fl_trailer_container, trailerFragment);
        }
    }

    private void addCommentFragment() {
        if(movieId > 0) {
            if(commentFragment == null) {
                commentFragment = new CommentFragment();
                Bundle args = new Bundle();
                // The comment list is created with resource type 0 and the movie id; its title is
                // set later in bindMovieInfo, once the info has loaded.
                args.putInt("comment_resource_type", 0);
                args.putInt("movie_id", movieId);
                commentFragment.setArguments(args);
            }
            replaceFragment(R.id.fl_comment_container, commentFragment);
        }
    }

    private void addFilmCommentFragment() {
        if(movieId > 0) {
            if(filmCommentFragment == null) {
                filmCommentFragment = new FilmCommentFragment();
                Bundle args = new Bundle();
                args.putInt("movie_id", movieId);
                filmCommentFragment.setArguments(args);
            }
            replaceFragment(R.id.fl_film_comment_container, filmCommentFragment);
        }
    }

    /**
     * Destroys the presenter and releases the shared player controller that onCreate attached.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        VideoPlayerController.getInstance().release();
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the views given this listener in bindViews.
        switch (v.getId()) {
            case R.id.iv_play_trailer:
                playTrailer(movieId);
                break;
            case R.id.iv_play:
                playMovie(movieId);
                break;
            case R.id.tv_common_bar_comment:
                scrollToComments();
                break;
            case R.id.iv_common_bar_collect:
                toggleCollect();
                break;
            case R.id.iv_common_bar_share:
                share();
                break;
            case R.id.iv_back:
                goBack();
                break;
            case R.id.fl_focus:
                toggleFocus();
                break;
        }
    }

    /**
     * Opens the player with the movie id as video id and page type 2; onNoVideoRight opens it with
     * the same type.
     */
    private void playTrailer(int movieId) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("play_page_type", 2);
        intent.putExtra("video_id", movieId);
        startActivity(intent);
    }

    /**
     * Full-movie playback uses page type 5 with the same id.
     */
    private void playMovie(int movieId) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("play_page_type", 5);
        intent.putExtra("video_id", movieId);
        startActivity(intent);
    }

    /**
     * Calls the superclass back handling directly, so the edit-page check and player release in
     * this class's onBackPressed do not run on this path.
     */
    private void goBack() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When the edit fragment's allowBackPress returns true the press is consumed and the
        // activity stays; otherwise normal back handling runs and the shared player is then
        // released.
        if(commentEditFragment != null && commentEditFragment.allowBackPress()) {
            return;
        }
        super.onBackPressed();
        VideoPlayerController.getInstance().release();
    }

    private void scrollToComments() {
        // Skipped while the references are null after a reset. The target subtracts the top bar
        // height so the comments land just below the bar that overlays the content: a container
        // top of 1500 with a 150-pixel bar scrolls to 1450.
        if(commentContainer != null && detailScrollView != null) {
            int y = commentContainer.getTop() - topBarLayout.getMeasuredHeight();
            detailScrollView.smoothScrollTo(0, y);
        }
    }

    private void toggleCollect() {
        // Logged-out users get a toast and the login screen under request code 1006, which
        // onActivityResult handles. Logged-in users send the button's current selected state with
        // the id to the presenter, and the outcome arrives in onCollectStateChange.
        if(!LoginManager.getInstance().isLoggedIn()) {
            ToastUtil.getInstance().show(getString(R.string.tip_log_in_first));
            Intent intent = new Intent(this, LoginRegisterActivity.class);
            startActivityForResult(intent, 1006);
        } else {
            presenter.changeCollectState(collectButton.isSelected(), movieId);
        }
    }

    private void share() {
        // Needs loaded info; builds a share link carrying the movie id, prepares the dialog with
        // poster, title and intro, shows it and records a share event.
        if(movieInfo != null) {
            ShareDialog.prepare(this, String.format(Locale.US, "http://share.example/m/movie-info.html?vid=%d", movieInfo.movie_id), movieInfo.poster, movieInfo.title, movieInfo.intro);
            ShareDialog.getInstance(this).show();
            EventTracker.getInstance().onEvent("Share", "type", "typeMovieIntroduce");
        }
    }

    private void reloadPresenterState() {
        presenter.reload();
    }

    private void toggleFocus() {
        // Same login gate as collect; the focus view's selected state goes to the presenter and
        // the outcome arrives in onFocusStateChange.
        if(!LoginManager.getInstance().isLoggedIn()) {
            ToastUtil.getInstance().show(getString(R.string.tip_log_in_first));
            Intent intent = new Intent(this, LoginRegisterActivity.class);
            startActivityForResult(intent, 1006);
        } else {
            presenter.changeFocusState(focusLayout.isSelected(), movieId);
        }
    }

    @Override
    public void sendComment(Comment comment) {
        // Forwards a sent comment to the comment list; it is dropped when that fragment is absent,
        // such as right after a reset.
        if(commentFragment != null) {
            commentFragment.onCommentSent(comment);
        }
    }

    @Override
    public void hideEditPage() {
        // Reverses showEditPage: hides the edit container and shows the detail scroll view again,
        // each only when its state differs.
        if(commentEditContainer != null && commentEditContainer.getVisibility() != View.GONE) {
            commentEditContainer.setVisibility(View.GONE);
        }
        if(detailScrollView != null && detailScrollView.getVisibility() != View.VISIBLE) {
            detailScrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isEditPageVisible() {
        // Only VISIBLE counts; an INVISIBLE container reports false.
        return commentEditContainer != null && commentEditContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * The edit fragment is created and added only once. Its reset (clearSubscriptions) runs only
     * when the container changes to visible, so repeated calls do not run it again. The detail
     * scroll view is hidden while editing.
     */
    @Override
    public void showEditPage() {
        if(commentEditFragment == null) {
            commentEditFragment = new CommentEditFragment();
            replaceFragment(R.id.fl_comment_edit_container, commentEditFragment);
        }
        if(commentEditContainer != null && commentEditContainer.getVisibility() != View.VISIBLE) {
            commentEditContainer.setVisibility(View.VISIBLE);
            commentEditFragment.clearSubscriptions();
        }
        if(detailScrollView != null && detailScrollView.getVisibility() != View.GONE) {
            detailScrollView.setVisibility(View.GONE);
        }
    }

    private void bindMovieInfo(MovieInfo movieInfo) {
        // The date and length strings are built before their checks; the checks below only decide
        // whether the views show.
        String showTime = movieInfo.release_date + getString(R.string.movie_introduce_show_time_suffix);
        String length = String.format(Locale.US, getString(R.string.movie_introduce_play_length_format), movieInfo.length);
        String director = "";
        // Joins the names with "、" after every element except the last, so ["A", "B", "C"] gives
        // "A、B、C"; a null or empty list leaves the text empty.
        if (movieInfo.directors != null && movieInfo.directors.size() > 0) {
            List<String> directorList = movieInfo.directors;
            int size = directorList.size();
            for (int i = 0; i < size; i++) {
                director += directorList.get(i);
                if (i != (size - 1)) {
                    director += "、";
                }
            }
        }

        String type = "";
        // Tags are joined with " | ", so ["Drama", "War"] gives "Drama | War".
        if (movieInfo.tags != null && movieInfo.tags.size() > 0) {
            List<String> tags = movieInfo.tags;
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                type += tags.get(i);
                if (i != (size - 1)) {
                    type += " | ";
                }
            }
        }

        String actor = "";
        if (movieInfo.actors != null && movieInfo.actors.size() > 0) {
            List<String> actors = movieInfo.actors;
            int size = actors.size();
            for (int i = 0; i < size; i++) {
                actor += actors.get(i);
                if (i != (size - 1)) {
                    actor += "、";
                }
            }
        }

        CharSequence title = movieInfo.title;
        movieTitleText.setText(title);
        topBarTitleText.setText(title);
        showTimeText.setText(showTime);
        lengthText.setText(length);
        directorText.setText(director);
        typeText.setText(type);
        actorText.setText(actor);

        // The date is hidden when it is null, empty or the literal text "null".
        if (!TextUtils.isEmpty(movieInfo.release_date) && !"null".equals(movieInfo.release_date)) {
            showTimeText.setVisibility(View.VISIBLE);
        }
        else {
            showTimeText.setVisibility(View.GONE);
        }
        // Length is hidden when empty or exactly "0".
        if (!TextUtils.isEmpty(movieInfo.length) && !"0".equals(movieInfo.length)) {
            lengthText.setVisibility(View.VISIBLE);
        }
        else {
            lengthText.setVisibility(View.GONE);
        }

        // Scores without a dot get ".0", so "8" becomes "8.0"; this writes back into movieInfo and
        // guarantees indexOf below finds a dot.
        if (!TextUtils.isEmpty(movieInfo.score)) {
            if (!movieInfo.score.contains(".")) {
                movieInfo.score += ".0";
            }
        }

        // Integer part, dot and decimals of the score get their own text styles
        if (!TextUtils.isEmpty(movieInfo.score)) {
            SpannableString styledText = new SpannableString(movieInfo.score);
            // For "8.5" the dot is at index 1, so "8" spans [0, 1) in the large style, the dot [1,
            // 2) and "5" [2, 3) in the small style; "10.0" puts the dot at 2.
            int index = movieInfo.score.indexOf(".");
            styledText.setSpan(new TextAppearanceSpan(this, R.style.movie_score_large), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new TextAppearanceSpan(this, R.style.movie_score_dot), index, index  + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new TextAppearanceSpan(this, R.style.movie_score_small), (index  + 1), styledText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            scoreText.setText(styledText, TextView.BufferType.SPANNABLE);
        }

        playType = movieInfo.play_type;
        // Full playback wins when have_zp is 1 or any vod sites exist; otherwise the trailer
        // button shows when have_trailer is 1. For have_zp 0, vod_site_num 0 and have_trailer 1,
        // only the trailer button is visible.
        if(movieInfo.have_zp == 1 || movieInfo.vod_site_num > 0) {
            playButton.setVisibility(View.VISIBLE);
            playTrailerButton.setVisibility(View.GONE);
        } else if(movieInfo.have_trailer == 1) {
            playButton.setVisibility(View.GONE);
            playTrailerButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
            playTrailerButton.setVisibility(View.GONE);
        }

        storyText.setOriginText(movieInfo.intro);

        // When the bitmap is ready, a blurred copy is computed on an io thread and delivered on
        // the main thread, while the sharp bitmap goes to the poster view at once, so the poster
        // appears before its blurred background.
        ImageLoader.getInstance().loadBitmap(this, movieInfo.poster, R.drawable.img_default_190x258, R.drawable.img_default_190x258, new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> loadedCallback) {
                // Blur the poster off the main thread and use it as the header background
                Observable.create(new Observable.OnSubscribe<Bitmap>() {

                    @Override
                    public void call(Subscriber<? super Bitmap> subscribe) {
                        try {
                            // A blur failure is logged and passed on as an error, and the
                            // background then keeps its current image.
                            Bitmap blurBitmap = net.qiujuer.genius.blur.StackBlur.blur(resource, POSTER_BG_GAUSSIAN_BLUR_RADIUS, false);
                            subscribe.onNext(blurBitmap);
                            subscribe.onCompleted();
                        } catch (Exception e) {
                            Logger.e(TAG, "Bitmap blur error !" + e.getMessage());
                            subscribe.onError(new Exception("Bitmap blur error !" + e.getMessage()));
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Bitmap>() {
                            @Override
                            public void call(Bitmap bitmap) {
                                setBlurredBitmap(bitmap);
                            }

                            public void setBlurredBitmap(Bitmap blurredBitmap) {
                                if (posterBgImage != null) {
                                    posterBgImage.setImageBitmap(blurredBitmap);
                                }
                            }
                        });
                posterView.setPosterBitmap(resource);
            }

        });

        // Runs after the fragments were added in bindViews, so the comment list receives the
        // loaded title.
        if(commentFragment != null) {
            commentFragment.setMovieTitle(movieInfo.title);
        }
    }

    @Override
    public void onLoading() {
        // onLoading, onNoNetwork, onLoadSucceed and onLoadFailed pass 0, 1, 2 and 3 to the state
        // view respectively.
        if(stateView != null) {
            stateView.setState(0);
        }
    }

    @Override
    public void onLoadSucceed(MovieInfo movieInfo) {
        this.movieInfo = movieInfo;
        // A null result counts as a failure; the field is still overwritten, so share stays
        // disabled.
        if(movieInfo == null) {
            onLoadFailed();
        } else {
            bindMovieInfo(movieInfo);
            // Computed right after binding; if the layout is not measured yet the value can be 0
            // or less, and onScrollChanged recomputes it on its next event.
            scrollRange = posterLayout.getMeasuredHeight() - topBarLayout.getMeasuredHeight();
            if(stateView != null) {
                stateView.setState(2);
            }
        }
    }

    @Override
    public void onLoadFailed() {
        if(stateView != null) {
            stateView.setState(3);
        }
    }

    @Override
    public void onNoNetwork() {
        if(stateView != null) {
            stateView.setState(1);
        }
    }

    @Override
    public void onCommentChecked(boolean success, Comments comments) {
        // On success, comments and its misc are read without null checks, so the presenter must
        // supply them. A count of 0 or less shows the zero text; a positive count fills the format
        // string.
        if(success) {
            if(comments.misc.count <= 0) {
                commentCountText.setText(getString(R.string.comment_number_0));
            } else {
                String countText = String.format(Locale.US, getString(R.string.comment_number), comments.misc.count);
                commentCountText.setText(countText);
            }
        } else {
            commentCountText.setText(getString(R.string.comment_number_0));
        }
    }

    @Override
    public void onCollectChecked(boolean success, boolean isCollect) {
        // A failed check shows the item as not collected.
        if(!success) {
            collectButton.setSelected(false);
        } else {
            if(isCollect) {
                collectButton.setSelected(true);
            } else {
                collectButton.setSelected(false);
            }
        }
    }

    @Override
    public void onFocusChecked(boolean success, boolean isFocused) {
        // Both the focus view over the poster and its copy in the top bar get the same text and
        // selection. Focused shows no icon; unfocused sets a left icon whose bounds are set to its
        // intrinsic size first, since setCompoundDrawables uses the bounds as given. A failed
        // check leaves both views unchanged.
        if(success) {
            if(isFocused) {
                focusText.setText(getString(R.string.movie_introduce_focused));
                focusLayout.setSelected(true);
                focusLayout.setVisibility(View.VISIBLE);
                focusText.setCompoundDrawables(null, null, null, null);
                focusBackText.setText(getString(R.string.movie_introduce_focused));
                focusBackLayout.setSelected(true);
                focusBackLayout.setVisibility(View.VISIBLE);
                focusBackText.setCompoundDrawables(null, null, null, null);
            } else {
                focusText.setText(getString(R.string.movie_introduce_focus));
                focusLayout.setSelected(false);
                focusLayout.setVisibility(View.VISIBLE);
                Drawable focusDrawable = getResources().getDrawable(R.drawable.movie_introduce_focus);
                focusDrawable.setBounds(new Rect(0, 0, focusDrawable.getIntrinsicWidth(), focusDrawable.getIntrinsicHeight()));
                focusText.setCompoundDrawables(focusDrawable, null, null, null);
                focusBackText.setText(getString(R.string.movie_introduce_focus));
                focusBackLayout.setSelected(false);
                focusBackLayout.setVisibility(View.VISIBLE);
                Drawable focusBackDrawable = getResources().getDrawable(R.drawable.focus_icon_pink);
                focusBackDrawable.setBounds(new Rect(0, 0, focusBackDrawable.getIntrinsicWidth(), focusBackDrawable.getIntrinsicHeight()));
                focusBackText.setCompoundDrawables(focusBackDrawable, null, null, null);
            }
            focusLayout.setVisibility(View.VISIBLE);
            focusBackLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCollectStateChange(int type, boolean success) {
        // Type 0 is an add request and 1 a cancel; on failure the button is set back to the state
        // it had before that request, and other types are ignored.
        if(type == 0) {
            if(success) {
                ToastUtil.getInstance().show(getString(R.string.movie_introduce_collect_succeed));
                collectButton.setSelected(true);
            } else {
                ToastUtil.getInstance().show(getString(R.string.movie_introduce_collect_failed));
                collectButton.setSelected(false);
            }
        } else if(type == 1) {
            if(success) {
                ToastUtil.getInstance().show(getString(R.string.movie_introduce_cancel_collect_succeed));
                collectButton.setSelected(false);
            } else {
                ToastUtil.getInstance().show(getString(R.string.movie_introduce_cancel_collect_failed));
                collectButton.setSelected(true);
            }
        }
    }

    @Override
    public void onFocusStateChange(int type, boolean success) {
        // Same type rule as collect: a success switches both focus views to the new state, while a
        // failure shows only a toast and leaves the views as they were.
        if(success) {
            if(type == 0) {
                ToastUtil.getInstance().show(getString(R.string.tip_focus_succeed));
                focusText.setText(getString(R.string.movie_introduce_focused));
                focusLayout.setSelected(true);
                focusLayout.setVisibility(View.VISIBLE);
                focusText.setCompoundDrawables(null, null, null, null);
                focusBackText.setText(getString(R.string.movie_introduce_focused));
                focusBackLayout.setSelected(true);
                focusBackLayout.setVisibility(View.VISIBLE);
                focusBackText.setCompoundDrawables(null, null, null, null);
            } else if(type == 1) {
                ToastUtil.getInstance().show(getString(R.string.tip_cancel_focus_succeed));
                focusText.setText(getString(R.string.movie_introduce_focus));
                focusLayout.setSelected(false);
                focusLayout.setVisibility(View.VISIBLE);
                Drawable focusDrawable = getResources().getDrawable(R.drawable.movie_introduce_focus);
                focusDrawable.setBounds(new Rect(0, 0, focusDrawable.getIntrinsicWidth(), focusDrawable.getIntrinsicHeight()));
                focusText.setCompoundDrawables(focusDrawable, null, null, null);
                focusBackText.setText(getString(R.string.movie_introduce_focus));
                focusBackLayout.setSelected(false);
                focusBackLayout.setVisibility(View.VISIBLE);
                Drawable focusBackDrawable = getResources().getDrawable(R.drawable.focus_icon_pink);
                focusBackDrawable.setBounds(new Rect(0, 0, focusBackDrawable.getIntrinsicWidth(), focusBackDrawable.getIntrinsicHeight()));
                focusBackText.setCompoundDrawables(focusBackDrawable, null, null, null);
            }
        } else {
            if(type == 0) {
                ToastUtil.getInstance().show(getString(R.string.tip_focus_failed));
            } else if(type == 1) {
                ToastUtil.getInstance().show(getString(R.string.tip_cancel_focus_failed));
            }
        }
    }

    @Override
    public void playWithRight(int videoId) {
        // Both the rights path and the no-rights path open the player with page type 2.
        onNoVideoRight(videoId);
    }

    @Override
    public void onNoVideoRight(int videoId) {
        Intent player = new Intent(this, PlayerActivity.class);
        player.putExtra("video_id", videoId);
        player.putExtra("play_page_type", 2);
        startActivity(player);
    }

    @Override
    public void onPlaySourceChecked(boolean available, List<VideoSource> videoSourceList) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1006 is the request code of both login prompts. On return, whatever the result code,
            // rights are re-checked only for a positive id with play type 3, and the vote fragment
            // reloads if present.
            case 1006:
                if(presenter != null && movieId > 0 && playType == 3) {
                    presenter.checkVideoRight(movieId);
                }
                if(voteFragment != null) {
                    voteFragment.reloadVote();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showNarrateDivider(boolean show) {
        if(narrateDivider != null) {
            narrateDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showActorDivider(boolean show) {
        if(actorsDivider != null) {
            actorsDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showTrailerDivider(boolean show) {
        if(trailerDivider != null) {
            trailerDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // Fades the top bar in as the poster scrolls out of view
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // scrollRange is filled in lazily here; while the layout is unmeasured the event changes
        // nothing.
        if(scrollRange <= 0) {
            scrollRange = posterLayout.getMeasuredHeight() - topBarLayout.getMeasuredHeight();
            if(scrollRange <= 0) {
                return;
            }
        }
        // At or above the top, the bar snaps to its transparent end state once.
        if(t <= 0) {
            if(!isBarStateSet) {
                topBarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                backBlackButton.setAlpha(0f);
                backButton.setAlpha(1f);
                topBarTitleText.setAlpha(0f);
                focusLayout.setAlpha(1f);
                focusBackLayout.setAlpha(0f);
                isBarStateSet = true;
            }
        } else if(t > scrollRange) {
            if(!isBarStateSet) {
                topBarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                backBlackButton.setAlpha(1f);
                backButton.setAlpha(0f);
                topBarTitleText.setAlpha(1f);
                focusLayout.setAlpha(0f);
                focusBackLayout.setAlpha(1f);
                isBarStateSet = true;
            }
        } else {
            if(isBarStateSet) {
                isBarStateSet = false;
            }
            // Inside the range the alpha follows the offset linearly: with scrollRange 400 and t
            // 100, alpha is 0.25, the bar's background alpha is (int) 63.75 = 63, backButton and
            // focusLayout get 0.75, and backBlackButton, the title and focusBackLayout get 0.25.
            float alpha = (float) ((double) t / (double) scrollRange);
            topBarLayout.setBackgroundColor(Color.argb((int)(255f * alpha), 255, 255, 255));
            backBlackButton.setAlpha(alpha);
            backButton.setAlpha(1f - alpha);
            topBarTitleText.setAlpha(alpha);
            focusLayout.setAlpha(1f - alpha);
            focusBackLayout.setAlpha(alpha);
        }
    }
}
