/*
 * Reads every play record from PlayRecordStore and builds the history rows: a 今天 header before the
 * first record updated since midnight, a 更早 header before the first older record, and one
 * MODE_NORMAL row per record. It then stores the records and rows on the activity, gives the rows
 * to the adapter, and either shows the empty page or hides the exception view.
 */
package com.quavelio.ttkankan.home;

import android.view.View;

import com.quavelio.common.app.AppContext;
import com.quavelio.ttkankan.player.PlayHistoryItem;
import com.quavelio.ttkankan.view.XCExceptionLayout;
import com.cyvolio.kankan.player.record.PlayHistoryList;
import com.cyvolio.kankan.player.record.PlayRecordStore;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Reads the play history and fills the list, grouped under "今天" and "更早".
 */
class HistoryLoadRunnable implements Runnable {

	final PlayHistoryActivity activity;

	HistoryLoadRunnable(PlayHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The store is opened only long enough for queryAll.
		PlayRecordStore store = PlayRecordStore.getInstance(AppContext.getContext());
		store.open();
		ArrayList<PlayHistoryList> records = store.queryAll();
		store.close();

		// Midnight in the device's default time zone. A record whose updateTime is at or after it
		// counts as today.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long startOfToday = today.getTimeInMillis();

		ArrayList<PlayHistoryItem> items = new ArrayList<PlayHistoryItem>();
		// Each flag lets its header be added at most once. For records [today, today, yesterday]
		// the rows are [今天, r1, r2, 更早, r3]; for [old, new, old] they are [更早, old, 今天, new, old].
		boolean todayHeader = false;
		boolean earlierHeader = false;
		for (PlayHistoryList record : records) {
			boolean isToday = record.updateTime >= startOfToday;
			if (isToday && !todayHeader) {
				items.add(header("今天"));
				todayHeader = true;
			} else if (!isToday && !earlierHeader) {
				items.add(header("更早"));
				earlierHeader = true;
			}
			PlayHistoryItem item = new PlayHistoryItem();
			item.mode = PlayHistoryItem.MODE_NORMAL;
			item.record = record;
			items.add(item);
		}

		// The same items list object is stored on the activity and passed to the adapter, so the
		// listeners index the list that was handed over.
		activity.records = records;
		activity.items = items;
		activity.adapter.setItems(items);
		if (records.isEmpty()) {
			activity.exceptionView.setExceptionType(XCExceptionLayout.ExceptionType.Empty_Video);
		} else {
			activity.exceptionView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a group header row with no record. The click and select-all listeners act only on
	 * MODE_EDIT or MODE_NORMAL rows, so they pass over it.
	 */
	private static PlayHistoryItem header(String title) {
		PlayHistoryItem item = new PlayHistoryItem();
		item.mode = PlayHistoryItem.MODE_HEADER;
		item.title = title;
		return item;
	}
}
