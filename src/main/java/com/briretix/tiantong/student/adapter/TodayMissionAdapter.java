/*
 * Lists today's classes in a RecyclerView, one row per class entry. Binding first sets the type
 * label, then moves the title's left margin according to whether that label ended up visible, and
 * formats the date, weekday and time range. It enables the enter-classroom button from the started
 * flag and the minutes left before the start. That enabled state then picks both the button
 * background and the colour of the countdown text. Button taps pass the row's bean to an optional
 * listener; built with the context-only constructor, the adapter has no list and shows no rows.
 */
package com.briretix.tiantong.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.bean.RealTimeClassBean;
import com.briretix.tiantong.student.utils.DateUtils;
import com.briretix.tiantong.student.utils.TextStyleUtils;
import com.briretix.tiantong.student.utils.ToolUtils;

import java.util.List;

/**
 * 首页今日任务的适配器
 */

public class TodayMissionAdapter extends RecyclerView.Adapter<TodayMissionAdapter.ViewHolder> {

    //用于区分课程的类型
    private static final int CLASS_TYPE_NORMAL = 1; //正课
    private static final int CLASS_TYPE_BUILD = 2; //退补
    private static final int CLASS_TYPE_ADD = 3; //附加课
    private static final int CLASS_TYPE_ADJUST = 4; //调课
    private static final int CLASS_TYPE_MISSED = 5; //缺课
    private static final int CLASS_TYPE_LIVE = 6; //直播课
    /**
     * These values are compared with the bean's liveType in showClassLabel.
     */
    private static final int CLASS_TYPE_TTTX = 7;

    /**
     * Compared with getIsHaveClass(); only 0 counts as not started, and any other value counts as
     * started.
     */
    private static final int CLASS_NOT_STARTED = 0; //未开始
    private static final int CLASS_STARTED = 1; //已开始

    /**
     * Null after the context-only constructor; getData returns this list itself, not a copy.
     */
    List<RealTimeClassBean.DataBean.ListBean> realTimeClasses;
    private Context context;
    private OnItemOnClickListener onItemOnClickListener;

    public List<RealTimeClassBean.DataBean.ListBean> getData() {
        return realTimeClasses;
    }

    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }

    public TodayMissionAdapter(Context context, List<RealTimeClassBean.DataBean.ListBean> realTimeClasses) {
        this.context = context;
        this.realTimeClasses = realTimeClasses;
    }


    /**
     * Leaves realTimeClasses null, so getItemCount reports zero rows.
     */
    public TodayMissionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so layout attributes on the item's root view are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_today_mission, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // 当前进行的课程
        RealTimeClassBean.DataBean.ListBean bean = realTimeClasses.get(position);
        // Must run before the visibility check below, which reads the label state this call leaves
        // behind.
        showClassLabel(bean.getLiveType(), holder.tvClassLabel);
        //课程名称
        holder.title.setText(bean.getClassName());
        // 没有类型标签时标题不留左边距
        boolean labelHidden = holder.tvClassLabel.getVisibility() != View.VISIBLE;
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
        // A visible label gives the title an 8dp gap, converted to pixels; a hidden label gives 0.
        titleLayoutParams.leftMargin = ToolUtils.dp2px(context, labelHidden ? 0.0F : 8.0F);
        holder.title.setLayoutParams(titleLayoutParams);
        //授课时间
        String date = DateUtils.getFormattedDateTime(bean.getBeginTimestamp(),"yyyy-MM-dd");
        String beginTime = DateUtils.getFormattedDateTime(bean.getBeginTimestamp(), "HH:mm");
        String endTime = DateUtils.getFormattedDateTime(bean.getEndTimestamp(), "HH:mm");
        // For example, a start of 09:00 and an end of 10:30 give the date, then the weekday in
        // parentheses, then 09:00-10:30, with no spaces between the parts.
        holder.time.setText(date+"("+bean.getDayOfWeek()+")"+beginTime+"-"+endTime);
        //老师名字
        holder.teacherName.setText(bean.getTeacherName());
        boolean classStartStatus;
        if (bean.getIsHaveClass() == CLASS_NOT_STARTED) {
            classStartStatus = false;
        } else {
            classStartStatus = true;
        }
        // A started class is always enterable; otherwise getTime() of 5 or less enables the
        // button, so 3 enables it and 6 does not.
        if (classStartStatus) {
            holder.enteringClassroom.setEnabled(true);
        } else {
            // 距离开课多少分钟内可以进入
            holder.enteringClassroom.setEnabled(bean.getTime() <= 5);
        }
        // The enabled state is read back so that the background and the text colour both follow
        // the same decision.
        boolean buttonEnabled = holder.enteringClassroom.isEnabled();
        //课程状态未开始学习和按钮颜色变化
        holder.enteringClassroom.setBackground(context.getDrawable(buttonEnabled ? R.drawable.jinru_ketang_bg2 : R.drawable.jinru_ketang_bg));

        //距离多少天后开课
        int color;
        String information;
        // Both branches pick the colour the same way from buttonEnabled; they differ only in the
        // format string, and each fills it with getPlayTime().
        if (classStartStatus) {
            color = buttonEnabled ? R.color.class_started : R.color.class_not_started;
            information = String.format(context.getString(R.string.class_started), bean.getPlayTime());
        } else {
            color = buttonEnabled ? R.color.class_started : R.color.class_not_started;
            information = String.format(context.getString(R.string.from_class_start), bean.getPlayTime());
        }
        // color holds a colour resource id, not a colour value.
        holder.distanceDay.setText(TextStyleUtils.setRichText(information, color));

        // 进入课堂
        holder.enteringClassroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, taps do nothing.
                if (onItemOnClickListener != null) {
                    onItemOnClickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe because the context-only constructor leaves the list unset.
        return realTimeClasses == null ? 0 : realTimeClasses.size();
    }

    /**
     * 1-正课,2-退补,3-附加课,4-调课,5-缺课,6-直播,7-tttx
     *
     * @param liveType
     * @param tvClassLabel
     */
    private void showClassLabel(int liveType, TextView tvClassLabel) {
        // A normal class hides the label and resets its text and background, clearing whatever a
        // recycled holder last showed.
        if (liveType == CLASS_TYPE_NORMAL) {
            tvClassLabel.setVisibility(View.GONE);
            tvClassLabel.setText("");
            tvClassLabel.setBackgroundResource(R.drawable.schedule_blue_bg);
        } else {
            tvClassLabel.setVisibility(View.VISIBLE);
            // Only the live and TTTX labels get a fixed width; the others wrap their text.
            tvClassLabel.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // Both make-up and missed classes show the same missed-class label.
            if (liveType == CLASS_TYPE_BUILD || liveType == CLASS_TYPE_MISSED) {
                tvClassLabel.setText(context.getString(R.string.class_missed));
                tvClassLabel.setBackgroundResource(R.drawable.schedule_blue_bg);
            } else if (liveType == CLASS_TYPE_ADD) {
                tvClassLabel.setText(context.getString(R.string.class_added));
                tvClassLabel.setBackgroundResource(R.drawable.schedule_blue_bg);
            } else if (liveType == CLASS_TYPE_ADJUST) {
                tvClassLabel.setText(context.getString(R.string.class_adjust));
                tvClassLabel.setBackgroundResource(R.drawable.schedule_blue_bg);
            } else if (liveType == CLASS_TYPE_LIVE) {
                tvClassLabel.setText(context.getString(R.string.class_live));
                tvClassLabel.setBackgroundResource(R.drawable.live_class_type_bg);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvClassLabel.getLayoutParams();
                // The live label is fixed at 40dp wide, converted to pixels.
                layoutParams.width = ToolUtils.dp2px(context, 40);
                tvClassLabel.setLayoutParams(layoutParams);
            } else if (liveType == CLASS_TYPE_TTTX) {
                tvClassLabel.setText(context.getString(R.string.class_tttx));
                tvClassLabel.setBackgroundResource(R.drawable.live_class_type_bg);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvClassLabel.getLayoutParams();
                // The TTTX label is fixed at 80dp wide.
                layoutParams.width = ToolUtils.dp2px(context, 80);
                tvClassLabel.setLayoutParams(layoutParams);
            }
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;//课程名称
        private TextView teacherName; // 老师名字
        private TextView time; //授课时间
        private TextView distanceDay; //距离多少天后开课
        private TextView enteringClassroom; //进入课堂
        private TextView tvClassLabel; //课程类型标签

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            teacherName = view.findViewById(R.id.teacher);
            time = view.findViewById(R.id.time);
            distanceDay = view.findViewById(R.id.distanceDay);
            enteringClassroom = view.findViewById(R.id.entering_classroom);
            tvClassLabel = view.findViewById(R.id.tvClassLabel);

        }
    }

    /**
     * Receives the tapped row's bean unchanged.
     */
    public interface OnItemOnClickListener {
        void onItemClick(RealTimeClassBean.DataBean.ListBean listBean);
    }

}
