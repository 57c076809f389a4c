/*
 * Generic response envelope holding a success flag, a message and a typed payload, exposed both as
 * public fields and through getters.
 */
package com.renmeza.newrongzizulin.Base;

public class ResponseData<T> {
    public boolean success;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
