/*
 * Read-only holder with no setters, filled reflectively from the reply. getTeacherName lets
 * callers use the normal spelling.
 */
package com.briretix.tiantong.student.bean;

/**
 * One evaluation of student/classroom/viewFeedBack.
 */
public class Evaluation {
    /**
     * 0 老师, 1 助教
     */
    private int teacherType;
    /**
     * the server's key is spelt techerName
     */
    private String techerName;
    private String content;
    /**
     * 1-5 星
     */
    private int level;
    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    private String createTime;

    public int getTeacherType() {
        return teacherType;
    }

    public String getTeacherName() {
        return techerName;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returned as stored; nothing here clamps it to 1-5.
     */
    public int getLevel() {
        return level;
    }

    public String getCreateTime() {
        return createTime;
    }
}
