/*
 * Builds the same transparent loading dialog as LoadingDialog, but has no setMessage; text is set
 * through the public messageView field.
 */
package com.dalbelia.moodbar.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelia.moodbar.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialogUtil extends Dialog {
    public TextView messageView;

    public AVLoadingIndicatorView loadingIndicator;

    public RelativeLayout loadingBg;

    public LoadingDialogUtil(Context context, int themeResId) {
        super(context,themeResId);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.loading_layout);
        loadingBg = findViewById(R.id.loadingbg);
        loadingIndicator = findViewById(R.id.avi);
        messageView = findViewById(R.id.message);
    }

    /**
     * In both dismiss and show, the dialog changes state first and the indicator follows.
     */
    @Override
    public void dismiss() {
        Log.i("LoadingDialog","转圈移除");
        super.dismiss();
        loadingIndicator.hide();
    }

    @Override
    public void show() {
        Log.i("LoadingDialog","转圈加载");
        super.show();
        loadingIndicator.show();
    }
}
