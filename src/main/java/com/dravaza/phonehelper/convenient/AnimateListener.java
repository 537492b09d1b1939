/*
 * Called by ClearViewEndListener right after the gauge is made cleanable again.
 */
package com.dravaza.phonehelper.convenient;

/**
 * Told by ClearView when its gauge animation ends.
 */
public interface AnimateListener {

	void onAnimateEnd();
}
