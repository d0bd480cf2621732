/*
 * Shows every comment for the source named by the static sourceId and sourceType: up to three hot
 * comments in a list header, and a paged list under them. A CommentPresenter built in
 * onViewCreated is asked for pages. It answers through the CommentListView callbacks, which fill
 * the shared comments list or switch the LoadBaseView and XListView between states. page is
 * recorded before each request so showComments can tell a fresh first page from an appended one.
 * Posting goes through login (request 1009) and an edit screen (request 1010). Likes are sent to
 * the presenter and shown locally at once.
 */
package com.alnolia.ttkk.video.comment.view;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.focus.view.RecommendFocusActivity;
import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.alnolia.ttkk.mine.loginandregister.LoginRegisterActivity;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;
import com.alnolia.ttkk.video.comment.model.entity.Comment;
import com.alnolia.ttkk.video.comment.model.entity.Comments;
import com.alnolia.ttkk.widget.LoadBaseView;
import com.alnolia.ttkk.widget.xlistview.XListView;
import com.alnolia.yiplayer.ActionGuard;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.utils.ToastUtil;
import com.alnolia.ttkk.video.comment.presenter.CommentPresenter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for all comments of specified video.
 * <p/>
 * If you want to swith to this fragment, you should set source id and type first.
 */
public class CommentAllListFragment extends KankanBaseFragment implements CommentListView {

    private static String tag = "CommentAllListFragment";
    private CommentPresenter presenter;

    private View rootView;
    private LoadBaseView loadView;
    private TextView subtitleView;
    private CommentListAdapter adapter;
    private XListView listView;
    private List<Comment> comments;
    /**
     * Set in showHotComments and read in showComments for the subtitle total, so the total
     * includes it only if the hot comments were shown first.
     */
    private int loadedCount;    // 热点评论数量

    // 热点评论
    private View headerView;
    private View hotContent1;
    private View hotContent2;
    private View hotContent3;
    private LayoutInflater inflater;

    /**
     * Total pages, worked out from misc.count at 8 per page and compared with page to decide
     * whether more can load. It keeps its old value when a page reports a count of 0.
     */
    private int pageCount;
    /**
     * Page of the latest request, set before the presenter is asked so the reply is matched to it.
     * A value of 1 makes showComments clear the list first.
     */
    private int page = 1;

    /**
     * 当前页面用户来自那个 Fragment
     */
    private String openFromKey = "open_from";
    /**
     * Extra key set to true on the login intent started for request 1009.
     */
    private String needResultKey = "need_result";

    /**
     * 评论来源 ID
     * <strong>需要在 UI 显示之前设定</strong>
     */
    public static String sourceId;

    /**
     * 评论来源类型
     * <strong>需要在 UI 显示之前设定</strong>
     */
    public static int sourceType;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment_all, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews needs the presenter and adapter from initData, and
        // addListHeader needs the listView found in initViews.
        initData();
        initViews();
        addListHeader();
    }

    private void initData() {
        presenter = new CommentPresenter(this);
        comments = new ArrayList();
        // The adapter keeps this same list instance, so clearing or inserting into comments
        // changes what it shows. Its constructor also assigns the fragment's inflater field.
        adapter = new CommentListAdapter(this, comments);
    }

    private void initViews() {
        loadView = (LoadBaseView) rootView.findViewById(R.id.view_base);
        loadView.getErrorRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries from the start: page 1 with appendFlag 1, the same as the first load.
                loadComments(sourceType, 1, 1);
                showLoading();
            }
        });

        // 返回
        rootView.findViewById(R.id.comment_all_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // 副标题
        subtitleView = (TextView) rootView.findViewById(R.id.comment_all_toolbar_subtitle);

        // 新评论
        rootView.findViewById(R.id.comment_all_toolbar_new_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean loggedIn;
                loggedIn = presenter.isLoggedIn();

                // A logged-in user goes straight to the edit screen (request 1010). Otherwise the
                // login screen opens with request 1009, and onActivityResult continues to the edit
                // screen after a successful login.
                if (loggedIn) {
                    Intent intent = new Intent(getActivity(), RecommendFocusActivity.class);
                    intent.putExtra(openFromKey, "CommentAllListFragment");
                    intent.putExtra("intent_fragment_name", CommentEditFragment.class.getName());
                    startActivityForResult(intent, 1010);
                } else {
                    Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                    intent.putExtra(needResultKey, true);
                    startActivityForResult(intent, 1009);
                }
            }
        });

        // List view
        listView = (XListView) rootView.findViewById(R.id.comment_all_new_comment);
        listView.setAdapter(adapter);
        // onRefresh reloads page 1 with appendFlag 1. onLoadMore asks for the next page
        // with appendFlag 0.
        listView.setXListViewListener(new XListView.LoadMoreListener() {
            @Override
            public void onRefresh() {
                loadComments(sourceType, 1, 1);
            }

            @Override
            public void onLoadMore() {
                loadComments(sourceType, page + 1, 0);
            }
        });

        // First load when the view is built; the list stays hidden behind the loading state until
        // a callback arrives.
        loadComments(sourceType, 1, 1);
        showLoading();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1009:
                // Ignores resultCode and checks whether a user now exists, then opens the edit
                // screen with the same extras the toolbar button uses.
                if (LoginManager.getInstance() != null
                        && LoginManager.getInstance().getUser() != null) {
                    Intent intent = new Intent(getActivity(), RecommendFocusActivity.class);
                    intent.putExtra(openFromKey, "CommentAllListFragment");
                    intent.putExtra("intent_fragment_name", CommentEditFragment.class.getName());    // 当前显示的 Fragment 名字
                    startActivityForResult(intent, 1010);
                }
                break;

            case 1010:
                // Without a result intent there is no comment to add.
                if (data == null) {
                    return;
                }

                Comment comment;

                // Only author, pub_time and content are filled, so vote_yes and is_vote start at 0
                // and _id stays null. userid falls back to 0 when the extra is missing.
                comment = new Comment();
                comment.userinfo = new Comment.UserInfo();
                comment.userinfo.nickname = data.getStringExtra("nickname");
                comment.userinfo.avatar = data.getStringExtra("avatar");
                comment.userinfo.userid = data.getIntExtra("userid", 0);
                comment.pub_time = data.getStringExtra("pub_time");
                comment.content = data.getStringExtra("content");

                addComment(comment);
                break;
        }
    }


    /**
     * Puts a posted comment at the top of the list and hands it to the presenter with the static
     * source. The subtitle count is not changed here.
     */
    private void addComment(Comment comment) {
        if (comment == null || adapter == null) {
            return;
        }
        ToastUtil.getInstance().show("评论发送成功");

        // Index 0 puts the newest comment first, above the loaded pages.
        comments.add(0, comment);
        adapter.notifyDataSetChanged();

        // presenter is null after onDestroy, so the save is skipped then.
        if (presenter != null) {
            presenter.saveComment(comment, sourceType, sourceId);
        }
    }


    /**
     * Hides the list and puts the load view in state 1 until a presenter callback replaces it.
     */
    private void showLoading() {
        listView.setVisibility(View.GONE);

        loadView.setVisibility(View.VISIBLE);
        loadView.setState(1);
    }


    /**
     * The sourceType parameter shadows the static field; callers pass the static value. The page
     * is stored before the request so showComments compares against the page this reply belongs
     * to.
     */
    private void loadComments(final int sourceType, final int page, final int appendFlag) {
        this.page = page;
        presenter.loadComments(sourceType, page, appendFlag);
    }


    /**
     * 为列表加一个列表头
     */
    private void addListHeader() {
        // This replaces the inflater the adapter's constructor set; adapter rows are inflated with
        // whichever one the field holds.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.fragment_comment_all_list_header, null);

        hotContent1 = headerView.findViewById(R.id.comment_all_hot_content_1);
        hotContent2 = headerView.findViewById(R.id.comment_all_hot_content_2);
        hotContent3 = headerView.findViewById(R.id.comment_all_hot_content_3);

        // The header sits on the inner ListView, so the three hot slots scroll with the list but
        // are not adapter rows.
        listView.getListView().addHeaderView(headerView);
    }


    private void hideHotComments() {
        headerView.findViewById(R.id.comment_all_hot_title).setVisibility(View.GONE);
        hotContent1.setVisibility(View.GONE);
        hotContent2.setVisibility(View.GONE);
        hotContent3.setVisibility(View.GONE);
    }


    /**
     * Binds index 0 and hides the other two slots, which may still show content from an earlier,
     * larger result.
     */
    private void showOneHotComment(final Comments comments) {
        hotContent2.setVisibility(View.GONE);
        hotContent3.setVisibility(View.GONE);
        bindHotComment(comments, 0, hotContent1);
    }


    /**
     * 显示两条热点评论
     */
    private void showTwoHotComments(final Comments comments) {
        // Keeps slots 1 and 2 and hides the third.
        hotContent3.setVisibility(View.GONE);
        bindHotComment(comments, 0, hotContent1);
        bindHotComment(comments, 1, hotContent2);
    }


    /**
     * 显示三条热点评论
     */
    private void showThreeHotComments(final Comments comments) {
        // Fills all three slots; the caller only gets here when exactly three hot comments
        // arrived.
        bindHotComment(comments, 0, hotContent1);
        bindHotComment(comments, 1, hotContent2);
        bindHotComment(comments, 2, hotContent3);
    }


    /**
     * 绑定评论数据到 UI
     *
     * @param index 热评数组位置
     * @param view  持有热评的首部视图
     */
    private void bindHotComment(final Comments comments, final int index, final View view) {
        // Each call reads weibo.get(index), so index must be below the list size; showHotComments
        // only passes indexes that exist. The avatar arrives asynchronously and is looked up again
        // inside the slot when ready.
        ImageLoader.getInstance().load(this,
                comments.weibo.get(index).userinfo.avatar,
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        CircleImageView avatar = (CircleImageView) view.findViewById(R.id.comment_list_item_avatar);
                        avatar.setImageBitmap(resource);
                    }
                });

        ((TextView) view.findViewById(R.id.comment_list_item_name)).setText(comments.weibo.get(index).userinfo.nickname);
        ((TextView) view.findViewById(R.id.comment_list_item_like)).setText(comments.weibo.get(index).vote_yes + "");
        ((TextView) view.findViewById(R.id.comment_list_item_time)).setText(comments.weibo.get(index).pub_time);
        ((TextView) view.findViewById(R.id.comment_list_item_content)).setText(comments.weibo.get(index).content);
        // Hot slots have no holder, so null is passed with isHot true and the icon is found
        // through view.
        updateVoteIcon(comments.weibo.get(index), view, null, true);

        // The listener holds the same Comment object, so a vote changes that object's counts for
        // later rebinds.
        view.findViewById(R.id.comment_list_item_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voteComment(comments.weibo.get(index), view, null, true);
            }
        });
    }


    /**
     * Puts the liked or unliked icon on the right side of the like TextView, reached through view
     * for hot slots and through holder.likeView for list rows; the unused one may be null.
     * Example: is_vote 0 shows vote, is_vote 1 shows vote_p.
     */
    private void updateVoteIcon(final Comment comment, final View view, final CommentListAdapter.CommentItemHolder holder, final boolean isHot) {
        // 更新赞的图示
        if (comment.is_vote == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.vote_p);
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum
            // size is applied first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (isHot) {
                ((TextView) view.findViewById(R.id.comment_list_item_like)).setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.likeView.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.vote);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (isHot) {
                ((TextView) view.findViewById(R.id.comment_list_item_like)).setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.likeView.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }


    /**
     * The checks run in order: network first, then login, then an earlier like. The login screen
     * here is started without a request code, so nothing resumes the vote after logging in.
     */
    private void voteComment(final Comment comment, final View view, final CommentListAdapter.CommentItemHolder holder, final boolean isHot) {
        if (!ActionGuard.getInstance().isNetworkConnected()) {
            ToastUtil.getInstance().show("无网络，请连接网络");
            return;
        }

        if (!LoginManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(getActivity(), LoginRegisterActivity.class));
            return;
        }

        // A comment already liked only gets a toast; nothing is sent.
        if (comment.is_vote == 1) {
            ToastUtil.getInstance().show(getResources().getString(R.string.vote_yesed));
        } else {
            // The vote is sent without waiting for a reply, and the counts are raised at once.
            // Example: vote_yes 5 and is_vote 0 become 6 and 1, and the icon switches to vote_p.
            presenter.submitVote(comment._id);

            comment.vote_yes++;
            comment.is_vote++;

            Drawable drawable = getResources().getDrawable(R.drawable.vote_p);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            // Header slots are not adapter rows, so their count text is set directly. List rows
            // get their new count when notifyDataSetChanged rebinds them from vote_yes.
            if (isHot) {
                ((TextView) view.findViewById(R.id.comment_list_item_like)).setCompoundDrawables(null, null, drawable, null);
                ((TextView) view.findViewById(R.id.comment_list_item_like)).setText(comment.vote_yes + "");
                adapter.notifyDataSetChanged();
            } else {
                holder.likeView.setCompoundDrawables(null, null, drawable, null);
                adapter.notifyDataSetChanged();
            }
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


    /**
     * Releases the presenter and clears the field; addComment checks that field before saving.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }


    /**
     * Ends the list's load-more, puts the load view in state 2 and hides the list.
     */
    @Override
    public void clearSubscriptions() {
        listView.finishLoadMore(true, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(2);
        listView.setVisibility(View.GONE);
    }


    /**
     * Ends the load-more with a different first flag than clearSubscriptions, and shows the load
     * view in state 3 over a hidden list.
     */
    @Override
    public void showEmpty() {
        listView.finishLoadMore(false, false);
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(3);
        listView.setVisibility(View.GONE);
    }


    /**
     * Picks the slot count from the result size. Any size other than 1, 2 or 3 binds no slot, but
     * loadedCount still takes that size.
     */
    @Override
    public void showHotComments(final Comments comments) {
        if (comments.weibo.size() == 1) {
            showOneHotComment(comments);
        } else if (comments.weibo.size() == 2) {
            showTwoHotComments(comments);
        } else if (comments.weibo.size() == 3) {
            showThreeHotComments(comments);
        }

        loadedCount = comments.weibo.size();
        adapter.notifyDataSetChanged();
    }


    /**
     * The subtitle adds the hot count to misc.count: 3 hot and 20 reported show "(23条)". Page 1
     * replaces the list; later pages are appended.
     */
    @Override
    public void showComments(final Comments comments) {
        listView.finishLoadMore(true, false);

        int count = loadedCount + comments.misc.count;
        subtitleView.setText("(" + count + "条)");

        loadView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        if (page == 1) {
            // Clears the list the adapter shares, so a refresh does not duplicate rows.
            this.comments.clear();
        }
        adapter.appendComments(comments.weibo);

        // Pages are rounded up: a count of 20 gives 20 / 8 = 2, and the remainder 4 adds one for 3
        // pages. A count of 16 gives exactly 2.
        if (comments.misc.count > 0) {
            pageCount = comments.misc.count / 8;        // 每页 8 条评论

            if (comments.misc.count % 8 > 0) {
                pageCount = pageCount + 1;
            }
        }

        // Load-more stays enabled while the current page is below pageCount. With 3 pages, pages 1
        // and 2 allow more and page 3 does not.
        if (page < pageCount) {
            listView.setLoadResult(true, true);
        } else {
            listView.setLoadResult(true, false);
        }
    }


    /**
     * Looks the same as showEmpty: the load view in state 3 with the list hidden.
     */
    @Override
    public void showNoMore() {
        listView.finishLoadMore(false, false);

        loadView.setVisibility(View.VISIBLE);
        loadView.setState(3);
        listView.setVisibility(View.GONE);
    }


    /**
     * Non-static inner class: it uses the fragment's inflater, adapter, updateVoteIcon and
     * voteComment fields and methods directly.
     */
    private class CommentListAdapter extends BaseAdapter {

        private Fragment fragment;
        private Context context;
        private List<Comment> comments;

        private int placeholderRes;

        /**
         * The context comes from the fragment at construction time; it is built in onViewCreated,
         * when the fragment is attached.
         */
        public CommentListAdapter(Fragment fragment, List<Comment> comments) throws RuntimeException {
            if (fragment == null) {
                throw new RuntimeException("fragment can not be null");
            }

            this.fragment = fragment;
            this.context = fragment.getContext();
            this.comments = comments;

            initResources();
        }


        private void initResources() {
            placeholderRes = R.drawable.mine_headdefault_src;
            // Assigns the enclosing fragment's inflater field, since the adapter has none of its
            // own.
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            // Returns 0 for a null list as well as an empty one.
            return comments != null && comments.size() > 0 ? comments.size() : 0;
        }


        @Override
        public Object getItem(int position) {
            // Returns the position, not the Comment at it.
            return position;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentItemHolder holder;

            // A new row is inflated only when none can be recycled, and its holder is kept in the
            // tag so later binds skip the findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_comment_all, parent, false);
                holder = new CommentItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CommentItemHolder) convertView.getTag();
            }

            holder.bind(comments.get(position));

            return convertView;
        }


        /**
         * Copies each item into the shared list, then notifies through the fragment's adapter
         * field, which is this same instance. A null or empty page adds nothing but still
         * notifies.
         */
        public void appendComments(final List<Comment> comments) {
            if (comments != null && comments.size() > 0) {
                for (int i = 0; i < comments.size(); i++) {
                    this.comments.add(comments.get(i));
                }
            }

            adapter.notifyDataSetChanged();
        }


        /**
         * Caches one row's views. likeView is public because updateVoteIcon and voteComment set
         * its icon from outside.
         */
        public class CommentItemHolder {
            private CircleImageView avatarView;
            private TextView nameView;
            private TextView timeView;
            public TextView likeView;
            private TextView contentView;
            private SimpleTarget<Bitmap> avatarTarget;

            public CommentItemHolder(View holderView) {
                avatarView = (CircleImageView) holderView.findViewById(R.id.comment_list_item_avatar);
                nameView = (TextView) holderView.findViewById(R.id.comment_list_item_name);
                timeView = (TextView) holderView.findViewById(R.id.comment_list_item_time);
                likeView = (TextView) holderView.findViewById(R.id.comment_list_item_like);
                contentView = (TextView) holderView.findViewById(R.id.comment_list_item_content);

                // One target per holder, reused on every bind of that row. A failed load shows the
                // placeholder instead of leaving an old avatar.
                avatarTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        avatarView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        avatarView.setImageResource(placeholderRes);
                    }
                };
            }

            /**
             * Rebinds every field on each call, since recycled rows still hold the previous
             * comment's data.
             */
            public void bind(final Comment comment) {
                // Avatar
                if (fragment != null) {
                    ImageLoader.getInstance().load(fragment, comment.userinfo.avatar,
                            placeholderRes, placeholderRes, avatarTarget);
                }
                // Name
                nameView.setText(comment.userinfo.nickname);

                // Time
                timeView.setText(comment.pub_time);

                // Like
                likeView.setText(comment.vote_yes + "");

                // Content
                contentView.setText(comment.content);

                // 更新赞的图示
                updateVoteIcon(comment, null, this, false);

                // Vote
                likeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new listener is set on each bind, so a recycled row votes on the
                        // comment it shows now.
                        voteComment(comment, null, CommentItemHolder.this, false);
                    }
                });
            }
        }
    }
}
