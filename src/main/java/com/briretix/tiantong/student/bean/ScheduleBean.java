/*
 * Response wrapper holding a status code, a message and a list of CourseDate days.
 */
package com.briretix.tiantong.student.bean;

import java.util.List;

public class ScheduleBean {
    public int code;
    public String msg;
    public List<CourseDate> data;
}
