/*
 * Relays every click it receives, with the clicked view unchanged, to the activity's onStopClick
 * handler.
 */
package com.dravaza.phonehelper.secondwatch;

import android.view.View;

class StopClickListener
implements View.OnClickListener
{

	StopClickListener(SecondWatchActivity s)
	{
		activity = s;
	}

	@Override
	public void onClick(View v) {
		activity.onStopClick(v);
	}

	final SecondWatchActivity activity;
}
