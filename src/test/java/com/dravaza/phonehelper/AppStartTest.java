/*
 * One test drives the real start chain. Each step reads, from the shadow of the previous activity,
 * the Intent that activity started, checks its target class and builds that activity from it, and
 * screen renders the window at every stop. NATIVE graphics make draw produce real pixels, and the
 * qualifiers fix a 360×640 dp xhdpi screen.
 */
package com.dravaza.phonehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, as Android does it: PhoneHelper is created, SplashActivity is launched, the splash's
 * 5 seconds pass, the intro's start button is tapped and MainActivity opens. Each screen it passes is
 * written as a PNG to target/screens/ (this is the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

	@Test
	public void startReachesMainActivity() throws Exception {
		// setup takes the activity through create, start and resume.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		screen(splash, "1-splash");
		// Only the looper's clock moves. Without this the delayed start never fires and
		// getNextStartedActivity returns null.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		Intent intro = shadowOf(splash).getNextStartedActivity();
		assertEquals(WhatsNew.class.getName(), intro.getComponent().getClassName());

		WhatsNew whatsNew = Robolectric.buildActivity(WhatsNew.class, intro).setup().get();
		screen(whatsNew, "2-intro");
		ViewPager pager = (ViewPager) whatsNew.findViewById(R.id.whats_new_pager);
		// false skips the page animation, so the start button's page is current at once.
		pager.setCurrentItem(4, false);
		screen(whatsNew, "3-intro-last");
		View start = pager.findViewById(R.id.whats_new_button);
		assertNotNull(start);
		start.performClick();
		Intent main = shadowOf(whatsNew).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// Lets work posted during MainActivity's start run before the shot.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		screen(activity, "4-main");
	}

	private static void screen(Activity activity, String name) throws Exception {
		// Runs pending layout and drawing first, so the decor view has its size.
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative path, so the files land under the working directory of the test run.
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + file.getPath());
	}
}
