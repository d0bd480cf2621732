/*
 * Steps the wheel toward the target offset one unit at a time with a 1 ms pause between steps,
 * then passes the whole offset to shiftItems.
 */
package com.quavelio.ttkankan.view;

/**
 * Slides the wheel items by the given offset one pixel a step, then commits the move and redraws.
 * Runs on its own thread; redraws go through the wheel's redrawHandler.
 */
class WheelScrollRunnable implements Runnable {
	final WheelView wheelView;
	final int offset;

	WheelScrollRunnable(WheelView wheelView, int offset) {
		this.wheelView = wheelView;
		this.offset = offset;
	}

	@Override
	public void run() {
		int distance = Math.abs(offset);
		int step = offset > 0 ? 1 : -1;
		// For offset -3 this calls applyOffset(-1) and applyOffset(-2), then shiftItems(-3). An
		// offset of 0, 1 or -1 skips the loop.
		for (int moved = 1; moved < distance; moved++) {
			wheelView.applyOffset(moved * step);
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				// An interrupt ends the stepping early, but shiftItems below still runs with the
				// whole offset.
				break;
			}
		}
		wheelView.shiftItems(offset);
	}
}
