/*
 * Builds a bare ListView in code and fills it through AppDetailAdapter with the shared app list
 * from PhoneHelper or, when that is missing, a direct query through AppListUtil.
 */
package com.dravaza.phonehelper.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dravaza.phonehelper.PhoneHelper;
import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.adapter.AppDetailAdapter;
import com.dravaza.phonehelper.util.AppListUtil;

import java.util.List;

/**
 * "软件搬家": the user apps. Choosing one opens its system details screen (AppDetailAdapter),
 * where Android offers the move.
 */
public class MoveAppsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The user launcher apps that PhoneHelper loads at start, or a fresh query if not yet there.
		List apps = PhoneHelper.getInstance().getRunningApps();
		// A null list means the shared one is not ready yet; the list queried here is not stored
		// back into PhoneHelper.
		if (apps == null) {
			apps = AppListUtil.getUserLauncherApps(getActivity());
		}
		// No layout is inflated, so the id R.id.list_root is set by hand for the list to be found
		// by it.
		ListView listView = new ListView(getActivity());
		listView.setId(R.id.list_root);
		listView.setAdapter(new AppDetailAdapter(getActivity(), apps));
		return listView;
	}
}
