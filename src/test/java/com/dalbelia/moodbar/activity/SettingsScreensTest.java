/*
 * Opens the screens behind the main screen's settings tab and taps their rows and dialogs. It then
 * checks the values stored in SharedPreferencesUtil, UserMsgSetting and
 * AutoStartPermissionManager, and what the next screen shows. openSetting(), clickRow(),
 * rowValue() and press() carry each step and idle the main looper after it, so posted work has run
 * before the next assertion. Language and font checks start a new MainActivity to see the change.
 * The week test registers this object on EventBus so onWeekSetting can collect the event posted.
 */
package com.dalbelia.moodbar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.AppRun;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.model.WeekSettingNoticeEvent;
import com.dalbelia.moodbar.server.StandInServer;
import com.dalbelia.moodbar.utils.AutoStartPermissionManager;
import com.dalbelia.moodbar.utils.LanguageLocale;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.dalbelia.moodbar.utils.UserMsgSetting;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The screens behind MainActivity's settings tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private SharedPreferencesUtil sp;
    /**
     * Filled by onWeekSetting only while this object is registered on the default EventBus.
     */
    private final List<WeekSettingNoticeEvent> weekEvents = new ArrayList<>();

    @Before
    public void prefs() {
        sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    @Subscribe
    public void onWeekSetting(WeekSettingNoticeEvent event) {
        weekEvents.add(event);
    }

    /** Taps a row of MainActivity's settings tab and starts the screen it opens. */
    static <T extends Activity> T openSetting(MainActivity main, int row) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        // Tab 4 is the settings page holding the rvSettings list.
        AppRun.idle();
        clickRow(main.findViewById(R.id.rvSettings), row);
        // The activity the row started is returned as the type the caller assigns it to; a
        // different type fails there with ClassCastException.
        return AppRun.next(main);
    }

    /** Scrolls a list to a row and taps it. */
    static void clickRow(RecyclerView rv, int position) {
        // Scrolling first lays the row out, since findViewHolderForAdapterPosition returns null
        // for rows off screen.
        rv.scrollToPosition(position);
        AppRun.idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling after the tap lets the dialog or activity it posts appear before the caller looks
        // for it.
        AppRun.idle();
    }

    static TextView rowValue(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        AppRun.idle();
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_value_view);
    }

    static androidx.appcompat.app.AlertDialog latestDialog() {
        // A framework dialog shown last would throw ClassCastException here.
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the dialog shown last. */
    static void press(int button) {
        latestDialog().getButton(button).performClick();
        AppRun.idle();
    }

    @Test
    public void languageIndexGivesLocale() {
        // Index 0 and index 6 both give English, compared by language code only.
        assertEquals(Locale.ENGLISH.getLanguage(), LanguageLocale.getLocaleByIndex(0).getLanguage());
        assertEquals(Locale.SIMPLIFIED_CHINESE, LanguageLocale.getLocaleByIndex(1));
        assertEquals(Locale.TAIWAN, LanguageLocale.getLocaleByIndex(2));
        assertEquals("ja", LanguageLocale.getLocaleByIndex(3).getLanguage());
        assertEquals("ko", LanguageLocale.getLocaleByIndex(4).getLanguage());
        assertEquals("vi", LanguageLocale.getLocaleByIndex(5).getLanguage());
        assertEquals("en", LanguageLocale.getLocaleByIndex(6).getLanguage());
        // Index 2 builds a context with Taiwan resources, so R.string.language comes from that
        // locale's translations.
        assertEquals("語言", LanguageLocale.createLocalizedContext(RuntimeEnvironment.getApplication(), 2)
                .getString(R.string.language));
    }

    @Test
    public void chosenLanguageShowsOnTheNextScreen() {
        MainActivity main = AppRun.startToMain();
        SettingActivity settings = openSetting(main, 0);
        clickRow(settings.findViewById(R.id.rv), 0);
        LanguageActivity language = AppRun.next(settings);
        RecyclerView rv = language.findViewById(R.id.rv);
        // Row 1 stores language index 1, which maps to Locale.SIMPLIFIED_CHINESE, and the language
        // screen finishes itself.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text).performClick();
        assertTrue(language.isFinishing());
        assertEquals(1, LanguageLocale.getLanguageIndex());

        // The main screen re-creates itself in the new language.
        SettingActivity again = openSetting(AppRun.start(new Intent(main, MainActivity.class)), 0);
        assertEquals("设置", again.getTitle().toString());
        assertEquals("简体中文", rowValue(again.findViewById(R.id.rv), 0).getText().toString());
        System.out.println("Settings title now: " + again.getTitle());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void traditionalChineseSystemLanguageIsFollowed() {
        // No language picked: the app follows the system's, here Traditional Chinese (Taiwan).
        UserMsgSetting.getInstance().putInt("KEY_LANGUAGE", -1);
        MainActivity main = AppRun.startToMain();
        // The zh-TW system locale set by Config maps to index 2, the same index that gives
        // Locale.TAIWAN.
        assertEquals(2, LanguageLocale.getLanguageIndex());
        SettingActivity settings = openSetting(main, 0);
        assertEquals("繁體中文", rowValue(settings.findViewById(R.id.rv), 0).getText().toString());
    }

    @Test
    public void weekStartPickerSavesTheDayAndAnnouncesIt() {
        // Registered before the pick, so the event posted on confirm is collected.
        EventBus.getDefault().register(this);
        // Resets the stored position, so the asserted 2 can only come from this pick.
        sp.setWeekSettingPosition(0);
        MainActivity main = AppRun.startToMain();
        SettingActivity settings = openSetting(main, 0);
        clickRow(settings.findViewById(R.id.rv), 1);
        Dialog picker = ShadowDialog.getLatestDialog();
        // One pick stores two values: choosing row 6 sets last position 6 while the week position
        // becomes 2.
        clickRow(picker.findViewById(R.id.week_set_rv), 6);
        picker.findViewById(R.id.week_setting_comfirm).performClick();

        assertEquals(2, sp.getWeekSettingPosition());
        assertEquals(6, sp.getWeekSettingLastPosition());
        assertEquals(1, weekEvents.size());
        assertTrue(settings.isFinishing());
        SettingActivity again = openSetting(main, 0);
        assertEquals(again.getString(R.string.Saturday_all),
                rowValue(again.findViewById(R.id.rv), 1).getText().toString());
    }

    private static Typeface monospace() throws Exception {
        // Reads Typeface.MONOSPACE through reflection on each call and returns the object the
        // field holds at that moment; the font tests compare it by identity with assertSame.
        return (Typeface) Typeface.class.getDeclaredField("MONOSPACE").get(null);
    }

    @Test
    public void pickedFontIsTheAppFontOnTheNextScreen() throws Exception {
        MainActivity main = AppRun.startToMain();
        FontsStyleActivity fonts = openSetting(main, 1);
        ((ListView) fonts.findViewById(R.id.listView1)).performItemClick(null, 29, 29);
        assertEquals(29, sp.getFontsStyle());
        assertTrue(fonts.isFinishing());
        // The main screen re-creates itself with the new font.
        main = AppRun.start(new Intent(main, MainActivity.class));
        openSetting(main, 0);
        assertSame(ProjectApplication.typefaces.get(0), monospace());

        fonts = openSetting(main, 1);
        ((ListView) fonts.findViewById(R.id.listView1)).performItemClick(null, 7, 7);
        main = AppRun.start(new Intent(main, MainActivity.class));
        SettingActivity settings = openSetting(main, 0);
        // With style 7, the MONOSPACE field holds typefaces.get(7), and the tab text and settings
        // row values draw with that same object.
        assertSame(ProjectApplication.typefaces.get(7), monospace());
        // The app theme asks for it: the tabs and the next screen's rows draw in it.
        assertSame(monospace(), ((TextView) main.findViewById(R.id.tab_text)).getTypeface());
        assertSame(monospace(), rowValue(settings.findViewById(R.id.rv), 0).getTypeface());
    }

    @Test
    public void defaultFontFollowsTheLanguageUntilOneIsPicked() throws Exception {
        // Each pair is {language index, expected font style}. For example, {2, 7} stores language
        // 2, then expects style 7 and MONOSPACE holding typefaces.get(7).
        int[][] languageToStyle = {{0, 8}, {1, 0}, {2, 7}, {3, 4}, {4, 5}, {5, 14}};
        for (int[] pair : languageToStyle) {
            // The same setFontsSet(-5) is written before every pass, so no style carries over from
            // the pair before.
            sp.setFontsSet(-5);
            UserMsgSetting.getInstance().putInt("KEY_LANGUAGE", pair[0]);
            // AboutActivity is started after both writes, and the stored style is checked once it
            // is up.
            AppRun.start(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
            assertEquals("language " + pair[0], pair[1], sp.getFontsStyle());
            assertSame(ProjectApplication.typefaces.get(pair[1]), monospace());
        }
    }

    @Test
    public void firstSkinForAllOthersForMembersOnly() {
        // Starts from theme 0, so a refused pick shows as an unchanged 0.
        sp.setThemeStyle(0);
        MainActivity main = AppRun.startToMain();
        BackgroundActivity background = openSetting(main, 2);
        RecyclerView grid = background.findViewById(R.id.rv_img_dlALL);
        clickRow(grid, 3);
        assertEquals(0, sp.getThemeStyle());
        assertEquals(background.getString(R.string.vip_des),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The same screen accepts item 3 once membership is set, without being reopened, and item
        // 0 still switches back.
        sp.setMember(true);
        clickRow(grid, 3);
        assertEquals(3, sp.getThemeStyle());
        clickRow(grid, 0);
        assertEquals(0, sp.getThemeStyle());
    }

    @Test
    public void autoStartConsentDialogRecordsTheChoice() {
        MainActivity main = AppRun.startToMain();
        SettingActivity settings = openSetting(main, 0);
        clickRow(settings.findViewById(R.id.rv), 2);
        // Declining still marks the explanation as given, while agreement stays false.
        press(DialogInterface.BUTTON_NEGATIVE);
        AutoStartPermissionManager manager = AutoStartPermissionManager.getInstance(main);
        assertTrue(manager.isAutoStartExplained());
        assertFalse(manager.isAutoStartAgreed());

        settings = openSetting(main, 0);
        clickRow(settings.findViewById(R.id.rv), 2);
        // On a second opening the positive button records agreement, and a freshly opened settings
        // screen then shows the agreed label in row 2.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(manager.isAutoStartAgreed());
        assertEquals("已同意", rowValue(openSetting(main, 0).findViewById(R.id.rv), 2).getText().toString());
    }

    @Test
    public void aboutPagesMailAndRestorePurchase() throws Exception {
        MainActivity main = AppRun.startToMain();
        AboutActivity about = openSetting(main, 6);
        RecyclerView rows = about.findViewById(R.id.rv);
        // Rows 3 and 4 each open WebActivity on a bundled asset page, read back from the WebView
        // shadow's last loaded URL.
        clickRow(rows, 3);
        WebActivity privacy = AppRun.next(about);
        assertEquals("file:///android_asset/privacy.html",
                shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
        clickRow(rows, 4);
        WebActivity agreement = AppRun.next(about);
        assertEquals("file:///android_asset/userregister.html",
                shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());

        clickRow(rows, 5);
        // Row 5 asks first; confirming starts an ACTION_SENDTO intent with a mailto address.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:contact@mail.example"), mail.getData());

        // StandInServer runs for the login and restore steps and is stopped in finally, even when
        // an assertion fails.
        StandInServer.start(StandInServer.DEFAULT_PORT);
        try {
            // With login cleared, the restore row asks the user to log in. The positive button
            // opens LoginActivity, and AccountTest.register returns the main screen after signing
            // up.
            sp.setLogin(false);
            clickRow(rows, 1);
            press(DialogInterface.BUTTON_POSITIVE);
            LoginActivity login = AppRun.next(about);
            MainActivity back = AccountTest.register(login, "about@example.com", "secret1");
            about = openSetting(back, 6);
            clickRow(about.findViewById(R.id.rv), 1);
            // The restore result arrives later as a dialog, so its message is polled until the
            // expected text appears; membership stays false.
            AppRun.waitFor(() -> {
                TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
                return message != null && "恢复购买成功！您不是会员！".equals(message.getText().toString());
            });
            assertFalse(sp.isMember());
        } finally {
            StandInServer.stop();
        }
    }
}
