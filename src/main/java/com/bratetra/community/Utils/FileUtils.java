/*
 * Resolves directories on external storage for general and image uploads, and creates each one on
 * demand when storage is mounted. When storage is not mounted, both path getters show a toast
 * through the application instance and return null, so callers must check for null. getDownLoadDir
 * returns the external storage root without any mount check.
 */
package com.bratetra.community.Utils;

import android.os.Environment;
import android.widget.Toast;

import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.conf.Constant;

import java.io.File;

public class FileUtils {


    public static String getUploadPath() {
        File f = null;
        String s = null;
        if (isExitSDcard()) {
            f = new File(Constant.Default.UPLOAD_DIR);
            if (!f.exists()) {
                f.mkdirs();
            }
            s = f.getAbsolutePath();
        } else {
            Toast.makeText(CustomerApplication.getInstance(), "sdcard不存在", Toast.LENGTH_SHORT)
                    .show();
        }
        return s;
    }

    public static String getImgUploadPath() {
        File f = null;
        String s = null;
        if (isExitSDcard()) {
            f = new File(Constant.Default.IMG_UPLOAD_DIR);
            if (!f.exists()) {
                f.mkdirs();
            }
            s = f.getAbsolutePath();
        } else {
            Toast.makeText(CustomerApplication.getInstance(), "sdcard不存在", Toast.LENGTH_SHORT)
                    .show();
        }
        return s;
    }

    /**
     * True only when the state equals MEDIA_MOUNTED; a read-only mount reports a different state
     * and counts as missing.
     */
    private static boolean isExitSDcard() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取sd卡路径
     *
     * @return sd卡目录
     */
    public static File getDownLoadDir() {
        return android.os.Environment.getExternalStorageDirectory();
    }

}
