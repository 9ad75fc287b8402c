/*
 * Has no setters or constructor, so a JSON parser can only fill its fields reflectively. T is the
 * type of the data payload.
 */
package com.briretix.tiantong.student.bean;

/**
 * Reply envelope of the REST calls: {code, msg, data}. code 0 means success; a body without
 * "code" reads as 0.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
