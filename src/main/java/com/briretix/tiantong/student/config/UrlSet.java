/*
 * Builds the REST endpoints and web addresses the student app uses by joining a base host with a
 * fixed path. WEB_URL and HOST_HTTP are taken from EnvConfig during class initialisation. Every
 * endpoint string below is concatenated from HOST_HTTP once, when the class is first loaded.
 * Static fields initialise in textual order, so HOST_HTTP must stay above the endpoints that read
 * it; moved below them, each endpoint would begin with "null".
 */
package com.briretix.tiantong.student.config;

public final class UrlSet {

    public static final String FILE_PATH = "file:///android_asset/dist/index.html#/student/";

    /**
     * Neither REST base ends with a slash, which is why every endpoint path below starts with one.
     */
    public static final String HOST_PRD = "https://prdrest.school.example/app";
    public static final String HOST_DEV = "https://rest.school.example/app";
    /**
     * Ends with a slash, so an object key can be appended directly.
     */
    public static final String HOST_IMG = "http://share.oss.example/";

    public static final String HOST_HTML_DEV = "https://h5.school.example/#/";
    public static final String HOST_HTML_PRD = "https://prdh5.school.example/#/";
    /**
     * This field is final, but its value comes from a method call at class load rather than from a
     * compile-time constant.
     */
    public static final String WEB_URL = EnvConfig.initHtmlEnv();

    /**
     * HOST_HTTP is not final. Assigning it later does not rebuild the endpoints, because
     * GET_STS_AUTHORITY, LOGIN and the rest already hold the host that was read at class
     * initialisation.
     */
    public static String HOST_HTTP = EnvConfig.initEnv();

    /*上传文件 */
    public static final String GET_STS_AUTHORITY = HOST_HTTP + "/stsOssFile/getStsAuthority";

    //Login 模块
    /*登录*/
    public static String LOGIN = UrlSet.HOST_HTTP + "/StudentUser/login";
    /*修改密码*/
    public static String UPDATE_PWD = UrlSet.HOST_HTTP + "/StudentUser/updatePWD";


    //Index 模块
    /***
     * 消息通知、学习进度
     */
    public static String PAGE_RECENT_NEWS = UrlSet.HOST_HTTP + "/student/index/pageRecentNews";


    /*APP签到*/
    public static String REGISTRATION = UrlSet.HOST_HTTP + "/student/index/registration";

    /*今日是否签到*/
    public static String IS_SIGN = UrlSet.HOST_HTTP + "/student/index/whetherRegistration";


    /*查询最近的消息*/
    public static String PAGE_NEWS = UrlSet.HOST_HTTP + "/student/index/pageNews";


    /*一键已读*/
    public static String READ_NEWS = UrlSet.HOST_HTTP + "/student/index/readNews";



    //Center 模块
    /***
     * 课程记录
     */
    public static String CLASS_DEATILS = UrlSet.HOST_HTTP + "/student/center/classDeatils";


    /***
     * 收藏记录
     */
    public static String COLLECTION_DEATILS = UrlSet.HOST_HTTP + "/student/center/collectionDeatils";


    /*积分记录*/
    public static String INTEGRAL_DEATILS = UrlSet.HOST_HTTP + "/student/center/integralDeatils";


    /***
     * 积分规则
     */
    public static String INTEGRAL_RULE= UrlSet.HOST_HTTP + "/student/center/integralRule";


    /*查看学习周刊*/
    public static String LEARNING_WEEKLY = UrlSet.HOST_HTTP + "/student/center/learningWeekly";


    /*个人中心头像推送更换接口*/
    public static String MODIFY_USER_INFO = UrlSet.HOST_HTTP + "/student/center/modifyUserInfo";


    /*查询消息通知，积分，签到记录等*/
    public static String QUERY_MESSAGE_AND_INTEGRAL = UrlSet.HOST_HTTP + "/student/center/queryMessageAndIntegral";


    /*查询我的分享*/
    public static String TEACHER_SHARE = UrlSet.HOST_HTTP + "/student/center/teacherShare";


    /*查询成长报告*/
    public static String WEEKLY_REPORT = UrlSet.HOST_HTTP + "/student/center/weeklyReport";


    /*成长详情*/
    public static String  WEEKLY_REPORT_DETAIL = UrlSet.HOST_HTTP + "/student/center/weeklyReportDetail";




    //Homework 模块
    /*所属班级列表*/
    public static String BELONG_CLASS_LIST = UrlSet.HOST_HTTP + "/student/homework/belongClassList";


    /*已提交作业列表*/
    public static String COMPLETED_LIST = UrlSet.HOST_HTTP + "/student/homework/completedList";


    /*提交作业*/
    public static String DO_HOMEWORK = UrlSet.HOST_HTTP + "/student/homework/doHomework";


    /*历次作业情况*/
    public static String HOMEWORK_DETAIL = UrlSet.HOST_HTTP + "/student/homework/homeworkDetail";


    /*查看解析*/
    public static String LOOK_ANSWER = UrlSet.HOST_HTTP + "/student/homework/lookAnswer";


    /*修改作业*/
    public static String MODIFY_HOMEWORK = UrlSet.HOST_HTTP + "/student/homework/modifyHomework";


    /*修改是否查看作业状态*/
    public static String MODIFY_IS_LOOK = UrlSet.HOST_HTTP + "/student/homework/modifyIsLook";




    //Classroom 模块
    /*添加听课反馈*/
    public static String ADD_FEEDBACK = UrlSet.HOST_HTTP + "/student/classroom/addFeedBack";


    /*直播间列表*/
    public static String LIVEROOM_LIST = UrlSet.HOST_HTTP+"/student/classroom/liveRoomList";


    /*查看课表*/
    public static String VIEW_CLASS_TABLE = UrlSet.HOST_HTTP+"/student/classroom/viewClassTable";


    /*查询听课反馈*/
    public static String VIEW_FEEDBACK = UrlSet.HOST_HTTP+"/student/classroom/viewFeedBack";



    //Shopping模块
    /*商品详情*/
    public static String DETAIL = UrlSet.HOST_HTTP + "/student/shopping/detail";


    /*商品兑换*/
    public static String GOODS_EXCHANGE = UrlSet.HOST_HTTP + "/student/shopping/goodsExchange";


    /*查询商品*/
    public static String PAGE_GOODS = UrlSet.HOST_HTTP + "/student/shopping/pageGoods";


    /*兑换积分后才有的查询记录*/
    public static String PAGE_RECORD = UrlSet.HOST_HTTP + "/student/shopping/pageRecord";

    /*已完课*/
    public static String COMPLETE_STUDENT_FINE = UrlSet.HOST_HTTP + "/student/course/completeStudentFine";


    /*收藏*/
    public static String FAVORITE = UrlSet.HOST_HTTP + "/student/course/favorite";


    /*查询新课*/
    public static String NEW_STUDENT_FINE = UrlSet.HOST_HTTP + "/student/course/newStudentFine";


    /*查询新听课信息和历史听课记录*/
    public static String PAGE_NEW = UrlSet.HOST_HTTP + "/student/course/pageNew";


    /*查询最近上课*/
    public static String PAGE_RECENT = UrlSet.HOST_HTTP + "/student/course/pageRecent";


    /**
     * Like most endpoints here, this one is a public non-final static, so any code can replace it
     * at run time. Its path segment begins with a capital S, exactly as written.
     */
    public static String  STUDENT_FINE_EXPAND = UrlSet.HOST_HTTP + "/student/course/StudentFineExpand";




    //SDKRestful模块
    /*获取sdk服务签名*/
    public static String  GET_SDK_SIGN = UrlSet.HOST_HTTP + "/SDKRestful/getSDKSign";








}
