/*
 * A mutable holder for rating a past session: built with or without an assistant, then read or
 * changed through its getters and setters.
 */
package com.briretix.tiantong.student.bean.extra;

/**
 * Entry for a past live session: the live id and teacher, plus an optional assistant given by id
 * and name.
 */
public class HistoryEvaluation {
    /**
     * The fields are package-private, so classes in bean.extra can set them directly without going
     * through the setters.
     */
    int liveId;
    int teacherId;
    String teacherName;
    String assistant;
    /**
     * An assistantId of 0 together with a null assistant marks an entry built without an
     * assistant; the setters may change one without the other.
     */
    int assistantId;

    /**
     * With this constructor assistant stays null and assistantId stays 0.
     */
    public HistoryEvaluation(int liveId, int teacherId, String teacherName) {
        this.liveId = liveId;
        this.teacherId = teacherId;
        this.teacherName = teacherName;
    }

    /**
     * The assistant id comes before the assistant name here, unlike the field order above.
     */
    public HistoryEvaluation(int liveId, int teacherId, String teacherName, int assistantId, String assistant) {
        // Swapping the last two arguments fails to compile, because one is an int and the other a
        // String, so the order cannot be mixed up silently.
        this.liveId = liveId;
        this.teacherId = teacherId;
        this.teacherName = teacherName;
        this.assistant = assistant;
        this.assistantId = assistantId;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getAssistant() {
        return assistant;
    }

    public void setAssistant(String assistant) {
        this.assistant = assistant;
    }
    public int getAssistantId() {
        return assistantId;
    }
    public void setAssistantId(int assistantId) {
        this.assistantId = assistantId;
    }
}
