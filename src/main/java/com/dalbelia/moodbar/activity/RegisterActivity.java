/*
 * Collects an email and password, checks them locally and sends an encrypted registration request;
 * on success it stores the session and opens MainActivity. onCreate picks one of two consent
 * layouts based on Constants.value, wires the visible checkbox to agreeBoolean, and routes the
 * submit button to onClick. onClick calls register only when consent is given or Constants.value
 * is 1. register validates the input, builds sorted parameters, encrypts them with a fresh AES key
 * and posts them. A new Handler then decrypts the reply with that same key.
 */
package com.dalbelia.moodbar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.utils.Constants;
import com.dalbelia.moodbar.utils.LoadingDialogUtil;
import com.dalbelia.moodbar.utils.MD5Util;
import com.dalbelia.moodbar.utils.NetworkUtil;
import com.dalbelia.moodbar.utils.RegexUtil;
import com.dalbelia.moodbar.utils.SystemUtil;
import com.dalbelia.moodbar.utils.aesrsautil.AES;
import com.dalbelia.moodbar.utils.aesrsautil.ConvertUtils;
import com.dalbelia.moodbar.utils.aesrsautil.EncryRequestUtil;
import com.dalbelia.moodbar.utils.aesrsautil.SecureRandomUtil;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱注册页面
 */
public class RegisterActivity extends SwipeActivity implements View.OnClickListener {
    private static final String TAG = "RegisterActivity";

    private EditText et_register_email;  // 注册电子邮箱
    private EditText et_register_password;  // 注册密码
    private EditText et_register_re_password;  // 重复密码


    /**
     * Shown just before the request and dismissed first thing in the handler on every reply.
     */
    private LoadingDialogUtil loadingDialog;


    /**
     * Recreated by each register call, so its closure holds that call's aesKey, email and context.
     */
    private Handler handler;

    private int serversLoadTimes;
    private int maxLoadTimes = 5;
    /**
     * Mirrors whichever consent checkbox is visible. It starts false, so a submit without ticking
     * is refused unless Constants.value is 1.
     */
    private boolean agreeBoolean = false;
    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setSwipeAnyWhere(true);
        //自定义标题栏
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.register);
            // An ARGB colour with zero alpha, which makes the bar fully transparent.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000"))); // 背景透明//设置标题栏背景色
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        //获取Email输入框
        et_register_email = findViewById(R.id.et_register_email);
        //获取密码输入框
        et_register_password = findViewById(R.id.et_register_password);
        //获取再次输入密码框
        et_register_re_password = findViewById(R.id.et_register_re_password);

        RelativeLayout googleCn = findViewById(R.id.google_cn);
        RelativeLayout googleRl = findViewById(R.id.google_rl);
        // Any nonzero Constants.value shows the checkbox-and-link layout; zero shows the layout
        // whose text holds clickable spans.
        if (Constants.value != 0) {
            // Google隐私  CheckBox同意
            googleCn.setVisibility(View.GONE);
            googleRl.setVisibility(View.VISIBLE);
            CheckBox mCheckBoxGooglePrvicy = findViewById(R.id.agree_prvicy);
            //监听复选框
            mCheckBoxGooglePrvicy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    agreeBoolean = b;
                }
            });
            //个人信息保护政策 超链接
            TextView userPrc = findViewById(R.id.prc);
            //给TextView中的内容添加下划线
            userPrc.setPaintFlags(userPrc.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            userPrc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent prcGoogleIntent = new Intent(RegisterActivity.this, WebActivity.class);
                    prcGoogleIntent.putExtra("webname", "privacy");// 页面名称隐私
                    RegisterActivity.this.startActivity(prcGoogleIntent);// 执行跳转
                }
            });
        } else {
            //中国隐私  CheckBox同意
            googleCn.setVisibility(View.VISIBLE);
            googleRl.setVisibility(View.GONE);
            CheckBox mCheckBoxChinaPrvicy = findViewById(R.id.agree_prvicy_cn);
            mCheckBoxChinaPrvicy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    agreeBoolean = b;
                }
            });
            TextView testCn = findViewById(R.id.tv_cn);
            // The span offsets 7–14 and 16–25 index into R.string.readagree_cn. Each translation
            // must keep its link words at those positions, and an offset beyond the string's
            // length makes setSpan throw IndexOutOfBoundsException.
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append(getString(R.string.readagree_cn));

            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent prcCnIntent = new Intent(RegisterActivity.this, WebActivity.class);
                    prcCnIntent.putExtra("webname", "privacy");// 页面名称隐私
                    startActivity(prcCnIntent);// 执行跳转
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Uses the link colour with no underline.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }

            }, 7, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // The text is set again after the second span is added, so the TextView shows both
            // links.
            testCn.setText(spannable);
            // LinkMovementMethod is needed for taps on a ClickableSpan to reach its onClick.
            testCn.setMovementMethod(LinkMovementMethod.getInstance());

            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent userCnIntent = new Intent(RegisterActivity.this, WebActivity.class);
                    userCnIntent.putExtra("webname", "userregister");   // 页面 用户注册协议
                    startActivity(userCnIntent);// 执行跳转
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, 16, 25, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            testCn.setText(spannable);
            testCn.setMovementMethod(LinkMovementMethod.getInstance());

            TextView prcCn = findViewById(R.id.prc_cn);
            prcCn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent prcCnIntent = new Intent(RegisterActivity.this, WebActivity.class);
                    prcCnIntent.putExtra("webname", "privacy");// 页面名称隐私
                    startActivity(prcCnIntent);// 执行跳转
                }
            });
        }

        //注册按钮
        Button bt_register_submit = findViewById(R.id.bt_register_submit);
        // One dialog instance is reused for every submit.
        loadingDialog = new LoadingDialogUtil(this, 1);
        bt_register_submit.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                //点击标题栏最左侧图标销毁当前页面
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validation runs in order: empty email, email format, empty password, length 6–16 after
     * trimming, and a match with the repeat field. Each failure shows one toast and returns before
     * any request is built; for example, "abc12" has 5 characters and stops at the length check.
     */
    @SuppressLint("HandlerLeak")
    private void register(Context context) throws Exception {
        //邮箱注册
        String email = et_register_email.getText().toString().trim();
        //判断输入的邮箱是否为空
        if (TextUtils.isEmpty(email)) {
            Toast toast = Toast.makeText(RegisterActivity.this, R.string.email_hint, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }else if (!RegexUtil.isEmail(email)){
            Toast toast = Toast.makeText(RegisterActivity.this, R.string.email_error, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        //密码
        String password = et_register_password.getText().toString().trim();
        //再次输入密码
        String rePassword = et_register_re_password.getText().toString().trim();
        //判断密码输入框是否为空
        if (TextUtils.isEmpty(password)) {
            Toast toast = Toast.makeText(RegisterActivity.this, R.string.password_hint, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        //判断密码是否符合要求
        if ((password.length() < 6) || password.length() > 16) {
            Toast toast = Toast.makeText(RegisterActivity.this, R.string.password_length_error, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        //判断两次输入的密码是否相同
        if (!password.equals(rePassword)) {
            Toast toast = Toast.makeText(RegisterActivity.this, R.string.password_different, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        //put数据
        TreeMap<String, String> params = new TreeMap<>();
        params.put("email", email);
        // Only the MD5 hex digest of the password goes into the parameters.
        params.put("password", MD5Util.md5Hex(password));
        // An empty stored uuid triggers hashing of the device ID, which is cached in sp; later
        // registrations reuse the stored value.
        if (sp.getUuid().equals("")) {
            String md5Uuid = MD5Util.md5Hex(SystemUtil.getDeviceUniqueId());
            sp.setUuid(md5Uuid);
            params.put("uuid", md5Uuid);
        } else {
            params.put("uuid", sp.getUuid());
        }
        SystemUtil.getDeviceBrand();
        params.put("deviceBrand", "Japanese GG");
        params.put("systemLanguage", SystemUtil.getSystemLanguage());//语言
        params.put("systemModel", SystemUtil.getSystemModel());//手机型号
        params.put("systemVersion", SystemUtil.getSystemVersion());//系统版本
        // A fresh 16-character key is made for each request. The handler decrypts the reply's data
        // with this same key, which its closure captures.
        String aesKey = SecureRandomUtil.randomAlphanumeric(16);
        ArrayList encryParams = EncryRequestUtil.buildEncryptedRequest(params, aesKey);

        //创建handler
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingDialog.dismiss();
                // An arg1 of 0 shows a connection error, and 1 expects the response body as a
                // String in obj. Other values only dismiss the dialog.
                switch (msg.arg1) {
                    case 0: //操作失败
                        Toast toast = Toast.makeText(context, R.string.connect_error, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        break;
                    case 1: //操作成功
                        String responseData = (String) msg.obj;
                        //获取返回的信息
                        System.out.println(responseData);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            // msg is read as an int, so a missing or non-integer field throws
                            // JSONException and falls through to the connection-error toast. Codes
                            // other than the two handled below produce no message.
                            int code = jsonObject.getInt("msg");
                            Log.d(TAG, "msg:" + code);
                            //根据返回的msg来判断操作是否成功
                            if (code == 10023) {
                                //解析返回的UserId和Token
                                String info = AES.decrypt(jsonObject.getString("data"), aesKey);
                                // The decrypted result is hex text, converted to UTF-8 before
                                // being parsed as JSON that holds userId and accessToken.
                                String utf8Data = ConvertUtils.hexToUtf8(info);
                                JSONObject dataObject = new JSONObject(utf8Data);
                                String userId = dataObject.getString("userId");
                                String token = dataObject.getString("accessToken");
                                Log.d(TAG, code + ", userId:" + userId);
                                //保存到本地缓存中
                                Toast toast1 = Toast.makeText(context, R.string.register_success, Toast.LENGTH_SHORT);
                                toast1.setGravity(Gravity.CENTER, 0, 0);
                                toast1.show();
                                // The stored session must be complete before MainActivity starts,
                                // since the intent launches next.
                                sp.setLogin(true);
                                sp.setUserId(userId);
                                sp.setEmail(email);
                                sp.setToken(token);//保存Token
                                //跳转到Home页面
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                intent.putExtra("reconnectFlag", 1);
                                startActivity(intent);
                                finish();
                                // Also closes the login screen through the instance held in
                                // LoginActivity's static field.
                                LoginActivity.loginActivity.finish();
                            } else if (code == 10021) {
                                //返回错误信息
                                Log.d("sampletech", "email exist");
                                Toast toast1 = Toast.makeText(context, R.string.email_exist, Toast.LENGTH_SHORT);
                                toast1.setGravity(Gravity.CENTER, 0, 0);
                                toast1.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast toast1 = Toast.makeText(context, R.string.connect_error, Toast.LENGTH_SHORT);
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            toast1.show();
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
        NetworkUtil.postFormAsync(encryParams, NetworkUtil.getBaseUrl() + "/sample_ssm_app/appuser/register.do", handler);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_register_submit) {
                boolean flag = Constants.value == 1;
                // The non-short-circuit | evaluates both operands but gives the same result as ||:
                // registration proceeds when the box is ticked or Constants.value is 1.
                if (agreeBoolean | flag) {
                    try {
                        // Exceptions thrown while building the request are only printed; since
                        // they occur before loadingDialog.show, no dialog is left showing.
                        register(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast toast = Toast.makeText(RegisterActivity.this, R.string.agreement, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                }
        }
    }
}
