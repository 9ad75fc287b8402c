/*
 * Holds only the url string of the bind reply, which is null if the key is absent.
 */
package com.briretix.tiantong.student.bean;

/**
 * wx/getBindQrCode: the address the QR code encodes.
 */
public class QRCodeResp {
    private String url;

    public String getUrl() {
        return url;
    }
}
