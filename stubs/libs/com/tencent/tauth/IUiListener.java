// Stand-in for the QQ open SDK (com.tencent.tauth): hears how a Tencent.shareToQQ call ended.
package com.tencent.tauth;

/**
 * There is no onError here, unlike the listener in the QQ SDK.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onCancel();
}
