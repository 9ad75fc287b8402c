/*
 * Wraps one IWXAPI per screen: register creates and registers it, shareUrl builds a webpage
 * message and sends it, and unregister releases it. shareUrl needs register first, because api is
 * null before register and after unregister.
 */
package com.briretix.tiantong.student.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.briretix.tiantong.student.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享: a web page link to a friend (session) or to moments (timeline). register() before
 * sharing, unregister() when the screen goes.
 */
public class WXShare {
    /**
     * WeChat limits the thumbnail to 32 KB, so it is scaled down to this edge.
     */
    private static final int THUMB_SIZE = 120;

    private final Activity activity;
    private final String appId;
    private IWXAPI api;

    public WXShare(Activity activity) {
        this.activity = activity;
        // The app id is read from resources at construction, so register always uses that value.
        this.appId = activity.getString(R.string.wx_share_id);
    }

    public void register() {
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
    }

    public void unregister() {
        // A second call does nothing, because api is nulled after detaching.
        if (api != null) {
            api.unregisterApp();
            api.detach();
            api = null;
        }
    }

    /**
     * @param toFriend true: 微信好友, false: 朋友圈
     * @param thumb    may be null
     */
    public void shareUrl(boolean toFriend, String url, String title, String description, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            // createScaledBitmap forces a square, so a thumb that is not square is stretched; the
            // bitmap passed in is left as it is.
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Using the current time in milliseconds makes the transaction tag differ between shares.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = toFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
