/*
 * Serves a fixed list of prebuilt page views to the what's-new ViewPager. Each page view is added
 * to the pager on instantiate and removed on destroy. The view itself serves as the page's key
 * object.
 */
package com.dravaza.phonehelper;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class WhatsNewPagerAdapter extends PagerAdapter {
	
	final WhatsNew whatsNew;
	final ArrayList pages;
	
	WhatsNewPagerAdapter(WhatsNew whatsNew, ArrayList pages) {
		this.whatsNew = whatsNew;
		this.pages = pages;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position));
		// Returning the view as the key is what lets isViewFromObject compare by identity; every
		// element of pages must be a View, or the casts throw.
		return pages.get(position);
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public int getCount() {
		return pages.size();
	}
	
}
