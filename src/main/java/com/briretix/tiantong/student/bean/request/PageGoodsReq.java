package com.briretix.tiantong.student.bean.request;

/**分页查询商品
 */
public class PageGoodsReq {
    /**分页参数
     * */
    public int pageNo;
    /**分页参数
     * */
    public int pageSize = 10;
    /**商品类型
     * */
    public int type;
}
