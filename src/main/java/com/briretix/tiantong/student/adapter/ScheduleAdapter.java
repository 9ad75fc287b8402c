/*
 * Binds ClassMessage entries to schedule_list_item rows that show the time range, course name, an
 * offline tag and a label for the class's liveType code. showClassLabel sets the label's text,
 * background and width. onBindViewHolder then reads the label's visibility to choose the time's
 * left margin, so the label has to be set first. setData replaces the list and refreshes it, and
 * row taps hand the bound ClassMessage to OnItemClickListener.
 */
package com.briretix.tiantong.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.bean.ClassMessage;
import com.briretix.tiantong.student.utils.ToolUtils;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ViewHolder> {


    private ScheduleAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private Context context;
    List<ClassMessage> msgList;

    /**
     * These are the liveType codes that showClassLabel compares against: 1 hides the label and the
     * others choose its text and background.
     */
    private static final int CLASS_TYPE_NORMAL = 1;// 正常
    private static final int CLASS_TYPE_BUILD = 2;// 新建
    private static final int CLASS_TYPE_ADD = 3;// 新增
    private static final int CLASS_TYPE_ADJUST = 4;// 调整
    private static final int CLASS_TYPE_MISSED = 5;// 错过
    private static final int CLASS_TYPE_LIVE = 6;//直播


    /**
     * The given list is held directly, not copied.
     */
    public ScheduleAdapter(Context context, List<ClassMessage> msgList) {
        this.context = context;
        this.msgList = msgList;
    }

    public void setData(List<ClassMessage> msgList) {
        this.msgList = msgList;
        notifyDataSetChanged();
    }

    @Override
    public ScheduleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.schedule_list_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScheduleAdapter.ViewHolder holder, int position) {
        ClassMessage message = msgList.get(position);
        holder.itemView.setTag(position);

        // Must run before the margin check below, which reads the label's resulting visibility.
        showClassLabel(message.liveType, holder.tvClassLabel);
        // Start and end are joined by a dash, e.g. "08:00-08:45".
        holder.tvClassTime.setText(message.startTime + "-" + message.endTime);
        // Without a label the time gets no left margin, and with one it gets an 8dp left margin.
        if (holder.tvClassLabel.getVisibility() != View.VISIBLE) {
            // The cast needs the time view's parent in schedule_list_item to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvClassTime.getLayoutParams();
            layoutParams.leftMargin = 0;
            holder.tvClassTime.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvClassTime.getLayoutParams();
            layoutParams.leftMargin = ToolUtils.dp2px(context, 8f);
            holder.tvClassTime.setLayoutParams(layoutParams);
        }
        holder.tvClassName.setText(message.courseName);
        // The offline tag shows for every message whose isOnline returns false.
        holder.tvOffline.setVisibility(message.isOnline()? View.GONE : View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Sends the message this row was bound to, whatever setData did since.
                    onItemClickListener.onItemClick(message);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    /**
     * NORMAL hides and blanks the label. BUILD and MISSED share the class_missed text, and ADD and
     * ADJUST use the blue background. LIVE gets its own background and a 40dp width, and the other
     * shown labels wrap their text. Any other code leaves the label visible with its previous text.
     */
    private void showClassLabel(int liveType, TextView tvClassLabel) {
        if (liveType == CLASS_TYPE_NORMAL) {
            tvClassLabel.setVisibility(View.GONE);
            tvClassLabel.setText("");
            tvClassLabel.setBackgroundResource(R.drawable.schedule_blue_bg);
        } else {
            tvClassLabel.setVisibility(View.VISIBLE);
            // The width goes back to wrap content before branching, so a holder last used for a
            // LIVE row loses its 40dp width unless this row is LIVE too.
            tvClassLabel.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            if (liveType == CLASS_TYPE_BUILD || liveType == CLASS_TYPE_MISSED) {
                tvClassLabel.setText(context.getString(R.string.class_missed));
                tvClassLabel.setBackgroundResource(R.drawable.schedule_blue_bg);
            } else  if (liveType == CLASS_TYPE_ADD) {
                tvClassLabel.setText(context.getString(R.string.class_added));
                tvClassLabel.setBackgroundResource(R.drawable.schedule_blue_bg);
            } else if (liveType == CLASS_TYPE_ADJUST) {
                tvClassLabel.setText(context.getString(R.string.class_adjust));
                tvClassLabel.setBackgroundResource(R.drawable.schedule_blue_bg);
            } else if (liveType == CLASS_TYPE_LIVE) {
                tvClassLabel.setText(context.getString(R.string.class_live));
                tvClassLabel.setBackgroundResource(R.drawable.live_class_type_bg);
                // The fixed 40dp width replaces the wrap-content width set above.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvClassLabel.getLayoutParams();
                layoutParams.width = ToolUtils.dp2px(context, 40f);
                tvClassLabel.setLayoutParams(layoutParams);
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View viewLabel;
        private TextView tvClassLabel;
        private TextView tvClassTime;
        private TextView tvClassName;
        private TextView tvOffline;

        public ViewHolder(View itemView) {
            super(itemView);
            viewLabel = itemView.findViewById(R.id.viewLabel);
            tvClassLabel = itemView.findViewById(R.id.tvClassLabel);
            tvClassTime = itemView.findViewById(R.id.tvClassTime);
            tvOffline = itemView.findViewById(R.id.tvOffline);
            tvClassName = itemView.findViewById(R.id.tvClassName);
        }
    }

    /**
     * 回调函数
     */
    public interface OnItemClickListener {
        /**
         * Receives the ClassMessage bound to the tapped row.
         */
        void onItemClick(ClassMessage msgBean);
    }
}
