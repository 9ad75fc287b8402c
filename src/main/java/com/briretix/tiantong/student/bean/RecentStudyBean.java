/*
 * Declares no fields or methods, so an instance holds no data.
 */
package com.briretix.tiantong.student.bean;

public class RecentStudyBean {
}
