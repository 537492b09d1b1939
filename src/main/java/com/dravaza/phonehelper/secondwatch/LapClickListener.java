/*
 * Relays every click it receives, with the clicked view unchanged, to the activity's onLapClick
 * handler.
 */
package com.dravaza.phonehelper.secondwatch;

import android.view.View;

class LapClickListener
implements View.OnClickListener
{

	LapClickListener(SecondWatchActivity s)
	{
		activity = s;
	}

	@Override
	public void onClick(View v) {
		activity.onLapClick(v);
	}

	final SecondWatchActivity activity;
}
