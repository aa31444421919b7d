package com.dalbelia.moodbar.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import com.dalbelia.moodbar.R;

/**
 * 协议网页页面
 * Shows one of the app's local pages. Callers pass the page name in the "webname" extra
 * ("privacy", "userregister" or "member"); the page is loaded from assets/&lt;webname&gt;.html.
 */
public class WebActivity extends SwipeActivity {
    private static final String TAG = "WebActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        String webName = getIntent().getStringExtra("webname");
        if (webName == null) {
            finish();
            return;
        }

        //自定义标题栏
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(titleOf(webName));
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000"))); // 背景透明
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }

        WebView webView = findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/" + webName + ".html");
    }

    /**
     * Title string for a page name; unknown names fall back to the app name.
     */
    private static int titleOf(String webName) {
        switch (webName) {
            case "privacy":         // 隐私政策
                return R.string.privacy_policy;
            case "userregister":    // 用户注册协议
                return R.string.user_registeration_agreement;
            case "member":          // 会员服务协议
                return R.string.member_service;
            default:
                return R.string.app_name;
        }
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
}
