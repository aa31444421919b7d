package com.dalbelia.moodbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.activity.PrivacyAgreeActivity;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its launcher entry and follows it screen by screen, printing each screen it
 * reaches (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen reached: " + activity.getClass().getSimpleName());
        return activity;
    }

    private Intent launcher() {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Test
    public void firstStartAsksForPrivacyConsentThenOpensMain() throws Exception {
        Activity splash = start(launcher());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyAgreeActivity.class.getName(), next.getComponent().getClassName());

        Activity privacy = start(next);
        privacy.findViewById(R.id.ll_agree).performClick();
        assertTrue(SharedPreferencesUtil.getInstance(context).isAgreePrivacy());
        Intent main = shadowOf(privacy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        start(main);
    }

    @Test
    public void laterStartGoesStraightToMain() throws Exception {
        SharedPreferencesUtil.getInstance(context).setAgreePrivacy(true);
        Activity splash = start(launcher());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
