package com.briretix.tiantong.student.bean;

/**
 * One evaluation of student/classroom/viewFeedBack.
 */
public class Evaluation {
    /**
     * 0 老师, 1 助教
     */
    private int teacherType;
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

    public String getTecherName() {
        return techerName;
    }

    public String getContent() {
        return content;
    }

    public int getLevel() {
        return level;
    }

    public String getCreateTime() {
        return createTime;
    }
}
