/*
 * Three tests share one setup: the app's loader finishes, a fresh ChannelManager seeds the
 * database, and AsyncTasks are held in a paused executor until loader.runAll(). Grids are compared
 * through names(), which lists cell texts, each followed by a comma, and marks hidden cells.
 * Stored lists are compared through saved(), which is built the same way, so both can be checked
 * against one string.
 */
package com.dravaza.phonehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.dravaza.phonehelper.model.ChannelItem;
import com.dravaza.phonehelper.model.ChannelManager;

/**
 * The category editor as the first tab's arrow opens it: taps move categories between the grids, a
 * long press and a drag reorder the upper grid, back saves both lists and rebuilds the first tab.
 * Real touch events go through the activity; the looper's clock drives the long press and the animations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChannelActivityTest {

	/**
	 * The upper grid's categories after setup, in names() form; 媒体 is at index 3.
	 */
	private static final String SELECTED = "预装,常用,视频,媒体,购物,快递,理财,娱乐,社交,";
	/**
	 * AsyncTasks submitted here wait until runAll, so a test can see the state before loading
	 * ends.
	 */
	private final PausedExecutorService loader = new PausedExecutorService();
	private ChannelManager manager;

	@Before
	public void setUp() throws Exception {
		// Wait for the app's init thread, then give this test's database the default channels
		// through a manager of its own.
		AppLoader.awaitEnd();
		// Clears the singleton so getInstance builds a manager on the current database helper
		// instead of keeping one from an earlier test.
		ChannelManager.instance = null;
		manager = ChannelManager.getInstance(PhoneHelper.getInstance().getDbHelper());
		manager.getSelectedChannels();
		ShadowPausedAsyncTask.overrideExecutor(loader);
	}

	@Test
	public void moveDownAndUpThenBackSavesAndRebuildsTabs() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.category_arrow).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ChannelActivity editor = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
		// Loading has not run yet, so the progress bar still shows.
		assertEquals(View.VISIBLE, editor.progressBar.getVisibility());
		loader.runAll();
		// runAll did the background work; idling delivers its result on the main thread.
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, editor.progressBar.getVisibility());
		assertEquals(SELECTED, names(editor.dragGrid));
		// The lower grid starts with 28 categories; the move below briefly makes it 29.
		assertEquals(28, editor.otherGrid.getChildCount());

		// Index 3 of the upper grid is 媒体.
		tap(editor, editor.dragGrid, 3);
		// Until the flight starts (50 ms after the grid takes the tap), 媒体 waits hidden at the end
		// of the lower grid and stays above.
		for (int i = 0; i < 100 && editor.otherGrid.getChildCount() == 28; i++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		}
		assertTrue(names(editor.otherGrid).endsWith(",其它,媒体(hidden),"));
		assertEquals(SELECTED, names(editor.dragGrid));
		// One second finishes the flight, so the moved cell becomes visible.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(names(editor.otherGrid).endsWith(",其它,媒体,"));
		// The lower grid's first cell, which the saved lists show to be 工具, moves up and lands
		// last.
		tap(editor, editor.otherGrid, 0);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		String selected = "预装,常用,视频,购物,快递,理财,娱乐,社交,工具,";
		assertEquals(selected, names(editor.dragGrid));
		// Only the content view is left in the decor view, so nothing added during the moves
		// remains.
		assertEquals(1, ((ViewGroup) editor.getWindow().getDecorView()).getChildCount());

		editor.onBackPressed();
		ShadowLooper.idleMainLooper();
		// Back has saved both lists; index 8 is the 工具 that moved up.
		List chosen = manager.getSelectedChannels();
		assertEquals(selected, saved(chosen));
		assertEquals("tool", ((ChannelItem) chosen.get(8)).getType());
		List others = manager.getUnselectedChannels();
		assertEquals("音乐", ((ChannelItem) others.get(0)).getName());
		// 媒体 went to the end of the unselected list, index 27 of 28.
		assertEquals("媒体", ((ChannelItem) others.get(27)).getName());
		assertEquals("media", ((ChannelItem) others.get(27)).getType());
		// Here names() reads the tab strip's TextViews directly.
		assertEquals(selected, names((ViewGroup) main.findViewById(R.id.category_container)));
	}

	@Test
	public void dragFromThreeToTwoReordersSavedList() {
		ChannelActivity editor = open();
		// A down of 0 starts a gesture; its returned time is passed to the move and the up so they
		// form one gesture.
		long down = touch(editor, MotionEvent.ACTION_DOWN, 3, 0);
		// The second lets the long press fire; the dragged cell is then hidden in its slot.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(names(editor.dragGrid).startsWith("预装,常用,视频,媒体(hidden),购物,"));
		// Moving over cell 2 shifts 视频 right; the idle lets that animation end.
		touch(editor, MotionEvent.ACTION_MOVE, 2, down);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		touch(editor, MotionEvent.ACTION_UP, 2, down);
		ShadowLooper.idleMainLooper();
		assertEquals("预装,常用,媒体,视频,购物,快递,理财,娱乐,社交,", names(editor.dragGrid));
		// Back writes the reordered upper list.
		editor.onBackPressed();
		assertEquals("预装,常用,媒体,视频,购物,快递,理财,娱乐,社交,", saved(manager.getSelectedChannels()));
	}

	@Test
	public void longPressOnFirstStartsNoDrag() {
		ChannelActivity editor = open();
		long down = touch(editor, MotionEvent.ACTION_DOWN, 0, 0);
		// After a long press on 预装, no cell is hidden and the order is unchanged.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(SELECTED, names(editor.dragGrid));
		// Dragging toward cell 3 still changes nothing.
		touch(editor, MotionEvent.ACTION_MOVE, 3, down);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(SELECTED, names(editor.dragGrid));
	}

	private ChannelActivity open() {
		ChannelActivity editor = Robolectric.buildActivity(ChannelActivity.class).setup().get();
		// Built without an Intent, unlike in the first test; runAll and the idle finish loading
		// before any touch.
		loader.runAll();
		ShadowLooper.idleMainLooper();
		return editor;
	}

	private static void tap(Activity activity, ViewGroup grid, int position) {
		long down = touch(activity, MotionEvent.ACTION_DOWN, grid.getChildAt(position), 0);
		touch(activity, MotionEvent.ACTION_UP, grid.getChildAt(position), down);
	}

	private static long touch(ChannelActivity editor, int action, int position, long down) {
		return touch(editor, action, editor.dragGrid.getChildAt(position), down);
	}

	/** Sends a touch at the middle of the cell to the activity, as the window would. */
	private static long touch(Activity activity, int action, View cell, long down) {
		int[] at = new int[2];
		// Window coordinates, as dispatchTouchEvent on the activity expects them from the window.
		cell.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		// Later events of a gesture keep the first event's down time; metaState is 0.
		activity.dispatchTouchEvent(MotionEvent.obtain(down == 0 ? now : down, now, action,
				at[0] + cell.getWidth() / 2, at[1] + cell.getHeight() / 2, 0));
		return down == 0 ? now : down;
	}

	/** The names of a grid's cells (or the tab strip's tabs) in order, hidden cells marked. */
	private static String names(ViewGroup group) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			View cell = group.getChildAt(i);
			// Tab strip children are TextViews themselves; grid cells hold theirs at
			// R.id.column_txt.
			TextView name = (TextView) (cell instanceof TextView ? cell : cell.findViewById(R.id.column_txt));
			text.append(name.getText()).append(cell.getVisibility() == View.VISIBLE ? "," : "(hidden),");
		}
		return text.toString();
	}

	/** The names of saved channels in order. */
	private static String saved(List channels) {
		StringBuilder text = new StringBuilder();
		for (Object channel : channels) {
			text.append(((ChannelItem) channel).getName()).append(',');
		}
		return text.toString();
	}
}
