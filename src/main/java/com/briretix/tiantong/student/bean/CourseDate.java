/*
 * Groups the ClassMessage entries listed under one date string.
 */
package com.briretix.tiantong.student.bean;

import java.util.List;

/** 一个日期课表
 */
public class CourseDate {

    public String courseDate;
    public List<ClassMessage> list;
}
