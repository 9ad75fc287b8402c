/*
 * Carries storage credentials, bucket, endpoint, expiry, upload paths, provider and region as
 * plain public strings without checks.
 */
package com.briretix.tiantong.student.bean;

public class OssKeys {
    public String accessKeyId;
    public String accessKeySecret;
    public String stsToken;
    public String bucket;
    public String endPoint;
    public String expire;

    public String uploadPath;
    public String uploadPathForML;

    public String provider;
    public String region;
}
