/*
 * Shows four movie vote options with their percentages and lets a logged-in user cast one vote.
 * The movie id comes from the fragment arguments. onViewCreated binds the four items, creates the
 * presenter and asks it to fetch the tally, which comes back through showVoteData or the error
 * callbacks. A click checks the movie id, the login and whether voting is still allowed. It then
 * updates the local tally, plays a "+1" animation that rebinds every item when it ends, and
 * submits the vote. A failure, a finished vote or a missing movie id hides the whole fragment
 * view.
 */
package com.alnolia.ttkk.video.vote.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.video.vote.model.entity.MovieVote;

import com.alnolia.ttkk.utils.ToastUtil;

import com.alnolia.ttkk.video.vote.presenter.MovieVotePresenter;

import com.alnolia.ttkk.video.vote.presenter.MovieVotePresenterImpl;

public class MovieVoteFragment extends KankanBaseFragment implements View.OnClickListener, MovieVoteView {
    private static final int OPTION_RECOMMEND = MovieVote.VOTE_OPTION_RECOMMEND;
    private static final int OPTION_WORTH = MovieVote.VOTE_OPTION_WORTH;
    private static final int OPTION_BARELY = MovieVote.VOTE_OPTION_BARELY;
    private static final int OPTION_DISGUSTING = MovieVote.VOTE_OPTION_DISGUSTING;

    /**
     * From the "movie_id" argument, -1 when missing; any value at or below 0 is treated as no
     * movie.
     */
    private int movieId;

    private int iconRes;
    private View recommendItem;
    private View worthItem;
    private View barelyItem;
    private View disgustingItem;

    /**
     * Latest tally from the presenter; the click handler changes its counts and percentages in
     * place.
     */
    private MovieVote voteData;
    /**
     * Option whose popcorn icon shows as selected; it starts as the user's earlier choice and
     * becomes the clicked option.
     */
    private int selectedOption;
    /**
     * True only when the fetched tally says the user has not voted yet; cleared once a vote is
     * sent or finished.
     */
    private boolean canVote;
    private MovieVotePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_user_vote, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        loadVote();
    }

    private void readArguments() {
        Bundle args = getArguments();
        // getArguments is read without a null check, so the fragment has to be created with an
        // arguments bundle.
        movieId = args.getInt("movie_id", -1);
    }

    private void bindViews(View view) {
        iconRes = R.drawable.icon;
        recommendItem = view.findViewById(R.id.item_recommend);
        worthItem = view.findViewById(R.id.item_worth);
        barelyItem = view.findViewById(R.id.item_barely);
        disgustingItem = view.findViewById(R.id.item_disgusting);

        // Each item gets its own cup picture plus the shared popcorn drawable.
        setVoteIcons(recommendItem, OPTION_RECOMMEND);
        setVoteIcons(worthItem, OPTION_WORTH);
        setVoteIcons(barelyItem, OPTION_BARELY);
        setVoteIcons(disgustingItem, OPTION_DISGUSTING);

        recommendItem.setOnClickListener(this);
        worthItem.setOnClickListener(this);
        barelyItem.setOnClickListener(this);
        disgustingItem.setOnClickListener(this);

        presenter = new MovieVotePresenterImpl(this);
    }

    private void setVoteIcons(View item, int option) {
        if (item != null) {
            ImageView cupImage = (ImageView) item.findViewById(R.id.iv_vote_icon_cup);
            ImageView popcornImage = (ImageView) item.findViewById(R.id.iv_vote_icon_popcorn);
            if (cupImage != null && popcornImage != null) {
                Drawable cupIcon = null;
                // An option outside the four known values leaves cupIcon null, so the cup image
                // keeps whatever the layout inflated.
                switch (option) {
                    case OPTION_RECOMMEND:
                        cupIcon = getResources().getDrawable(R.drawable.movie_vote_cup_recommend);
                        break;
                    case OPTION_WORTH:
                        cupIcon = getResources().getDrawable(R.drawable.movie_vote_cup_worth);
                        break;
                    case OPTION_BARELY:
                        cupIcon = getResources().getDrawable(R.drawable.movie_vote_cup_barely);
                        break;
                    case OPTION_DISGUSTING:
                        cupIcon = getResources().getDrawable(R.drawable.movie_vote_cup_disgusting);
                        break;
                }
                // All four items share one popcorn drawable; bindVoteItem later sets its selected
                // state and its level.
                Drawable popcornIcon = getResources().getDrawable(R.drawable.selector_movie_vote_popcorn);
                if (cupIcon != null) {
                    cupImage.setImageDrawable(cupIcon);
                }
                if (popcornIcon != null) {
                    popcornImage.setImageDrawable(popcornIcon);
                }
            }
        }
    }

    private void loadVote() {
        // Without a valid id no request is made, and the view is hidden at once.
        if (movieId > 0) {
            presenter.fetchVote(movieId);
        } else {
            showNoData();
        }
    }

    /**
     * Public way to repeat the same fetch-or-hide logic.
     */
    public void reloadVote() {
        loadVote();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1011 matches the login screen started from onClick; a successful login
        // fetches the tally again, so canVote and the selection are recomputed from fresh data.
        switch (requestCode) {
            case 1011:
                if (resultCode == Activity.RESULT_OK) {
                    // presenter is created in bindViews, so the fetch is skipped if the view was
                    // never set up.
                    if (presenter != null) {
                        presenter.fetchVote(movieId);
                    }
                }
                break;
        }
    }

    /**
     * Fills one item from its Vote; a null item or vote, such as an option missing from the tally,
     * leaves the item unchanged.
     */
    private void bindVoteItem(View item, MovieVote.Vote vote) {
        if (item != null && vote != null) {
            ImageView popcornIcon = (ImageView) item.findViewById(R.id.iv_vote_icon_popcorn);
            TextView typeText = (TextView) item.findViewById(R.id.tv_vote_type);
            TextView voteingText = (TextView) item.findViewById(R.id.tv_vote_num);
            typeText.setText(vote.content);
            voteingText.setText(vote.percent + "%");
            // Selection follows selectedOption, so only the chosen option's icon is selected.
            popcornIcon.setSelected(selectedOption == vote.option);
            // The percentage, 0 to 100 after calculatePercent, also becomes the drawable level of
            // the popcorn icon.
            popcornIcon.setImageLevel(vote.percent);
        }
    }

    @Override
    public void onClick(View v) {
        // The checks run in order: invalid movie, then not logged in, then already voted or no
        // data; only after all of them is a vote counted.
        if (movieId <= 0) {
            ToastUtil.getInstance().showToast(getString(R.string.movie_intro_remark_error_tip));
        } else {
            LoginManager loginManager = LoginManager.getInstance();
            if (!loginManager.isLoggedIn()) {
                ToastUtil.getInstance().showToast(getString(R.string.tip_log_in_first));
                Intent loginIntent = new Intent(getContext(), LoginRegisterActivity.class);
                // The result comes back in onActivityResult under code 1011.
                startActivityForResult(loginIntent, 1011);
            } else if (!canVote || voteData == null) {
                ToastUtil.getInstance().showToast(getString(R.string.movie_user_revote_tip));
            } else {
                MovieVote.Vote votedVote = null;
                // Each case runs the same steps for a different option; an id not listed here
                // leaves votedVote null, and nothing is sent.
                switch (v.getId()) {
                    case R.id.item_recommend:
                        votedVote = voteData.getVoteByOption(OPTION_RECOMMEND);
                        if (votedVote != null) {
                            // The count rises locally and calculatePercent gives the rounding
                            // remainder to this option, so the percentages change without waiting
                            // for a new fetch.
                            votedVote.num++;
                            voteData.calculatePercent(OPTION_RECOMMEND);
                            selectedOption = votedVote.option;
                            playPlusOneAnimation(recommendItem);
                        }
                        break;
                    case R.id.item_worth:
                        votedVote = voteData.getVoteByOption(OPTION_WORTH);
                        if (votedVote != null) {
                            votedVote.num++;
                            voteData.calculatePercent(OPTION_WORTH);
                            selectedOption = votedVote.option;
                            playPlusOneAnimation(worthItem);
                        }
                        break;
                    case R.id.item_barely:
                        votedVote = voteData.getVoteByOption(OPTION_BARELY);
                        if (votedVote != null) {
                            votedVote.num++;
                            voteData.calculatePercent(OPTION_BARELY);
                            selectedOption = votedVote.option;
                            playPlusOneAnimation(barelyItem);
                        }
                        break;
                    case R.id.item_disgusting:
                        votedVote = voteData.getVoteByOption(OPTION_DISGUSTING);
                        if (votedVote != null) {
                            votedVote.num++;
                            voteData.calculatePercent(OPTION_DISGUSTING);
                            selectedOption = votedVote.option;
                            playPlusOneAnimation(disgustingItem);
                        }
                        break;
                }
                // The vote is submitted and canVote cleared only when a matching option was found;
                // a second click then shows the re-vote tip.
                if (votedVote != null) {
                    presenter.submitVote(movieId, votedVote);
                    canVote = false;
                }
            }
        }
    }

    private void playPlusOneAnimation(View item) {
        if (item != null) {
            // The "+1" view is shown and animated, then hidden again when the animation ends.
            final ImageView plusView = (ImageView) item.findViewById(R.id.iv_plus_1);
            if (plusView != null) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_movie_vote);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When the animation ends, all four items are rebound so that the new
                        // percentages and the new selection appear together.
                        plusView.setVisibility(View.GONE);
                        if (voteData != null) {
                            bindVoteItem(recommendItem, voteData.getVoteByOption(OPTION_RECOMMEND));
                            bindVoteItem(worthItem, voteData.getVoteByOption(OPTION_WORTH));
                            bindVoteItem(barelyItem, voteData.getVoteByOption(OPTION_BARELY));
                            bindVoteItem(disgustingItem, voteData.getVoteByOption(OPTION_DISGUSTING));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                plusView.setVisibility(View.VISIBLE);
                plusView.startAnimation(animation);
            }
        }
    }

    @Override
    public void onVoteDone() {
        // A completed submission disables voting and hides the fragment view.
        canVote = false;
        setContentVisible(false);
    }

    @Override
    public void showVoteData(MovieVote data) {
        voteData = data;
        // A null or empty tally binds nothing and leaves canVote, the selection and the visibility
        // as they were.
        if (voteData != null &&  voteData.content != null && voteData.content.size() > 0) {
            // vote_option 0 (VOTE_OPTION_UNSPECIFIED) means the user has no earlier vote, so
            // voting is allowed.
            canVote = voteData.vote_option == 0;
            selectedOption = voteData.vote_option;

            // Percentages have to be computed before binding; with 0, the rounding remainder goes
            // to the largest share.
            voteData.calculatePercent(0);

            bindVoteItem(disgustingItem, voteData.getVoteByOption(OPTION_DISGUSTING));
            bindVoteItem(barelyItem, voteData.getVoteByOption(OPTION_BARELY));
            bindVoteItem(worthItem, voteData.getVoteByOption(OPTION_WORTH));
            bindVoteItem(recommendItem, voteData.getVoteByOption(OPTION_RECOMMEND));

            setContentVisible(true);
        }
    }

    @Override
    public void onNetworkError() {
        setContentVisible(false);
    }

    @Override
    public void onServerError() {
        setContentVisible(false);
    }

    @Override
    public void showNoData() {
        setContentVisible(false);
    }

    private void setContentVisible(boolean isVisible) {
        // getView is null before onCreateView and after the view is destroyed, so the call does
        // nothing then.
        View view = getView();
        if (view != null) {
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
