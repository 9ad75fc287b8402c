/*
 * Inflates the tab layout, wires seven entry views to this fragment's onClick, and maps each id to
 * an activity start. The shop entry instead goes through OnGoToShopListener, which the host must
 * set. The listener is a plain field, so it is not restored when the fragment is recreated.
 */
package com.briretix.tiantong.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.activity.CourseListActivity;
import com.briretix.tiantong.student.activity.CurriculumListActivity;
import com.briretix.tiantong.student.activity.ExchangeRecordOfPointsActivity;
import com.briretix.tiantong.student.activity.LearningWeeklyActivity;
import com.briretix.tiantong.student.activity.MyClassActivity;
import com.briretix.tiantong.student.activity.MyCollectActivity;

/**
 * 学习中心 (home tab): entries to the learning screens, and the shop entry that MainActivity
 * answers by switching to the shop tab.
 */
public class LearningCenterFragment extends Fragment implements View.OnClickListener {
    /**
     * Null until setOnGoToShopListener is called; while it is null, tapping the shop entry does
     * nothing.
     */
    private OnGoToShopListener onGoToShopListener;

    public void setOnGoToShopListener(OnGoToShopListener onGoToShopListener) {
        this.onGoToShopListener = onGoToShopListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learning_center, container, false);
        // Every id here must exist in fragment_learning_center, because a null from findViewById
        // would throw at setOnClickListener. An id added to the layout but not to this array gets
        // no click handling.
        int[] entries = {R.id.lc_courses, R.id.lc_homework, R.id.lc_weekly, R.id.lc_my_class,
                R.id.lc_my_collect, R.id.lc_points_record, R.id.lc_shop};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Each case builds an explicit Intent from getContext(), so clicks assume the fragment is
        // attached. The entries are not matched by name: lc_courses opens CurriculumListActivity,
        // while lc_homework opens CourseListActivity.
        switch (view.getId()) {
            case R.id.lc_courses:
                startActivity(new Intent(getContext(), CurriculumListActivity.class));
                break;
            case R.id.lc_homework:
                startActivity(new Intent(getContext(), CourseListActivity.class));
                break;
            case R.id.lc_weekly:
                startActivity(new Intent(getContext(), LearningWeeklyActivity.class));
                break;
            case R.id.lc_my_class:
                startActivity(new Intent(getContext(), MyClassActivity.class));
                break;
            case R.id.lc_my_collect:
                startActivity(new Intent(getContext(), MyCollectActivity.class));
                break;
            case R.id.lc_points_record:
                startActivity(new Intent(getContext(), ExchangeRecordOfPointsActivity.class));
                break;
            case R.id.lc_shop:
                //去购物页面
                if (onGoToShopListener != null) {
                    onGoToShopListener.onGoToShop();
                }
                break;
        }
    }

    public interface OnGoToShopListener {
        void onGoToShop();
    }
}
