/*
 * Wraps text in two Base64 layers around AesCBC's string encryption. encrypt goes from UTF-8
 * plaintext to Base64, then through AesCBC.encrypt, then to Base64 again, and decrypt runs the
 * same steps in reverse. The encoder and decoder are static and are created by the constructor or
 * lazily by each method, so the static methods work without getInstance. Any exception is printed,
 * and an empty string is returned.
 */
package com.renmeza.newrongzizulin.Base;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

public class NewEncryptionUtils {
    private static BASE64Encoder base64Encoder;
    private static BASE64Decoder base64Decoder;
    private static NewEncryptionUtils instance = null;

    /**
     * Replaces the shared static encoder and decoder, including any that encrypt or decrypt
     * created lazily before getInstance's first call.
     */
    private NewEncryptionUtils() {
        base64Encoder = new BASE64Encoder();
        base64Decoder = new BASE64Decoder();

    }

    public static NewEncryptionUtils getInstance() {
        if (null == instance) {
            instance = new NewEncryptionUtils();
        }
        return instance;
    }

    public static String encrypt(String str) {
        if (null == base64Encoder) {
            base64Encoder = new BASE64Encoder();
        }
        String enc = "";
        try {
            byte[] plainBytes = str.getBytes("UTF-8");
            String base64Plain = base64Encoder.encode(plainBytes);
            byte[] cipherBytes = AesCBC.getInstance().encrypt(base64Plain).getBytes("UTF-8");
            enc = base64Encoder.encode(cipherBytes);

        } catch (Exception er) {
            er.printStackTrace();
        }
        return enc;
    }

    public static String decrypt(String encrypt) {
        if (null == base64Decoder) {
            base64Decoder = new BASE64Decoder();
        }
        String dec = "";
        try {
            byte[] outerBytes = base64Decoder.decodeBuffer(encrypt);
            String cipherText = new String(outerBytes, "utf-8");//解码
            String base64Plain = AesCBC.getInstance().decrypt(cipherText);
            dec = new String(new BASE64Decoder().decodeBuffer(base64Plain), "utf-8");
        } catch (Exception er) {
            er.printStackTrace();
        }
        return dec;
    }


}
