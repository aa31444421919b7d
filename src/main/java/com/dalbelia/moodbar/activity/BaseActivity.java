/*
 * Base activity for the app's screens: it wraps each activity in a localized context chosen from a
 * stored language number, keeps that locale when an override configuration is applied, and routes
 * the AppCompat delegate through SkinAppCompatDelegateImpl. setContentView does most of the
 * per-screen work in a fixed order: status bar styling, a loading dialog, recording the activity
 * in the static app field, then choosing a typeface from ProjectApplication.typefaces and the
 * stored font settings. The chosen typeface is written into Typeface.MONOSPACE by reflection.
 * getLanguage reads the locale of whichever activity last ran setContentView. showUpdate and
 * upgrade open the membership screens.
 */
package com.dalbelia.moodbar.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.utils.Constants;
import com.dalbelia.moodbar.utils.LanguageLocale;
import com.dalbelia.moodbar.utils.LoadingDialogUtil;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.dalbelia.moodbar.utils.StatusBarUtil;
import com.dalbelia.moodbar.utils.UserMsgSetting;

import java.lang.reflect.Field;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    protected SharedPreferencesUtil sp;
    public boolean canJump = false;
    private static final String TAG = "BaseActivity";
    public static final String ACTION_LANGUAGE_CAHNGE = "ACTION_LANGUAGE_CAHNGE";
    /**
     * Null until setContentView runs, which builds a new LoadingDialogUtil for this activity each
     * time it is called.
     */
    protected LoadingDialogUtil loadingDialog;
    /**
     * The last activity that ran setContentView; getLanguage reads its resources, so the result
     * follows that activity's localized configuration.
     */
    static BaseActivity app;

    /**
     * Builds "language-country" from the first locale in app's configuration, for example "zh-TW"
     * or "ko-KR", and returns "en-EN" while no activity has run setContentView yet.
     */
    public static String getLanguage() {
        if (app == null) {
            return "en-EN";
        }
        Locale locale = app.getResources().getConfiguration().getLocales().get(0);
        Log.i("getLanguage8", locale.getLanguage() + "-" + locale.getCountry());
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * Reads the platform "status_bar_height" dimension in pixels; getIdentifier returns 0 when the
     * resource is missing, so the result stays 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Copying the base context's configuration keeps the locale that attachBaseContext put there,
     * so the override does not drop it; only the incoming uiMode is carried over. A null override
     * passes straight to super.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // 沿用基础上下文的配置，只保留当前的 uiMode
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Reads the stored language number with -1 as the default when none is saved, and hands super
     * the context built from it, so this activity's resources come from that context.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        int languageInt = UserMsgSetting.getInstance().getInt2("KEY_LANGUAGE", -1);
        Log.i(TAG, "attachBaseContext language = " + languageInt);
        super.attachBaseContext(LanguageLocale.createLocalizedContextAlias(newBase, languageInt));
    }

    /**
     * Every call asks SkinAppCompatDelegateImpl.get for the delegate, passing this activity as
     * both the activity and the callback.
     */
    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    /**
     * sp comes from the application context, so it does not hold a reference to this activity. The
     * window both drops FLAG_FULLSCREEN and adds FLAG_FORCE_NOT_FULLSCREEN.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = SharedPreferencesUtil.getInstance(getApplicationContext());
        // 取消全屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * The toolbar home button finishes the activity but returns false, so the click is reported as
     * not consumed; other items go to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        StatusBarUtil.applyStatusBarColor(this);
        StatusBarUtil.applyStatusBarMode(this);

        // setSystemUiVisibility replaces the whole flag set, so this call has to come after the
        // StatusBarUtil calls for the light-status-bar flag to be the final value.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 状态栏字体颜色变黑
        loadingDialog = new LoadingDialogUtil(this, 1);
        app = this;
        Typeface typeface = null;
        // The typeface only loads when more than 28 typefaces exist, so indexes 0 to 28 are
        // available. With fewer, typeface stays null and MONOSPACE is set to null below.
        if (ProjectApplication.typefaces.size() > 28) {
            String language = getLanguage();
            Log.i("getLanguage1", language);
            // 未设置过字体时，按系统语言选择默认字体
            if (sp.getFontsSet() == -5) {
                // This branch stores a style but never changes the fonts-set value, so it runs
                // again on every setContentView until some other code changes that value. For
                // example, "ko-KR" matches neither "zh-" nor "ja", matches "ko", and gives style
                // 5. Anything unmatched gets style 8.
                if (language.contains("zh-")) {
                    // The non-short-circuit | evaluates both comparisons; "zh-TW" or "zh-HK" gives
                    // style 7, and other "zh-" tags such as "zh-CN" give style 0.
                    if (language.equals("zh-TW") | language.equals("zh-HK")) {
                        typeface = ProjectApplication.typefaces.get(7);
                        sp.setFontsStyle(7);
                    } else {
                        typeface = ProjectApplication.typefaces.get(0);
                        sp.setFontsStyle(0);
                    }
                } else if (language.contains("ja")) {
                    typeface = ProjectApplication.typefaces.get(4);
                    sp.setFontsStyle(4);
                } else if (language.contains("ko")) {
                    typeface = ProjectApplication.typefaces.get(5);
                    sp.setFontsStyle(5);
                } else if (language.contains("vi")) {
                    typeface = ProjectApplication.typefaces.get(14);
                    sp.setFontsStyle(14);
                } else {
                    typeface = ProjectApplication.typefaces.get(8);
                    sp.setFontsStyle(8);
                }
            } else {
                // A stored style of 29 (FontsStyleActivity's system font row) maps to typeface 0;
                // any other value is used directly as the
                // index into typefaces.
                typeface = sp.getFontsStyle() == 29 ? ProjectApplication.typefaces.get(0) :
                        ProjectApplication.typefaces.get(sp.getFontsStyle());
            }
        }
        // 通过反射替换 Typeface.MONOSPACE 作为应用字体
        try {
            // Overwrites the static Typeface.MONOSPACE field, so text that resolves to MONOSPACE
            // afterwards uses the selected font. Reflection failures are only printed, and the
            // previous value stays.
            Field staticField = Typeface.class.getDeclaredField("MONOSPACE");
            staticField.setAccessible(true);
            staticField.set(null, typeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void showUpdate() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.upgrage))
                .setMessage(getString(R.string.vip_des))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.upgrage), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        upgrade();
                    }
                })
                .create();
        // The button colors are set after show() because AlertDialog creates its buttons only when
        // shown, and getButton returns null before that.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPink));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }

    /**
     * Constants.value == 0 opens ZhifubaoVipMembershipActivity; any other value opens
     * ProVersionActivity.
     */
    public void upgrade() {
        if (Constants.value == 0) {
            startActivity(new Intent(BaseActivity.this, ZhifubaoVipMembershipActivity.class));
        } else {
            startActivity(new Intent(BaseActivity.this, ProVersionActivity.class));
        }
    }
}
