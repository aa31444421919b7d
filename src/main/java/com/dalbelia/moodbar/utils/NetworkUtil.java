/*
 * Sends form-encoded POST requests through one shared OkHttp client and reports each outcome to an
 * Android Handler. postFormAsync starts a thread that builds the body from key/value pairs and
 * enqueues the call. OkHttp then runs the callback on its own thread; the callback retries
 * timeouts and finally posts a Message with arg1 1 and the body string in obj, or arg1 0 on
 * failure.
 */
package com.dalbelia.moodbar.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkUtil {

    public static OkHttpClient client;
    public static int retryCount = 0;

    static {
        // A single client serves all requests, with 30-second connect, read and write timeouts.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setRetryCount(int retryCount) {
        NetworkUtil.retryCount = retryCount;
    }

    /**
     * When the property is unset, a fixed default host is returned.
     */
    public static String getBaseUrl() {
        // The system property moodbar.baseUrl points runs and tests at a server on this machine.
        String baseUrl = System.getProperty("moodbar.baseUrl", "http://203.0.113.9");
        return baseUrl;
    }

    /**
     * 异步发起表单请求
     * @param params 请求参数，是一个String键值对集合，包装成KeyValuePair
     * @param api 服务端请求接口
     * @param callback 服务端返回回调
     */
    public static void postFormAsync(final ArrayList params, final String api, final Handler callback) {
        Log.d("NetworkUtil", "开始发送请求" + params);
        new Thread() {
            @Override
            public void run() {
                super.run();
                //请求体构造器
                FormBody.Builder builder = new FormBody.Builder();

                // params must hold only KeyValuePair items; any other element fails here with a
                // ClassCastException on this thread.
                ArrayList<KeyValuePair> list = (ArrayList<KeyValuePair>) params;
                for (KeyValuePair pair : list) {
                    Log.d("NetworkUtil", "请求数据, " + pair.key + ":" + pair.value);
                    builder.add(pair.key, pair.value);
                }
                //请求体
                FormBody formBody = builder.build();
                //构造request
                Request request = new Request.Builder().url(api).post(formBody).build();
                try {
                    Log.d("NetworkUtil", "请求体" + request.toString());
                    // enqueue returns at once, so this thread ends after dispatching; the catch
                    // only covers errors raised while logging or enqueuing.
                    getClient().newCall(request).enqueue(new Callback() {
                        // The counter lives in this callback object, and each retry re-enqueues
                        // that same object, so it counts across attempts: at most 5 retries, 6
                        // attempts in all.
                        private int retries = 0;

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.i("NetworkUtil","异步请求返回参数"+e.toString());
                            // 超时则重试，最多5次
                            if(e instanceof SocketTimeoutException && retries < 5){
                                retries++;
                                Log.i("NetworkUtil","第"+retries+"次请求");
                                // call.request() resends the identical request, form body
                                // included.
                                getClient().newCall(call.request()).enqueue(this);
                                return;
                            }
                            if (e instanceof ConnectException){
                                Log.i("NetworkUtil","连接异常"+e.toString());
                            }
                            // arg1 = 0 tells the handler the request failed; obj stays null.
                            Message message = Message.obtain();
                            message.arg1 = 0;
                            callback.sendMessage(message);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            Log.i("NetworkUtil","服务端返回数据");
                            // string() reads the whole body into memory and closes it.
                            String result = response.body().string();
                            Message message = Message.obtain();
                            message.arg1 = 1;
                            message.obj = result;
                            callback.sendMessage(message);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
