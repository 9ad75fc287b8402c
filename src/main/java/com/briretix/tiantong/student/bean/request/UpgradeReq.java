package com.briretix.tiantong.student.bean.request;

/**检查版本更新
 */
public class UpgradeReq {
    /**固定参数，应用id：android_s
     * */
    public String appId = "android_s";
}
