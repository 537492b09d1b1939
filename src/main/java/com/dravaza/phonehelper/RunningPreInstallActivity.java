/*
 * Two-page screen for preinstalled apps, with CanStopFragment and CantStopFragment in a ViewPager
 * below two text tabs and an indicator image. initAll reads the colours first because initTabs
 * applies them, then places the indicator, and then builds the pager. Tab clicks and page changes
 * are handled by RunningTabClickListener and RunningPageChangeListener, which are constructed with
 * this activity (the click listener also gets a page index).
 */
package com.dravaza.phonehelper;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravaza.phonehelper.ui.CanStopFragment;
import com.dravaza.phonehelper.ui.CantStopFragment;

import java.util.ArrayList;
import java.util.List;

public class RunningPreInstallActivity extends BaseActivity {

	TextView canStopTab;

	TextView cantStopTab;
	private TextView titleText;
	ImageView indicator;
	/**
	 * indicatorWidth is the pixel width of the nav_bar_current bitmap, and indicatorOffset is the
	 * left margin that centres the indicator in the first half of the screen.
	 */
	int indicatorWidth;
	int indicatorOffset = 0;
	int pageIndex = 0;
	int activeColor;
	int inactiveColor;
	ViewPager pager;
	private List fragments;
	private Fragment canStopFragment;
	private Fragment cantStopFragment;

	private void initAll() {
		activeColor = getResources().getColor(R.color.fuchsia);
		inactiveColor = getResources().getColor(R.color.dark_purple);
		initIndicator();
		initTabs();
		initPager();
	}

	private void initIndicator() {
		indicator = (ImageView) findViewById(R.id.indicator);
		indicatorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.nav_bar_current).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, with a 1080 px screen and a 200 px bitmap, (540 - 200) / 2 = 170, which
		// centres the indicator in the left half. The offset goes negative if the bitmap is wider
		// than half the screen.
		indicatorOffset = (dm.widthPixels / 2 - indicatorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(indicatorOffset, 0);
		indicator.setImageMatrix(matrix);
	}

	private void initTabs() {
		titleText = (TextView) findViewById(R.id.titleText);
		canStopTab = (TextView) findViewById(R.id.t1);
		cantStopTab = (TextView) findViewById(R.id.t2);
		canStopTab.setTextColor(activeColor);
		cantStopTab.setTextColor(inactiveColor);

		titleText.setText("预装软件");
		canStopTab.setText("可停用软件");
		cantStopTab.setText("非停用软件");
		// The indices passed here match the page positions of the fragments list built in
		// initPager.
		canStopTab.setOnClickListener(new RunningTabClickListener(this, 0));
		cantStopTab.setOnClickListener(new RunningTabClickListener(this, 1));
	}

	private void initPager() {
		pager = (ViewPager) findViewById(R.id.pager);
		fragments = new ArrayList();
		canStopFragment = new CanStopFragment();
		cantStopFragment = new CantStopFragment();
		// The order of this list sets the page order: page 0 is can-stop and page 1 is can't-stop.
		fragments.add(canStopFragment);
		fragments.add(cantStopFragment);
		FragmentManager fragmentManager = getSupportFragmentManager();
		RunningPagerAdapter pagerAdapter = new RunningPagerAdapter(this,
				fragmentManager, fragments);
		pager.setAdapter(pagerAdapter);
		// Page 0 matches canStopTab, the tab given the active colour in initTabs.
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new RunningPageChangeListener(this));
	}

	public void doBack(View v) {
		this.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_running);
		initAll();
	}

}
