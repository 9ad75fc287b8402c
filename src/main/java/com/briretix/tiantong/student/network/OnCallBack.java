/*
 * Declares a failure callback and a success callback that receives the result string.
 */
package com.briretix.tiantong.student.network;

public interface OnCallBack  {
    /**
     * 失败的回调
     * */
  public  void  onFailed(Exception e);
    /**
     * 成功的回调
     * */
 public    void  onSuccess(String result);



}
