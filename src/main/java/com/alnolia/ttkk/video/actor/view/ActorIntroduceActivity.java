/*
 * Shows one actor's detail page inside a HeadZoomScrollView: a poster header, name and profile
 * text, a horizontal works list and an awards list. onCreate reads the "people_id" extra and
 * builds ActorIntroducePresenter with this activity as its ActorIntroduceView. It then wires every
 * section and starts the load behind a LoadBaseView. When the data arrives, showSuccessView stores
 * the record and fills each section from it. Scrolling fades a top bar from transparent to white
 * until the poster block has passed under the bar. Tapping the works count, or the poster strip
 * when images exist, opens RecommendFocusActivity with a fragment name and extras, and logs an
 * event.
 */
package com.alnolia.ttkk.video.actor.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.ttkk.utils.EventTracker;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.focus.view.RecommendFocusActivity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.actor.model.entity.ActorBaseIntroduce;
import com.alnolia.ttkk.video.trailersphotos.view.TrailersPhotosFragment;
import com.alnolia.ttkk.widget.CollapseTextView;
import com.alnolia.ttkk.widget.LoadBaseView;

import java.util.ArrayList;
import java.util.List;

import com.alnolia.ttkk.video.actor.presenter.ActorIntroducePresenter;

public class ActorIntroduceActivity extends KankanBaseStartupActivity implements View.OnClickListener, HeadZoomScrollView.OnScrollListener, ActorIntroduceView {

    private ActorIntroducePresenter presenter;
    /**
     * Last loaded record. It starts as an empty object, so a poster-strip tap before loading finds
     * null images and does nothing.
     */
    private ActorBaseIntroduce introduce;
    private LoadBaseView loadView;
    private HeadZoomScrollView scrollView;

    private RelativeLayout posterLayoutRl;
    private View posterView;
    private ImageView posterImage;
    private TextView posterCountView;
    private LinearLayout posterLayout;

    private TextView nameView;
    private TextView englishNameView;
    private CollapseTextView profileView;

    private RelativeLayout worksLayout;
    private RecyclerView worksRecycler;
    private TextView worksNumView;

    private ActorWorksAdapter worksAdapter;

    private RelativeLayout awardsLayout;
    private RecyclerView awardsRecycler;
    private AwardsAdapter awardsAdapter;

    /**
     * Scroll distance over which the top bar fades in; it stays 0 until onScroll can compute a
     * positive value from measured heights.
     */
    private int scrollThreshold;
    /**
     * Set once an end state (at the top or past the threshold) has been applied, so it is not
     * applied again on every event; cleared while between them.
     */
    private boolean toolbarOpaque;
    private FrameLayout topBarLayout;
    private ImageView backView;
    private ImageView backBlackView;
    private TextView titleView;

    /**
     * Actor id from the "people_id" extra, used for the initial load, for retry and for the works
     * screen.
     */
    private String peopleId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        introduce = new ActorBaseIntroduce();
        presenter = new ActorIntroducePresenter(this);
        peopleId = getIntent().getStringExtra("people_id");
        // These window flags let the layout extend into the screen's top area, so the poster and
        // the transparent top bar start at the very top.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // The content view must exist before initViews, which finds every view by id.
        setContentView(R.layout.fragment_actor_introduce);
        initViews();

    }

    private void initViews() {
        //init base load
        loadView = (LoadBaseView) findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry repeats the load, hides the content and shows the loading state again.
                loadIntroduce(peopleId);
                scrollView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.setState(1);
            }
        });
        scrollView = (HeadZoomScrollView) findViewById(R.id.actor_introduce_scrollview);
        initTopBar();
        initPoster();
        initTexts();
        initWorks();
        initAwards();
        // The load is requested only after all sections and the top bar are wired, so the show
        // callbacks find their views ready.
        loadIntroduce(peopleId);
        scrollView.setVisibility(View.GONE);
        scrollView.setOnScrollListener(this);
        loadView.setVisibility(View.VISIBLE);
        // 加载中
        loadView.setState(1);
    }

    private void initTopBar() {
        topBarLayout = (FrameLayout) findViewById(R.id.fl_top_bar);
        backBlackView = (ImageView) findViewById(R.id.iv_back_black);
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title_top_bar);
        // Only the light back icon gets a click listener; onScroll swaps it with backBlackView by
        // changing their alpha.
        backView.setOnClickListener(this);
    }

    private void initPoster() {
        //init views
        posterLayoutRl = (RelativeLayout) findViewById(R.id.actor_introduce_center_poster_rl);
        posterView = findViewById(R.id.actor_introduce_poster);
        posterImage = (ImageView) findViewById(R.id.actor_introduce_center_poster_iv);
        posterLayout = (LinearLayout) findViewById(R.id.actor_introduce_center_poster_ll);
        posterCountView = (TextView) findViewById(R.id.actor_introduce_center_poster_tv);
        // listeners
        posterImage.setOnClickListener(this);
        posterLayout.setOnClickListener(this);
    }

    private void initTexts() {
        nameView = (TextView) findViewById(R.id.actor_introduce_text_name);
        englishNameView = (TextView) findViewById(R.id.actor_introduce_text_english_name);
        profileView = (CollapseTextView) findViewById(R.id.actor_introduce_content);
    }

    private void initWorks() {
        worksLayout = (RelativeLayout) findViewById(R.id.actor_introduce_work_rl);
        worksNumView = (TextView) findViewById(R.id.actor_introduce_work_num);
        // listeners
        worksNumView.setOnClickListener(this);
        // adapter
        worksAdapter = new ActorWorksAdapter(this);
        // recycler
        worksRecycler = (RecyclerView) findViewById(R.id.actor_introduce_work_multiple);
        // Horizontal, so works scroll sideways; the divider is transparent and is also added after
        // the last item, giving even gaps at both ends.
        LinearLayoutManager recommendManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        worksRecycler.setLayoutManager(recommendManager);
        com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration divider = new com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.relate_video_item_divider)
                .colorResId(R.color.transparent)
                .showLastDivider()
                .build();
        worksRecycler.addItemDecoration(divider);
        worksRecycler.setAdapter(worksAdapter);
    }

    private void initAwards() {
        // adapter
        awardsAdapter = new AwardsAdapter();
        // layout manager
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        // views
        awardsLayout = (RelativeLayout) findViewById(R.id.actor_introduce_award_rl);
        awardsRecycler = (RecyclerView) findViewById(R.id.actor_introduce_award);
        // recycler view
        awardsRecycler.setLayoutManager(linearLayoutManager);
        awardsRecycler.setAdapter(awardsAdapter);
    }

    private void loadIntroduce(String peopleId) {
        presenter.loadIntroduce(peopleId);
    }

    @Override
    public void showErrorView() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(3);
        // State 3 is the value this class uses for a failed load; its retry view is wired in
        // initViews.
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        loadView.setVisibility(View.VISIBLE);
        // State 2 is the value this class uses for an empty result.
        loadView.setState(2);
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessView(ActorBaseIntroduce introduce) {
        // Replaces the placeholder record, so later poster-strip taps see this actor's images.
        this.introduce = introduce;
        loadView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        setPosterData(introduce);
        setIntroduceData(introduce);
        // bindWorks and bindAwards read the arrays' lengths, so both arrays must be non-null here.
        bindWorks(introduce.works);
        bindAwards(introduce.awards);
    }

    public void setPosterData(ActorBaseIntroduce introduce) {
        // The avatar is requested only for a non-null, non-empty URL.
        if (introduce != null && introduce.avatar != null && !introduce.avatar.equals("")) {
            ImageLoader.getInstance().loadImage(this, introduce.avatar,
                    posterImage, R.drawable.img_default_190x258, R.drawable.img_default_190x258);
        }
        // Example: 5 images give "5张图片"; a null or empty array gives "0张图片".
        if (introduce.images != null && introduce.images.length > 0) {
            posterCountView.setText(introduce.images.length + "张图片");
        } else {
            posterCountView.setText("0张图片");
        }

    }

    public void setIntroduceData(ActorBaseIntroduce introduce) {
        // The name fills both the top bar title, which appears as the bar fades in, and the header
        // name.
        titleView.setText(introduce.name);
        nameView.setText(introduce.name);
        nameView.getPaint().setFakeBoldText(true);
        englishNameView.setText(introduce.en_name);
        // Only a null profile hides the collapsible text; an empty string still shows it.
        if (introduce.profile != null) {
            profileView.setOriginText(introduce.profile);
            profileView.setVisibility(View.VISIBLE);
        } else {
            profileView.setVisibility(View.GONE);
        }
    }

    private void bindWorks(ActorBaseIntroduce.ActorWorks[] works) {
        // An empty array hides the whole works section. Otherwise each work is copied field by
        // field into a new list for the adapter, e.g. 3 works give a list of 3 new objects.
        if (works.length < 1) {
            worksLayout.setVisibility(View.GONE);
        } else {
            worksLayout.setVisibility(View.VISIBLE);
            List<ActorBaseIntroduce.ActorWorks> actorWorksList = new ArrayList<>();
            for (int i = 0; i < works.length; i++) {
                ActorBaseIntroduce.ActorWorks actorWorks = new ActorBaseIntroduce.ActorWorks();
                actorWorks.movie_id = works[i].movie_id;
                actorWorks.title = works[i].title;
                actorWorks.poster = works[i].poster;
                actorWorksList.add(actorWorks);
            }
            worksAdapter.setWorks(actorWorksList);
        }
    }

    private void bindAwards(ActorBaseIntroduce.ActorAwards[] awards) {
        // With no awards, both the section header and the list are hidden; otherwise the array is
        // handed to the adapter as is.
        if (awards.length < 1) {
            awardsLayout.setVisibility(View.GONE);
            awardsRecycler.setVisibility(View.GONE);
        } else {
            awardsLayout.setVisibility(View.VISIBLE);
            awardsRecycler.setVisibility(View.VISIBLE);
            awardsAdapter.setAwards(awards);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // Opens RecommendFocusActivity hosting ActorWorksFragment for this actor, then logs
            // the more-movies event.
            case R.id.actor_introduce_work_num:
                Intent intent = new Intent(this, RecommendFocusActivity.class);
                intent.putExtra("people_id", peopleId);
                intent.putExtra("intent_fragment_name", ActorWorksFragment.class.getName());
                startActivity(intent);
                EventTracker.getInstance().onEvent("Actor", "movies", "moviesMore");

                break;
            // Acts only when the actor has at least one image. The image URLs are copied into a new
            // array and sent as "content" with "from" = "actorinduce".
            case R.id.actor_introduce_center_poster_ll:
                if (introduce.images != null && introduce.images.length > 0) {
                    String[] photos = new String[introduce.images.length];
                    for (int i = 0; i < introduce.images.length; i++) {
                        photos[i] = introduce.images[i];
                    }
                    Intent intent1 = new Intent(this, RecommendFocusActivity.class);
                    intent1.putExtra("from", "actorinduce");
                    intent1.putExtra("content", photos);
                    intent1.putExtra("intent_fragment_name", TrailersPhotosFragment.class.getName());
                    startActivity(intent1);
                    EventTracker.getInstance().onEvent("Actor", "photo", "photoMore");

                }
                break;
        }
    }

    @Override
    public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Measured heights are 0 before layout, so the threshold is computed on the first event
        // that yields a positive value. While it stays at or below 0, events are ignored and it is
        // retried next time. Example: a 600 px poster block under a 150 px bar gives 450.
        if (scrollThreshold <= 0) {
            scrollThreshold = posterLayoutRl.getMeasuredHeight() - topBarLayout.getMeasuredHeight();
            if (scrollThreshold <= 0) {
                return;
            }
        }
        // At or above the top: transparent bar, light back icon fully shown, title hidden.
        if (scrollY <= 0) { //滑动到顶部
            if (!toolbarOpaque) {
                topBarLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                backBlackView.setAlpha(0f);
                backView.setAlpha(1f);
                titleView.setAlpha(0f);
                toolbarOpaque = true;
            }

        } else if (scrollY > scrollThreshold) { //完全滑出海报区域
            // Past the threshold: opaque white bar, dark back icon and title fully shown.
            if (!toolbarOpaque) {
                topBarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                backBlackView.setAlpha(1f);
                backView.setAlpha(0f);
                titleView.setAlpha(1f);
                toolbarOpaque = true;
            }
        } else {

            // Clearing the flag lets the next end state be applied again when the scroll reaches
            // it.
            if (toolbarOpaque){
                toolbarOpaque = false;
            }
            // Linear fade. With a threshold of 450 and scrollY 225, alpha is 0.5, the bar alpha
            // becomes (int) (255 * 0.5) = 127, and both back icons sit at 0.5.
            float alpha = (float) (1.0d * scrollY / scrollThreshold);
            topBarLayout.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));
            backBlackView.setAlpha(alpha);
            backView.setAlpha(1 - alpha);
            titleView.setAlpha(alpha);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips detaching when the presenter has already been cleared.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    /**
     * Lists award rows from the array given to setAwards; a null or empty array gives no rows.
     */
    private class AwardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ActorBaseIntroduce.ActorAwards[] awards;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_actor_awards, parent, false);
            AwardViewHolder holder = new AwardViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            AwardViewHolder viewHolder = (AwardViewHolder) holder;
            // Each bind loads the award's poster and fills the movie title, year (2010 becomes
            // "2010年"), prize and name.
            ImageLoader.getInstance().loadImage(ActorIntroduceActivity.this, awards[position].poster,
                    viewHolder.posterView, R.drawable.img_default_190x258, R.drawable.img_default_190x258);
            viewHolder.titleView.setText(awards[position].movie_title);
            viewHolder.yearView.setText(awards[position].year + "年");
            viewHolder.awardView.setText(awards[position].prize);
            viewHolder.nominateView.setText(awards[position].name);
        }

        @Override
        public int getItemCount() {
            return ((awards != null && awards.length > 0) ? awards.length : 0);
        }

        public void setAwards(ActorBaseIntroduce.ActorAwards[] awards) {
            // Stores the caller's array reference as is, without copying it.
            this.awards = awards;
        }

        class AwardViewHolder extends RecyclerView.ViewHolder {

            View itemView;
            ImageView posterView;
            TextView titleView;
            TextView yearView;
            TextView awardView;
            TextView nominateView;

            /**
             * Child views are looked up once here and reused on every bind of this holder.
             */
            AwardViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                posterView = (ImageView) itemView.findViewById(R.id.actor_awards_item_poster);
                titleView = (TextView) itemView.findViewById(R.id.actor_awards_item_title);
                yearView = (TextView) itemView.findViewById(R.id.actor_awards_item_year);
                awardView = (TextView) itemView.findViewById(R.id.actor_awards_item_award);
                nominateView = (TextView) itemView.findViewById(R.id.actor_awards_item_nominate);
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

        }
    }

}
