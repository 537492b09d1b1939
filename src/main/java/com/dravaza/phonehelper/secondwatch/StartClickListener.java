/*
 * Relays every click it receives, with the clicked view unchanged, to the activity's onStartClick
 * handler.
 */
package com.dravaza.phonehelper.secondwatch;

import android.view.View;

class StartClickListener
implements View.OnClickListener
{

	StartClickListener(SecondWatchActivity s)
	{
		activity = s;
	}

	@Override
	public void onClick(View v) {
		activity.onStartClick(v);
	}

	final SecondWatchActivity activity;
}
