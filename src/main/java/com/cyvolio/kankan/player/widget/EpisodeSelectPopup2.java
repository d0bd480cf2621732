/*
 * Shows a popup grid of a playback source's episodes, marks the current one and those with play
 * records, and reports taps and dismissal to a SelectionListener. show() stores the source, picks
 * the column count and label alignment from displayMode, displays the window, scrolls to the
 * current episode and starts a thread that loads play records; when loading ends it posts a
 * runnable to a handler bound to the constructing thread. Display modes 3 and 5 list episodes in
 * reverse, so show(), the adapter and the click listener each convert a grid position p to source
 * index count-1-p. The helper listener classes read and write the package-private episodes,
 * listener and showing fields.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.data.MovieType;
import com.alnolia.phone.data.local.PlayRecord;
import com.alnolia.phone.data.local.PlayRecordDao;
import com.alnolia.phone.data.Season;
import com.alnolia.phone.player.LocalPlayerItem;
import com.alnolia.phone.player.PlayItem;
import com.alnolia.phone.player.PlaybackSource;
import com.quavelio.app.R;

import java.util.ArrayList;
import java.util.List;

public class EpisodeSelectPopup2 {
	private Context context;
	private PopupWindow popupWindow;
	private GridView gridView;

	/**
	 * Set by show(); while it is still null the adapter reports zero rows.
	 */
	PlaybackSource episodes;
	EpisodeAdapter adapter;
	/**
	 * Set true in show() and set false only by the dismiss listener, so hide() clears it through
	 * the dismiss callback.
	 */
	boolean showing = false;
	/**
	 * True when a single column is used (any displayMode other than 1); it selects left-aligned
	 * labels for each row.
	 */
	private boolean gridMode = false;

	SelectionListener listener;
	// 缓存list数据
	private Handler handler = new Handler();
	/**
	 * Replaced with a fresh list by each record load; it stays as it was until that load finishes.
	 */
	private List<PlayRecord> playRecords = new ArrayList<PlayRecord>();

	public EpisodeSelectPopup2(Context context) {
		this.context = context;
		// The window and grid are built once, so show() can be called repeatedly on the same
		// instance.
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View content = inflater.inflate(R.layout.popup_episode_list, null);
		gridView = (GridView) content.findViewById(R.id.episode_grid);
		// The click listener and the adapter read episodes when they run, so they follow whichever
		// source show() last set.
		gridView.setOnItemClickListener(new EpisodeItemClickListener(this));
		adapter = new EpisodeAdapter();
		gridView.setAdapter(adapter);
		popupWindow = new PopupWindow(context);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.bg_episode_popup));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// Focusable and outside-touchable let the popup take key input and receive outside
		// touches, which the interceptor then consumes.
		popupWindow.setOutsideTouchable(true);
		popupWindow
				.setTouchInterceptor(new EpisodeOutsideTouchListener(this));
		popupWindow.setOnDismissListener(new EpisodeDismissListener(this));
		popupWindow.setContentView(content);
	}

	public void setBackgroundRes(int resId) {
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				resId));
	}

	/**
	 * posX and posY are offsets for showAtLocation with NO_GRAVITY; episodes must be non-null with
	 * non-null movie info, because displayMode is read directly.
	 */
	public void show(View parent, PlaybackSource episodes, int posX, int posY,
			int width, int height) {
		this.episodes = episodes;
		// displayMode 1 gives a five-column grid with centered labels; any other mode gives one
		// column with left-aligned labels.
		if (this.episodes.getMovieInfo().displayMode == 1) {
			gridView.setNumColumns(5);
			gridMode = false;
		} else {
			gridView.setNumColumns(1);
			gridMode = true;
		}
		// Refresh before showing so the rows reflect the new source; played states may stay stale
		// until the record thread posts back.
		adapter.notifyDataSetChanged();
		int idx = this.episodes.getCurrentIndex();
		int movieType = this.episodes.getMovieInfo().displayMode;
		// 倒序剧集
		if (movieType == 3 || movieType == 5) {
			// Example: current index 2 of 10 in a reversed mode scrolls to row 7.
			idx = this.episodes.getCount() - 1 - idx;
		}
		this.popupWindow.setWidth(width);
		this.popupWindow.setHeight(height);
		this.popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, posX, posY);
		// Selection and scrolling happen only after the window is shown, and are skipped when idx
		// is negative.
		if (idx >= 0) {
			gridView.setSelection(idx);
			gridView.smoothScrollToPosition(idx, 0);
		}
		showing = true;
		// A new thread runs on each show; its result overwrites playRecords and triggers a redraw
		// through the handler.
		RecordLoadThread getRecordThread = new RecordLoadThread();
		getRecordThread.start();
	}

	/**
	 * Dismissing fires EpisodeDismissListener, which clears showing and calls onDismissed.
	 */
	public void hide() {
		this.popupWindow.dismiss();
	}

	public boolean isShowing() {
		return this.showing;
	}

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Rows are indexed by grid position; getItem returns the position itself, and getView converts
	 * it to a source index.
	 */
	class EpisodeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (episodes != null && episodes.getCount() > 0) {
				return episodes.getCount();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EpisodeItemView itemView = null;
			// Recycled cells are reused, and alignment, state and badge are reset below so no
			// earlier highlight carries over.
			if (convertView == null) {
				itemView = new EpisodeItemView(context);
			} else {
				itemView = (EpisodeItemView) convertView;
			}
			int idx = position;
			int movieType = episodes.getMovieInfo().displayMode;
			// 倒序剧集
			if (movieType == 3 || movieType == 5) {
				idx = episodes.getCount() - 1 - idx;
			}
			PlayItem pi = episodes.getItemAt(idx);
			// Local items take their label from the season: "预" when subtitle is exactly "true",
			// otherwise the title, otherwise coverUrl; if both title and coverUrl are empty, the
			// recycled label is left unchanged.
			if (pi instanceof LocalPlayerItem) {
				Season season = ((LocalPlayerItem) pi).getSeason();
				if (!TextUtils.isEmpty(season.title)) {
					if (season.subtitle != null
							&& season.subtitle.equals("true")) {
						itemView.setLabel("预");
					} else {
						itemView.setLabel(season.title);
					}
				} else if (!TextUtils.isEmpty(season.coverUrl)) {
					itemView.setLabel(season.coverUrl);
				}
			} else {
				itemView.setLabel(pi.getDisplayTitle());
			}
			itemView.setLeftAligned(gridMode);
			// The current index is compared with the source index idx rather than the grid
			// position, so reversed modes highlight the right row.
			itemView.updateState(episodes.getCurrentIndex() == idx,
					hasPlayRecord(idx));
			itemView.setBadgeVisible(false);
			return itemView;
		}

	}

	/**
	 * Linear scan that matches PlayRecord.index against a source index; it returns false while no
	 * records are loaded.
	 */
	private boolean hasPlayRecord(int index) {
		if (playRecords != null && playRecords.size() > 0) {
			for (PlayRecord record : playRecords) {
				if (record.index == index) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs loadRecords off the UI thread, then posts a refresh so the adapter repaints the played
	 * states.
	 */
	class RecordLoadThread extends Thread {
		final EpisodeSelectPopup2 owner = EpisodeSelectPopup2.this;

		@Override
		public void run() {
			playRecords = loadRecords();
			handler.post(new NotifyDataSetChangedRunnable(this));
		}

		public List<PlayRecord> loadRecords() {
			List<PlayRecord> list = new ArrayList<PlayRecord>();
			// Empty when there is no source, no movie info or seasons, or a short video. Otherwise
			// only online records that are not new are kept.
			if (episodes != null) {
				if (episodes.getMovieInfo() != null
						&& episodes.getMovieInfo().seasons != null
						&& !MovieType.isShortVideo(episodes.getMovieInfo().type)) {
					// Records are looked up by movie id, and the returned list is iterated
					// directly, so the DAO must not return null.
					List<PlayRecord> records = new PlayRecordDao()
							.getPlayRecord(episodes.getMovieInfo().id);
					for (PlayRecord rc : records) {
						if (!rc.isNewRecord() && rc.isOnline == 1) {
							list.add(rc);
						}
					}
					return list;
				}
			}
			return list;
		}
	}

	/**
	 * One grid cell inflated from item_episode into this layout; the adapter rebinds it through
	 * setLabel, setLeftAligned, updateState and setBadgeVisible.
	 */
	class EpisodeItemView extends RelativeLayout {

		private RelativeLayout container ;
		private ImageView checkIcon;
		private TextView label;
		private ImageView badgeIcon;

		public EpisodeItemView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			initViews(context);
		}

		public EpisodeItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initViews(context);
		}

		public EpisodeItemView(Context context) {
			super(context);
			initViews(context);
		}

		private void initViews(Context context) {
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.item_episode, this);
			container = (RelativeLayout) findViewById(R.id.episode_item_container);
			label = (TextView) findViewById(R.id.episode_item_label);
			checkIcon = (ImageView) findViewById(R.id.episode_item_check);
			badgeIcon = (ImageView) findViewById(R.id.episode_item_badge);
		}

		public void setLabel(String labelString) {
			label.setText(labelString);
		}

		/**
		 * Only the left-aligned branch sets padding; the centered branch keeps whatever padding a
		 * recycled cell already had.
		 */
		public void setLeftAligned(boolean leftAligned) {
			if (leftAligned) {
				int px = EpisodeSelectPopup2.this.context.getResources().getDimensionPixelOffset(
						R.dimen.episode_item_padding);
				label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				label.setPadding(px, 0, px, 0);
			} else {
				label.setGravity(Gravity.CENTER);
			}
		}

		/**
		 * The current state takes priority over the played state; the final GONE call hides the
		 * check icon in every case, after the branches have set it.
		 */
		public void updateState(boolean currentItem, boolean played) {
			if (currentItem) {
				container.setBackgroundResource(R.drawable.bg_episode_current);
				label.setTextColor(getResources().getColor(
						R.color.episode_text_current));
				checkIcon.setVisibility(View.VISIBLE);
			} else if (played) {
				container.setBackgroundResource(R.drawable.bg_episode_played);
				label.setTextColor(getResources().getColor(
						R.color.episode_text_played));
				checkIcon.setVisibility(View.GONE);
			} else {
				container.setBackgroundResource(R.drawable.bg_episode_normal);
				label.setTextColor(getResources().getColor(
						R.color.episode_text_normal));
				checkIcon.setVisibility(View.GONE);
			}
			checkIcon.setVisibility(View.GONE);
			label.setSelected(currentItem);
		}

		public void setBadgeVisible(boolean visible) {
			if (visible) {
				badgeIcon.setVisibility(View.VISIBLE);
			} else {
				badgeIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * onItemSelected receives the source item at the index after the reverse-order conversion, and
	 * onDismissed fires on any dismissal of the window.
	 */
	public interface SelectionListener {
		/**
		 * Called when an item is selected
		 */
		public void onItemSelected(PlayItem item);

		/**
		 * Called when the popup is dismissed
		 */
		public void onDismissed();
	}

}
