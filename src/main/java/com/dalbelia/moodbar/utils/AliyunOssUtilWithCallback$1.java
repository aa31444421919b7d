package com.dalbelia.moodbar.utils;

import android.os.Build;

class AliyunOssUtilWithCallback$1 implements Runnable {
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
