/*
 * Wraps JCA RSA operations on Base64 keys. encrypt loads an X.509 public key through loadPublicKey
 * and returns the PKCS#1 v1.5 ciphertext as Base64. sign loads a PKCS#8 private key and returns a
 * Base64 SHA-256 RSA signature. Keys are decoded by Base64.decodeBytes, which drops characters
 * outside the Base64 alphabet, so line breaks inside a key string are tolerated.
 */
package com.dalbelia.moodbar.utils.aesrsautil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSA {

    public static String encrypt( String salt, String publicKey ) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        PublicKey key = loadPublicKey( publicKey );
        Cipher cipher = Cipher.getInstance( "RSA/ECB/PKCS1Padding" );
        cipher.init( Cipher.ENCRYPT_MODE, key );
        // salt.getBytes() uses the platform default charset, and PKCS#1 padding limits the
        // plaintext to the key size in bytes minus 11.
        byte[] encryptedBytes = cipher.doFinal( salt.getBytes() );

        // Base64 encoded encrypted bytes.
        byte[] encodedBytes = Base64.encodeBytes( encryptedBytes );
        // The result contains no line breaks, because encodeBytes never chunks its output.
        return new String( encodedBytes, "UTF-8" );
    }

    public static PublicKey loadPublicKey( String publicKeyString ) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = Base64.decodeBytes( publicKeyString.getBytes() );
        X509EncodedKeySpec spec = new X509EncodedKeySpec( keyBytes );
        KeyFactory kf = KeyFactory.getInstance( "RSA" );
        return kf.generatePublic( spec );
    }

    public static String sign( String text, String privateKeyString ) {
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec( Base64.decodeBytes( privateKeyString.getBytes() ) );
            PrivateKey privateKey = KeyFactory.getInstance( "RSA" ).generatePrivate( spec );
            Signature signature = Signature.getInstance( "SHA256WithRSA" );
            signature.initSign( privateKey );
            // The text is hashed as UTF-8 bytes, so a verifier must encode the same text the same
            // way.
            signature.update( text.getBytes( "UTF-8" ) );
            // signature bytes of text
            byte[] signature_bytes = signature.sign();
            return new String( Base64.encodeBytes( signature_bytes ) );
        } catch ( Exception e ) {
            // Any failure, such as a malformed key, is reported only as a null return, so callers
            // must check for null.
            return null;
        }
    }


}
