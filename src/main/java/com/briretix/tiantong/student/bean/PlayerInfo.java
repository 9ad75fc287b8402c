package com.briretix.tiantong.student.bean;

/**
 * Reply data of play/queryPlayInfo; the app reads none of its fields.
 */
public class PlayerInfo {
}
