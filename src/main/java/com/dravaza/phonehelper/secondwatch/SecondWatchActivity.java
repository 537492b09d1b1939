/*
 * Time is the banked elapsed plus, while running, the span since startTime, both from
 * elapsedRealtime so that wall-clock changes do not skew it. The buttons reach the onXClick
 * methods through listener objects; start posts ticker to handler, and stop, reset and onDestroy
 * remove it.
 */
package com.dravaza.phonehelper.secondwatch;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravaza.phonehelper.GestureBackActivity;
import com.dravaza.phonehelper.R;

/**
 * Stopwatch: start, stop, lap and reset, showing the running time (mm:ss.SS) and the laps, the
 * newest first (its own time, then the total).
 */
public class SecondWatchActivity extends GestureBackActivity {
	private TextView timeText;
	private ArrayAdapter lapAdapter;
	final Handler handler = new Handler();
	private boolean running = false;
	/**
	 * When the current run began (elapsedRealtime), the time of the runs before it, and the total
	 * at the last lap.
	 */
	private long startTime = 0;
	private long elapsed = 0;
	private long lastLap = 0;
	private final Runnable ticker = new TickRunnable(this);

	private long total() {
		// E.g. 5000 ms from earlier runs plus 2300 since the latest start gives 7300.
		return running ? elapsed + SystemClock.elapsedRealtime() - startTime : elapsed;
	}

	private static String format(long ms) {
		// Minutes are not wrapped: 7300 ms shows 00:07.30 and 3725000 shows 62:05.00.
		return String.format("%02d:%02d.%02d", ms / 60000, ms / 1000 % 60, ms / 10 % 100);
	}

	void showTime() {
		timeText.setText(format(total()));
	}

	public void onStartClick(View v) {
		// Taps while running are ignored, so startTime is not moved.
		if (!running) {
			startTime = SystemClock.elapsedRealtime();
			running = true;
			handler.post(ticker);
		}
	}

	public void onStopClick(View v) {
		if (running) {
			// Banks the running span before running turns false, since total depends on that flag.
			elapsed = total();
			running = false;
			handler.removeCallbacks(ticker);
			showTime();
		}
	}

	public void onLapClick(View v) {
		if (running) {
			long now = total();
			// Number is the count before insertion plus one, and the newest goes to index 0; laps
			// at 10 s and 25 s show 00:15.00 then 00:25.00 for the second.
			lapAdapter.insert("第" + (lapAdapter.getCount() + 1) + "圈    " + format(now - lastLap)
					+ "    " + format(now), 0);
			lastLap = now;
		}
	}

	public void onResetClick(View v) {
		running = false;
		handler.removeCallbacks(ticker);
		elapsed = 0;
		lastLap = 0;
		lapAdapter.clear();
		showTime();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_second_watch);
		((TextView) findViewById(R.id.titleText)).setText("秒表");
		timeText = (TextView) findViewById(R.id.watch_time);
		lapAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.watch_laps)).setAdapter(lapAdapter);
		findViewById(R.id.watch_start).setOnClickListener(new StartClickListener(this));
		findViewById(R.id.watch_stop).setOnClickListener(new StopClickListener(this));
		findViewById(R.id.watch_lap).setOnClickListener(new LapClickListener(this));
		findViewById(R.id.watch_reset).setOnClickListener(new ResetClickListener(this));
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(ticker);
		super.onDestroy();
	}
}
