/*
 * Request body holding a list of integer message ids, given at construction.
 */
package com.briretix.tiantong.student.bean.request;

import java.util.List;

/**获取消息通知
 */
public class HasReadMessageReq {
    /**消息ID集合，格式[1,2,3]
     * */
    public List<Integer> list;

    public HasReadMessageReq(List<Integer> list){
        this.list = list;
    }
}
