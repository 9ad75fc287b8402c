/*
 * An immutable pair of fileId and type, set once by the constructor. fileId is a String even when
 * it holds digits, as in "12".
 */
package com.briretix.tiantong.student.bean;

/**
 * One entry of the player's list. The player reports progress back with this fileId as
 * originInfo.fileId (WebActivity.sendHistoryRecord).
 */
public class Video {
    private String fileId;
    /**
     * 3 历史课堂回放
     */
    private int type;

    public Video(String fileId, int type) {
        this.fileId = fileId;
        this.type = type;
    }
}
