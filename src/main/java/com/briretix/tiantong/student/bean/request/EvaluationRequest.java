/*
 * The constructor sets all four fields and there are no getters; the field names become the JSON
 * keys of the body.
 */
package com.briretix.tiantong.student.bean.request;

/**
 * Body of student/classroom/addFeedBack: one teacher's rating of one class.
 */
public class EvaluationRequest {
    private int teacherId;
    private int liveId;
    /**
     * 1-5 星
     */
    private int level;
    private String content;

    public EvaluationRequest(int teacherId, int liveId, int level, String content) {
        this.teacherId = teacherId;
        this.liveId = liveId;
        // level is stored as given; nothing here keeps it within 1-5.
        this.level = level;
        this.content = content;
    }
}
