/*
 * A single message with its read state; setStatus lets the app mark it read locally, and
 * hasNotRead derives the unread flag from that status.
 */
package com.briretix.tiantong.student.bean;

/**
 * One message of a MessageBean group.
 */
public class MessageListBean {
    private int id;
    /**
     * same codes as MessageBean's messageType
     */
    private int type;
    /**
     * 1 已读
     */
    private int status;
    private String messageContent;
    private String createTime;
    private String createUserName;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Any status other than 1, including the default 0 when the key is missing, counts as unread.
     */
    public boolean hasNotRead() {
        return status != 1;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserName() {
        return createUserName;
    }
}
