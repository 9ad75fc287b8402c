/*
 * Binds the views for VideoActivity. It looks up the "webView" and "view" ids in the source view,
 * which is the window's decor view by default, and writes them into the activity's package-private
 * fields. A required view that is missing or of the wrong type fails at bind time.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;

public class VideoActivity_ViewBinding implements Unbinder {
    private VideoActivity target;

    public VideoActivity_ViewBinding(VideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoActivity_ViewBinding(VideoActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        VideoActivity target = this.target;
        // unbind works only once. The second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.view = null;
    }
}
