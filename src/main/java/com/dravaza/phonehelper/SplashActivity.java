/*
 * Splash screen. onCreate posts a FirstUseRunnable, built with this activity, to a handler with a
 * 5000 ms delay. openMain and openWhatsNew each start their target activity and finish the splash,
 * so it does not stay on the back stack. onDestroy clears the handler's queue, back and home key
 * events are consumed, and MobclickAgent calls in onResume and onPause bracket the time the screen
 * is visible.
 */
package com.dravaza.phonehelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity {
	
	boolean firstUse = true;

	private TextView copyrightText;
	
	/**
	 * Created during field initialisation on the thread that builds the activity, so posted
	 * runnables run on that thread's looper.
	 */
	private Handler handler = new Handler();
	
	final void openMain() {
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	final void openWhatsNew() {
		Intent intent = new Intent(SplashActivity.this, WhatsNew.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		copyrightText = (TextView) findViewById(R.id.copyright_video);
		copyrightText.setText("© 2015 phonetools.example.All Rights Reserved");
		handler.postDelayed(new FirstUseRunnable(this), 5000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash destroyed before the 5000 ms (turned, say) does not move on; its new instance does.
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming back means the user cannot leave the splash before the delayed runnable moves
		// it on.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
    public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
