/*
 * Launches live classes through a single lazily created StyleUpime instance, which uses
 * ResProvider for resources. Every startRealtimeLesson overload builds or receives a ClassConfig
 * and funnels into the variant that takes a config and a listener. parseClassUri passes a URL's
 * query string in as the class URL.
 */
package com.briretix.tiantong.student.upime

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import cn.briretix.data.User
import cn.briretix.upime.ClassConfig
import cn.briretix.upime.ILiveClassListener
import cn.briretix.upime.StyleUpime
import cn.briretix.upime.UpimeBoard
import com.briretix.tiantong.student.MyApplication
import me.jessyan.autosize.AutoSizeConfig
import java.util.ArrayList

object UpimeService {
	val TAG = "UpimeService"

	/**
	 * Created on the first launch, using the application context rather than any activity.
	 */
	private val upime by lazy { StyleUpime.create(MyApplication.getContextObject(), "sdk4u2",
		ResProvider()
	) }

	/**
	 * 解析课堂链接并进入课堂
	 */
	fun parseClassUri(url: String) {
		val uri = Uri.parse(url)
		val query = uri.query
		Log.i(TAG,"$query")
		// A URL with no query, or an empty one, launches nothing.
		if (TextUtils.isEmpty(query) || query == null) return
		startRealtimeLesson(query)
	}

	fun startRealtimeLesson(activity: Activity, query: String, userList : ArrayList<User>) {
		// Turns off AutoSize's density adaptation for this activity before the class opens.
		AutoSizeConfig.getInstance().stop(activity)
		val config= ClassConfig()

		config.classURL = query
		config.features = 30//权限控制

        config.classMember = userList //配置课堂成员，可支持单人或多人课堂成员

		startRealtimeLesson(config)
	}



	/**
	 * 进入课堂
	 */
	fun startRealtimeLesson(query: String) {
		val config= ClassConfig()

		config.classURL = query
		config.features = 30//权限控制
		startRealtimeLesson(config)
	}

	/**
	 * 进入课堂
	 * config：配置
	 */
	fun startRealtimeLesson(config: ClassConfig) {
		// This default listener ignores the ready, skin-change and exit events.
		startRealtimeLesson(config,object : ILiveClassListener {
			override fun onLiveClassReady(upimeBoard: UpimeBoard?) {

			}

			override fun onSkinChanged(skinId: Int) {

			}

			override fun onExited(exitCode: Int) {

			}


		})
	}

	/**
	 * 进入课堂
	 * config：配置
	 * listener：监听
	 */
	fun startRealtimeLesson(config: ClassConfig, listener: ILiveClassListener) {
		upime.launchLiveClass(config, listener)
	}
}
