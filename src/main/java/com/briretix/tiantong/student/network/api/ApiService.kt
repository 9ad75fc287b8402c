/*
 * Declares the server endpoints as Retrofit methods, and HttpClient builds their implementation,
 * so each path is resolved against its base URL. @Body parameters are serialised to JSON by the
 * Gson converter, and @Query values are appended to the URL. Each call returns an RxJava 3
 * Observable that sends its request only when subscribed. Most replies are wrapped in BaseResponse
 * with a typed payload. The class list, schedule, user feedback and read-mark calls instead map
 * the raw body to their own type or to Any.
 */
package com.briretix.tiantong.student.network.api

import com.briretix.tiantong.student.bean.BaseResponse
import com.briretix.tiantong.student.bean.GetSDKSignReq
import com.briretix.tiantong.student.bean.HistoryClassStatus
import com.briretix.tiantong.student.bean.NewShareResponse
import com.briretix.tiantong.student.bean.OssKeys
import com.briretix.tiantong.student.bean.PlayerInfo
import com.briretix.tiantong.student.bean.QRCodeResp
import com.briretix.tiantong.student.bean.RealTimeClassBean
import com.briretix.tiantong.student.bean.ScheduleBean
import com.briretix.tiantong.student.bean.ShopBean
import com.briretix.tiantong.student.bean.ShortUrlResp
import com.briretix.tiantong.student.bean.UpGradeResp
import com.briretix.tiantong.student.bean.request.ClassRequest
import com.briretix.tiantong.student.bean.request.CollectionRequest
import com.briretix.tiantong.student.bean.request.EvaluationRequest
import com.briretix.tiantong.student.bean.request.FeedbackReq
import com.briretix.tiantong.student.bean.request.GetStsUrlReq
import com.briretix.tiantong.student.bean.request.HasReadMessageReq
import com.briretix.tiantong.student.bean.request.MemberBean
import com.briretix.tiantong.student.bean.request.NewShareReq
import com.briretix.tiantong.student.bean.request.OneClickReadReq
import com.briretix.tiantong.student.bean.request.PageGoodsReq
import com.briretix.tiantong.student.bean.request.PlayInfoRequest
import com.briretix.tiantong.student.bean.request.PwdRequest
import com.briretix.tiantong.student.bean.request.ShortUrlReq
import com.briretix.tiantong.student.bean.request.UpgradeReq
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

//api的基础路径在HOST_HTTP指定
interface ApiService {

    /**
     * GET with liveId as a query parameter: for example, liveId=12 requests
     * teacher/classroom/classStudentList?liveId=12, and the payload is a list of MemberBean.
     */
    @GET("teacher/classroom/classStudentList")
    fun classStudentList(@Query("liveId") liveId: Int): Observable<BaseResponse<List<MemberBean>>>

    /**
     * 密码重置
     */
    @POST("StudentUser/updatePWD")
    fun updatePwd(@Body pwd: PwdRequest): Observable<BaseResponse<Any>>

    /**
     * The PlayInfoRequest body is posted as JSON, and the reply carries a PlayerInfo payload.
     */
    @POST("play/queryPlayInfo")
    fun queryPlayInfo(@Body playerInfo: PlayInfoRequest): Observable<BaseResponse<PlayerInfo>>

    /**
     * 列表
     */
    @POST("student/classroom/liveRoomList")
    fun queryRealClassOrHistory(@Body params: ClassRequest): Observable<RealTimeClassBean>

    /**
     * Marks a course as a favourite using the CollectionRequest body, and the payload is left
     * untyped as Any.
     */
    @POST("student/course/favorite")
    fun collectionClass(@Body params: CollectionRequest): Observable<BaseResponse<Any>>

    /**
     * Submits a class evaluation, and the reply payload is a Boolean.
     */
    @POST("student/classroom/addFeedBack")
    fun addFeedBack(@Body studentFeedback: EvaluationRequest): Observable<BaseResponse<Boolean>>

    /**
     * The reply is not wrapped in BaseResponse. Gson maps it to Any, so subscribers receive
     * untyped maps, lists or primitives.
     */
    @POST("frameUser/userFeedback")
    fun userFeedback(@Body req: FeedbackReq): Observable<Any>

    /**
     * fileType is sent as a query parameter, and the reply carries an OssKeys payload.
     */
    @GET("stsOssFile/getPriSts")
    fun getPriSts(@Query("fileType") fileType: Int): Observable<BaseResponse<OssKeys>>

    /**
     * Posts a ShortUrlReq body and returns a ShortUrlResp payload.
     */
    @POST("share/getShortUrl")
    fun getShortUrl(@Body req: ShortUrlReq): Observable<BaseResponse<ShortUrlResp>>

    /**
     * Posts a NewShareReq body and returns a NewShareResponse payload.
     */
    @POST("share/newShare")
    fun getNewShare(@Body req: NewShareReq): Observable<BaseResponse<NewShareResponse>>


    /**
     * 一键已读消息
     * @param params
     */
    @POST("student/message/oneClickRead")
    fun oneClickRead(@Body params: OneClickReadReq): Observable<BaseResponse<Any>>

    /**
     * 标记消息已读
     * @param params
     */
    @POST("student/index/readNews")
    fun hasReadMessage(@Body params: HasReadMessageReq): Observable<Any>


    /**
     * 发送回放进度到服务器
     * @param historyId
     * @param viewDuration
     */
    @GET("student/classroom/historyRecord")
    fun sendHistoryRecord(
        @Query("historyId") historyId: Int,
        @Query("viewDuration") viewDuration: Int
    ): Observable<BaseResponse<Any>>

    /**
     * 获取课表
     */
    @GET("student/classroom/viewClassTable")
    fun getClassTable(
        @Query("month") month: Int,
        @Query("studentId") studentId: Int
    ): Observable<ScheduleBean>

    /**
     * 获取历史课状态
     */
    @GET("student/classroom/getFeeFavById")
    fun getFeeFavById(@Query("id") id: Int): Observable<BaseResponse<HistoryClassStatus>>

    /**
     * 上传文件到oss获取sts url
     */
    @POST("stsOssFile/getStsUrl")
    fun getStsUrl(@Body req: GetStsUrlReq): Observable<BaseResponse<String>>

    /**
     * 获取SDK签名
     */
    @POST("SDKRestful/getSDKSign")
    fun mlGetSDKSign(@Body req: GetSDKSignReq): Observable<BaseResponse<String>>

    /**
     * This is the only endpoint here that takes no parameters, and it returns a QRCodeResp
     * payload.
     */
    @GET("wx/getBindQrCode")
    fun getBindQrCode(): Observable<BaseResponse<QRCodeResp>>

    /**
     * 检查应用升级
     * @param appId
     */
    @POST("app/upgrade")
    fun upgrade(@Body appId: UpgradeReq): Observable<BaseResponse<UpGradeResp>>

    /**
     * 获取书城信息
     */
    @POST("student/shopping/pageGoods")
    fun getPageGoods(@Body req: PageGoodsReq): Observable<BaseResponse<ShopBean>>
}
