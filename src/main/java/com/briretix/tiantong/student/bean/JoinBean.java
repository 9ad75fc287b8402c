/*
 * A JSON reply shape for a course list: a code plus a list of DataBean entries, each holding one
 * course's ids, name, type, status flags and counters. The fields have no setters, so their values
 * come only from deserialization by field name.
 */
package com.briretix.tiantong.student.bean;

import java.util.List;

/**
 * Course list of student/course/pageNew and pageRecent.
 */
public class JoinBean {
    /**
     * The code is a String here, while the other reply beans in this package keep it as an int.
     */
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every field defaults to 0 or null when its key is absent. So a missing favoriteStatus reads
     * as 0, not favourited, rather than -1, and a missing type matches neither 1 nor 2.
     */
    public static class DataBean {
        private int id;
        private int recordId;
        private String name;
        /**
         * 1 课程包(详情), 2 单节课(播放)
         */
        private int type;
        /**
         * -1 无, 0 未收藏, 1 已收藏
         */
        private int favoriteStatus;
        /**
         * 0 未完成, 1 已完成
         */
        private int isComplete;
        private int percentage;
        private int viewCount;
        private int count;

        public int getId() {
            return id;
        }

        public int getRecordId() {
            return recordId;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getFavoriteStatus() {
            return favoriteStatus;
        }

        public int getIsComplete() {
            return isComplete;
        }

        public int getPercentage() {
            return percentage;
        }

        public int getViewCount() {
            return viewCount;
        }

        public int getCount() {
            return count;
        }
    }
}
