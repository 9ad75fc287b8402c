/*
 * Holds only a single public key string.
 */
package com.briretix.tiantong.student.bean;

public class ShortUrlResp {
    public String key;
}
