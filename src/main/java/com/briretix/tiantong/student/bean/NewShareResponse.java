/*
 * Pairs a share id with a URL string, both public fields.
 */
package com.briretix.tiantong.student.bean;

public class NewShareResponse {
    public String shareId;
    public String url;
}
