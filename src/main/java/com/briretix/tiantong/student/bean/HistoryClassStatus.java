/*
 * Read-only holder with no setters, so a reflective JSON parser fills its fields. Missing keys
 * stay 0 or null.
 */
package com.briretix.tiantong.student.bean;

/**
 * Favourite and evaluation state of one past class (student/classroom/getFeeFavById).
 */
public class HistoryClassStatus {
    /**
     * 1 已收藏
     */
    private int favorite;
    /**
     * 0 未评价, 1 已评价
     */
    private int feedback;
    /**
     * 0 when the reply has no teacherId.
     */
    private int teacherId;
    private String teacherName;

    public int getFavorite() {
        return favorite;
    }

    public int getFeedback() {
        return feedback;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
