package com.dalbelia.moodbar.utils.aesrsautil;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.utils.KeyValuePair;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class EncryRequestUtil {

    /**
     * Signs the map, serializes it to JSON, AES-encrypts it with salt as the key, and RSA-encrypts
     * salt so the receiver can recover it.
     */
    public static ArrayList buildEncryptedRequest( TreeMap bizData, String salt ) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // put sign to bizData
        String sign = EncryUtil.signParams( bizData, "YOUR_RSA_PRIVATE_KEY_PKCS8" );
        // The signature is computed before "sign" is added, so it covers only the original
        // entries.
        bizData.put( "sign", sign );

        String jsonStringData = JSON.toJSONString( bizData );

        String encryptedBizData = AES.encrypt( ConvertUtils.utf8ToHex( jsonStringData ), salt );
        // put key to array
        // The server's RSA public key (Base64 X.509) is the system property moodbar.serverPublicKey
        // when set (the stand-in server, stubs/com/dalbelia/moodbar/server/StandInServer, sets it to
        // its own key); the key given here is the default.
        String encryptedKey = RSA.encrypt( salt, System.getProperty( "moodbar.serverPublicKey",
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCtpHhwL4W7MqRQDcsdDCQtxKDBUs0dethgSRnPR8zGXjuCgI/fPe++0vH8V61mWV2ALVpy5RDVOxklhvEd15LYVyaZQZeldzhvFK7yIHassvUSd45O0x49J4RtkTf2tQ55kXQP3bSf2KX5Xo/SSQupFnRCuq1hGag/sqlqGIlK0wIDAQAB" ) );
        // Order matters to the caller: "key" comes first, then "data".
        ArrayList respArray = new ArrayList<>();
        respArray.add( new KeyValuePair( "key", encryptedKey ) );
        respArray.add( new KeyValuePair( "data", encryptedBizData ) );
        return respArray;
    }

}
