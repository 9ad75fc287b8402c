/*
 * Groups app-wide constants in an interface with nested interfaces: environment tags, permission
 * codes, web page addresses, feature keys and vendor settings. The Weburl entries prefix
 * UrlSet.WEB_URL, so they follow whichever H5 base UrlSet picked when it was initialised. PRIVACY
 * and USER_AGREEMENT are absolute and do not change with the environment.
 */
package com.briretix.tiantong.student.config;

public interface Constant {
    String ENV_PRD = "p!";
    String ENV_DEVELOP = "d!";
    String ENV_DEV = "ENV_DEV";
    int DB = 1;
    /**
     * The audio and camera codes are the distinct values 1 and 2, so a result handler can tell the
     * two cases apart.
     */
    int PERMISSION_AUDIO = 1;
    int PERMISSION_CAMERA = 2;


    interface Weburl{
        /**
         * WEB_URL comes from a method call, so these fields are not compile-time constants.
         * Reading any of them runs UrlSet's static initialiser first, and the string is then fixed
         * for the life of the process.
         */
        String HOMEWORK = UrlSet.WEB_URL + "student/homework_list";
        String COURSE = UrlSet.WEB_URL + "student/courselist";
        String MYCLASS = UrlSet.WEB_URL + "student/myclass";
        String MYCOLLECTION = UrlSet.WEB_URL + "student/mycollect";
        String WEEKLYNEWSPAPER = UrlSet.WEB_URL + "student/weeklynewspaper/11";
        String INTEGRAL_RECORD = UrlSet.WEB_URL + "student/integral";
        String FOR_RECORD= UrlSet.WEB_URL + "student/forrecord";
        String TEACHER_SHARE = UrlSet.WEB_URL + "student/share";
        String PRIVACY = "https://www.school.example/privacy.html";

        String USER_AGREEMENT = "https://www.school.example/userAgreement.html";

        /**
         * H5播放器页面
         */
        String PLAY = UrlSet.WEB_URL + "player";
        /**
         * 学情和评价
         */
        String REPORT = UrlSet.WEB_URL + "student/classReport?liveId=%d";

        /**
         * 超市
         */
        String SHOPDETAILS = UrlSet.WEB_URL + "student/shopdetails";

        /**
         * 签到
         */
        String SIGNIN = UrlSet.WEB_URL + "student/signin";

    }

    interface Feature{
        String EYE_PROTECT = "EYE_PROTECT";
        String EYE_PROTECT_TIME = "EYE_PROTECT_TIME";
    }

    interface Upime{
        String DEV_HOST = "http://www.vendor.example";

        String APPID = "YOUR_APP_ID";
        String APP_KEY = "YOUR_APP_KEY";
    }


}
