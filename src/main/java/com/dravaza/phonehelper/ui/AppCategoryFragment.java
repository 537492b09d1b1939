/*
 * Shows a horizontal strip of category tabs above a ViewPager that has one page per category.
 * onCreateView inflates the layout and looks up its views. onActivityCreated then registers a
 * broadcast receiver, measures the screen and calls reloadCategories. reloadCategories loads the
 * category list and then builds tabs and pages from it in the same order, so tab index i and page
 * index i match. The receiver is unregistered in onDestroy, and analytics page start and end are
 * reported in onResume and onPause.
 */
package com.dravaza.phonehelper.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravaza.phonehelper.PhoneHelper;
import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.adapter.AppFragmentPagerAdapter;
import com.dravaza.phonehelper.custom.ColumnHorizontalScrollView;
import com.dravaza.phonehelper.model.ChannelItem;
import com.dravaza.phonehelper.model.ChannelManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AppCategoryFragment extends Fragment {

	public ImageView leftArrow;
	public ImageView rightArrow;
	LinearLayout tabContainer;
	LinearLayout arrowContainer;
	RelativeLayout headerLayout;
	ViewPager viewPager;

	private ColumnHorizontalScrollView columnScrollView;
	/**
	 * Holds ChannelItem elements, which buildTabs and buildPages cast to; it is replaced on each
	 * loadCategories call.
	 */
	private ArrayList categories = new ArrayList();
	/**
	 * One page fragment per category, in the same order as categories; cleared and refilled by
	 * buildPages.
	 */
	private ArrayList fragments = new ArrayList();
	private AppFragmentPagerAdapter pagerAdapter;
	/**
	 * Set by selectTab and reset to 0 on reload; buildTabs marks the tab at this index as
	 * selected.
	 */
	private int selectedIndex = 0;
	/**
	 * Both widths are 0 until onActivityCreated measures the display.
	 */
	private int screenWidth = 0;
	private int tabWidth = 0;
	private ImageView expandButton;
	private BroadcastReceiver categoryReceiver = new ChannelUpdateReceiver(this);

	public ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	private void registerCategoryReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("update_app_category_action");
		// On API 33 and later, registration must state the export flag; RECEIVER_NOT_EXPORTED
		// keeps broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(this.categoryReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(this.categoryReceiver, filter);
		}
	}

	void selectTab(int tab_postion)
	{
		this.selectedIndex = tab_postion;
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			View checkView = tabContainer.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			// Centers the tab on screen; e.g. left 900, width 180, screen 1080 gives 900 + 90 -
			// 540 = 450.
			int scrollX = left + width / 2 - this.screenWidth / 2;
			this.columnScrollView.smoothScrollTo(scrollX, 0);
		}
		for (int j = 0;; j++) {
			if (j >= tabContainer.getChildCount()) {
				return;
			}
			View tabView = tabContainer.getChildAt(j);
			// Only the child at tab_postion ends up selected; all others are cleared.
			boolean selected = tab_postion == j;
			tabView.setSelected(selected);
		}
	}

	private void initViews(View container)
	{
		this.columnScrollView = ((ColumnHorizontalScrollView) container.findViewById(R.id.category_scroller));
		tabContainer = ((LinearLayout) container.findViewById(R.id.category_container));
		this.arrowContainer = ((LinearLayout) container.findViewById(R.id.arrow_container));
		this.headerLayout = ((RelativeLayout) container.findViewById(R.id.category_layout));
		this.expandButton = ((ImageView) container.findViewById(R.id.category_arrow));
		this.viewPager = ((ViewPager) container.findViewById(R.id.app_viewpager));
		this.leftArrow = ((ImageView) container.findViewById(R.id.category_left_arrow));
		this.rightArrow = ((ImageView) container.findViewById(R.id.category_right_arrow));
		this.expandButton.setOnClickListener(new ChannelClickListener(this));
	}

	private void unregisterCategoryReceiver()
	{
		getActivity().unregisterReceiver(this.categoryReceiver);
	}

	/**
	 * loadCategories must run first because buildTabs and buildPages both read categories;
	 * selectedIndex is reset first so tab 0 starts selected.
	 */
	final void reloadCategories()
	{
		this.selectedIndex = 0;
		loadCategories();
		buildTabs();
		buildPages();
	}

	/**
	 * Uses the app's own list only when appListLoaded is set and the list is non-empty; otherwise
	 * takes ChannelManager's selected channels.
	 */
	private void loadCategories() {
		PhoneHelper app = PhoneHelper.getInstance();
		if (app.appListLoaded && app.getAppList() != null
				&& app.getAppList().size() > 0) {
			this.categories = app.getAppList();
		} else
			this.categories = ((ArrayList) ChannelManager.getInstance(
					PhoneHelper.getInstance().getDbHelper())
					.getSelectedChannels());
	}

	private void buildTabs()
	{
		// Old tabs are removed so a reload does not stack new tabs after them.
		tabContainer.removeAllViews();
		this.columnScrollView.initViews(getActivity(), this.screenWidth,
				tabContainer, this.leftArrow, this.rightArrow,
                arrowContainer, headerLayout);
		int count = categories.size();
		// The loop leaves through the return; with an empty list, no tabs are added.
		for (int i = 0;; i++) {
			if (i >= count) {
				return;
			}

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					tabWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			TextView textView = new TextView(getActivity());
			textView.setTextAppearance(getActivity(),
					R.style.app_top_category_scroller_textview_style);
			textView.setBackgroundResource(R.drawable.radio_buttong_bg);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(5, 5, 5, 0);
			// The view id equals the category index.
			textView.setId(i);
			textView.setText(
					((ChannelItem) categories.get(i)).getName());
			textView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroller_text_color_day));
			if (selectedIndex == i)
				textView.setSelected(true);
			textView.setOnClickListener(new TabClickListener(this));
			// Inserting at index i keeps the child index equal to the category index, which
			// selectTab relies on through getChildAt.
			this.tabContainer.addView(textView, i, lp);
		}
	}

	private void buildPages()
	{
		// Clearing drops pages from an earlier load so only the current categories get pages.
		this.fragments.clear();
		int size = this.categories.size();
		for (int i = 0;; i++) {
			if (i >= size) {
				this.pagerAdapter = new AppFragmentPagerAdapter(
						getActivity().getSupportFragmentManager(),
						this.fragments);
				this.viewPager.setAdapter(this.pagerAdapter);
				this.viewPager.setOnPageChangeListener(pageChangeListener);
				// The first page shown comes from PhoneHelper's pendingTab, not from
				// selectedIndex; e.g. pendingTab 2 opens the third page.
				int currentTab = PhoneHelper.getInstance().pendingTab;
				this.viewPager.setCurrentItem(currentTab);

				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("name",
					((ChannelItem) categories.get(i)).getName());
			bundle.putString("type",
					((ChannelItem) categories.get(i)).getType());
			Fragment fragment;
			// Putting the constant first means a null type falls through to CustomFragment instead
			// of throwing.
			if ("yuzhuang".equals(
					((ChannelItem) categories.get(i)).getType())) {
				fragment = new PreinstalledFragment();
			} else {
				fragment = new CustomFragment();
			}
			fragment.setArguments(bundle);
			this.fragments.add(fragment);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// This registration is paired with the unregister call in onDestroy.
		registerCategoryReceiver();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		// A sixth of the screen per tab; e.g. 1080 px wide gives tabs 180 px wide.
		this.tabWidth = (this.screenWidth / 6);
		// Must follow the width setup, because buildTabs uses tabWidth and hands screenWidth to
		// the scroller.
		reloadCategories();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.app_categories, container, false);
		// The view fields are found here, so they exist before onActivityCreated builds tabs and
		// pages.
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy()
	{
		// Undoes the registration made in onActivityCreated.
		unregisterCategoryReceiver();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("appfragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics page "appfragment", which onPause ends under the same name.
		MobclickAgent.onPageStart("appfragment");
	}
  }
