package com.renmeza.newrongzizulin.Base;

import com.google.gson.Gson;

/**
 * Request payloads whose public fields travel as one encrypted text.
 */
public class BaseRequest {
    public String encode() {
        return NewEncryptionUtils.encrypt(new Gson().toJson(this));
    }
}
