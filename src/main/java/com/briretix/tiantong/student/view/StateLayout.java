/*
 * Shows one of three states across its area: an empty message, a network error with a retry
 * button, or a loading indicator, and hides itself entirely for content. The three child views are
 * inflated once in init and switched through show, which first hides all of them via hideAll and
 * then reveals one plus the layout itself. Chainable setters customize images, button labels and
 * click listeners before a show call, and showContent hides the layout again.
 */
package com.briretix.tiantong.student.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.utils.ToastUtil;
import com.briretix.tiantong.student.utils.ToolUtils;

public class StateLayout extends FrameLayout {
    private ArrayMap<Integer, View> mContentViews = new ArrayMap<>();

    private View mEmptyView;
    private View mErrorView;
    private View mLoadingView;

    private TextView mTvEmpty;
    private ImageView mIvEmpty;
    private Button mBtnEmpty;

    private TextView mTvError;
    private ImageView mIvError;
    private Button mBtnError;

    private OnClickListener mEmptyListener;
    private OnClickListener mErrorListener;

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void init() {
        mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, this, false);
        // Error and empty states inflate the same layout; the error copy gets its own image and
        // text just below.
        mErrorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, this, false);
        mLoadingView =
                LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, this, false);

        LayoutParams emptyParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutParams errorParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        addView(mEmptyView, emptyParams);
        addView(mErrorView, errorParams);
        addView(mLoadingView);

        mIvEmpty = mEmptyView.findViewById(R.id.iv_default);
        mTvEmpty = mEmptyView.findViewById(R.id.tv_default_dsc);
        mBtnEmpty = mEmptyView.findViewById(R.id.btn_retry);

        mIvError = mErrorView.findViewById(R.id.iv_default);
        mTvError = mErrorView.findViewById(R.id.tv_default_dsc);
        mBtnError = mErrorView.findViewById(R.id.btn_retry);
        mIvError.setBackgroundResource(R.drawable.bg_error_network);
        mTvError.setText(R.string.network_error_fails);
        // hideAll never touches the error button, so from here on it stays visible on every error
        // screen.
        mBtnError.setVisibility(VISIBLE);

        hideAll();

        mBtnEmpty.setOnClickListener(v -> {
            if (mEmptyListener != null) {
                mEmptyListener.onClick(v);
            }
        });

        mBtnError.setOnClickListener(v -> {
            // Retry first checks connectivity: offline it only toasts and stays on the error
            // screen; online it switches to loading before calling the caller's listener, so the
            // loading state is on screen while that listener runs.
            if (!ToolUtils.isNetworkConnected(getContext())) {
                ToastUtil.show(getContext().getString(R.string.network_error));
                return;
            }
            showLoading();
            if (mErrorListener != null) {
                mErrorListener.onClick(v);
            }
        });
    }

    private void hideAll() {
        // Empty retry button is hidden on every state change, so only showEmptyWithTry shows it,
        // by making it visible again after show.
        mBtnEmpty.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
    }

    /**
     * 设置错误图片
     */
    public StateLayout setErrorImage(int resId) {
        mIvError.setBackgroundResource(resId);
        return this;
    }

    /**
     * Setters return this so calls can be chained, e.g. setEmptyImage then setEmptyClickListener
     * on one line.
     */
    public StateLayout setEmptyImage(int resId) {
        mIvEmpty.setBackgroundResource(resId);
        return this;
    }

    public StateLayout setErrorTryDsc(int resId) {
        mBtnError.setText(resId);
        return this;
    }

    public StateLayout setEmptyTryDsc(int resId) {
        mBtnEmpty.setText(resId);
        return this;
    }

    public StateLayout setEmptyClickListener(OnClickListener listener) {
        mEmptyListener = listener;
        return this;
    }

    public StateLayout setErrorClickListener(OnClickListener listener) {
        mErrorListener = listener;
        return this;
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showEmpty(int id) {
        try {
            // If the id is not a string resource, getString throws before any state change; the
            // trace is printed and the current state stays.
            showEmpty(getResources().getString(id));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void showEmpty(String flag) {
        show(mEmptyView);
        setText(mTvEmpty, flag);
    }

    public void showEmptyWithTry(String flag) {
        show(mEmptyView);
        setText(mTvEmpty, flag);
        // Must follow show, because show calls hideAll, which hides this button.
        mBtnEmpty.setVisibility(VISIBLE);
    }

    private void show(View view) {
        if (view == null) return;

        hideAll();
        view.setVisibility(VISIBLE);
        // Makes the layout visible again after an earlier showContent set it to GONE.
        this.setVisibility(VISIBLE);
    }

    public void showError() {
        show(mErrorView);
    }

    public void showError(int id) {
        try {
            showError(getResources().getString(id));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void showError(String flag) {
        show(mErrorView);
        setText(mTvError, flag);
    }

    public void showErrorWithTry(String flag) {
        show(mErrorView);
        setText(mTvError, flag);
        mBtnError.setVisibility(VISIBLE);
    }

    /**
     * A null flag on a TextView displays as empty text.
     */
    private void setText(TextView view, String flag) {
        if (view == null) return;
        view.setText(flag);
    }

    public void showContent() {
        // The layout has no content child of its own; it just goes GONE along with all three state
        // views.
        this.setVisibility(GONE);
        hideAll();
    }

}
