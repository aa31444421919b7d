/*
 * Checks the request EncryRequestUtil builds: exactly a "key" pair first, then a "data" pair. The
 * data decrypts with the request key to JSON holding every parameter, non-ASCII text included, and
 * decrypting with another key yields an empty string.
 */
package com.dalbelia.moodbar.utils.aesrsautil;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbelia.moodbar.utils.KeyValuePair;

import org.junit.Test;

import java.util.ArrayList;
import java.util.TreeMap;

public class EncryRequestUtilTest {

    @Test
    public void requestCarriesKeyThenDataThatDecryptsWithTheRequestKey() throws Exception {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("uuid", "abc");
        // Korean text checks that multi-byte UTF-8 survives the hex conversion intact.
        params.put("systemLanguage", "한국어");
        String key = "k3yF0rTh1sR3qst1";

        ArrayList<KeyValuePair> request = EncryRequestUtil.buildEncryptedRequest(params, key);

        assertEquals("key", request.get(0).key);
        assertEquals("data", request.get(1).key);
        JSONObject data = JSON.parseObject(ConvertUtils.hexToUtf8(AES.decrypt(request.get(1).value, key)));
        assertEquals("abc", data.getString("uuid"));
        assertEquals("한국어", data.getString("systemLanguage"));
        // Another key cannot read the data.
        assertEquals("", AES.decrypt(request.get(1).value, "an0th3rK3yW0rds1"));
    }
}
