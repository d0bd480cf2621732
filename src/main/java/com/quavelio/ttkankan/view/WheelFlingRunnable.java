package com.quavelio.ttkankan.view;

import android.os.Message;

import java.util.Iterator;

/**
 * Moves the wheel items one step at a time until the given delta is used up,
 * then notifies the listener about the selected item.
 */
class WheelFlingRunnable implements Runnable {
	final WheelView wheelView;
	final int delta;

	WheelFlingRunnable(WheelView wheelView, int delta) {
		this.wheelView = wheelView;
		this.delta = delta;
	}

	@Override
	public void run() {
		// The count is the absolute value of delta, and step carries the direction, so a delta of
		// -3 moves backwards.
		int itemsMove = delta > 0 ? delta : delta * -1;
		int step = delta > 0 ? 1 : -1;
		// The loop leaves one item for the final commit, so for a delta of 3 or -3 the body runs
		// twice, once with itemsMove at 2 and once at 1.
		while (itemsMove > 1) {
			itemsMove--;
			Iterator<WheelView.WheelItem> it = wheelView.items.iterator();
			while (it.hasNext()) {
				WheelView.WheelItem item = it.next();
				item.commitDrag(step);
			}
			// Each step posts a redraw message (MSG_UPDATE) to redrawHandler, then pauses for 2
			// ms.
			Message redrawMessage = new Message();
			redrawMessage.what = WheelView.MSG_UPDATE;
			wheelView.redrawHandler.sendMessage(redrawMessage);
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Iterator<WheelView.WheelItem> it = wheelView.items.iterator();
		while (it.hasNext()) {
			WheelView.WheelItem item = it.next();
			item.commitDrag(itemsMove * step);
		}

		Message redrawMessage = new Message();
		redrawMessage.what = WheelView.MSG_UPDATE;
		wheelView.redrawHandler.sendMessage(redrawMessage);

		try {
			Thread.sleep(2);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Only the first selected item is reported, and only if an item listener is set.
		it = wheelView.items.iterator();
		while (it.hasNext()) {
			WheelView.WheelItem item = it.next();
			if (item.isSelected()) {
				if (wheelView.itemListener != null) {
					wheelView.itemListener.onItemSelected(item.index, item.text);
				}
				break;
			}
		}
	}
}
