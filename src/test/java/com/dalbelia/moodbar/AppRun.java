package com.dalbelia.moodbar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.fragment.MoodFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a person would: from the launcher entry, screen by screen, printing each screen
 * it reaches.
 */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the screen an intent names and lets its main-thread work run. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            if (activity instanceof MainActivity) {
                // The calendar page reads its month on a worker thread 20 ms in and scrolls to
                // today a second later. The test clock jumps where a device's runs, so the read
                // is let land first.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                waitForMonths(((MainActivity) activity).getSupportFragmentManager());
            }
            System.out.println("Screen reached: " + activity.getClass().getSimpleName());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent the launcher sends. */
    public static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Starts the screen that the given one started last. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started from " + from.getClass().getSimpleName(), intent != null);
        return start(intent);
    }

    /** From the launcher through the privacy consent to the main screen. */
    public static MainActivity startToMain() {
        Activity privacy = next(start(launcher()));
        privacy.findViewById(R.id.ll_agree).performClick();
        return next(privacy);
    }

    /** Waits until each calendar page among the given pages, and the pages they hold, has its month. */
    private static void waitForMonths(FragmentManager pages) {
        for (Fragment page : pages.getFragments()) {
            if (page instanceof MoodFragment && page.getView() != null) {
                RecyclerView month = page.getView().findViewById(R.id.mood_rv_img_shop);
                waitFor(() -> month.getLayoutManager() != null);
            }
            waitForMonths(page.getChildFragmentManager());
        }
    }

    /** Taps a choice in the dialog shown last. */
    public static void choose(int id) {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background threads post their results). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
