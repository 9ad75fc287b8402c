package com.briretix.tiantong.student.fragment

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.briretix.tiantong.student.R
import com.briretix.tiantong.student.activity.WebActivity
import com.briretix.tiantong.student.config.WebViewConfig
import com.briretix.tiantong.student.utils.DownloadDataUtil
import org.json.JSONObject

const val LANDSCAPE = "landspace"
const val TAG = "WebFragment"
/**
 * Request code returned in the permission callback to match this request.
 */
const val WRITE_READ_STORAGE_PERMISSION: Int = 666
const val ARG_VIDEO = "ARG_VIDEO"
private const val ARG_URL = "ARG_URL"

/**
 * Shows a web page for WebActivity. The extras it is handed (ARG_VIDEO for the player,
 * "shopping_info" for goods details, ...) go to the page's getData as one JSON object string once
 * the page has loaded, and the page reaches the host through the "android" bridge.
 */
class WebFragment : Fragment() {

    private var webView: WebView? = null
    private var pendingDownload: String? = null

    companion object {
        @JvmStatic
        fun newInstance(url: String, extras: Bundle?): WebFragment {
            val args = if (extras == null) Bundle() else Bundle(extras)
            args.putString(ARG_URL, url)
            val fragment = WebFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_web, container, false)
        val web = view.findViewById<WebView>(R.id.web_view)!!
        webView = web
        if (arguments?.getBoolean(LANDSCAPE) == true) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        WebViewConfig.settingWebView(web, object : WebViewConfig.OnWebViewClientListener {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                web.evaluateJavascript("javascript:getData(" + JSONObject.quote(extrasJson()) + ")", null)
            }
        })
        web.addJavascriptInterface(WebInterface(), "android")
        web.loadUrl(arguments?.getString(ARG_URL) ?: "")
        return view
    }

    /**
     * Every extra except the fragment's own URL key, e.g. {"EXTRA_URL":"...","ARG_VIDEO":"{...}","landspace":true}.
     */
    private fun extrasJson(): String {
        val json = JSONObject()
        val args = arguments ?: return json.toString()
        for (key in args.keySet()) {
            if (key != ARG_URL) {
                json.put(key, JSONObject.wrap(args.get(key)))
            }
        }
        return json.toString()
    }

    /**
     * Back in the page's history, or closes the activity when there is none.
     */
    fun goBack() {
        val web = webView
        if (web != null && web.canGoBack()) {
            web.goBack()
        } else {
            activity?.finish()
        }
    }

    private fun download(json: String) {
        val host = activity ?: return
        if (ContextCompat.checkSelfPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            DownloadDataUtil().download(json, host)
        } else {
            pendingDownload = json
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), WRITE_READ_STORAGE_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val json = pendingDownload
        if (requestCode == WRITE_READ_STORAGE_PERMISSION && json != null) {
            pendingDownload = null
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                download(json)
            }
        }
    }

    /**
     * Page scripts reach this as window.android. Calls arrive on a WebView thread, so each one is
     * handed to the UI thread.
     */
    inner class WebInterface {
        private fun onHost(action: (WebActivity) -> Unit) {
            val host = activity as? WebActivity ?: return
            host.runOnUiThread { action(host) }
        }

        @JavascriptInterface
        fun nativeShare(json: String) = onHost { it.nativeShare(json) }

        @JavascriptInterface
        fun sendHistoryRecord(json: String) = onHost { it.sendHistoryRecord(json) }

        /**
         * true: back presses go to the page's backClick() instead of leaving; false: normal back.
         */
        @JavascriptInterface
        fun setBackPressedInterface(intercept: Boolean) = onHost {
            it.setBackPressedInterface(if (!intercept) null else WebActivity.BackPressedInterface {
                webView?.evaluateJavascript("javascript:backClick()", null)
                true
            })
        }

        @JavascriptInterface
        fun setScreenOrientation(landscape: Boolean) = onHost { it.setScreenOrientation(landscape) }

        @JavascriptInterface
        fun download(json: String) {
            activity?.runOnUiThread { this@WebFragment.download(json) }
        }
    }
}
