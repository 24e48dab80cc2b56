/*
 * Keeps the external-storage download folder and deletes one downloaded file in it by name.
 */
package com.valvira.savemoney.tools.down_utils;

import android.os.Environment;

import java.io.File;

public class DownConstant {

    // 文件保存路径
    public static String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ValviRa_DOWN/";


    // 删除下载的文件
    public static boolean deleteFile(String downUrl) {
        boolean flag = false;
        SecurityManager checker = new SecurityManager();
        // The argument is a name relative to FILE_PATH, which already ends in a slash.
        File file = new File(FILE_PATH + downUrl);
        if (file != null && file.exists()) {
            checker.checkDelete(file.toString());
            if (file.isFile()) {
                try {
                    file.delete();
                    flag = true;
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
        // Stays false if the path is missing or is a directory.
        return flag;
    }


}
