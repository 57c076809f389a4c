package com.renmeza.newrongzizulin.Base;

public class ResponseData<T> {
    public boolean success;
    public String msg;
    public T data;
}
