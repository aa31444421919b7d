/*
 * Downloads a file on a background thread and reports the outcome to a caller-supplied Handler.
 * startDownload first derives a local name from the URL. On API 29 and later it writes to the
 * app's own external Downloads folder; on older versions it writes to a hidden .japanese folder at
 * the storage root. Each of the two write paths posts a Message whose arg1 is 1 for success or 0
 * for failure and whose obj is the file name. The handler and context fields are shared state and
 * must be assigned before a download starts. DownloadUrlResponseHandler decrypts a server reply
 * into a URL and passes it to startDownload.
 */
package com.dalbelia.moodbar.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.dalbelia.moodbar.utils.aesrsautil.AES;
import com.dalbelia.moodbar.utils.aesrsautil.ConvertUtils;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AliyunOssUtilWithCallback {
    /**
     * Gets one Message per downloadFile or downloadFileToAppDir call, posted from the worker
     * thread. It must be non-null, or the report itself throws.
     */
    public Handler handler;

    /**
     * Used only by downloadFileToAppDir, to find the app-specific external files folder.
     */
    public Context context;

    public interface AliyunOssUtilListener {

    }
    /**
     * @function 从网络下载文件
     * @param downloadUrl
     * @param fileName
     */
    public void downloadFile(String downloadUrl, String fileName) {
        // Writes under the hidden .japanese folder at the storage root, then reports through
        // handler. A failure anywhere, including a rejected name, posts arg1 0 instead of
        // throwing.
        InputStream is = null;
        OutputStream os = null;
        try {
            // 构造URL
            URL url = new URL(downloadUrl);

            // 打开连接
            URLConnection con = url.openConnection();
            is = con.getInputStream();
            Log.i("AliyunOssUtilWithCallback", "contentLength = " + con.getContentLength());
            // 1K的数据缓冲
            byte[] bs = new byte[1024];
            // 读取到的数据长度
            int len;
            // 输出的文件流
            String dirName = Environment.getExternalStorageDirectory() + "/.japanese/";
            Log.i("AliyunOssUtilWithCallback","dirName = " + dirName);

            File file = new File(dirName);
            if (!file.exists()) {
                file.mkdir();
                Log.i("AliyunOssUtilWithCallback","创建文件：" + dirName);
            }
            File noMediaFile = new File(dirName + "/.nomedia");
            if (!noMediaFile.exists()) {
                try {
                    noMediaFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String fileNameOut = dirName+ fileName;
            Log.i("AliyunOssUtilWithCallback","fileNameOut: " + fileNameOut);
            File fileOut = new File(fileNameOut);
            // Example: ../x.mp4 resolves to the storage root, fails the check and is reported as a
            // failure with arg1 0.
            if (!isInsideDir(file, fileOut)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            if (fileOut.exists())
                fileOut.delete();
            os = new FileOutputStream(fileNameOut);
            // 开始读取
            while ((len = is.read(bs)) != -1) {
                os.write(bs, 0, len);
            }
            // 完毕，关闭所有链接
            Log.e("AliyunOssUtilWithCallback", "download-finish");
            is.close();
            os.close();
            // Message.obtain reuses a pooled message. arg1 1 marks success, and obj carries the
            // name passed in, not the full path.
            Message msg = Message.obtain();
            msg.arg1 = 1;
            msg.obj = fileName;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.arg1 = 0;
            msg.obj = fileName;
            handler.sendMessage(msg);
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    /**
     * Returns at once; the transfer and its Message happen on a new thread. The name is taken from
     * the URL as given, before any base address is prepended.
     */
    public void startDownload(String downloadUrl) {
        final String url = downloadUrl;
        // On failure this posts its own failure message and returns an empty string. The download
        // still runs: the empty name resolves to the folder itself, fails the inside-folder check
        // and posts a second failure.
        final String fileName = extractFileName(downloadUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Scoped storage applies from API 29, so newer devices write to the app's own
                // folder, which needs no storage permission.
                if (Build.VERSION.SDK_INT >= 29) {
                    if (!url.contains("http://") && !url.contains("https://")) {
                        downloadFileToAppDir("http://files.example/" + url, fileName);
                        return;
                    }
                    downloadFileToAppDir(url, fileName);
                }
                else {
                    if (!url.contains("http://") && !url.contains("https://")) {
                        downloadFile("http://files.example/" + url, fileName);
                        return;
                    }
                    downloadFile(url, fileName);
                }

            }
        }).start();
    }

    /**
     * Requires context and handler to be set. It creates no .nomedia marker. It joins the name
     * with an explicit slash because getAbsolutePath returns no trailing separator.
     */
    public void downloadFileToAppDir(String downloadUrl, String fileName) {
        Log.i("downloadQ", downloadUrl);
        Log.i("downloadQ fileName", fileName);

        InputStream is = null;
        OutputStream os = null;
        try {
            // 构造URL
            URL url = new URL(downloadUrl);

            // 打开连接
            URLConnection con = url.openConnection();
            is = con.getInputStream();
            Log.i("AliyunOssUtilWithCallback", "contentLength = " + con.getContentLength());
            // 1K的数据缓冲
            byte[] bs = new byte[1024];
            // 读取到的数据长度
            int len;
            // 输出的文件流

            String dirName = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            // The folder lookup above can return null when shared storage is unavailable; the
            // resulting exception is reported as a failure. This version check only adds a
            // diagnostic log.
            if (Build.VERSION.SDK_INT >= 29) {
                Log.i("AliyunOssUtilWithCallback","Environment.isExternalStorageLegacy() = " + Environment.isExternalStorageLegacy());
            }

            File file = new File(dirName);
            if (!file.exists()) {
                file.mkdir();
                Log.i("AliyunOssUtilWithCallback","创建文件：" + dirName);
            }

            String fileNameOut= dirName + "/" +fileName;
            Log.i("AliyunOssUtilWithCallback","fileNameOut: " + fileNameOut);
            File fileOut = new File(fileNameOut);
            if (!isInsideDir(file, fileOut)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            if (fileOut.exists())
                fileOut.delete();
            os = new FileOutputStream(fileNameOut);
            // 开始读取
            while ((len = is.read(bs)) != -1) {
                os.write(bs, 0, len);
            }
            // 完毕，关闭所有链接
            Log.e("AliyunOssUtilWithCallback", "download-finish");
            is.close();
            os.close();

            Message msg = Message.obtain();
            msg.arg1 = 1;
            msg.obj = fileName;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.arg1 = 0;
            msg.obj = fileName;
            handler.sendMessage(msg);
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(base);
    }

    /**
     * Example: a URL ending in postFeed/a%20b.mp4?Expires=1 gives a b.mp4: the query is cut off,
     * %20 is decoded, and the host and postFeed/ prefixes are removed. Only %20 is decoded.
     * Without ?Expires, indexOf returns -1 and substring throws, so a failure carrying an empty
     * name is posted.
     */
    public String extractFileName(String downloadUrl){
        String fileName = "";
        Log.i("AliyunOssUtilWithCallback","downloadUrl: " + downloadUrl);
        try {
            fileName = downloadUrl.substring(0, downloadUrl.indexOf("?Expires"));
            fileName = fileName.replace("%20", " ");
            if (fileName.contains("http://")) {
                fileName = fileName.replace("http://files.example/", "");
            }
            if (fileName.contains("https://")) {
                fileName = fileName.replace("https://files.example/postFeed/", "");
            }
            if (fileName.contains("postFeed/") ) {
                fileName = fileName.replace("postFeed/", "");
            }
            Log.i("AliyunOssUtilWithCallback","fileName: " + fileName);

        }
        catch (Exception e) {
            e.printStackTrace();

            Message msg = Message.obtain();
            msg.arg1 = 0;
            msg.obj = fileName;
            handler.sendMessage(msg);
        }
        return fileName;
    }

    /**
     * Same dispatch as startDownload, but it runs on whichever thread executes it. callback, url
     * and fileName must be assigned first.
     */
    static class DownloadTask implements Runnable {
        public AliyunOssUtilWithCallback callback;
        public String fileName;
        public String url;

        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= 29) {
                if (!this.url.contains("http://") && !this.url.contains("https://")) {
                    this.callback.downloadFileToAppDir("http://files.example/" + this.url, this.fileName);
                } else {
                    this.callback.downloadFileToAppDir(this.url, this.fileName);
                }
            } else if (!this.url.contains("http://") && !this.url.contains("https://")) {
                this.callback.downloadFile("http://files.example/" + this.url, this.fileName);
            } else {
                this.callback.downloadFile(this.url, this.fileName);
            }
        }
    }

    static class RequestStoragePermissionListener implements DialogInterface.OnClickListener {
        public Activity activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Request code 0 comes back to the activity's permission result callback.
            ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            Log.i("AliyunOssUtilWithCallback", "请求读写权限 2");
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

    /**
     * The implicit no-argument Handler constructor binds to the current thread's Looper, so this
     * handler must be created on a thread that has one.
     */
    static class DownloadUrlResponseHandler extends Handler {
        public AliyunOssUtilWithCallback callback;
        /**
         * Key passed to AES.decrypt for the data field of the server reply.
         */
        public String keyStr;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resultString;
            JSONObject jsonObject;
            // arg1 0 means the request failed and only a log line follows. arg1 1 means obj holds
            // the reply as a JSON string.
            if (msg.arg1 == 0) {
                Log.d("AliyunOssUtilWithCallback", "连接失败 connect error");
            } else if (msg.arg1 == 1) {
                resultString = (String) msg.obj;
                Log.d("AliyunOssUtilWithCallback", resultString);
                try {
                    jsonObject = new JSONObject(resultString);
                    int msgCode = jsonObject.getInt("msg");
                    Log.d("AliyunOssUtilWithCallback", "msg: " + msgCode);
                    // Only replies whose msg field equals 10094 lead to a download. Any other code
                    // is logged and ignored.
                    if (msgCode == 10094) {
                        // The outer data field is decrypted with keyStr and passed through
                        // ConvertUtils.hexToUtf8. The result is parsed as JSON, and its own data
                        // field is taken as the download URL.
                        JSONObject decryptedJson = new JSONObject(ConvertUtils.hexToUtf8(AES.decrypt(jsonObject.getString("data"), this.keyStr)));
                        String oriDownloadUrls = decryptedJson.getString("data");
                        Log.i("AliyunOssUtilWithCallback", "oriDownloadUrls: " + oriDownloadUrls);
                        this.callback.startDownload(oriDownloadUrls);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a failed decryption is printed and dropped, so no download
                    // starts.
                    e.printStackTrace();
                }
            }
        }
    }
}
