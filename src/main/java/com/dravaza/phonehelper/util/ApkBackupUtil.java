/*
 * Copies an installed app's APK file, located through the package manager, to phonehelper/backup
 * on external storage under the package name. Because the output stream is opened without append,
 * a new copy replaces any earlier backup of the same package.
 */
package com.dravaza.phonehelper.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 对安装程序进行备份
 */

public class ApkBackupUtil {


  /**
   * 进行备份
   */
  public static void backupApk(Context context, String packageName) throws IOException {

    //1;先得到apk所在位置
    String backupPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/phonehelper/backup" + File.separator;
    String sourcePath = null;

    try {
      // sourceDir is the path of the installed APK file.
      sourcePath = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    File sourceFile = new File(sourcePath);

    // For example, package com.example.notes is saved as backup/com.example.notes.apk.
    File destFile = new File(backupPath + packageName + ".apk");

    // Creates the whole backup folder tree on first use.
    if (!destFile.getParentFile().exists()) {
      destFile.getParentFile().mkdirs();
    }

    if (!destFile.exists()) {
      destFile.createNewFile();
    }

    //进行拷贝 (both streams are closed also when a step fails)
    try (FileInputStream sourceFileInputStream = new FileInputStream(sourceFile);
         FileOutputStream destFileOutputStream = new FileOutputStream(destFile)) {

      // Copies in 256 KiB chunks; read returns -1 at the end of the file, which ends the loop.
      byte[] cache = new byte[256 * 1024];
      int length = 0;
      while ((length = sourceFileInputStream.read(cache)) > 0) {
        destFileOutputStream.write(cache, 0, length);
      }

      destFileOutputStream.flush();
    }
  }


}
