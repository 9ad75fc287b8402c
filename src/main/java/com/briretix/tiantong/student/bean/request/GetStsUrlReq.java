package com.briretix.tiantong.student.bean.request;

/**上传文件到阿里云OSS
 */
public class GetStsUrlReq {
    /**文件对应oss的路径和名称
     * */
    public String fileName;
}
