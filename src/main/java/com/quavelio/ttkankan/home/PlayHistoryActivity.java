/*
 * Lists playback history in a swipe-menu list, with an edit mode for selecting and deleting
 * records. Loading is posted to a Handler as a HistoryLoadRunnable, and the needsRefresh flag
 * limits it to the first onResume after onCreate. The items list holds each row's mode and
 * selection, and records supplies the total for the select-all label. Edit mode is tracked by the
 * title's right text and each item's mode value, which entering edit mode moves from 1 to 2 and
 * leaving moves back. Deleting a record removes it from PlayRecordStore, from PlayRecordDao, and
 * from the adapter.
 */
package com.quavelio.ttkankan.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.phone.data.local.PlayRecordDao;
import com.quavelio.common.app.AppContext;
import com.alnolia.logging.Logger;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.adapter.PlayHistoryAdapter;
import com.quavelio.ttkankan.frame.BaseActivity;
import com.quavelio.ttkankan.player.PlayHistoryItem;
import com.quavelio.ttkankan.player.VideoInfoConverter;
import com.quavelio.ttkankan.view.TitleBarMain;
import com.quavelio.ttkankan.view.XCExceptionLayout;
import com.quavelio.ttkankan.view.swipemenulistview.SwipeMenuListView;
import com.cyvolio.kankan.player.record.PlayHistoryList;
import com.cyvolio.kankan.player.record.PlayRecordStore;

import java.util.ArrayList;

public class PlayHistoryActivity extends BaseActivity {
	PlayHistoryAdapter adapter;
	TitleBarMain titleBar;
	/**
	 * The Handler is created while the activity is built on the main thread, so posted runnables
	 * run on the UI thread.
	 */
	Handler handler = new Handler();
	private LinearLayout bottomBar;
	TextView selectAllButton;
	private TextView deleteButton;
	ArrayList<PlayHistoryItem> items;

	ArrayList<PlayHistoryList> records;
	XCExceptionLayout exceptionView;
	boolean needsRefresh = false;

	private SwipeMenuListView listView;

	public static void start(Context context) {
		Intent i = new Intent(context, PlayHistoryActivity.class);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// Set after initViews so the first onResume loads the history. Later resumes skip the
		// reload because onResume clears the flag.
		needsRefresh = true;
	}

	private void initViews() {
		setContentView(R.layout.activity_play_history);
		initTitleBar();

		exceptionView =  (XCExceptionLayout)findViewById(R.id.praise_exception);
		exceptionView.setExceptionType(XCExceptionLayout.ExceptionType.Refresh);

		bottomBar = (LinearLayout) findViewById(R.id.bottom_history_controll);
		selectAllButton = (TextView) findViewById(R.id.select_all);
		deleteButton = (TextView) findViewById(R.id.select_deleted);

		adapter = new PlayHistoryAdapter(this);
		listView = (SwipeMenuListView) findViewById(R.id.swipe_menulistview);
		selectAllButton.setOnClickListener(new HistorySelectAllClickListener(this));
		deleteButton.setOnClickListener(new HistoryDeleteClickListener(this));
		listView.setAdapter(adapter);

		listView.setMenuCreator(new HistorySwipeMenuCreator(this));
		listView.setOnSwipeListener(new HistorySwipeListener(this));
		listView.setOnItemClickListener(itemClickListener);
	}

	private void initTitleBar() {
		titleBar = (TitleBarMain) findViewById(R.id.praise_title_bar);
		titleBar.setTitle("播放记录");
		titleBar.setLeftVisibility(View.VISIBLE);
		titleBar
				.setLeftClickListener(new HistoryLeftTitleListener(this));

		titleBar.setRightText("编辑");
		titleBar
				.setRightClickListener(new HistoryRightTitleListener(this));
	}

	/**
	 * 加载播放记录
	 */
	private void loadHistory() {
		// Posting defers the load until the main thread finishes its current message, which here
		// is the onResume call.
		handler.post(new HistoryLoadRunnable(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needsRefresh) {
			loadHistory();
			needsRefresh = false;
		}
	}

	/**
	 * 点击编辑、取消时的动作
	 */
	final void toggleEditMode() {
		if (adapter == null) {
			return;
		}
		// The mode is chosen by comparing the right title text with "编辑", so changing that label
		// elsewhere changes which branch runs.
		if ("编辑".equals(titleBar.getRightText().getText())) {
			titleBar.setRightText("取消");
			bottomBar.setVisibility(View.VISIBLE);
			if (items != null) {
				for (PlayHistoryItem item : items) {
					// Only items in mode 1 move to mode 2 and are deselected; items in any other
					// mode are left unchanged.
					if (item.mode == 1) {
						item.mode = 2;
						item.selected = false;
					}
				}
			}
			selectAllButton.setText("全选");
			updateDeleteLabel();
			adapter.notifyDataSetChanged();
		} else {
			titleBar.setRightText("编辑");
			if (items != null) {
				for (PlayHistoryItem item : items) {
					// Leaving edit mode reverts mode 2 to 1 but keeps the selected flags.
					if (item.mode == 2) {
						item.mode = 1;
					}
				}
			}
			adapter.notifyDataSetChanged();
			bottomBar.setVisibility(View.GONE);
		}
	}

	/**
	 * This field is initialized with the instance at construction, before onCreate, so it is
	 * already non-null when initViews attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(
			this);

	/**
	 * Returns false when no items are loaded. Otherwise it deletes the record by videoId and cid
	 * from PlayRecordStore, then from PlayRecordDao, and returns the adapter's removal result. The
	 * position must be a valid index into items.
	 */
	boolean deleteItem(int position) {
		if (items == null) {
			return false;
		}
		int cid = items.get(position).record.cid;
		String video_id = items.get(position).record.videoId;
		PlayRecordStore store = PlayRecordStore.getInstance(AppContext.getContext());
		store.open();
		store.delete(video_id, cid);
		store.close();

		PlayRecordDao dao = new PlayRecordDao();
		Logger.d("history", video_id);
		// The dao is keyed by the album id that VideoInfoConverter gives the video.
		dao.deleteByMovieId(VideoInfoConverter.albumId(video_id));
		return adapter.removeItem(position);
	}

	@Override
	public void onBackPressed() {
		if (!exitEditMode())
			super.onBackPressed();
	}

	private boolean exitEditMode() {
		// Bottom-bar visibility is the edit-mode test here. isShown is also false if an ancestor
		// is hidden or the view is detached.
		if (bottomBar.isShown()) {
			toggleEditMode();
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 更新删除按钮显示数量
	 */
	final void updateDeleteLabel() {
		// The check on items comes before countSelected, which iterates items with no null check.
		if (adapter == null || deleteButton == null || items == null) {
			return;
		}
		int count = countSelected();
		StringBuffer sb = new StringBuffer();
		sb.append("删除");
		// For example, 2 selected gives "删除(2)" and 0 gives "删除".
		if (count > 0) {
			sb.append("(").append(count).append(")");
		}
		deleteButton.setText(sb.toString());
	}

	/**
	 * 更新全选按钮
	 */
	final void updateSelectAllLabel() {
		if (adapter == null || selectAllButton == null || records == null) {
			return;
		}
		// The count comes from items but the total from records, and countSelected iterates items,
		// so items must be loaded before this runs. With 4 records, 4 selected gives "取消全选" and 3
		// gives "全选". A count above records.size() leaves the label as it is.
		int count = countSelected();
		if (count == records.size()) {
			selectAllButton.setText("取消全选");
		} else if( count < records.size()) {
			selectAllButton.setText("全选");
		}
	}

	/**
	 * 获取选中的item数量
	 */
	private int countSelected() {
		int count = 0;
		for (PlayHistoryItem item : items) {
			// Adds one for each selected item and leaves the count unchanged otherwise.
			count = item.selected ? ++count : count;
		}
		return count;
	}

}
