package com.briretix.tiantong.student.bean.request;

/**
 * Body of play/queryPlayInfo; nothing in the app sends it yet.
 */
public class PlayInfoRequest {
}
