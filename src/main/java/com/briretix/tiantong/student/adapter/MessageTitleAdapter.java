/*
 * Binds MessageListBean messages to item_message_title rows with the content, time, an optional
 * sender name and an unread dot. Messages that run past one line can switch between one ellipsized
 * line and the full text. The expansion state is stored per position in map and applied again
 * after each bind's layout pass, and setData clears it along with the list. Toggling an unread
 * message calls back into the MessageNoticeActivity given to the constructor, which also supplies
 * every string and the inflation context. Row taps go to OnItemClickListener with this adapter and
 * the position.
 */
package com.briretix.tiantong.student.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.activity.MessageNoticeActivity;
import com.briretix.tiantong.student.bean.MessageListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageTitleAdapter extends RecyclerView.Adapter<MessageTitleAdapter.ViewHolder> {

    /**
     * Maps position to an expanded flag: true means the full text is shown and the button reads
     * pack_up, and a missing key means the row has not been recorded yet.
     */
    private Map<Integer,Boolean> map = new HashMap<>();
    List<MessageListBean> msgList;
    private MessageNoticeActivity activity;

    public MessageTitleAdapter.OnItemClickListener onItemClickListener;

    private boolean showTeacherName = false;
    public MessageTitleAdapter(Context activity,List<MessageListBean> msgList , boolean showTeacherName) {
        // The context is kept only when it is a MessageNoticeActivity, and getString, inflation
        // and readMessage all go through this field.
        if (activity instanceof MessageNoticeActivity) {
            this.activity = (MessageNoticeActivity) activity;
        }
        this.msgList = msgList;
        this.showTeacherName = showTeacherName;
    }

    public void setOnItemClickListener(MessageTitleAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list and forgets the expansion states, which are keyed by position.
     */
    public void setData(List<MessageListBean> msgList) {
        this.msgList = msgList;
        map.clear();
        notifyDataSetChanged();
    }

    public List<MessageListBean> getData() {
        return this.msgList;
    }

    @Override
    public MessageTitleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(activity, R.layout.item_message_title, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageTitleAdapter.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        MessageListBean bean = msgList.get(position);
        holder.expandable_text.setText(bean.getMessageContent());
        holder.time.setText(bean.getCreateTime());
        // The sender name and its separator line share one visibility set by the constructor flag.
        holder.tvTeacher.setVisibility(showTeacherName? View.VISIBLE : View.GONE);
        holder.line.setVisibility(showTeacherName? View.VISIBLE : View.GONE);
        holder.tvTeacher.setText(bean.getCreateUserName());
        holder.red_dot.setVisibility(bean.hasNotRead() ? View.VISIBLE : View.GONE);
        // The line count is only known after the text is laid out, so the check runs in a post on
        // the text view.
        holder.expandable_text.post(() -> {
            int lineCount = holder.expandable_text.getLineCount();
            holder.tvOperation.setVisibility(lineCount > 1 ? View.VISIBLE : View.GONE);
            // More than one line collapses to a single ellipsized line and shows the toggle, and a
            // single line hides the toggle.
            holder.expandable_text.setSingleLine(lineCount > 1);
            holder.expandable_text.setEllipsize(lineCount > 1 ? TextUtils.TruncateAt.END : null);

            // The first time a multi-line message is seen, its state is recorded from the button's
            // text, and any label other than open counts as expanded.
            if(holder.tvOperation.getVisibility() == View.VISIBLE && !map.keySet().contains(position)) {
                map.put(position, !TextUtils.equals(holder.tvOperation.getText(), getString(R.string.open)));
            }
            // A stored state overrides the defaults above: the label follows the flag, the text is
            // single-line only while the label reads open, and the toggle stays visible even when
            // one line was measured.
            if(map.keySet().contains(position)) {
                holder.tvOperation.setText(map.get(position) ? getString(R.string.pack_up) : getString(R.string.open));
                boolean isOpen = TextUtils.equals(holder.tvOperation.getText().toString(),getString(R.string.open));
                holder.expandable_text.setSingleLine(isOpen);
                holder.expandable_text.setEllipsize(isOpen ? TextUtils.TruncateAt.END : null);
                holder.expandable_text.setText(bean.getMessageContent());
                holder.tvOperation.setVisibility(View.VISIBLE);
            }
        });

        holder.tvOperation.setOnClickListener(view -> {
            // Marks an unread message as read through the activity before toggling.
            if(bean.hasNotRead()){
                activity.readMessage(this, position);
            }

            // A button reading open means the message is collapsed, so a click on a collapsed row
            // sets the label to pack_up, stores true and turns single-line off.
            boolean isOpen = TextUtils.equals(holder.tvOperation.getText().toString(),getString(R.string.open));
            holder.tvOperation.setText(getString(isOpen ? R.string.pack_up : R.string.open));
            map.put(position, isOpen);
            holder.expandable_text.setSingleLine(!isOpen);
            holder.expandable_text.setEllipsize(isOpen ? null : TextUtils.TruncateAt.END);
            holder.expandable_text.setText(bean.getMessageContent());

        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(MessageTitleAdapter.this,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    private String getString(int resId){
        return activity.getString(resId);
    }

    /**
     * Each position is its own view type, so a holder is reused only at the position it was
     * created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView expandable_text;
        private TextView tvOperation;
        private TextView time,tvTeacher;
        private View line;

        public View red_dot;

        public ViewHolder(View itemView) {
            super(itemView);
            expandable_text = itemView.findViewById(R.id.expandable_text);
            time = itemView.findViewById(R.id.time);
            red_dot = itemView.findViewById(R.id.red_dot);
            tvOperation = itemView.findViewById(R.id.tvOperation);
            tvTeacher = itemView.findViewById(R.id.teacher);
            line = itemView.findViewById(R.id.line);
        }
    }

    /**
     * 回调函数
     */
    public interface OnItemClickListener {

        void onItemClick(MessageTitleAdapter adapter, int position);

    }
}
