/*
 * Three-page software management screen, with the uninstall, package and move fragments in a
 * ViewPager below three text tabs and an indicator image. initAll reads the colours before
 * initTabs uses them, then centres the indicator in the first third of the screen, and then builds
 * the pager. Tab clicks and page changes are handled by SoftwareTabClickListener and
 * SoftwarePageChangeListener, which are constructed with this activity (the click listeners also
 * get a page index). The first tab is coloured active to match the pager's start on page 0.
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

import com.dravaza.phonehelper.ui.InstalledFragment;
import com.dravaza.phonehelper.ui.MoveAppsFragment;
import com.dravaza.phonehelper.ui.UninstallFragment;

import java.util.ArrayList;
import java.util.List;

public class SoftwareMngActivity extends BaseActivity {

	ImageView indicator;
	int indicatorWidth;
	int indicatorOffset = 0;
	int pageIndex = 0;
	TextView uninstallTab;
	TextView packageTab;
	TextView moveTab;
	private TextView titleText;
	int activeColor;
	int inactiveColor;
	ViewPager pager;
	private List fragments;
	private Fragment uninstallFragment;
	private Fragment packageFragment;
	private Fragment moveFragment;
	
	
	private void initAll() {
		activeColor = getResources().getColor(R.color.fuchsia);
		inactiveColor = getResources().getColor(R.color.dark_purple);
		initIndicator();
		initTabs();
		initPager();
	}
	
	private void initIndicator() {
		indicator = (ImageView) findViewById(R.id.indicator);
		indicatorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.nav_bar_current).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, with a 1080 px screen and a 200 px bitmap, (360 - 200) / 2 = 80, which
		// centres the indicator in the first third. A bitmap wider than a third of the screen
		// gives a negative offset.
		indicatorOffset = (dm.widthPixels / 3 - indicatorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(indicatorOffset, 0);
		indicator.setImageMatrix(matrix);
	}
	
	private void initTabs() {
		titleText = (TextView) findViewById(R.id.titleText);
		uninstallTab = (TextView) findViewById(R.id.t1);
		packageTab = (TextView) findViewById(R.id.t2);
		moveTab = (TextView) findViewById(R.id.t3);
		// Only the first tab starts in the active colour, because initPager opens on page 0.
		uninstallTab.setTextColor(activeColor);
		packageTab.setTextColor(inactiveColor);
		moveTab.setTextColor(inactiveColor);
		
		titleText.setText("软件管理");
		uninstallTab.setText("软件卸载");
		packageTab.setText("安装包管理");
		moveTab.setText("软件搬家");
		// Indices 0 to 2 match the page positions of the fragments list built in initPager.
		uninstallTab.setOnClickListener(new SoftwareTabClickListener(this, 0));
		packageTab.setOnClickListener(new SoftwareTabClickListener(this, 1));
		moveTab.setOnClickListener(new SoftwareTabClickListener(this,2));
	}
	
	private void initPager() {
		pager = (ViewPager) findViewById(R.id.pager);
		fragments = new ArrayList();
		uninstallFragment = new UninstallFragment();
		packageFragment = new InstalledFragment();
		moveFragment =new MoveAppsFragment();
		
		// The order in which fragments are added sets the page order: uninstall, package, move.
		fragments.add(uninstallFragment);
		fragments.add(packageFragment);
		fragments.add(moveFragment);
		FragmentManager fragmentManager = getSupportFragmentManager();
		SoftwarePagerAdapter pagerAdapter = new SoftwarePagerAdapter(this, fragmentManager, fragments);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new SoftwarePageChangeListener(this));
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
		setContentView(R.layout.activity_software);
		initAll();
	}

}
