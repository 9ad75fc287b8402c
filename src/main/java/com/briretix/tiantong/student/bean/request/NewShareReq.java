package com.briretix.tiantong.student.bean.request;

/**教师分享文章
 */
public class NewShareReq {
    /**参数编号
     * */
    public int objId;
    /**参数
     * */
    public String info;
    /**参数类型
     * */
    public int type;
    /**参数名称
     * */
    public String title;
}
