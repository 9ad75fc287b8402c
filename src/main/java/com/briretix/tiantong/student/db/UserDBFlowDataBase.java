/*
 * Holds the local database's name and its schema version number, 3.
 */
package com.briretix.tiantong.student.db;

public class UserDBFlowDataBase {
    public static final String NAME = "RuomizDataBase";
    public static final int VERSION = 3;
}
