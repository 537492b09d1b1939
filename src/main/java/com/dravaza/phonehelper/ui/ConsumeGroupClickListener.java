/*
 * Returning true marks every group click as handled, so a tap never collapses or expands a group;
 * InstalledFragment expands all groups itself after each adapter change.
 */
package com.dravaza.phonehelper.ui;

import android.view.View;
import android.widget.ExpandableListView;

class ConsumeGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final InstalledFragment fragment;

	ConsumeGroupClickListener(InstalledFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

}
