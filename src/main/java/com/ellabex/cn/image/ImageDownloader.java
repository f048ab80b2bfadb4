package com.ellabex.cn.image;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves ad images under savePath, once each.
 */
public final class ImageDownloader {
    public static String savePath = Environment.getExternalStorageDirectory().getPath() + "/adkit/img/";

    /** True when savePath + fileName holds the image, downloaded now or before. */
    public static boolean download(String fileName, String url) {
        File file = new File(savePath + fileName);
        if (file.length() > 0) {
            return true;
        }
        File temp = new File(savePath + fileName + ".tmp");
        try {
            temp.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                conn.disconnect();
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = null;
            try {
                out = new FileOutputStream(temp);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                out.close();
                in.close();
            } finally {
                if (out != null) {
                    try { out.close(); } catch (Exception ignored) { }
                }
                try { in.close(); } catch (Exception ignored) { }
                conn.disconnect();
            }
            return temp.renameTo(file);
        } catch (Exception e) {
            temp.delete();
            return false;
        }
    }
}
