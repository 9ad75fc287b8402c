/*
 * The live classroom list reply: a code, then data with a total and one page of ListBean sessions
 * carrying ids, times, teacher and display flags. All classes are getter-only holders filled by
 * field name from JSON.
 */
package com.briretix.tiantong.student.bean;

import java.util.List;

/**
 * 实时课堂: student/classroom/liveRoomList with isHistory 0.
 */
public class RealTimeClassBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total is reported separately from list and is not derived from its size.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Missing keys read as 0. Going by the field notes, that means shown for hideStatus and
         * not yet started for isHaveClass, while a liveType of 0 matches none of its listed codes.
         */
        public static class ListBean {
            private int liveId;
            private String className;
            /**
             * 毫秒
             */
            private long beginTimestamp;
            /**
             * Both timestamps are longs, so millisecond values past the int range fit.
             * DateUtils.getFormattedDateTime takes such a value directly, for example with the
             * pattern "HH:mm".
             */
            private long endTimestamp;
            private int teacherId;
            private String teacherName;
            /**
             * 0 显示
             */
            private int hideStatus;
            /**
             * 1-正课,2-退补,3-附加课,4-调课,5-缺课,6-直播,7-tttx
             */
            private int liveType;
            /**
             * dayOfWeek arrives as text and is not derived from beginTimestamp here.
             */
            private String dayOfWeek;
            /**
             * 0 未开课
             */
            private int isHaveClass;
            /**
             * 距离开课的分钟数
             */
            private int time;
            /**
             * 已开课/距离开课的时长, shown in the class_started / from_class_start text
             */
            private int playTime;

            public int getLiveId() {
                return liveId;
            }

            public String getClassName() {
                return className;
            }

            public long getBeginTimestamp() {
                return beginTimestamp;
            }

            public long getEndTimestamp() {
                return endTimestamp;
            }

            public int getTeacherId() {
                return teacherId;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public int getHideStatus() {
                return hideStatus;
            }

            public int getLiveType() {
                return liveType;
            }

            public String getDayOfWeek() {
                return dayOfWeek;
            }

            public int getIsHaveClass() {
                return isHaveClass;
            }

            /**
             * Minutes until the start as an int; nothing here ties it to beginTimestamp or to the
             * current time.
             */
            public int getTime() {
                return time;
            }

            public int getPlayTime() {
                return playTime;
            }
        }
    }
}
