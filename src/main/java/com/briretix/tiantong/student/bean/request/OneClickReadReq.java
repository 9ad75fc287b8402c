package com.briretix.tiantong.student.bean.request;

/**一键已读
 */
public class OneClickReadReq {
    /**参数类型
     * */
    public int type;
}
