/*
 * Parses the body of each HTTP 200 response as a BaseResponse without consuming it, and reacts to
 * its status code on the main thread. Code 502 clears the saved password and restarts the app at
 * LoginActivity. Any other non-zero code shows the server's message as a toast. The response is
 * always returned unchanged, and failures while reading or parsing are only printed.
 */
package com.briretix.tiantong.student.network.interceptor

import android.content.Intent
import android.text.TextUtils
import com.briretix.tiantong.student.MyApplication
import com.briretix.tiantong.student.activity.LoginActivity
import com.briretix.tiantong.student.bean.BaseResponse
import com.briretix.tiantong.student.utils.GsonUtil
import com.briretix.tiantong.student.utils.ShareUtil
import com.briretix.tiantong.student.utils.ToastUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import okhttp3.Interceptor
import okhttp3.Response

/**
 *description：异常捕获拦截器
 */
private const val REQUEST_SUCCEED = 0

/**
 * Compared with the code field inside the JSON body, not with the HTTP status.
 */
private const val REQUEST_TOKEN_INVALID = 502

class ExceptionInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())

        // Only HTTP 200 bodies are parsed; responses with other HTTP statuses reach the caller
        // untouched.
        if (originalResponse.code != 200) return originalResponse

        try {
            //读取body内容
            val source = originalResponse.body!!.source()
            // Buffers the entire body, and the read happens on a clone of the buffer, so the body
            // stays unconsumed for later readers.
            source.request(Long.MAX_VALUE)
            val content = source.buffer.clone().readString(Charsets.UTF_8)
            val response = GsonUtil.GsonToBean(content, BaseResponse::class.java)
            //token过期
            if (REQUEST_TOKEN_INVALID == response.code) {
                //重新登录
                Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        ShareUtil.getInstance().savePassword("")
                        val intent = Intent(MyApplication.getContextObject(), LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        MyApplication.getContextObject().startActivity(intent)
                    }
            } else if (REQUEST_SUCCEED != response.code) {
                // UI work is posted to the main thread because intercept runs on an OkHttp worker
                // thread.
                Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                    .subscribe { //非0状态属于错误,使用服务器返回的错误信息
                        if (!TextUtils.isEmpty(response.msg)) {
                            ToastUtil.show(response.msg)
                        }
                    }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return originalResponse
    }
}
