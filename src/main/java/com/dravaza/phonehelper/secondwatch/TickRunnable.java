/*
 * Each run reposts this same object on the activity's handler, so one instance keeps the display
 * updating on the handler's thread.
 */
package com.dravaza.phonehelper.secondwatch;

/**
 * Shows the running time, then runs again 10 ms later until the activity removes it.
 */
class TickRunnable implements Runnable {
	final SecondWatchActivity activity;

	TickRunnable(SecondWatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showTime();
		activity.handler.postDelayed(this, 10);
	}
}
