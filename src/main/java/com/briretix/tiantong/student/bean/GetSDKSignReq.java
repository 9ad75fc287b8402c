/*
 * Request object carrying a record id, with op starting at 2 unless changed.
 */
package com.briretix.tiantong.student.bean;

public class GetSDKSignReq {
    public String recordId;
    public int op=2;
}
