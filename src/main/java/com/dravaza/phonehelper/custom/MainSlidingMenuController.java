/*
 * Builds the left sliding menu for an activity and handles its controls: a bubble on/off switch, a
 * settings entry, a back button that opens or closes the menu, and two status lines.
 * createSlidingMenu must run first, because bindViews and both status updates use views inside the
 * menu it creates. The switch state is stored under the preference key "isFloatViewOpen", which
 * defaults to true. The hosting activity must be a MainActivity, since toggling starts or stops
 * its float service.
 */
package com.dravaza.phonehelper.custom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dravaza.phonehelper.MainActivity;
import com.dravaza.phonehelper.R;
import com.dravaza.phonehelper.SettingsActivity;
import com.dravaza.phonehelper.util.PreferenceStore;

public class MainSlidingMenuController implements View.OnClickListener{
    private final Activity activity;
    private SlidingMenu slidingMenu;

    private ImageView floatSwitch;
    /**
     * Mirrors the stored preference. It is reloaded in updateFloatSwitch and flipped in
     * toggleFloatView.
     */
    private boolean floatViewOpen = true;
    private TextView usbStatusText;
    private TextView networkStatusText;
    private TextView settingsButton;
    private ImageButton backButton;

    public MainSlidingMenuController(Activity ctx){
        activity = ctx;
    }

    private void bindViews(){
        floatSwitch = (ImageView)slidingMenu.findViewById(R.id.float_switch);
        usbStatusText = (TextView)slidingMenu.findViewById(R.id.usb_status);
        networkStatusText = (TextView)slidingMenu.findViewById(R.id.network_status);
        settingsButton = (TextView)slidingMenu.findViewById(R.id.settings_button);
        floatSwitch.setOnClickListener(this);
        settingsButton.setOnClickListener(this);

        backButton = (ImageButton) slidingMenu.findViewById(R.id.title_bar_return);
        backButton.setOnClickListener(this);

        updateFloatSwitch();
    }

    private void openSettings(){
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
        // Showing the content closes the menu, so the user sees the content again when coming back
        // from settings.
        slidingMenu.showContent();
    }

    /**
     * 更新显示状态的小气泡设置
     */
    private void updateFloatSwitch(){
        // The default of true means a first run shows the switch on even though no value has been
        // stored yet.
        floatViewOpen = PreferenceStore.getInstance(activity).getBoolean("isFloatViewOpen", true);
        if(floatViewOpen){
            floatSwitch.setImageDrawable(activity.getResources().getDrawable(R.drawable.switch_on));
        }else{
            floatSwitch.setImageDrawable(activity.getResources().getDrawable(R.drawable.switch_off));
        }
    }

    private void doBack(){
        if(slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        }else {
            slidingMenu.showMenu();
        }
    }

    /**
     * 打开或关闭小气泡
     */
    private void toggleFloatView(){
        // Each branch flips the flag, saves it, swaps the icon and then calls MainActivity through
        // a cast. So this controller may only be created for a MainActivity.
        if(floatViewOpen){
            floatViewOpen = false;
            PreferenceStore.getInstance(activity).putBoolean("isFloatViewOpen", floatViewOpen);
            floatSwitch.setImageDrawable(activity.getResources().getDrawable(R.drawable.switch_off));
            ((MainActivity)activity).stopFloatService();
        }else{
            floatViewOpen = true;
            PreferenceStore.getInstance(activity).putBoolean("isFloatViewOpen", floatViewOpen);
            floatSwitch.setImageDrawable(activity.getResources().getDrawable(R.drawable.switch_on));
            ((MainActivity) activity).startFloatService();
        }
    }

    public SlidingMenu createSlidingMenu(){
        slidingMenu = new SlidingMenu(activity);

        slidingMenu.setMode(SlidingMenu.LEFT);
        // Margin touch mode means the menu opens by a swipe from the screen edge only, not from
        // anywhere over the content.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.sliding_menu);

        // bindViews runs last because it looks up the switch, status texts and buttons inside the
        // layout that setMenu just set.
        bindViews();

        return slidingMenu;
    }

    /**
     * 更新USB状态
     */
    public void updateUsbStatus(int status){
        // Codes 0 to 2 map to disconnected, USB connected and charging. Any other code shows
        // unknown.
        switch (status){
            case 0:
                usbStatusText.setText("已断开");
                break;
            case 1:
                usbStatusText.setText("已连接USB");
                break;
            case 2:
                usbStatusText.setText("正在充电");
                break;
            default:
                usbStatusText.setText("未知");
        }
    }

    /**
     * 更新网络状态
     */
    public void updateNetworkStatus(int status){
        // Codes 0 and 2 to 4 map to disconnected, WiFi, Ethernet and 2G/3G. Code 1 and any
        // unlisted code both show unknown.
        switch (status){
            case 0:
                networkStatusText.setText("已断开");
                break;
            case 1:
                networkStatusText.setText("未知");
                break;
            case 2:
                networkStatusText.setText("WiFi");
                break;
            case 3:
                networkStatusText.setText("以太网");
                break;
            case 4:
                networkStatusText.setText("2G/3G");
                break;
            default:
                networkStatusText.setText("未知");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.settings_button:
                openSettings();
                break;
            case R.id.float_switch:
                toggleFloatView();
                break;
            case R.id.title_bar_return:
                doBack();
                break;
        }
    }
}
