/*
 * Keeps page-indicator dots in step with the what's-new ViewPager. For pages 0 to 4, it marks that
 * page's dot selected and resets the neighbouring dots. Every selection is recorded in
 * whatsNew.currentPage. Scroll callbacks do nothing.
 */
package com.dravaza.phonehelper;

import android.support.v4.view.ViewPager;

public class WhatsNewPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final WhatsNew whatsNew;
	
	public WhatsNewPageChangeListener(WhatsNew whatsNew) {
		this.whatsNew = whatsNew;
	}
	
	@Override
	public void onPageSelected(int position) {
		// Only the dots beside the new page are reset, so a single selected dot holds only when
		// pages change one at a time. For position 2, dot3 becomes selected and dot2 and dot4
		// become normal, while dot1 and dot5 keep their state.
		switch (position) {
			// The first page has no left neighbour, so only dot2 is reset.
			case 0:
				whatsNew.dot1.setImageDrawable(whatsNew.getResources().getDrawable(R.drawable.intro_dot_selected));
				whatsNew.dot2.setImageDrawable(whatsNew.getResources().getDrawable(R.drawable.intro_dot_normal));
				break;
			case 1:
				whatsNew.dot2.setImageDrawable(whatsNew.getResources().getDrawable(R.drawable.intro_dot_selected));
				whatsNew.dot1.setImageDrawable(whatsNew.getResources().getDrawable(R.drawable.intro_dot_normal));
				whatsNew.dot3.setImageDrawable(whatsNew.getResources().getDrawable(R.drawable.intro_dot_normal));
				break;
			case 2:
				whatsNew.dot3.setImageDrawable(whatsNew.getResources().getDrawable(R.drawable.intro_dot_selected));
				whatsNew.dot2.setImageDrawable(whatsNew.getResources().getDrawable(R.drawable.intro_dot_normal));
				whatsNew.dot4.setImageDrawable(whatsNew.getResources().getDrawable(R.drawable.intro_dot_normal));
				break;
			case 3:
				whatsNew.dot4.setImageDrawable(whatsNew.getResources().getDrawable(R.drawable.intro_dot_selected));
				whatsNew.dot5.setImageDrawable(whatsNew.getResources().getDrawable(R.drawable.intro_dot_normal));
				whatsNew.dot3.setImageDrawable(whatsNew.getResources().getDrawable(R.drawable.intro_dot_normal));
				break;
			// The last page has no right neighbour, so only dot4 is reset.
			case 4:
				whatsNew.dot5.setImageDrawable(whatsNew.getResources().getDrawable(R.drawable.intro_dot_selected));
				whatsNew.dot4.setImageDrawable(whatsNew.getResources().getDrawable(R.drawable.intro_dot_normal));
				break;
			// Any other position changes no dot but still updates currentPage below.
			default:
				break;
		}
		whatsNew.currentPage = position;
	}
	
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
}
