/*
 * Binds HomeworkDetailActivity's WebView, title image and back button, and routes clicks on the
 * back button to onViewClicked. The constructor finds each view in the source tree and fails if
 * one is missing or has the wrong type. The back view is also kept in its own field so that unbind
 * can remove its listener after clearing the activity's fields.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;

public class HomeworkDetailActivity_ViewBinding implements Unbinder {
    private HomeworkDetailActivity target;

    private View goBackView;

    public HomeworkDetailActivity_ViewBinding(HomeworkDetailActivity target) {
        // When no source view is given, lookups start from the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public HomeworkDetailActivity_ViewBinding(final HomeworkDetailActivity target, View source) {
        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
        target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
        goBackView = view;
        // Rapid repeat taps are debounced before onViewClicked, which finishes the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        HomeworkDetailActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.title = null;
        target.goBack = null;

        goBackView.setOnClickListener(null);
        goBackView = null;
    }
}
