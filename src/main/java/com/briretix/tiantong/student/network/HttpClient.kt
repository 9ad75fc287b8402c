/*
 * Creates one shared Retrofit instance and its ApiService when the object is first used. Requests
 * go through OkHttp with a 15-second connect timeout. They pass through the interceptors in the
 * order they are added: login, then exception handling, then BASIC logging of request and response
 * lines. Replies are converted by Gson and returned as RxJava 3 Observables.
 */
package com.briretix.tiantong.student.network

import com.briretix.tiantong.student.config.UrlSet
import com.briretix.tiantong.student.network.api.ApiService
import com.briretix.tiantong.student.network.interceptor.ExceptionInterceptor
import com.briretix.tiantong.student.network.interceptor.LoginInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpClient {

    var mRetrofit: Retrofit
    var mApiService: ApiService

    init {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        val okHttpClient = OkHttpClient
            .Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(LoginInterceptor())     //登录拦截器
            .addInterceptor(ExceptionInterceptor()) //异常拦截器
            .addInterceptor(loggingInterceptor)     //日志拦截器
            .build()
        // Retrofit requires a base URL ending in '/', so the slash is appended to HOST_HTTP and
        // the relative paths in ApiService resolve under it.
        mRetrofit = Retrofit.Builder()
            .baseUrl(UrlSet.HOST_HTTP + "/")
            .client(okHttpClient)
            // 添加 RxJava3CallAdapterFactory 的适配工厂
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            // 添加 GsonConverter 的转换工厂
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        // Retrofit generates the ApiService implementation once here, and getApiService always
        // returns that same instance.
        mApiService = mRetrofit.create<ApiService>(ApiService::class.java)
    }

    fun getApiService(): ApiService {
        return mApiService
    }
}
