/*
 * A two-field body fixed at construction. The names oldPassword and newPassword are the JSON keys,
 * and both strings are stored as given, null included.
 */
package com.briretix.tiantong.student.bean.request;

/**
 * Body of StudentUser/updatePWD, with the keys ChangePasswordActivity sends to the same call.
 */
public class PwdRequest {
    private String oldPassword;
    private String newPassword;

    public PwdRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
