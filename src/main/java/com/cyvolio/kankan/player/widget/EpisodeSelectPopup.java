/*
 * Shows the episodes of a PlaybackSource as a grid in a PopupWindow and reports picks to an
 * EpisodeSelectListener. The window, grid, adapter and listeners are built once in the
 * constructor. showAt stores the playlist, picks the column count from the movie's displayMode,
 * and shows the window at the given position and size. The adapter reads the playlist live instead
 * of copying it, and for displayMode 3 or 5 it maps grid positions to items in reverse. The
 * per-episode selected and loading styles come from the states map.
 */
package com.cyvolio.kankan.player.widget;

import android.content.Context;
import android.graphics.Rect;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.phone.data.Season;
import com.alnolia.phone.player.LocalPlayerItem;
import com.alnolia.phone.player.PlayItem;
import com.alnolia.phone.player.PlaybackSource;
import com.quavelio.app.AppResources;

import java.util.HashMap;
import java.util.Map;

public class EpisodeSelectPopup {

	/**
	 * Package-visible so EpisodeHandler can redraw the grid.
	 */
	EpisodeAdapter adapter;
	private PopupWindow popupWindow;
	private GridView gridView;
	/**
	 * Set in showAt; isShowing reports it and EpisodeHandler checks it before refreshing.
	 */
	boolean showing = false;

	/**
	 * Keyed by playlist index after any reversal, not by grid position; getView uses the idle
	 * style for indices with no entry.
	 */
	private Map<Integer, EpisodeState> states;

	private static final int REFRESH_WHAT = 1000;
	private static final int DEFAULT_DELAY_MS = 1000;

	/**
	 * Null until the first showAt, and while it is null the adapter reports zero items.
	 */
	PlaybackSource playlist;
	EpisodeSelectListener selectListener;
	/**
	 * Built on the constructing thread, so its messages are handled on that thread's Looper.
	 */
	private Handler handler = new EpisodeHandler(this);
	private Context context;
	/**
	 * True when showAt picks one column, which gives the padded, left-aligned title style in
	 * getView.
	 */
	private boolean verticalLayout = false;

	public EpisodeSelectPopup(Context context) {
		super();
		this.context = context;
		states = new HashMap<Integer, EpisodeState>();
		init();
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(AppResources.layout.episode_popup, null);
		gridView = (GridView) view.findViewById(AppResources.id.episode_grid);
		gridView.setOnItemClickListener(new SelectItemClickListener(this));
		adapter = new EpisodeAdapter();
		gridView.setAdapter(adapter);

		// Built here with its content, so unlike CaptionSelectPopup the window exists before the
		// first showAt.
		popupWindow = new PopupWindow(context);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				AppResources.drawable.popup_background));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new OutsideTouchListener(this));
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		popupWindow.setContentView(view);
	}

	public void setPopupBackground(int resId) {
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				resId));
	}

	public void showAt(View anchor, PlaybackSource playlist, int x, int y,
			int width, int height) {
		this.playlist = playlist;
		// displayMode 1 gives a five-column grid; any other value gives a single column with
		// vertical-style titles.
		if(playlist.getMovieInfo().displayMode == 1) {
			gridView.setNumColumns(5);
			verticalLayout = false;
		} else {
			gridView.setNumColumns(1);
			verticalLayout = true;
		}
		// Runs after the playlist and column count change, so the grid rebuilds its cells from the
		// new source.
		adapter.notifyDataSetChanged();
		int tempIndex = playlist.getCurrentIndex();

		int syncMode = this.playlist.getMovieInfo().displayMode;
		if (syncMode == 3
				|| syncMode == 5) {
			tempIndex = this.playlist.getCount() - 1 - tempIndex;
		}

		popupWindow.setWidth(width);
		popupWindow.setHeight(height);
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
		showing = true;
		refreshIfShowing();
	}

	public void dismissPopup() {
		popupWindow.dismiss();
	}

	public boolean isShowing() {
		return showing;
	}

	public void setSelectListener(EpisodeSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	private void refreshIfShowing() {
		if (isShowing()) {
		}
	}

	/**
	 * One grid cell inflated from episode_item; cells are reused, so getView calls setTitle,
	 * setSelectedStyle, setState and setCoverVisible on every bind.
	 */
	class EpisodeItemView extends RelativeLayout {
		private RelativeLayout container;
		private TextView titleView;
		private ImageView coverView;
		private ProgressBar progressBar;

		public EpisodeItemView(Context context, AttributeSet attrs,
				int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			initLayout(context);
		}

		public EpisodeItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initLayout(context);
		}

		public EpisodeItemView(Context context) {
			super(context);
			initLayout(context);
		}

		private void initLayout(Context context) {
			LayoutInflater.from(context).inflate(AppResources.layout.episode_item, this);
			container = (RelativeLayout) findViewById(AppResources.id.episode_item_container);
			titleView = (TextView) findViewById(AppResources.id.episode_item_title);
			coverView = (ImageView) findViewById(AppResources.id.episode_item_cover);
			progressBar = (ProgressBar) findViewById(AppResources.id.episode_item_progress);
		}

		public void setTitle(String title) {
			titleView.setText(title);

		}

		/**
		 * The vertical style reads episode_item_padding and applies it to the left and right only.
		 */
		public void setSelectedStyle(boolean isVerticalLayout){
			if (isVerticalLayout) {
				int padding = context.getResources()
						.getDimensionPixelOffset(
								AppResources.dimen.episode_item_padding);
				titleView.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.LEFT);
				titleView.setPadding(padding, 0, padding, 0);
			}
			else {
				titleView.setGravity(Gravity.CENTER);
			}
		}

		/**
		 * There are three styles. Selected sets a fixed progress of 101 and the selected drawable,
		 * loading shows pos plus 1 with the loading drawable, and idle hides the bar. The pos
		 * argument is the state's progress value, not a list position.
		 */
		public void setState(boolean selected, boolean loading, int pos) {
			if (selected) {
				container
						.setBackgroundResource(AppResources.drawable.episode_item_bg_selected);
				titleView.setTextColor(getResources().getColor(
						android.R.color.white));
				progressBar.setProgress(101);
				progressBar
						.setVisibility(android.view.View.VISIBLE);
				applyProgressStyle(
						context,
						AppResources.drawable.episode_progress_selected);
			} else {
				if (loading) {
					container
							.setBackgroundResource(AppResources.drawable.episode_item_bg_normal);
					titleView.setTextColor(getResources().getColor(
							AppResources.color.episode_text_loading));
					// Example: a stored progress of 40 draws as 41.
					progressBar.setProgress(pos + 1);
					progressBar
							.setVisibility(android.view.View.VISIBLE);
					applyProgressStyle(
							context,
							AppResources.drawable.episode_progress_loading);
				} else {
					container
							.setBackgroundResource(AppResources.drawable.episode_item_bg_normal);
					titleView.setTextColor(getResources().getColor(
							AppResources.color.episode_text_normal));
					progressBar.setVisibility(android.view.View.GONE);

				}
			}
		}
		
		/**
		 * The new drawable does not start with the old one's bounds, so they are copied over. The
		 * two progress changes that follow make the bar redraw with the new drawable.
		 */
		private void applyProgressStyle(Context context, int styleResId) {
			Rect rect = progressBar.getProgressDrawable().getBounds();
			progressBar.setProgressDrawable(context.getResources().getDrawable(
					styleResId));
			progressBar.getProgressDrawable().setBounds(rect);
			int progress = progressBar.getProgress();
			progressBar.setProgress(progress + 1);
			progressBar.setProgress(progress - 1);
		}

		public void setCoverVisible(boolean visible) {
			coverView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	class EpisodeAdapter extends BaseAdapter {

		public EpisodeAdapter() {
			super();
		}

		@Override
		public int getCount() {
			// Returns 0 for a null playlist or a count of zero or less.
			if (playlist == null || playlist.getCount() <= 0) {
				return 0;
			}
			return playlist.getCount();
		}

		@Override
		public Object getItem(int pos) {
			// The item is just the position; getView reads the playlist directly.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EpisodeItemView itemView = null;
			if (convertView == null) {
				itemView = new EpisodeItemView(context);
			} else {
				itemView = (EpisodeItemView) convertView;
			}

			int pos = position;

			// 倒序模式下按反向位置取剧集
			int syncMode = playlist.getMovieInfo().displayMode;
			if (syncMode == 3
					|| syncMode == 5) {
				// Example: with 10 episodes, grid position 0 shows item 9 and position 9 shows
				// item 0. The reversed index is also the key into states.
				pos = playlist.getCount() - 1 - pos;
			}

			PlayItem item = playlist.getItemAt(pos);
			
			// LocalPlayerItem titles come from its Season. A non-empty title shows as 预 when
			// subtitle equals the string "true", and as the title itself otherwise. With an empty
			// title, a non-empty coverUrl is shown as the text. If both are empty, a recycled cell
			// keeps its old title.
			if (item instanceof LocalPlayerItem) {
				Season season = ((LocalPlayerItem) item).getSeason();
				if (!TextUtils.isEmpty(season.title)) {
					if (season.subtitle.equals("true")) {
						itemView.setTitle("预");							
					} else {
						itemView.setTitle(season.title);						
					}
				} else if (!TextUtils.isEmpty(season.coverUrl)) {
					itemView.setTitle(season.coverUrl);
				}
				
			} else {
				itemView.setTitle(item.getDisplayTitle());
			}

			itemView.setSelectedStyle(verticalLayout);
			
			boolean selected = false;
			boolean loading = false;
			int progress = 0;

			// Without a matching entry, all three stay false, false and 0, which gives the idle
			// style.
			if (states != null && states.size() > 0) {
				EpisodeState
						episodeState = states.get(pos);
				if (episodeState != null) {
					selected = episodeState.selected;
					loading = episodeState.loading;
					progress = episodeState.progress;
				}
			}

			// 根据选中/缓冲/加载状态设置背景等的效果
			itemView.setState(selected, loading, progress);
			// The cover image is hidden in every cell.
			itemView.setCoverVisible(false);

			return itemView;

		}
	}

	/**
	 * Display flags for one episode: selected wins over loading in setState, and progress is drawn
	 * only while loading.
	 */
	class EpisodeState {
		public boolean selected;
		public boolean loading;
		public int progress;

		public EpisodeState() {
			super();
			selected = false;
			loading = false;
			progress = 0;
		}
	}

	public interface EpisodeSelectListener {
		public void onEpisodeSelected(PlayItem item);

		public void onEpisodeMenuDismissed();
	}

}
