package com.renmeza.newrongzizulin.Base;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

public class NewEncryptionUtils {
    private static BASE64Encoder base64Encoder;
    private static BASE64Decoder base64Decoder;
    private static NewEncryptionUtils instance = null;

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
            byte[] r1 = str.getBytes("UTF-8");
            String ss = base64Encoder.encode(r1);
            byte[] s = AesCBC.getInstance().encrypt(ss).getBytes("UTF-8");
            enc = base64Encoder.encode(s);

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
            byte[] r2 = base64Decoder.decodeBuffer(encrypt);
            String s = new String(r2, "utf-8");//解码
            String ss = AesCBC.getInstance().decrypt(s);
            dec = new String(new BASE64Decoder().decodeBuffer(ss), "utf-8");
        } catch (Exception er) {
            er.printStackTrace();
        }
        return dec;
    }


}
