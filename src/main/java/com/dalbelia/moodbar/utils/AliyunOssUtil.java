/*
 * Downloads a file from a URL into a hidden folder named .japanese at the root of external
 * storage. downloadFile creates that folder and a .nomedia marker, rejects names that would
 * resolve outside it, then copies the connection's bytes into the file. Every failure is caught
 * and printed, so callers get neither a result nor an error. DownloadTask wraps the call as a
 * Runnable and prepends a fixed base address to relative paths. The two dialog listeners either
 * ask for storage permissions or just close the dialog.
 */
package com.dalbelia.moodbar.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * @Describe 下载文件到本地
 */
public class AliyunOssUtil {
    public String writeStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * @param downloadUrl
     * @param fileName
     * @function 从网络下载文件
     */
    public static void downloadFile(String downloadUrl, String fileName) {
        // Blocks the calling thread for the whole transfer and returns nothing. Success shows only
        // in the logs and the written file.
        InputStream is = null;
        OutputStream os = null;
        try {
            // 构造URL
            URL url = new URL(downloadUrl);

            // 打开连接
            URLConnection con = url.openConnection();
            is = con.getInputStream();
            Log.i("AliyunOssUtil", "contentLength = " + con.getContentLength());
            // 1K的数据缓冲
            byte[] bs = new byte[1024];
            // 读取到的数据长度
            int len;
            // 输出的文件流
            String dirName = Environment.getExternalStorageDirectory()+"/.japanese/";
            Log.i("AliyunOssUtil","dirName = " + dirName);

            File file = new File(dirName);
            if (!file.exists()) {
                file.mkdir();
                Log.i("AliyunOssUtil","创建文件：" + dirName);
            }
            // An empty .nomedia file tells the Android media scanner to skip this folder, so
            // downloaded media stays out of gallery apps.
            File noMediaFile = new File(dirName + "/.nomedia");
            if (!noMediaFile.exists()) {
                try {
                    noMediaFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String fileNameOut = dirName+ fileName;
            Log.i("AliyunOssUtil","fileNameOut: " + fileNameOut);
            File fileOut = new File(fileNameOut);
            // Example: a.mp4 resolves inside the folder and passes. ../a.mp4 resolves to the
            // storage root, fails the check and aborts before any file is opened.
            if (!isInsideDir(file, fileOut)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            if (fileOut.exists())
                fileOut.delete();
            os = new FileOutputStream(fileNameOut);
            // 开始读取
            while ((len = is.read(bs)) != -1) {
                // Only len bytes are written because the last read usually fills just part of the
                // 1 KB buffer.
                os.write(bs, 0, len);
            }
            // 完毕，关闭所有链接
            Log.e("AliyunOssUtil", "download-finish");
            is.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(os);
            closeQuietly(is);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Canonical paths resolve .. segments and links before the check. The trailing separator stops
     * a sibling such as .japanese2 from matching the .japanese prefix.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(base);
    }

    static class DownloadTask implements Runnable {
        public String downloadUrl;
        public String fileName;

        @Override
        public void run() {
            if (!this.downloadUrl.contains("http://") && !this.downloadUrl.contains("https://")) {
                AliyunOssUtil.downloadFile("http://files.example/" + this.downloadUrl, this.fileName);
            } else {
                AliyunOssUtil.downloadFile(this.downloadUrl, this.fileName);
            }
        }
    }

    static class RequestStoragePermissionListener implements DialogInterface.OnClickListener {
        public Activity activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            Log.i("AliyunOssUtil", "请求读写权限 2");
        }
    }

    static class DismissListener implements DialogInterface.OnClickListener {
        DismissListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
