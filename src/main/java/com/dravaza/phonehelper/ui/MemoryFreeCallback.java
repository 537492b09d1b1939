/*
 * Runs when the memory gauge animation ends: it can show a toast saying how far the free-memory
 * reading rose since the last refresh, then stores the new reading in the owner for the next
 * comparison.
 */
package com.dravaza.phonehelper.ui;

import android.widget.Toast;

import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.convenient.AnimateListener;

class MemoryFreeCallback implements AnimateListener {
	final ToolboxFragment owner;
	final boolean showToast;
	final long memoryBefore;

	MemoryFreeCallback(ToolboxFragment owner, boolean showToast,
			long memoryBefore) {
		this.owner = owner;
		this.showToast = showToast;
		this.memoryBefore = memoryBefore;
	}

	@Override
	public void onAnimateEnd() {
		if (showToast) {

			// Divides by 1024 twice, e.g. a difference of 104,857,600 gives 100.
			int delta = (int) ((memoryBefore - owner.lastFreeMemory) / 1024
					/ 1024);
			// Integer division truncates, so a rise below 1,048,576, or any fall, takes the
			// no-free branch.
			if (delta > 0) {
				Toast.makeText(
						owner.getActivity(),
						owner.getResources().getString(R.string.tips_memory_cleaned, delta),
						Toast.LENGTH_LONG).show();
				
			} else {
				Toast.makeText(
						owner.getActivity(),
						owner.getResources().getString(R.string.tips_memory_no_free),
						Toast.LENGTH_LONG).show();
			}
		}
		// Stored even when no toast is shown, so a silent refresh still sets the baseline for the
		// next one.
		owner.lastFreeMemory = memoryBefore;
	}
}
