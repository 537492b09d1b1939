/*
 * Reports memory figures and clears background processes through ActivityManager.
 * getMemorySnapshot combines the free memory from ActivityManager with the total parsed from
 * /proc/meminfo into a MemoryBean that holds raw and formatted values. killBackgroundApps asks the
 * system to kill each app process it can list.
 */
package com.dravaza.phonehelper.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import com.dravaza.phonehelper.model.MemoryBean;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class MemoryUtil {

  /**
   * 获得android的总内存，这个方法读取的是/proc/meminfo的内容
   */
  public static long getTotalMemory() {
    String memInfoPath = "/proc/meminfo";// 系统内存信息文件
    String firstLine;

    BufferedReader reader = null;

    try {
      // Uses an 8-character buffer, since only the first line is read.
      reader = new BufferedReader(new FileReader(memInfoPath), 8);
      firstLine = reader.readLine();
    } catch (FileNotFoundException e) {
      firstLine = null;
      e.printStackTrace();
    } catch (IOException e) {
      firstLine = null;
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    // total Memory
    int start = firstLine.indexOf(':');
    int end = firstLine.indexOf('k');
    // The first line has the form "MemTotal:  3861200 kB"; the number between ':' and the 'k' of
    // kB is trimmed and parsed, so this returns 3861200, in kB.
    int total = Integer.parseInt(firstLine.substring(start + 1, end).trim());
    return total;
  }

  /**
   * 返回内存的快照，包含可用内存，总的内存，以及格式化后的文件尺寸
   */
  public static MemoryBean getMemorySnapshot(Context context, ActivityManager am) {
    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

    am.getMemoryInfo(mi);
    long avaliableMem = mi.availMem;
    // This total is in kB, while availMem above is in bytes; its label is formatted from bytes.
    long totalMem = MemoryUtil.getTotalMemory();

    MemoryBean memoryBean = new MemoryBean();
    memoryBean.setAvailMem(avaliableMem);
    memoryBean.setTotalMem(totalMem);
    memoryBean.setTotalMemFormat(MemoryUtil.formatSize(context, totalMem * 1024));
    memoryBean.setAvailMemFormat(MemoryUtil.formatSize(context, avaliableMem));

    return memoryBean;
  }

  /**
   * 把内存大小格式化为可读的字符串
   */
  private static String formatSize(Context context, long sourceByte) {
    // Formatter.formatFileSize turns a byte count into a short readable string with a unit.
    return Formatter.formatFileSize(context, sourceByte);

  }

  /**
   * 杀死当前运行的进程
   */
  public static void killBackgroundApps(ActivityManager am) {

    List ps = MemoryUtil.getRunningProcesses(am);

    // Nothing is killed when the process list is empty or could not be read.
    if (ps == null || ps.size() == 0) {
      return;
    }

    Iterator it = ps.iterator();
    ActivityManager.RunningAppProcessInfo processInfo = null;
    while (it.hasNext()) {
      processInfo = (ActivityManager.RunningAppProcessInfo) it.next();
      // Called once for each listed process name.
      am.killBackgroundProcesses(processInfo.processName);
    }
  }

  /**
   * 获得当前所有的运行进程，此处会抛出安全异常
   */
  private static List getRunningProcesses(ActivityManager am) {

    List ps;
    try {
      // On SecurityException this returns null, which killBackgroundApps treats like an empty
      // list.
      ps = am.getRunningAppProcesses();
    } catch (SecurityException e) {
      return null;
    }
    return ps;

  }

}
