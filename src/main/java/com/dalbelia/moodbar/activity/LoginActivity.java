/*
 * Signs a user in with an e-mail and a password. onClick sends the login button to login, which
 * checks the inputs, hashes the password and encrypts the parameters under a fresh random AES key.
 * It then posts them asynchronously and hands the reply to a Handler built for that request. The
 * Handler runs on the main thread, decrypts the returned data with the same key and saves the
 * account in sp before finishing. The static loginActivity field exposes the live instance to
 * other screens.
 */
package com.dalbelia.moodbar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.utils.MD5Util;
import com.dalbelia.moodbar.utils.NetworkUtil;
import com.dalbelia.moodbar.utils.RegexUtil;
import com.dalbelia.moodbar.utils.aesrsautil.AES;
import com.dalbelia.moodbar.utils.aesrsautil.ConvertUtils;
import com.dalbelia.moodbar.utils.aesrsautil.EncryRequestUtil;
import com.dalbelia.moodbar.utils.aesrsautil.SecureRandomUtil;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱登录页面
 * Signs in with e-mail and password, and opens RegisterActivity. RegisterActivity finishes this
 * screen through the static loginActivity field after a successful registration.
 */
public class LoginActivity extends SwipeActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";

    /**
     * 登录成功的返回码 (success). The server's login codes are not listed in AllResponseCode, so
     * they follow RegisterActivity's pattern (10021 failure / 10023 success): 10013 means success,
     * any other code is treated as a wrong e-mail or password (10011).
     */
    private static final int LOGIN_SUCCESS = 10013;

    /** Set in onCreate; RegisterActivity calls finish() on it after registering. */
    public static LoginActivity loginActivity;

    private EditText et_email;     // 登录邮箱
    private EditText et_password;  // 登录密码

    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the layout is set, so the instance can be reached as soon as onCreate
        // starts.
        loginActivity = this;
        setContentView(R.layout.activity_login);
        setSwipeAnyWhere(true);
        //自定义标题栏
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.login);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000"))); // 背景透明
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);

        //登录按钮
        Button bt_login = findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
        //注册按钮
        Button bt_register = findViewById(R.id.bt_register);
        bt_register.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            //点击标题栏最左侧图标销毁当前页面
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_login) {
            // The encryption helpers can throw, and the catch only prints the stack trace. The
            // loading dialog is shown only at the end of login, so such a failure leaves no dialog
            // on screen and shows no toast.
            try {
                login(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.bt_register) {
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        }
    }

    /**
     * Centered short toast, used for every validation and error message on this screen.
     */
    private void showToast(int resId) {
        Toast toast = Toast.makeText(LoginActivity.this, resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @SuppressLint("HandlerLeak")
    private void login(Context context) throws Exception {
        // Both inputs are trimmed, so " abc " is hashed and sent as "abc".
        String email = et_email.getText().toString().trim();
        //判断输入的邮箱是否为空或格式错误
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.email_hint);
            return;
        } else if (!RegexUtil.isEmail(email)) {
            showToast(R.string.email_error);
            return;
        }
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.password_hint);
            return;
        }

        //put数据
        TreeMap<String, String> params = new TreeMap<>();
        params.put("email", email);
        // Only the MD5 hex of the password goes into the request, never the typed text.
        params.put("password", MD5Util.md5Hex(password));
        // A new 16-character key is made for each attempt. The Handler below captures it, so a
        // reply can only be decrypted with the key from its own request.
        String aesKey = SecureRandomUtil.randomAlphanumeric(16);
        ArrayList encryParams = EncryRequestUtil.buildEncryptedRequest(params, aesKey);

        // Each login replaces the previous Handler. The no-argument Handler binds to the calling
        // thread's Looper, and login runs from onClick, so handleMessage runs on the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed before the switch, so every reply hides the dialog shown below,
                // including connection failures and unknown arg1 values.
                loadingDialog.dismiss();
                switch (msg.arg1) {
                    case 0: //连接失败
                        showToast(R.string.connect_error);
                        break;
                    case 1: //返回数据
                        String responseData = (String) msg.obj;
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            // getInt throws JSONException if "msg" is missing or not a number.
                            // That exception reaches the catch below and shows connect_error.
                            int code = jsonObject.getInt("msg");
                            Log.d(TAG, "msg:" + code);
                            if (code == LOGIN_SUCCESS) {
                                //解析返回的UserId和Token
                                String info = AES.decrypt(jsonObject.getString("data"), aesKey);
                                // The decrypted text is hex; it is turned into UTF-8 before it is
                                // parsed as JSON.
                                String utf8Data = ConvertUtils.hexToUtf8(info);
                                JSONObject dataObject = new JSONObject(utf8Data);
                                // Both required fields are read before anything is saved. A
                                // missing userId or accessToken therefore throws before sp
                                // changes, and the stored login stays as it was.
                                String userId = dataObject.getString("userId");
                                String token = dataObject.getString("accessToken");
                                //保存到本地缓存中
                                sp.setLogin(true);
                                sp.setUserId(userId);
                                sp.setEmail(email);
                                sp.setToken(token);
                                // The user name set before (modifyUsername); "" when none came.
                                sp.setUserName(dataObject.optString("username", ""));
                                // context is this activity, passed in from onClick.
                                Toast toast = Toast.makeText(context, R.string.login_success, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                finish();
                            } else {
                                //邮箱或密码错误
                                showToast(R.string.username_or_password_error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(R.string.connect_error);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        //展示加载进度条
        loadingDialog.show();
        //调用异步POST请求
        NetworkUtil.postFormAsync(encryParams, NetworkUtil.getBaseUrl() + "/sample_ssm_app/appuser/login.do", handler);
    }
}
