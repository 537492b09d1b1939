/*
 * Runs the main screen, where three bottom tabs swap fragments inside R.id.container and a sliding
 * menu from MainSlidingMenuController opens and closes from doBack or the back key. The chosen tab
 * index is stored on the PhoneHelper singleton, so initViews restores it when the activity is
 * created again. onCreate must run initViews before anything calls selectTab, because selectTab
 * and resetTabColors use the tab views it looks up. Battery and connectivity receivers are
 * registered in onCreate and unregistered in onDestroy. The "isFloatViewOpen" preference, true
 * when unset, decides whether the float-window service is started and whether it is left running
 * on destroy.
 */
package com.dravaza.phonehelper;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dravaza.phonehelper.custom.MainSlidingMenuController;
import com.dravaza.phonehelper.service.FloatWindowService;
import com.dravaza.phonehelper.ui.AppCategoryFragment;
import com.dravaza.phonehelper.ui.RecommendFragment;
import com.dravaza.phonehelper.ui.ToolboxFragment;
import com.dravaza.phonehelper.util.PreferenceStore;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	
	private FragmentManager fragmentManager;	
	private SlidingMenu slidingMenu;
	/**
	 * Both receivers are built with this activity when the field is initialised, so they already
	 * exist when onCreate registers them.
	 */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	/**
	 * Holds the time in ms of the last back press that showed the exit toast. It starts at 0, so
	 * the first press always differs from the current time by more than 2000 and shows the toast.
	 */
	private long lastBackPressTime;
	/**
	 * Assigned in onCreate, just before the first startFloatService call. startFloatService and
	 * stopFloatService both pass this same intent.
	 */
	private Intent floatServiceIntent;
	private TextView titleText;
	private TextView headerText;
	private RelativeLayout myAppsTab;
	private ImageView myAppsIcon;
	private TextView myAppsLabel;
	private RelativeLayout featuredTab;
	private ImageView featuredIcon;
	private TextView featuredLabel;
	private RelativeLayout toolboxTab;
	private ImageView toolboxIcon;
	private TextView toolboxLabel;
	MainSlidingMenuController slidingMenuHelper;
	private AppCategoryFragment myAppsFragment;
	private RecommendFragment recommendFragment;
	private ToolboxFragment toolboxFragment;
	
	/**
	 * Index 0 is the my-apps tab, 1 the toolbox and 2 the featured tab; onClick maps toolbox_tab
	 * to 1 and featured_tab to 2. Each fragment is created and added on its first selection and
	 * only shown after that, so it keeps its state across tab switches. Any other index resets
	 * every tab and hides every fragment, showing none.
	 */
	private void selectTab(int index) {
		// Select a tab and show the corresponding fragment
		PhoneHelper.getInstance().selectedTab = index;
		// Reset all tabs to their unselected look
		resetTabColors();
		
		// Fetched here on first use, because the first call comes from initViews inside onCreate.
		if (fragmentManager == null)
			fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hide all fragments first, and then show the one currently selected
		hideFragments(transaction);
		
		switch (index) {
			case 0:
				titleText.setText("我的应用");
				myAppsIcon.setImageResource(R.drawable.apps_selected);
				myAppsLabel.setTextColor(Color.WHITE);
				if (myAppsFragment == null) {
					myAppsFragment = new AppCategoryFragment();
					transaction.add(R.id.container, myAppsFragment);
				} else {
					transaction.show(myAppsFragment);
				}
				break;
			
			case 1:
				titleText.setText("工具箱");
				toolboxIcon.setImageResource(R.drawable.toolbox_selected);
				toolboxLabel.setTextColor(Color.WHITE);
				if (toolboxFragment == null) {
					toolboxFragment = new ToolboxFragment();
					transaction.add(R.id.container, toolboxFragment);
				} else {
					transaction.show(toolboxFragment);
				}
				break;
			
			case 2:
				titleText.setText("精品推荐");
				featuredIcon.setImageResource(R.drawable.featured_selected);
				featuredLabel.setTextColor(Color.WHITE);
				if (recommendFragment == null) {
					recommendFragment = new RecommendFragment();
					transaction.add(R.id.container, recommendFragment);
				} else {
					transaction.show(recommendFragment);
				}
				break;
		}
		// A single commit applies the hides together with the add or show, so the container never
		// shows two tab fragments at once.
		transaction.commit();
	}
	
	/**
	 * Only fragments that have been created are hidden; a null one was never added to the
	 * transaction's container.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (myAppsFragment != null) 
			transaction.hide(myAppsFragment);
		if (recommendFragment != null)
			transaction.hide(recommendFragment);
		if (toolboxFragment != null)
			transaction.hide(toolboxFragment);
	}
	
	private void initViews() {
		myAppsTab = (RelativeLayout) findViewById(R.id.apps_tab);
		featuredTab = (RelativeLayout) findViewById(R.id.featured_tab);
		toolboxTab = (RelativeLayout) findViewById(R.id.toolbox_tab);
		myAppsIcon = (ImageView) findViewById(R.id.apps_icon);
		featuredIcon = (ImageView) findViewById(R.id.featured_icon);
		toolboxIcon = (ImageView) findViewById(R.id.toolbox_icon);
		myAppsLabel = (TextView) findViewById(R.id.apps_label);
		featuredLabel = (TextView) findViewById(R.id.featured_label);
		toolboxLabel = (TextView) findViewById(R.id.toolbox_label);
		
		myAppsTab.setOnClickListener(this);
		featuredTab.setOnClickListener(this);
		toolboxTab.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.titleText);
		headerText = (TextView) findViewById(R.id.header_text_view);
		// setCompoundDrawables draws only within bounds that are already set, so the bounds are
		// set to the drawable's intrinsic size first.
		Drawable img = getResources().getDrawable( R.drawable.top_border );
		img.setBounds( 0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight() );
		headerText.setCompoundDrawables(img,null,null,null);
		// Reopens the tab last stored on PhoneHelper, which is 0 before any selection.
		selectTab(PhoneHelper.getInstance().selectedTab);
	}
	
	private void resetTabColors() {
		myAppsIcon.setImageResource(R.drawable.apps_normal);
		toolboxIcon.setImageResource(R.drawable.toolbox_normal);
		featuredIcon.setImageResource(R.drawable.featured_normal);
		// All unselected labels share this grey; selectTab then paints the chosen label white.
		myAppsLabel.setTextColor(Color.parseColor("#82858b"));
		featuredLabel.setTextColor(Color.parseColor("#82858b"));
		toolboxLabel.setTextColor(Color.parseColor("#82858b"));
	}
	
	private void initSlidingMenu() {
		slidingMenuHelper = new MainSlidingMenuController(this);
		slidingMenu = slidingMenuHelper.createSlidingMenu();
	}
	
	private void registerBatteryReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.BATTERY_CHANGED");
		registerReceiver(batteryReceiver, filter);
	}
	
	private void unregisterBatteryReceiver() {
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
		}
	}
	
	private void registerConnectivityReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectivityReceiver, filter);
	}
	
	private void unregisterConnectivityReceiver() {
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
	}
	
	public void startFloatService() {
		startService(floatServiceIntent);
	}
	
	public void stopFloatService() {
		stopService(floatServiceIntent);
	}
	
	/**
	 * Toggles the sliding menu, closing it if it is showing and opening it otherwise.
	 */
	public void doBack(View v) {
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			slidingMenu.showMenu();
		}
	}
	
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.apps_tab:
				selectTab(0);
				break;
			
			case R.id.toolbox_tab:
				selectTab(1);
				break;
			
			case R.id.featured_tab:
				selectTab(2);
				break;
		}
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		UmengUpdateAgent.update(this);
		registerBatteryReceiver();
		registerConnectivityReceiver();
		initSlidingMenu();
		initViews();
		AppConnect.getInstance(this);
		AppConnect.getInstance(this).initAdInfo();
		floatServiceIntent = new Intent(this, FloatWindowService.class);
		// The default is true, so the service starts when the preference has never been written.
		if (PreferenceStore.getInstance(this).getBoolean("isFloatViewOpen", true)) {
			startFloatService();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterBatteryReceiver();
		unregisterConnectivityReceiver();
		// The service is stopped here only when the preference is false; when it is true the
		// service keeps running after the activity is destroyed.
		if (!PreferenceStore.getInstance(this).getBoolean("isFloatViewOpen", true)) {
			stopService(floatServiceIntent);
		}
		AppConnect.getInstance(this).close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		    case KeyEvent.KEYCODE_MENU:
			    break;
			case KeyEvent.KEYCODE_BACK:
				if (slidingMenu.isMenuShowing()) {
					slidingMenu.showContent();
					break;
				}
				
				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
					Toast.makeText(this, "在按一次退出", Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					finish();
				}
				break;
			default:
				return super.onKeyDown(keyCode, event);
		}
		// Returning true marks menu and back as handled, so the default back handling does not
		// finish the activity as well.
		return true;
	}
}
