package com.dalbelia.moodbar.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import androidx.core.app.ActivityCompat;

class AliyunOssUtilWithCallback$3 implements DialogInterface.OnClickListener {
    public Activity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        Log.i("AliyunOssUtilWithCallback", "请求读写权限 2");
    }
}
