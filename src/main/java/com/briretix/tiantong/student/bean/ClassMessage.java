/*
 * Holds one class entry of a day's schedule; isOnline() returns true when the isOnline field is 0,
 * not 1.
 */
package com.briretix.tiantong.student.bean;

public class ClassMessage {
    public String dates;
    public String startTime;
    public String endTime;
    public String courseName;
    public int liveType;
    public int isHistory;
    public int isOnline;

    public boolean isOnline() {
        return isOnline == 0;
    }
}
