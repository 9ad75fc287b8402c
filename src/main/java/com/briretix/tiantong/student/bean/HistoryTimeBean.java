/*
 * Nested read-only holders that mirror the reply: code and data at the top, data with total and
 * list, and each ListBean one past class as drawn by HistoryClassAdapter. None has setters, so a
 * reflective JSON parser fills them.
 */
package com.briretix.tiantong.student.bean;

import java.util.List;

/**
 * 历史课堂: student/classroom/liveRoomList with isHistory 1.
 */
public class HistoryTimeBean {
    /**
     * A String here, unlike BaseResponse's int, so success is compared as text.
     */
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * The id HistoryClassAdapter sends on a row tap; liveId is a separate value.
             */
            private int id;
            private int liveId;
            /**
             * 0 显示
             */
            private int hideStatus;
            /**
             * Either a full http address or a relative path that HistoryClassAdapter prefixes with
             * a host.
             */
            private String coverUrl;
            private String className;
            private String teacherName;
            private String dates;
            /**
             * 1 已收藏
             */
            private int favorite;

            public int getId() {
                return id;
            }

            public int getLiveId() {
                return liveId;
            }

            public int getHideStatus() {
                return hideStatus;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getClassName() {
                return className;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getDates() {
                return dates;
            }

            public int getFavorite() {
                return favorite;
            }
        }
    }
}
