/*
 * Attaches the stored token as an X-Access-Token header to each outgoing request when one is
 * saved; with an empty token the request goes out unchanged.
 */
package com.briretix.tiantong.student.network.interceptor

import android.text.TextUtils
import com.briretix.tiantong.student.utils.ShareUtil
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class LoginInterceptor : Interceptor {

    val TOKEN_HEADER = "X-Access-Token"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val token = ShareUtil.getInstance().token
        if (!TextUtils.isEmpty(token)) {
            // addHeader appends, so any existing header with the same name stays alongside it.
            request = request.newBuilder().headers(request.headers).addHeader(TOKEN_HEADER, token).build()
        }
        return chain.proceed(request)
    }
}
