package com.dravaza.phonehelper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void anUncaughtExceptionWritesACrashLogAndGoesOnToTheDefaultHandler() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> passedOn = new ArrayList<Throwable>();
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
		try {
			CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
			CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
			assertEquals(1, passedOn.size());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// The log is written on a thread of its own: wait until it holds the stack.
		String log = "";
		for (long end = System.nanoTime() + 10000000000L; !log.contains("CrashHandlerTest") && System.nanoTime() < end; ) {
			Thread.sleep(20);
			File[] files = RuntimeEnvironment.getApplication().getExternalFilesDir(null).listFiles();
			if (files != null && files.length == 1) {
				assertTrue(files[0].getName().matches("crash-\\d+\\.log"));
				log = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
			}
		}
		assertTrue(log, log.startsWith("boom") && log.contains("CrashHandlerTest"));
	}
}
