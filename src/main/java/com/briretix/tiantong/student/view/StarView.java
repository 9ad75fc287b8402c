/*
 * Five-star rating control: a click on one of five star images selects that star and every star
 * before it, and the resulting count is kept for readers such as RateView. Taps can be disabled
 * while the count can still be set from code.
 */
package com.briretix.tiantong.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.briretix.tiantong.student.R;

import java.util.ArrayList;
import java.util.List;

public class StarView extends FrameLayout implements View.OnClickListener {
    private View mView;
    /**
     * Order of these ids defines star positions: index 0 is the first star.
     */
    private List<Integer> mRateIds = new ArrayList<>();
    private Context mContext;

    /**
     * Selected star count, 0 before any selection and 1 to 5 after; no method here resets it to 0.
     */
    private int mSelectRate = 0;
    private boolean canClick = true;

    public StarView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_rate_star, this, true);
        mRateIds.add(R.id.iv_one);
        mRateIds.add(R.id.iv_two);
        mRateIds.add(R.id.iv_three);
        mRateIds.add(R.id.iv_four);
        mRateIds.add(R.id.iv_five);
        mView.findViewById(R.id.iv_one).setOnClickListener(this);
        mView.findViewById(R.id.iv_two).setOnClickListener(this);
        mView.findViewById(R.id.iv_three).setOnClickListener(this);
        mView.findViewById(R.id.iv_four).setOnClickListener(this);
        mView.findViewById(R.id.iv_five).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_one:
        case R.id.iv_two:
        case R.id.iv_three:
        case R.id.iv_four:
        case R.id.iv_five:
            // When clicks are disabled the tap is ignored, leaving the current rating unchanged.
            if (canClick)
                rateLocation(v.getId());
        default:
            break;
        }
    }

    private void rateLocation(int id) {
        // indexOf turns the clicked id into a position, e.g. iv_three gives 2; an unknown id gives
        // -1, which selectStar drops.
        selectStar(mRateIds.indexOf(id));
    }

    public int getSelectStar() {
        return mSelectRate;
    }

    /**
     * Takes a 1-based count, so 3 maps to index 2; values outside 1 to 5 are ignored, and it works
     * even when clicks are disabled.
     */
    public void setSelectStar(int num) {
        if (num >= 1 && num <= 5) {
            selectStar(num - 1);
        }
    }

    private void selectStar(int index) {
        if (index >= 0 && index < mRateIds.size()) {
            // With index 2, stars 0 to 2 are selected and stars 3 and 4 cleared, then the count
            // becomes 3.
            for (int i = 0; i < mRateIds.size(); i++) {
                if (i <= index) {
                    mView.findViewById(mRateIds.get(i)).setSelected(true);
                } else {
                    mView.findViewById(mRateIds.get(i)).setSelected(false);
                }
            }
            mSelectRate = index + 1;
        }
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }
}
