/*
 * Drives account flows through the app's screens against StandInServer, then checks the server's
 * stored accounts and the app's preferences. Each test starts at the launcher and waits for the
 * device account's token. It then registers from the account-and-security screen. Later steps move
 * through SettingsScreensTest's helpers and wait with AppRun.waitFor, because server replies are
 * posted from background threads. The first test checks where a name change lands. The second
 * walks through register, taken e-mail, password change, re-login and delete. The third deletes
 * from the user-info screen.
 */
package com.dalbelia.moodbar.activity;

import static com.dalbelia.moodbar.activity.SettingsScreensTest.clickRow;
import static com.dalbelia.moodbar.activity.SettingsScreensTest.latestDialog;
import static com.dalbelia.moodbar.activity.SettingsScreensTest.openSetting;
import static com.dalbelia.moodbar.activity.SettingsScreensTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.AppRun;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.server.StandInServer;
import com.dalbelia.moodbar.utils.MD5Util;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Accounts against the stand-in server (moodbar.baseUrl points at port 8089). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The app's preference store; tests read the token, user id and login state from it to match
     * them against StandInServer's accounts.
     */
    private SharedPreferencesUtil sp;

    @Before
    public void start() throws Exception {
        // Started and stopped around every test, so each test talks to its own server run.
        StandInServer.start(StandInServer.DEFAULT_PORT);
        sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        StandInServer.stop();
    }

    /**
     * Polls until the latest toast shows the given string, because the toast follows a server
     * reply posted from another thread; the test fails if the text never appears.
     */
    private static void waitForToast(int resId) {
        String text = RuntimeEnvironment.getApplication().getString(resId);
        AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Fills the register form (privacy agreed) and submits it. */
    private static void submit(RegisterActivity register, String email, String password) {
        ((EditText) register.findViewById(R.id.et_register_email)).setText(email);
        ((EditText) register.findViewById(R.id.et_register_password)).setText(password);
        ((EditText) register.findViewById(R.id.et_register_re_password)).setText(password);
        register.findViewById(R.id.bt_register_submit).performClick();
    }

    /** From the login screen to the register screen, registers, and returns the main screen opened. */
    static MainActivity register(LoginActivity login, String email, String password) {
        login.findViewById(R.id.bt_register).performClick();
        RegisterActivity register = AppRun.next(login);
        register.findViewById(R.id.agree_prvicy_cn).performClick();
        submit(register, email, password);
        // A refused submit leaves the register screen open, so its finishing marks success; the
        // screen it started next is the main screen.
        AppRun.waitFor(register::isFinishing);
        return AppRun.next(register);
    }

    /** Settings tab -> account and security -> log in (or out when logged in). */
    private static LoginActivity toLogin(MainActivity main) {
        AccountAndSecurityActivity account = openSetting(main, 4);
        // When logged in, this same row logs out and starts a new main screen instead, which the
        // second test relies on.
        clickRow(account.findViewById(R.id.rv), 4);
        return AppRun.next(account);
    }

    /**
     * Writes into a field of the dialog shown last, so it must follow the click that opens that
     * dialog.
     */
    private static void typeInDialog(int id, String text) {
        ((EditText) latestDialog().findViewById(id)).setText(text);
    }

    @Test
    public void tokenFromRegisterIsTheOneTheNameChangeCarries() {
        MainActivity main = AppRun.startToMain();
        // The app obtains a device account and its token in the background after start; waiting
        // here makes the user id read next belong to that account.
        AppRun.waitFor(() -> !sp.getToken().isEmpty());
        String deviceUser = sp.getUserId();

        main = register(toLogin(main), "join@example.com", "secret1");
        UserInfoActivity info = openSetting(main, 3);
        clickRow(info.findViewById(R.id.rv_user_info), 0);
        typeInDialog(R.id.et_input, "Mina");
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast(R.string.modify_success);

        // The token saved at registration must equal the server's token for the new account, and
        // the name change must be stored on that account.
        assertEquals(StandInServer.account(sp.getUserId()).get("token"), sp.getToken());
        assertEquals("Mina", StandInServer.account(sp.getUserId()).get("username"));
        // The device account's name stays empty, so the change went to the registered account and
        // not to the one from start.
        assertEquals("", StandInServer.account(deviceUser).get("username"));
    }

    @Test
    public void registerTwoChangePasswordRefuseTakenEmailDeleteOne() {
        MainActivity main = AppRun.startToMain();
        AppRun.waitFor(() -> !sp.getToken().isEmpty());
        Map<String, String> device = StandInServer.account(sp.getUserId());
        assertEquals(sp.getToken(), device.get("token"));
        System.out.println("Device account at start: " + sp.getUserId());

        main = register(toLogin(main), "first@example.com", "secret1");
        String first = sp.getUserId();
        assertEquals("first@example.com", StandInServer.account(first).get("email"));

        // Log out, then a second person registers: the first e-mail is taken, another one is not.
        AccountAndSecurityActivity account = openSetting(main, 4);
        clickRow(account.findViewById(R.id.rv), 4);
        main = AppRun.next(account);
        assertFalse(sp.isLogin());
        LoginActivity login = toLogin(main);
        login.findViewById(R.id.bt_register).performClick();
        RegisterActivity register = AppRun.next(login);
        register.findViewById(R.id.agree_prvicy_cn).performClick();
        // Checked without waiting, so the malformed address is expected to be refused before any
        // request is sent.
        submit(register, "not-an-email", "secret2");
        assertEquals(register.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
        // The same register screen is reused: the taken address is refused and leaves it open,
        // then a free address succeeds.
        submit(register, "first@example.com", "secret2");
        waitForToast(R.string.email_exist);
        submit(register, "second@example.com", "secret2");
        AppRun.waitFor(register::isFinishing);
        main = AppRun.next(register);
        String second = sp.getUserId();
        assertNotEquals(first, second);

        // Password: a wrong old password is refused, the right one changes it.
        account = openSetting(main, 4);
        RecyclerView rows = account.findViewById(R.id.rv);
        clickRow(rows, 2);
        typeInDialog(R.id.et_oldpassword_input, "wrong12");
        typeInDialog(R.id.et_newpassword_input, "secret3");
        typeInDialog(R.id.et_newpassword_re_input, "secret3");
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast(R.string.password_error);
        // The server keeps the MD5 hex of the password; after the wrong old password it still
        // holds the hash of secret2.
        assertEquals(MD5Util.md5Hex("secret2"), StandInServer.account(second).get("password"));
        clickRow(rows, 2);
        typeInDialog(R.id.et_oldpassword_input, "secret2");
        typeInDialog(R.id.et_newpassword_input, "secret3");
        typeInDialog(R.id.et_newpassword_re_input, "secret3");
        press(DialogInterface.BUTTON_POSITIVE);
        waitForToast(R.string.modify_success);
        assertEquals(MD5Util.md5Hex("secret3"), StandInServer.account(second).get("password"));

        // Log out and in again with the new password; the login's token is the one the delete carries.
        clickRow(rows, 4);
        main = AppRun.next(account);
        login = toLogin(main);
        ((EditText) login.findViewById(R.id.et_email)).setText("second@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret3");
        // Login finishes back onto the main screen reached on logout, so that screen is used for
        // the delete.
        login.findViewById(R.id.bt_login).performClick();
        AppRun.waitFor(login::isFinishing);
        assertEquals(second, sp.getUserId());

        // Delete the second account.
        account = openSetting(main, 4);
        clickRow(account.findViewById(R.id.rv), 3);
        press(DialogInterface.BUTTON_POSITIVE);
        // Deleting closes the account screen; the second account is gone from the server, the
        // first remains, and the app is logged out with an empty token.
        AppRun.waitFor(account::isFinishing);
        assertEquals(account.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertNull(StandInServer.account(second));
        assertNotNull(StandInServer.account(first));
        assertFalse(sp.isLogin());
        assertTrue(sp.getToken().isEmpty());
        System.out.println("Accounts left: first " + first + ", second deleted");
    }

    @Test
    public void deleteFromUserInfoSaysDeleted() {
        MainActivity main = AppRun.startToMain();
        AppRun.waitFor(() -> !sp.getToken().isEmpty());
        main = register(toLogin(main), "gone@example.com", "secret1");
        String gone = sp.getUserId();

        UserInfoActivity info = openSetting(main, 3);
        // Row 3 of the user-info list deletes as well; confirming it closes the screen and removes
        // the account.
        clickRow(info.findViewById(R.id.rv_user_info), 3);
        press(DialogInterface.BUTTON_POSITIVE);
        AppRun.waitFor(info::isFinishing);
        assertNull(StandInServer.account(gone));
        assertEquals(info.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }
}
