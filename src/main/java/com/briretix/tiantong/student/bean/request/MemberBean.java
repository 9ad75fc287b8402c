/*
 * A deserialized student entry whose only use here is toUser, which builds a User from the id and
 * the name.
 */
package com.briretix.tiantong.student.bean.request;

import cn.briretix.data.User;

/**
 * One student of teacher/classroom/classStudentList.
 */
public class MemberBean {
    private int studentId;
    private String studentName;

    /**
     * Live-class member, signed in as "listener_" + id as the student's own login name is.
     */
    public User toUser() {
        return new User("listener_" + studentId, studentName);
    }
}
