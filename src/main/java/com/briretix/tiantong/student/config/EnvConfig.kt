/*
 * Chooses the API and H5 base URLs from a stored environment flag. changeEnv writes the flag under
 * ENV_DEV and then ends the process, and the two init methods read the same key.
 */
package com.briretix.tiantong.student.config

import com.briretix.tiantong.student.utils.ShareUtil

object EnvConfig {

    /**
     * 获取当前环境的接口地址(开发环境或生产环境)
     */
    @JvmStatic
    fun initEnv(): String {
        // A tiantong.server system property overrides the stored flag, so a value X yields X/app.
        System.getProperty("tiantong.server")?.let { return "$it/app" }
        val env = ShareUtil.getInstance().getString("ENV_DEV", "")
        var result = "https://prdrest.service.example/app"
        // An empty or unknown stored value keeps the production URL, and the p! branch sets the
        // same value again.
        when (env) {
            "d!" -> {
                result = "https://rest.service.example/app"
            }
            "p!" -> {
                result = "https://prdrest.service.example/app"
            }
        }
        return result
    }

    /**
     *  获取当前环境的H5地址
     *
     */
    @JvmStatic
    fun initHtmlEnv(): String {
        System.getProperty("tiantong.server")?.let { return "$it/h5/#/" }
        val env = ShareUtil.getInstance().getString("ENV_DEV", "")
        var result = "https://prdh5.service.example/#/"
        when (env) {
            "d!" -> {
                result = "https://h5.service.example/#/"
            }
            "p!" -> {
                result = "https://prdh5.service.example/#/"
            }
        }
        return result
    }

    /**
     * 切换环境(开发环境或生产环境)，切换成功后退出应用
     *
     * @param name 切换环境  d!-开发环境 p!-生产环境
     */
    fun changeEnv(name: String): Boolean {
        var result = true
        when (name) {
            "d!" -> {
                ShareUtil.getInstance().putString("ENV_DEV", "d!")
            }
            "p!" -> {
                ShareUtil.getInstance().putString("ENV_DEV", "p!")
            }
            else -> {
                result = false
            }
        }
        // System.exit runs only after a recognised name was stored, so an unknown name returns
        // false and the app keeps running.
        if (result)
            System.exit(0)
        return result
    }
}
