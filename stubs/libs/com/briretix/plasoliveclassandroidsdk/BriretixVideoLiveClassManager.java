// Stand-in for the maker's live-class SDK (com.briretix.plasoliveclassandroidsdk): the host of a
// video live class shown in the app's WebView. It has no class server: it registers the bridge
// "liveClassBridge" in the app's WebView, through which the class page reports its events, and
// passes each on to the app's WebViewInterface on the main thread until close().
package com.briretix.plasoliveclassandroidsdk;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

public class BriretixVideoLiveClassManager {

    private static final String BRIDGE_NAME = "liveClassBridge";

    /**
     * What the app gives the host: its WebView and the class events.
     */
    public interface WebViewInterface {
        void webSocketConnected();

        void uploadLiveClassLog(String error);

        void recvTestCmd(String cmd);

        void updateStatus(int status);

        void showTimer(int time);

        void updateUserScore(int score);

        void updateThemeMode(int mode);

        void setRedBagRain();

        void openScreenShare(boolean open);

        void pptPlaying(boolean state);

        void rankingMessage(String message);

        void redPacketCmd(String cmd);

        void showingDialog(boolean showing);

        void webViewAddJavascriptInterface(Object object, String name);

        void webViewEvaluateJavascript(String script, ValueCallback<String> resultCallback);

        void webViewDestroy();

        View getWebView();
    }

    private final Activity activity;
    private final WebViewInterface webViewInterface;
    private volatile boolean closed;

    /**
     * Must be called before the class page loads, so the page sees the bridge. container (the
     * host's area over the page) and the flag are kept by the real host; the stand-in shows
     * nothing there.
     */
    public BriretixVideoLiveClassManager(Activity activity, WebViewInterface webViewInterface, RelativeLayout container, boolean flag) {
        this.activity = activity;
        this.webViewInterface = webViewInterface;
        webViewInterface.webViewAddJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /**
     * Stops passing events on; safe from any thread.
     */
    public void close() {
        closed = true;
    }

    /**
     * Called by the page as liveClassBridge.send(event, value), e.g. send("updateStatus", "1").
     */
    private class Bridge {
        @JavascriptInterface
        public void send(final String event, final String value) {
            activity.runOnUiThread(() -> {
                if (!closed) {
                    dispatch(event, value);
                }
            });
        }
    }

    private void dispatch(String event, String value) {
        switch (String.valueOf(event)) {
            case "webSocketConnected": webViewInterface.webSocketConnected(); break;
            case "uploadLiveClassLog": webViewInterface.uploadLiveClassLog(value); break;
            case "recvTestCmd": webViewInterface.recvTestCmd(value); break;
            case "updateStatus": webViewInterface.updateStatus(toInt(value)); break;
            case "showTimer": webViewInterface.showTimer(toInt(value)); break;
            case "updateUserScore": webViewInterface.updateUserScore(toInt(value)); break;
            case "updateThemeMode": webViewInterface.updateThemeMode(toInt(value)); break;
            case "setRedBagRain": webViewInterface.setRedBagRain(); break;
            case "openScreenShare": webViewInterface.openScreenShare(Boolean.parseBoolean(value)); break;
            case "pptPlaying": webViewInterface.pptPlaying(Boolean.parseBoolean(value)); break;
            case "rankingMessage": webViewInterface.rankingMessage(value); break;
            case "redPacketCmd": webViewInterface.redPacketCmd(value); break;
            case "showingDialog": webViewInterface.showingDialog(Boolean.parseBoolean(value)); break;
            default: break;
        }
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
