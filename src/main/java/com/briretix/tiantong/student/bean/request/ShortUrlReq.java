package com.briretix.tiantong.student.bean.request;

/**获取短链接
 */
public class ShortUrlReq {
    /**当前显示的H5链接地址
     * */
    public String url;
}
