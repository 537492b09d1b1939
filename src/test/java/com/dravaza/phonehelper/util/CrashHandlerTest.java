/*
 * Checks CrashHandler: on an uncaught exception it writes a crash log into the app's external
 * files directory, then passes the exception to the default handler set before init. The test
 * installs a recording default handler that reads the logs on disk each time it is called. That
 * proves each log was written before the handoff. Two crashes give two files, whose contents are
 * compared.
 */
package com.dravaza.phonehelper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	/** The crash logs written so far, oldest first. */
	private static List<String> logs() throws Exception {
		List<String> logs = new ArrayList<String>();
		File[] files = RuntimeEnvironment.getApplication().getExternalFilesDir(null).listFiles();
		Arrays.sort(files);
		for (File file : files) {
			// Every file in the directory must be a crash log named crash-<digits>.log.
			assertTrue(file.getName().matches("crash-\\d+\\.log"));
			logs.add(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		}
		return logs;
	}

	@Test
	public void anUncaughtExceptionWritesACrashLogBeforeTheDefaultHandlerEndsTheProcess() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// What the default handler finds on disk when it is called: it ends the process at once.
		final List<List<String>> logsWhenPassedOn = new ArrayList<List<String>>();
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
			try {
				logsWhenPassedOn.add(logs());
			} catch (Exception e) {
				// Rethrown unchecked, since the handler interface cannot throw checked exceptions.
				throw new AssertionError(e);
			}
		});
		try {
			CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
			CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
			// A null pointer exception has no message; its stack is still written.
			CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new NullPointerException());
		} finally {
			// Puts the earlier default handler back even when a call throws.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals(2, logsWhenPassedOn.size());
		String log = logsWhenPassedOn.get(0).get(0);
		// The log starts with the message and holds the stack, which names this test class.
		assertTrue(log, log.startsWith("boom") && log.contains("CrashHandlerTest"));
		assertEquals(2, logsWhenPassedOn.get(1).size());
		log = logsWhenPassedOn.get(1).get(1);
		// By the second handoff there are two files; the newer one starts with "null".
		assertTrue(log, log.startsWith("null") && log.contains("CrashHandlerTest"));
	}
}
