/*
 * Supplies the live-class SDK with resources: the resource center and query signing are reported
 * as unsupported, and file names are resolved through OssUrlUtil.
 */
package com.briretix.tiantong.student.upime

import android.util.Log
import cn.briretix.upime.IResourceCallback
import cn.briretix.upime.IResourceProvider
import cn.briretix.upime.SignCallback
import com.briretix.tiantong.student.utils.OssUrlUtil

class ResProvider: IResourceProvider {
    /**
     * 是否支持资源中心
     */
    override fun supportResourceCenter(): Boolean {
        return false
    }

    /**
     * 显示资源中心
     */
    override fun showResourceCenter() {
    }

    /**
     * 关闭资源中心
     */
    override fun dismissResourceCenter() {
    }


    override fun signQuery(queryMap: MutableMap<String, Any>?, cb: SignCallback?): Boolean {
        // Returns false without ever invoking cb.
        return false
    }


    /**
     * A null id returns without calling callback, so the caller never gets a reply.
     */
    override fun getExtFileName(extFileId: Any?, callback: IResourceCallback?) {
        if (extFileId != null) {
            Log.i("TAG", extFileId.toString())
            OssUrlUtil.getInstance().getUrl(extFileId.toString() ,callback)
        }
    }
}
