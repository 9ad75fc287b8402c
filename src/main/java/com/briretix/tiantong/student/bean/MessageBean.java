/*
 * One reply of the news call: an int code and a list of groups, each pairing a message type with
 * its unread count and its messages.
 */
package com.briretix.tiantong.student.bean;

import java.util.List;

/**
 * 消息通知 (student/index/pageNews): one group per message type.
 */
public class MessageBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 1 积分, 2 作业, 3 成长分享, 4 教师留言, 5 其他
         */
        private int messageType;
        /**
         * unreadNum is taken from the server as is; nothing here recomputes it from the list's
         * status values.
         */
        private int unreadNum;
        private List<MessageListBean> list;

        public int getMessageType() {
            return messageType;
        }

        public int getUnreadNum() {
            return unreadNum;
        }

        public List<MessageListBean> getList() {
            return list;
        }
    }
}
