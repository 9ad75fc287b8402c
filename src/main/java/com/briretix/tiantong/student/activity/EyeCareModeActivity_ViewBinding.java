/*
 * Binds EyeCareModeActivity's annotated fields to their views and routes clicks on the back and
 * duration rows to onViewClicked. The constructor finds each view in the source tree and fails if
 * one is missing or has the wrong type. unbind clears those fields and removes the click listeners
 * it set. The two listened views are kept in their own fields so that unbind can detach them.
 */
package com.briretix.tiantong.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.view.SwitchButton;

public class EyeCareModeActivity_ViewBinding implements Unbinder {
    private EyeCareModeActivity target;

    private View goBackView;

    private View limitedDurationUseView;

    /**
     * When no source view is given, lookups start from the activity's decor view.
     */
    public EyeCareModeActivity_ViewBinding(EyeCareModeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EyeCareModeActivity_ViewBinding(final EyeCareModeActivity target, View source) {
        this.target = target;

        View view;
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
        target.usingLength = Utils.findRequiredViewAsType(source, R.id.using_length, "field 'usingLength'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        // This view is both stored in a field and wired to a click handler, so the lookup's error
        // message names both.
        view = Utils.findRequiredView(source, R.id.limited_duration_use, "field 'limitedDurationUse' and method 'onViewClicked'");
        target.limitedDurationUse = Utils.castView(view, R.id.limited_duration_use, "field 'limitedDurationUse'", RelativeLayout.class);
        limitedDurationUseView = view;
        // The debouncing listener drops rapid repeat clicks. onViewClicked then tells the two rows
        // apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.go_back, "field 'goBack' and method 'onViewClicked'");
        target.goBack = Utils.castView(view, R.id.go_back, "field 'goBack'", ImageView.class);
        goBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.theEyecareTime = Utils.findRequiredViewAsType(source, R.id.theEyecareTime, "field 'theEyecareTime'", CardView.class);
    }

    @Override
    public void unbind() {
        EyeCareModeActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchButton = null;
        target.usingLength = null;
        target.time = null;
        target.limitedDurationUse = null;
        target.goBack = null;
        target.theEyecareTime = null;

        // The listeners are removed, so the views no longer hold a reference back to the activity.
        limitedDurationUseView.setOnClickListener(null);
        limitedDurationUseView = null;
        goBackView.setOnClickListener(null);
        goBackView = null;
    }
}
