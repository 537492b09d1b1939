/*
 * Catches uncaught exceptions for the whole process. init keeps the previous default handler and
 * installs this one in its place. On a crash, CrashLogWriter writes the message and stack trace to
 * a log file; the exception then goes on to the previous handler, or, if there was none, the
 * process kills itself.
 */
package com.dravaza.phonehelper.util;

import android.content.Context;
import android.util.Log;

/**
 * 负责捕获整个应用的异常，并且将异常信息写入sdcard中
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

  private static CrashHandler instance = null;

  public static CrashHandler getInstance() {
    if (instance == null) {
      instance = new CrashHandler();
    }
    return instance;
  }

  //默认未捕获异常handler
  private Thread.UncaughtExceptionHandler defaultHandler = null;

  Context context;

  private CrashHandler() {

  }

  private boolean handleException(Throwable ex) {

    if (ex != null) {
      final StackTraceElement[] stackArray = ex.getStackTrace();
      final String message = ex.getMessage();

      //开一个新线程去写错误日志
      CrashLogWriter writer = new CrashLogWriter(this, message, stackArray);
      writer.start();
      // The default handler ends the process at once, so the log gets up to 3 s first (the writer
      // then waits on its looper and does not end).
      try {
        writer.join(3000);
      } catch (InterruptedException e) {
      }
    }
    // Always false, so uncaughtException passes every crash on to the saved default handler
    // whenever one exists.
    return false;
  }

  /**
   * Must run before any crash, because the log writer reads this context to find its folder.
   */
  public void init(Context context) {
    this.context = context;
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  @Override
  public void uncaughtException(Thread thread, Throwable ex) {

    Log.e("zhangsan", "uncaughtException" + ex.getMessage());

    if (!handleException(ex) && defaultHandler != null) {

      defaultHandler.uncaughtException(thread, ex);
    } else {
      // Reached only when no default handler was saved: waits 3 s, then ends the process with exit
      // code 10.
      try {
        Thread.sleep(3000);
      } catch (InterruptedException e) {
      }

      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(10);
    }
  }


}
