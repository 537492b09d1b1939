/*
 * Serves ViewPager pages from a fragment list held by reference. The count and order come from
 * that list, and each page's id comes from its fragment's identity.
 */
package com.dravaza.phonehelper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per fragment of the list, in list order.
 */
public class AppFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList fragments;

	public AppFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * FragmentPagerAdapter finds a page's fragment again by this id. Position ids would hand a
	 * rebuilt list the fragments of the old one, so each fragment object has its own.
	 */
	@Override
	public long getItemId(int position) {
		// For example, when a page's fragment is replaced, that position gets a new id, so the
		// pager creates the new fragment instead of reattaching the old one.
		return System.identityHashCode(fragments.get(position));
	}

}
