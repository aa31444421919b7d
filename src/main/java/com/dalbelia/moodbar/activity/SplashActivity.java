/*
 * Runs the launch screen. On create, when no token is stored, it fetches a user id and access
 * token from the server; it then records today's date in preferences, logs the auto-start consent
 * state and hands off to the next screen. The request sends a device identifier and system details
 * together with a fresh random key, and the reply handler decrypts the reply with that same key.
 * The hand-off goes through a Handler message that opens MainActivity or PrivacyAgreeActivity and
 * finishes this activity shortly after. Since the network call is asynchronous, its reply can
 * arrive after the hand-off.
 */
package com.dalbelia.moodbar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.utils.AutoStartPermissionManager;
import com.dalbelia.moodbar.utils.Constants;
import com.dalbelia.moodbar.utils.KeyValuePair;
import com.dalbelia.moodbar.utils.MD5Util;
import com.dalbelia.moodbar.utils.NetworkUtil;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.dalbelia.moodbar.utils.SystemUtil;
import com.dalbelia.moodbar.utils.aesrsautil.AES;
import com.dalbelia.moodbar.utils.aesrsautil.ConvertUtils;
import com.dalbelia.moodbar.utils.aesrsautil.EncryRequestUtil;
import com.dalbelia.moodbar.utils.aesrsautil.SecureRandomUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SplashActivity extends BaseActivity
{
    private static final String TAG = "SplashActivity";

    public SplashActivity() {
    }

    /**
     * Compared with Constants.value; only when they are equal does the launch check privacy
     * consent.
     */
    private static final int CHINA_GOOGLE = 0;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(Constants.value == CHINA_GOOGLE) {
                // When Constants.value matches, users who have not accepted the privacy terms go
                // to PrivacyAgreeActivity first; with any other value the launch always goes
                // straight to MainActivity.
                if (sp.isAgreePrivacy()) {
                    Intent intent;
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent;
                    intent = new Intent(SplashActivity.this, PrivacyAgreeActivity.class);
                    startActivity(intent);
                }
            }else
            {
                Intent intent;
                intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
            }
            // finish runs 200 ms after startActivity rather than at once.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        }
    };

    @SuppressLint("HandlerLeak")
    private void postSystemInfo() throws Exception {
        // TreeMap keeps the parameters sorted by key, so they reach EncryRequestUtil in the same
        // order whatever the insertion order.
        TreeMap<String, String> params = new TreeMap<String, String>();
// 传递基础数据
        String uuid = "";

        // The identifier is derived once: the device id is hashed with MD5Util.md5Hex and saved,
        // and later launches reuse the saved hash. This needs getUuid to return non-null, since
        // equals is called on it.
        if(sp.getUuid().equals("")) {
            uuid = SystemUtil.getDeviceId();
            uuid = MD5Util.md5Hex(uuid);
            sp.setUuid(uuid);
            params.put("uuid", uuid);
        } else{
            params.put("uuid", sp.getUuid());
        }

        String deviceBrand = "";
        String systemLanguage = "";
        String systemModel = "";
        String systemVersion = "";
        SystemUtil.getDeviceBrand();
            // The brand sent is a fixed string; language, model and version come from SystemUtil.
            deviceBrand = "Moodbar";
            systemLanguage = SystemUtil.getSystemLanguage();
            systemModel = SystemUtil.getSystemModel();
            systemVersion = SystemUtil.getSystemVersion();
            params.put("deviceBrand", deviceBrand);
            params.put("systemLanguage", systemLanguage);
            params.put("systemModel", systemModel);
            params.put("systemVersion", systemVersion);
        // 生成AES密钥
        String key = SecureRandomUtil.randomAlphanumeric(16);
        // 调用EncryUtil的encrypRequestData方法进行加密
        ArrayList<KeyValuePair> keyValuePairs = EncryRequestUtil.buildEncryptedRequest(params, key);
        // 设置http请求回调处理的 handler
        Handler handler = new Handler() {
            @SuppressLint("LongLogTag")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.arg1 carries the outcome: 0 means the request failed and is ignored, and 1
                // means msg.obj holds the response body. This local handler shadows the field of
                // the same name, and it captures key so the reply can be decrypted with the key
                // used for the request.
                switch (msg.arg1) {
                    case 0: {
                        // 请求失败
                        break;
                    }
                    case 1: {
                        // 请求成功
                        String rsp = (String) msg.obj;
                        System.out.println(rsp);
                        try {
                            JSONObject jsonObj = new JSONObject(rsp);

                            int msg_id = jsonObj.getInt("msg");
                            // Only a msg value of 20201 carries data. The data string is
                            // AES-decrypted with this call's key, converted from hex to UTF-8 text
                            // and parsed as JSON, and its userId and accessToken are saved; a
                            // saved token makes onCreate skip this request on later launches. Any
                            // other value only logs, with its own message for 20200.
                            if(msg_id == 20201 ) {
                                String strObj = jsonObj.getString("data");
                                //解密data


                                String decryptData = AES.decrypt(strObj, key);
                                String utf8dec = ConvertUtils.hexToUtf8(decryptData);
                                JSONObject derecyptObj = new JSONObject(utf8dec);
                                String userId = derecyptObj.getString("userId");
                                String token = derecyptObj.getString("accessToken");

                                Log.d("SplashActivity", String.valueOf(msg_id) + ", userId:" + userId);
                                sp.setUserId(userId);
                                sp.setToken(token);
                            } else{
                                if(msg_id == 20200) {
                                    Log.d("examplecorp","获取token失败");
                                }
                            }

                        } catch (JSONException e) {
                            // A malformed body or a missing field ends here with nothing saved, so
                            // the token stays empty and the next launch tries again.
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        };

        // The post is asynchronous: postSystemInfo returns before any reply, and the handler above
        // runs later, possibly after this activity has finished.
        String baseUrl = NetworkUtil.getBaseUrl();
        String url = baseUrl + "/example_ssm_app/appuser/postSystemInfo.do";
        NetworkUtil.postFormAsync(keyValuePairs, url, handler);
    }
    /**
     * 设置Android 状态栏的颜色
     *
     * @param activity
     */
    public static void setStatubarAndNaviColor(Activity activity, int colorId) {
        // Clears the translucent flags and sets FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which the
        // window needs before it will paint the status and navigation colours set here; both bars
        // get the same colour.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(colorId);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(colorId);
    }
    //set darkmode
    public void darkmode() {
        // Applies one fixed colour to both bars and sets system UI visibility to 0, which clears
        // any visibility flags previously set on the decor view.
        getWindow().getDecorView();

        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#E8CBC8"));//设置状态栏颜色
        window.getDecorView().setSystemUiVisibility(0);
        setStatubarAndNaviColor(SplashActivity.this, Color.parseColor("#E8CBC8"));
    }
    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate and works directly on the activity's window.
        setStatubarAndNaviColor(SplashActivity.this, Color.parseColor("#000000"));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // sp is reassigned to the application-context instance before any of the preference reads
        // below.
        sp = SharedPreferencesUtil.getInstance(this.getApplicationContext());
        try {
            // The server call runs only when no token is stored; any exception while building the
            // request is caught and printed, so the launch carries on.
            if(sp.getToken().isEmpty()) {
                postSystemInfo();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Calendar.MONTH is zero-based, hence the +1; these setters are called on every launch.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        sp.setCreateFirstYear(year);
        sp.setCreateFirstMonth(month);
        sp.setCreateFirstDay(day);
        Log.e("isMember11111",String.valueOf(sp.isMember()));

        AutoStartPermissionManager autoStartManager = AutoStartPermissionManager.getInstance(this);
        // The consent flags are only logged here; nothing else in this method depends on them.
        if (!autoStartManager.isAutoStartExplained()) {
            // This is the first app launch - explain auto-start behavior
            Log.i("AutoStartPermission", "首次启动，需要向用户说明自启动行为");
        } else if (autoStartManager.isAutoStartAgreed()) {
            // User has agreed to auto start
            Log.i("AutoStartPermission", "用户已同意自启动，可以执行必要操作");

        } else {
            // User has refused auto start
            Log.i("AutoStartPermission", "用户未同意自启动，不执行相关操作");
        }

        // DO NOT send widget broadcast on app launch to avoid false positives in autostart detection
        Log.i("WidgetBroadcast", "应用启动，不发送小组件广播，避免自启动检测");

        // Message 0 triggers the handler field, which opens the next screen; a server request
        // started above keeps running on its own.
        handler.sendEmptyMessage(0);
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back keeps its default handling, while Home is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME)
        {
            if(keyCode == KeyEvent.KEYCODE_BACK)
                return super.onKeyDown(keyCode, event);
            else
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Clears the inherited canJump flag whenever this screen pauses.
        canJump = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();

    }
}
