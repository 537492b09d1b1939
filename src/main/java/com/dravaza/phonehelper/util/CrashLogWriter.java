package com.dravaza.phonehelper.util;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 将日志写入到crash日志中
 */

class CrashLogWriter extends Thread {
  final CrashHandler handler;
  final String message;
  final StackTraceElement[] stackTrace;

  CrashLogWriter(CrashHandler crashHandler, String errorMessage,
                 StackTraceElement[] stackElements) {
    super();
    this.handler = crashHandler;
    this.message = errorMessage;
    this.stackTrace = stackElements;
  }

  @Override
  public void run() {
    // Prepared so this thread has a looper; loop() at the end blocks and keeps the thread running.
    Looper.prepare();

    String curTime = System.currentTimeMillis() + "";
    // The timestamp in the name gives each crash its own file.
    final String fileName = "crash-" + curTime + ".log";
    // The app's own folder on external storage needs no storage permission (from Android 10 no other can be written).
    final File file = new File(handler.context.getExternalFilesDir(null), fileName);

    try (FileOutputStream fos = new FileOutputStream(file, true)) {
      // An exception without a message (a plain NullPointerException) writes "null".
      fos.write(String.valueOf(this.message).getBytes());
      for (int i = 0; i < this.stackTrace.length; i++) {
        // Frames are written back to back with no separator.
        fos.write(this.stackTrace[i].toString().getBytes());
      }

      fos.flush();
    } catch (Exception e) {
    }

    Looper.loop();
  }
}
