package com.dalbelia.moodbar.utils;

class AliyunOssUtil$1 implements Runnable {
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
