/*
 * Five-page introduction. onCreate inflates five layouts into a list for WhatsNewPagerAdapter,
 * looks up the five dot images and registers WhatsNewPageChangeListener with this activity. The
 * start button sits on the last page only; clicking it opens MainActivity and finishes this
 * activity.
 */
package com.dravaza.phonehelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

public class WhatsNew extends Activity implements View.OnClickListener {
	
	ImageView dot1;
	ImageView dot2;
	ImageView dot3;
	ImageView dot4;
	ImageView dot5;
	/**
	 * The current page index, starting at page 0.
	 */
	int currentPage = 0;
	private ViewPager pager;
	private Button startButton;
	
	private void openMain() {
		Intent intent = new Intent(WhatsNew.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.whats_new_button:
				openMain();
				break;
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new);
        pager = (ViewPager) findViewById(R.id.whats_new_pager);
        pager.setOnPageChangeListener(new WhatsNewPageChangeListener(this));
        dot1 = (ImageView) findViewById(R.id.whats_new_dot1);
        dot2 = (ImageView) findViewById(R.id.whats_new_dot2);
        dot3 = (ImageView) findViewById(R.id.whats_new_dot3);
        dot4 = (ImageView) findViewById(R.id.whats_new_dot4);
        dot5 = (ImageView) findViewById(R.id.whats_new_dot5);
        LayoutInflater inflater = LayoutInflater.from(WhatsNew.this);
        View view1 = inflater.inflate(R.layout.introduction_cleanup, null);
        View view2 = inflater.inflate(R.layout.introduction_blacklist, null);
        View view3 = inflater.inflate(R.layout.introduction_safe_zone, null);
        View view4 = inflater.inflate(R.layout.introduction_system_info, null);
        View view5 = inflater.inflate(R.layout.introduction_start, null);
        // The button is looked up inside view5 because view5 is not yet attached to the window, so
        // the activity's findViewById would not reach it.
        startButton = (Button) view5.findViewById(R.id.whats_new_button);
        startButton.setOnClickListener(this);
        // The order in which views are added sets the page order, with the start page last.
        ArrayList views = new ArrayList();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        views.add(view5);
        WhatsNewPagerAdapter adapter = new WhatsNewPagerAdapter(WhatsNew.this, views);
        pager.setAdapter(adapter);
    }
}
