/*
 * Checks where the launcher sends a person, depending on whether privacy consent is stored. Each
 * test starts the launcher screen and reads the intent it started next without starting it. Only
 * the first test goes on through the consent screen to the main screen.
 */
package com.dalbelia.moodbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.activity.PrivacyAgreeActivity;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its launcher entry and follows it screen by screen, printing each screen it
 * reaches (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * A fresh run has no consent stored, so the launcher screen is expected to open the consent
     * screen.
     */
    @Test
    public void firstStartAsksForPrivacyConsentThenOpensMain() {
        Activity splash = AppRun.start(AppRun.launcher());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyAgreeActivity.class.getName(), next.getComponent().getClassName());

        Activity privacy = AppRun.start(next);
        privacy.findViewById(R.id.ll_agree).performClick();
        // The agree tap must store the consent before the next screen opens, because a later start
        // reads it.
        assertTrue(SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).isAgreePrivacy());
        Activity main = AppRun.next(privacy);
        assertEquals(MainActivity.class, main.getClass());
    }

    @Test
    public void laterStartGoesStraightToMain() {
        // Storing the consent before launch makes the launcher skip the consent screen.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setAgreePrivacy(true);
        Activity splash = AppRun.start(AppRun.launcher());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
