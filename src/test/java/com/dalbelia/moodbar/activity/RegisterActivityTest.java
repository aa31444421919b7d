package com.dalbelia.moodbar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.server.StandInServer;
import com.dalbelia.moodbar.utils.KeyValuePair;
import com.dalbelia.moodbar.utils.MD5Util;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.dalbelia.moodbar.utils.aesrsautil.EncryRequestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The register screen against the stand-in server (moodbar.baseUrl points at port 8089). */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity activity;

    @Before
    public void start() throws Exception {
        StandInServer.start(StandInServer.DEFAULT_PORT);
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.agree_prvicy_cn)).setChecked(true);
    }

    @After
    public void stop() {
        StandInServer.stop();
    }

    private void submit(String email, String password) {
        ((EditText) activity.findViewById(R.id.et_register_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_register_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_register_re_password)).setText(password);
        activity.findViewById(R.id.bt_register_submit).performClick();
    }

    /** Waits (bounded) for the reply that NetworkUtil hands to the main looper. */
    private String awaitToast(int resId) throws InterruptedException {
        String expected = activity.getString(resId);
        for (int i = 0; i < 200 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void invalidAndTakenEmailsAreRefused() throws Exception {
        submit("not-an-email", "secret1");
        assertEquals(activity.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());

        TreeMap<String, String> taken = new TreeMap<>();
        taken.put("email", "taken@example.com");
        taken.put("password", MD5Util.md5Hex("other1"));
        ArrayList<KeyValuePair> request = EncryRequestUtil.buildEncryptedRequest(taken, "s33dK3yF0rT3st01");
        FormBody.Builder form = new FormBody.Builder();
        for (KeyValuePair pair : request) {
            form.add(pair.key, pair.value);
        }
        new OkHttpClient().newCall(new Request.Builder().post(form.build())
                .url("http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/sample_ssm_app/appuser/register.do")
                .build()).execute().close();

        submit("taken@example.com", "secret1");
        assertEquals(activity.getString(R.string.email_exist), awaitToast(R.string.email_exist));
        assertFalse(SharedPreferencesUtil.getInstance(activity).isLogin());
    }
}
