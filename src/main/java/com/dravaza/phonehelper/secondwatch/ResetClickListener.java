/*
 * Relays every click it receives, with the clicked view unchanged, to the activity's onResetClick
 * handler.
 */
package com.dravaza.phonehelper.secondwatch;

import android.view.View;

class ResetClickListener
implements View.OnClickListener
{

	ResetClickListener(SecondWatchActivity s)
	{
		activity = s;
	}

	@Override
	public void onClick(View v) {
		activity.onResetClick(v);
	}

	final SecondWatchActivity activity;
}
