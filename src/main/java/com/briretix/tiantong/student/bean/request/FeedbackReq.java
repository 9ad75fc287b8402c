package com.briretix.tiantong.student.bean.request;

/**发送课堂反馈
 */
public class FeedbackReq {
    /**消息
     * */
    public String msg;
}
