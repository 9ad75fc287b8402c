/*
 * Request body for the class list: isHistory selects live (LIVECLASS_TYPE, 0) or history
 * (HISTORYCLASS_TYPE, 1) classes.
 */
package com.briretix.tiantong.student.bean.request

/**
 * 直播课
 */
const val LIVECLASS_TYPE = 0
/**
 * 历史课
 */
const val HISTORYCLASS_TYPE = 1

data class ClassRequest(
    var isHistory: Int, //0:不是,1：是
    var pageNo: Int,
    var studentId: String
) {
    /**
     * The time filters stay null unless set after construction.
     */
    var timeType: String? = null
    var startTime: String? = null
    var endTime: String? = null
}
