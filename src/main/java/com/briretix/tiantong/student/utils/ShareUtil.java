/*
 * Singleton wrapper over one private SharedPreferences file that holds session data (token, id,
 * account and student names, password, head image URL) and settings (agreement, eye-protection
 * values, school id). Each getter returns a fixed default when its key is absent: an empty string,
 * false, or 0. getInstance creates the object lazily from MyApplication's context, so that context
 * must already be available on the first call. The generic put/get methods use the same keys as
 * the typed ones. For example, getString("token", null) reads what saveToken wrote, and reading a
 * key as a different type than it was stored with throws ClassCastException.
 */
package com.briretix.tiantong.student.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.briretix.tiantong.student.MyApplication;

/**
 * Every key lives in the single "briretix_tiantong" preferences file.
 */
public class ShareUtil {
    /**
     * This field is volatile so that the double-checked locking in getInstance never hands another
     * thread a partly built instance.
     */
    private static volatile ShareUtil sShareUtil;
    SharedPreferences preferences;

    /**
     * The first null check avoids locking once the instance exists. The second check, inside the
     * lock, stops two racing threads from each creating an instance.
     */
    public static ShareUtil getInstance() {
        if (sShareUtil == null) {
            synchronized(ShareUtil.class) {
                if (sShareUtil == null) {
                    sShareUtil = new ShareUtil();
                }
            }
        }
        return sShareUtil;
    }

    private ShareUtil() {
        preferences = MyApplication.getContextObject().getSharedPreferences("briretix_tiantong", Context.MODE_PRIVATE);
    }

    public void saveToken(String token) {
        // commit writes to disk synchronously before returning, and its boolean result is ignored.
        // The other typed setters follow the same pattern.
        preferences.edit().putString("token", token).commit();
    }

    public String getToken() {
        return preferences.getString("token", "");
    }

    public void setAgreement(boolean agreement) {
        preferences.edit().putBoolean("agreement", agreement).commit();
    }

    public boolean getAgreement() {
        return preferences.getBoolean("agreement", false);
    }

    public void saveId(String id){
        preferences.edit().putString("id",id).commit();
    }

    public String getId(){
        return preferences.getString("id","");
    }

    public void saveTimestamp(long timestamp) {
        preferences.edit().putLong("timestamp", timestamp).commit();
    }

    public long getTimestamp() {
        return preferences.getLong("timestamp", 0L);
    }

    public void saveAccountName(String accountName) {
        preferences.edit().putString("accountName",accountName).commit();
    }

    public String getAccountName() {
        return preferences.getString("accountName","");
    }

    public void saveStudentName(String studentName) {
        preferences.edit().putString("studentName",studentName).commit();
    }

    public String getStudentName() {
        return preferences.getString("studentName","");
    }

    public void savePassword(String password) {
        preferences.edit().putString("password",password).commit();
    }

    public String getPassword() {
        return preferences.getString("password","");
    }

    /**
     * The head image URL is stored under the plain key "url".
     */
    public void saveHeadUrl(String url){
        preferences.edit().putString("url",url).commit();
    }

    public String getHeadUrl(){
        return preferences.getString("url", "");
    }

    public void saveAddress(String address) {
        preferences.edit().putString("address",address).commit();
    }

    public String getAddress() {
        return preferences.getString("address","");
    }

    public void saveMail(String mail) {
        preferences.edit().putString("mail",mail).commit();
    }

    public String getMail() {
        return preferences.getString("mail","");
    }

    /**
     * The eye mode value is stored under the key "time", not under a name of its own.
     */
    public void saveEyesModel(String time) {
        preferences.edit().putString("time", time).commit();
    }

    public String getEyesModel() {
        return preferences.getString("time", "");
    }

    public void saveEyesProtectedTime(int duration) {
        preferences.edit().putInt("eyes_duration", duration).commit();
    }

    public int getEyesProtectedTime() {
        return preferences.getInt("eyes_duration", 0);
    }

    public void saveSchoolId(int id) {
        preferences.edit().putInt("schoolId", id).commit();
    }

    public int getSchoolId() {
        return preferences.getInt("schoolId", 0);
    }

    /**
     * apply queues the write and returns at once, unlike the commit used by most setters. A read
     * right after this call still sees the new value in memory.
     */
    public void putBoolean(String tag, boolean value){
        preferences.edit().putBoolean(tag, value).apply();
    }

    public boolean getBoolean(String tag, boolean defValue){
        return preferences.getBoolean(tag, defValue);
    }

    /**
     * putString commits synchronously, while putBoolean and putInt use apply.
     */
    public void putString(String tag, String value){
        preferences.edit().putString(tag, value).commit();
    }

    public String getString(String tag, String defValue){
        return preferences.getString(tag, defValue);
    }
    public void putInt(String tag, int value){
        preferences.edit().putInt(tag, value).apply();
    }

    public int getInt(String tag, int defValue){
        return preferences.getInt(tag, defValue);
    }

}
