/*
 * Maps the login reply so that callers reach the token and the student's profile through
 * getResult(). Only the "data" object is bound here; the other top-level keys of the body are not
 * mapped and are skipped when reading.
 */
package com.briretix.tiantong.student.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of StudentUser/login. LoginActivity reads the same body raw (success, msg, timestamp,
 * data.token), so result maps its "data" object.
 */
public class LoginResponse {
    /**
     * Without this annotation the deserializer would look for a "result" key and leave the field
     * null.
     */
    @SerializedName("data")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * Both token and userInfo stay null when "data" lacks them, and result itself is null when
         * "data" is absent or null.
         */
        private String token;
        private UserInfo userInfo;

        public String getToken() {
            return token;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

    public static class UserInfo {
        private int id;
        private String accountName;
        private String studentName;
        private String englishName;
        private String imageUrl;
        private String address;
        private String mail;
        private int schoolId;
        private String schoolName;
        /**
         * true when the student still has to change the initial password
         */
        private boolean editPassWord;

        public int getId() {
            return id;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getAddress() {
            return address;
        }

        public String getMail() {
            return mail;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        /**
         * A missing key reads as false, the same value as for a student who needs no password
         * change.
         */
        public boolean isEditPassWord() {
            return editPassWord;
        }
    }
}
