/*
 * A toggle drawn by hand from one boolean. setChecked stores the value and redraws without calling
 * the listener. A tap reaches performClick, which flips the value through setChecked and then
 * reports the new value. onDraw reads only that field and the view's current size, and the default
 * size is 50 by 28 dp unless the layout fixes it.
 */
package com.briretix.tiantong.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关: a rounded track with a round thumb, right and coloured when on. A tap toggles it and tells
 * the listener; setChecked changes it quietly.
 */
public class SwitchButton extends View {

    private static final int COLOR_ON = Color.rgb(0x3A, 0x8E, 0xF6);
    private static final int COLOR_OFF = Color.rgb(0xCC, 0xCC, 0xCC);

    /**
     * One Paint serves both the track and the thumb, so each draw sets its colour first. Swapping
     * those steps would paint the thumb in the track colour.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Held as a field so onDraw reuses one RectF on every frame instead of allocating one.
     */
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this, View.onTouchEvent would not turn a tap into performClick unless an
        // OnClickListener had been set.
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, not even a redraw.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so onCheckedChanged receives the new value and
        // isChecked already agrees with it. super.performClick then runs any OnClickListener and
        // the accessibility click event.
        setChecked(!checked);
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(checked);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize uses the parent's size for EXACTLY, the smaller of the two for AT_MOST, and
        // the default for UNSPECIFIED. At density 3 the default is 150 by 84 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        // Half the height makes both ends of the track semicircles. At 150 by 84 px: radius 42,
        // thumb radius 42 - 8.4 = 33.6, and the thumb centre at x 42 when off or 150 - 42 = 108
        // when on.
        float radius = height / 2;
        track.set(0, 0, getWidth(), height);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        float thumbRadius = radius - height / 10;
        float cx = checked ? getWidth() - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, thumbRadius, paint);
    }

    /**
     * Called only from performClick, so setChecked changes made in code are never reported.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }
}
