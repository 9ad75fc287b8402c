/*
 * Gives a view an outline that is a rounded rectangle covering its full current width and height.
 * The corner radius is fixed when the provider is constructed.
 */
package com.briretix.tiantong.student.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded-corner outline; the view is clipped to it once setClipToOutline(true) is called.
 */
public class TextureVideoViewOutlineProvider extends ViewOutlineProvider {
    private final float mRadius;

    /**
     * @param radius corner radius in pixels
     */
    public TextureVideoViewOutlineProvider(float radius) {
        this.mRadius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Uses the size at the time the framework asks, so after a resize the outline follows only
        // once it is invalidated.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
    }
}
