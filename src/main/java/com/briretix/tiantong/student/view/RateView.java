/*
 * Combines a title, a five-star StarView and a review EditText into one inflated layout, and keeps
 * a live character counter under the text. Callers set the title, then read back the typed review
 * and the chosen star count when submitting.
 */
package com.briretix.tiantong.student.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briretix.tiantong.student.R;

public class RateView extends FrameLayout {

    private View mView;
    private EditText mEtEva;
    private TextView mTvName;
    private TextView mTvNum;
    private StarView mStarView;
    private Context mContext;

    private int mSelectRate = 0;

    /**
     * Every shorter constructor chains down to this one, so init runs exactly once per instance.
     */
    public RateView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    public RateView(Context context) {
        this(context, null);
    }

    public RateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }


    private void init() {
        // With attachToRoot true the layout is added under this FrameLayout and the returned view
        // is this root itself, so the lookups below search the inflated children.
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_rate, this, true);
        mEtEva = mView.findViewById(R.id.et_eva);
        mTvName = mView.findViewById(R.id.tv_name);
        mTvNum = mView.findViewById(R.id.tv_num);
        mStarView = mView.findViewById(R.id.sv_rate);

        mEtEva.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter shows the whole current length against 200, e.g. 12 typed characters
                // display as 12/200; it only reports the count and does not trim the text.
                mTvNum.setText(s.length() + "/200");
            }
        });
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, so the title already in the layout stays.
        if (TextUtils.isEmpty(title)) return;
        mTvName.setText(title);
    }

    public String getEvaluate() {
        return mEtEva.getText().toString();
    }

    public int getRateSize() {
        // Returns 0 until the user taps a star, then 1 to 5.
        return mStarView.getSelectStar();
    }
}
