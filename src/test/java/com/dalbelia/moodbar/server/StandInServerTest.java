/*
 * Runs one account through StandInServer over real HTTP: it registers, registers again with the
 * same details, then asks to restore purchases. StandInServer is started on DEFAULT_PORT before
 * each test and stopped after it, so each test meets a fresh server. post encrypts the parameters
 * with EncryRequestUtil, sends them as a form and parses the JSON reply. data decrypts that
 * reply's "data" field.
 */
package com.dalbelia.moodbar.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbelia.moodbar.utils.KeyValuePair;
import com.dalbelia.moodbar.utils.MD5Util;
import com.dalbelia.moodbar.utils.aesrsautil.AES;
import com.dalbelia.moodbar.utils.aesrsautil.ConvertUtils;
import com.dalbelia.moodbar.utils.aesrsautil.EncryRequestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Requests built by EncryRequestUtil, posted as NetworkUtil posts them, read by the stand-in. */
public class StandInServerTest {

    private static final String KEY = "k3yF0rTh1sR3qst1";

    @Before
    public void start() throws Exception {
        // Listens on the fixed DEFAULT_PORT, which post also uses, so only one such server can run
        // at a time.
        StandInServer.start(StandInServer.DEFAULT_PORT);
    }

    @After
    public void stop() {
        // Stopping after each test frees the port for the next test's start.
        StandInServer.stop();
    }

    /**
     * The "key" and "data" pairs from buildEncryptedRequest become form fields in their built
     * order. The reply body is read as a single JSON object.
     */
    static JSONObject post(String path, TreeMap<String, String> params, String aesKey) throws Exception {
        ArrayList<KeyValuePair> request = EncryRequestUtil.buildEncryptedRequest(params, aesKey);
        FormBody.Builder form = new FormBody.Builder();
        for (KeyValuePair pair : request) {
            form.add(pair.key, pair.value);
        }
        // Always the loopback address, so the requests never leave the machine.
        String url = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + path;
        return JSON.parseObject(new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build())
                .execute().body().string());
    }

    /**
     * Always decrypts with KEY, not with the key the request used, so it only reads replies to
     * requests posted with KEY, as every request in this test is.
     */
    static JSONObject data(JSONObject reply) {
        return JSON.parseObject(ConvertUtils.hexToUtf8(AES.decrypt(reply.getString("data"), KEY)));
    }

    @Test
    public void registerThenTakenEmailThenNeverAMember() throws Exception {
        TreeMap<String, String> account = new TreeMap<>();
        account.put("email", "round@example.com");
        account.put("password", MD5Util.md5Hex("secret1"));
        account.put("uuid", "device-1");

        // A first registration must reply with msg 10023 and an encrypted session carrying an
        // accessToken.
        JSONObject registered = post("/sample_ssm_app/appuser/register.do", account, KEY);
        assertEquals(10023, registered.getIntValue("msg"));
        JSONObject session = data(registered);
        assertNotNull(session.getString("accessToken"));

        // The same account posted a second time must get msg 10021 instead.
        assertEquals(10021, post("/sample_ssm_app/appuser/register.do", account, KEY).getIntValue("msg"));

        TreeMap<String, String> restore = new TreeMap<>();
        restore.put("userId", session.getString("userId"));
        restore.put("accessToken", session.getString("accessToken"));
        // Uses the userId and accessToken from the first registration's session.
        JSONObject member = post("/chaojia_ssm_app/appuser/restorePurchase.do", restore, KEY);
        assertEquals(10008, member.getIntValue("msg"));
        // A freshly registered account's memberFlag must not be 10006.
        assertNotEquals(10006, data(member).getIntValue("memberFlag"));
    }
}
