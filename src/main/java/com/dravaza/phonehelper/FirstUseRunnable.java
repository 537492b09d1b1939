/*
 * Routes the splash screen: a missing or true first_use flag opens the what's-new screen, and any
 * other value opens main.
 */
package com.dravaza.phonehelper;

import com.dravaza.phonehelper.util.PreferenceStore;

class FirstUseRunnable implements Runnable {
	
	final SplashActivity activity;
	
	FirstUseRunnable(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.firstUse = PreferenceStore.getInstance(activity).getBoolean("first_use", true);
		if (activity.firstUse) {
			// Stored before opening, so later runs take the openMain branch.
			PreferenceStore.getInstance(activity).putBoolean("first_use", false);
			activity.openWhatsNew();
		} else {
			activity.openMain();
		}
	}
	
}
