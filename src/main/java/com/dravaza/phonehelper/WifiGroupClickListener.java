/*
 * Consumes every group click by returning true, so a tap never collapses or expands a Wi-Fi group
 * and the expanded groups stay open.
 */
package com.dravaza.phonehelper;

import android.view.View;
import android.widget.ExpandableListView;

class WifiGroupClickListener implements ExpandableListView.OnGroupClickListener {
	
	final WifiActivity activity;
	
	WifiGroupClickListener(WifiActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
	
}
