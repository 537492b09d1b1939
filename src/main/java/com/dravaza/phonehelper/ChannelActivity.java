/*
 * Edits which app categories are shown and in what order. ChannelLoadTask fills selectedChannels
 * and otherChannels, then calls bindChannels. After that, taps move a channel between the grids
 * through onItemClick, animateMove and the Move runnables, and animating keeps it to one move at a
 * time. Both adapters write straight into the two lists, so onBackPressed saves whatever the lists
 * hold at that moment.
 */
package com.dravaza.phonehelper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravaza.phonehelper.adapter.CategoryAdapter;
import com.dravaza.phonehelper.custom.DragGrid;
import com.dravaza.phonehelper.custom.OtherGridView;
import com.dravaza.phonehelper.model.ChannelItem;
import com.dravaza.phonehelper.model.ChannelManager;

import java.util.ArrayList;

/**
 * The category editor: the selected categories in dragGrid (reordered by dragging), the others in
 * otherGrid. A tap moves a category to the end of the other grid. Going back saves both lists and
 * tells the first tab to rebuild its pages.
 */
public class ChannelActivity extends GestureBackActivity implements AdapterView.OnItemClickListener {
	
	ProgressBar progressBar;
	DragGrid dragGrid;
	OtherGridView otherGrid;
	CategoryAdapter categoryAdapter;
	CategoryAdapter channelAdapter;
	/**
	 * These two lists are shared with the adapters and with ChannelManager on save; the selected
	 * list is also shared with PhoneHelper.appList.
	 */
	ArrayList selectedChannels;
	ArrayList otherChannels;
	/**
	 * True while a tapped category flies to the other grid; taps wait for it.
	 */
	boolean animating = false;
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_editor);
		((TextView) findViewById(R.id.titleText)).setText("栏目管理");
		progressBar = (ProgressBar) findViewById(R.id.channel_progress);
		dragGrid = (DragGrid) findViewById(R.id.channel_drag_grid);
		otherGrid = (OtherGridView) findViewById(R.id.channel_other_grid);
		dragGrid.setOnItemClickListener(this);
		otherGrid.setOnItemClickListener(this);
		// Until this task calls bindChannels, the grids have no adapter and both adapter fields
		// stay null.
		new ChannelLoadTask(this).execute();
	}
	
	/**
	 * Runs once ChannelLoadTask has set both lists; the adapters edit those lists in place.
	 */
	final void bindChannels() {
		categoryAdapter = new CategoryAdapter(this, selectedChannels);
		dragGrid.setAdapter(categoryAdapter);
		channelAdapter = new CategoryAdapter(this, otherChannels);
		otherGrid.setAdapter(channelAdapter);
	}
	
	/**
	 * Flies moveView over the window from one point to another (window coordinates). At the end
	 * ChannelAnimationListener drops the view and shows the channel's cell in the grid that is not
	 * grid, the one it left.
	 */
	final void animateMove(ImageView moveView, int[] from, int[] to, ChannelItem channel, GridView grid) {
		ViewGroup container = (ViewGroup) getWindow().getDecorView();
		// The decor view is the window's root frame, so a wrap-sized child sits at the window's
		// top-left corner and the animation's deltas work as window coordinates.
		container.addView(moveView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// TranslateAnimation takes the x deltas first and the y deltas second. For example, a cell
		// at (40, 300) flying to (200, 620) moves between those two points measured from that
		// top-left corner.
		TranslateAnimation animation = new TranslateAnimation(from[0], to[0], from[1], to[1]);
		animation.setDuration(300L);
		animation.setAnimationListener(new ChannelAnimationListener(this, container, moveView, grid));
		moveView.startAnimation(animation);
	}
	
	/**
	 * Adds the tapped channel, hidden, at the end of the other grid; once that grid has laid it
	 * out, a Move runnable flies a copy of the cell there and removes the channel here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// While a move is running, the tap is dropped, not queued, so it has to be repeated.
		if (animating) {
			return;
		}
		// The tapped grid decides the direction: a channel from dragGrid goes to otherChannels,
		// and one from otherGrid goes to selectedChannels.
		boolean fromSelected = parent == dragGrid;
		CategoryAdapter source = fromSelected ? categoryAdapter : channelAdapter;
		CategoryAdapter target = fromSelected ? channelAdapter : categoryAdapter;
		ChannelItem channel = (ChannelItem) source.getItem(position);
		int[] location = new int[2];
		// Read before any data changes, while view still shows the tapped cell in its place.
		view.getLocationInWindow(location);
		ImageView moveView = copyOf(view);
		// false hides the target's new last cell, so only the flying copy is seen until the move
		// ends.
		target.setHidden(false);
		(fromSelected ? otherChannels : selectedChannels).add(channel);
		target.notifyDataSetChanged();
		// The 50 ms delay gives the target grid time to lay out the added hidden cell, whose
		// position the runnable needs.
		handler.postDelayed(fromSelected
				? new ChannelMoveUpRunnable(this, moveView, location, channel, position)
				: new ChannelMoveDownRunnable(this, moveView, location, channel, position), 50L);
	}
	
	private ImageView copyOf(View cell) {
		// Dropping any old cache first makes getDrawingCache render the cell as it looks now.
		cell.destroyDrawingCache();
		cell.setDrawingCacheEnabled(true);
		ImageView copy = new ImageView(this);
		// createBitmap copies the cache, so the image outlives the cache that is released when
		// caching is turned off.
		copy.setImageBitmap(Bitmap.createBitmap(cell.getDrawingCache()));
		cell.setDrawingCacheEnabled(false);
		return copy;
	}
	
	/**
	 * Replaces the channel table with the selected channels, then the others, each in grid order.
	 */
	@Override
	public void onBackPressed() {
		// Nothing to save while the lists are still loading.
		if (categoryAdapter != null) {
			ChannelManager manager = ChannelManager.getInstance(PhoneHelper.getInstance().getDbHelper());
			// Clearing the table first means the two saves write the full new order with no
			// leftover rows.
			manager.deleteAll();
			manager.saveSelected(selectedChannels);
			manager.saveUnselected(otherChannels);
			// The first tab reads this copy of the selected channels before the table.
			PhoneHelper.getInstance().appList = selectedChannels;
			// Sent after appList is replaced, so a receiver that rebuilds the first tab sees the
			// new selection.
			sendBroadcast(new Intent("update_app_category_action"));
		}
		super.onBackPressed();
	}
	
}
