package com.dalbelia.moodbar.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalbelia.moodbar.utils.aesrsautil.AES;
import com.dalbelia.moodbar.utils.aesrsautil.ConvertUtils;

import org.json.JSONObject;

class AliyunOssUtilWithCallback$5 extends Handler {
    public AliyunOssUtilWithCallback callback;
    public String keyStr;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String resultString;
        JSONObject jsonObject;
        if (msg.arg1 == 0) {
            Log.d("AliyunOssUtilWithCallback", "连接失败 connect error");
        } else if (msg.arg1 == 1) {
            resultString = (String) msg.obj;
            Log.d("AliyunOssUtilWithCallback", resultString);
            try {
                jsonObject = new JSONObject(resultString);
                int msgCode = jsonObject.getInt("msg");
                Log.d("AliyunOssUtilWithCallback", "msg: " + msgCode);
                if (msgCode == 10094) {
                    JSONObject jsonObject2 = new JSONObject(ConvertUtils.hexToUtf8(AES.decrypt(jsonObject.getString("data"), this.keyStr)));
                    String oriDownloadUrls = jsonObject2.getString("data");
                    Log.i("AliyunOssUtilWithCallback", "oriDownloadUrls: " + oriDownloadUrls);
                    this.callback.startDownload(oriDownloadUrls);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
