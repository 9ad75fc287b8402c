/*
 * Binds past-class items to rows. Each row shows a cover, class name, teacher and dates, and
 * reports taps on the row and on its more icon through two listeners the screen sets. Views are
 * found once per row in ViewHolder, and every bind resets their contents because rows are
 * recycled.
 */
package com.briretix.tiantong.student.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.bean.HistoryTimeBean;

import java.util.List;

public class HistoryClassAdapter extends RecyclerView.Adapter<HistoryClassAdapter.ViewHolder> {

    /**
     * Used to inflate rows, start Glide loads and read string resources.
     */
    private Context context;
    /**
     * Stored as passed, not copied; getData returns this same list.
     */
    private List<HistoryTimeBean.DataBean.ListBean> list ;
    /**
     * Shared by every row, so the one-second guard on "more" is adapter-wide. A tap on one row
     * blocks taps on any other row for that second.
     */
    private long lastClickTime = 0;

    /**
     * Read when a row is tapped, so setting it after binding still works. While it is null, row
     * taps do nothing.
     */
    private HistoryClassAdapter.OnItemClickListener onItemClickListener;

    public HistoryClassAdapter(Context context, List<HistoryTimeBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    public List<HistoryTimeBean.DataBean.ListBean> getData() {
        return list;
    }

    /**
     * item的点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * item more 点击事件
     */
    private OnItemClickMoreListener onItemClickMoreListener;
    public void setOnItemClickMoreListener(OnItemClickMoreListener onItemClickMoreListener) {
        this.onItemClickMoreListener = onItemClickMoreListener;
    }

    @Override
    public HistoryClassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=View.inflate(context,R.layout.item_history_classroom,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryTimeBean.DataBean.ListBean listBean = list.get(position);
        String coverUrl = listBean.getCoverUrl();
        if (!TextUtils.isEmpty(coverUrl)) {
            // Same prefix rule as covers elsewhere: a "P/" path uses the share host and any other
            // relative path uses the default host. Empty or null falls back to kebao2.
            if (!coverUrl.startsWith("http") && !coverUrl.startsWith("https")) {
                if (coverUrl.startsWith("P/")) {
                    coverUrl = "http://ttyxtshare.oss-cn-zhangjiakou.aliyuncs.com/" + coverUrl;
                } else {
                    coverUrl = "http://ttyxtoss.oss-cn-zhangjiakou.aliyuncs.com/" + coverUrl;
                }
            }
            // Glide loads into the recycled ImageView and replaces any earlier request for that
            // view.
            Glide.with(context).load(coverUrl).into(holder.img);
        }else {
            // The local fallback also replaces a cover that a recycled row may still show.
            holder.img.setImageResource(R.mipmap.kebao2);
        }

        String className = list.get(position).getClassName();
        // An empty or null class name falls back to the class_tttx string.
        holder.title.setText(TextUtils.isEmpty(className) ? context.getString(R.string.class_tttx) : className);


        // Teacher and dates are shown as given, with no fallback for empty values.
        holder.teacher.setText(list.get(position).getTeacherName());

        holder.time.setText(list.get(position).getDates());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The same id is passed as both arguments.
                    onItemClickListener.onItemClick(""+list.get(position).getId(),""+list.get(position).getId());
                }
            }
        });

        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Accepts a tap only if more than 1000 ms have passed since the last accepted one.
                // Taps at t, t+800 and t+1200 fire at t and t+1200. The more listener is not
                // null-checked and must be set before tapping.
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime;
                    onItemClickMoreListener.onClickMore(position,holder.more);
                }

            }
        });

        // Resets to the default icon first because holders are recycled. Only favorite == 1
        // switches to the blue icon.
        holder.more.setImageResource(R.mipmap.more);

        if (listBean.getFavorite() == 1){
            holder.more.setImageResource(R.mipmap.blue_more);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the held list directly, so it reflects any change made through getData.
        return list.size();
    }

    /**
     * Holds the row's views, found once when the row is inflated. onBindViewHolder only changes
     * their contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView img;
        // 更多
        private ImageView more;

        private TextView teacher,time,title;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            more = itemView.findViewById(R.id.more);

            title = itemView.findViewById(R.id.title);
            teacher = itemView.findViewById(R.id.teacher);
            time = itemView.findViewById(R.id.tiem);
        }
    }

    /**
     * 回调函数 item 点击
     */
    public interface OnItemClickListener {
        void onItemClick(String data,String type);
    }

    /**
     * 回调函数 more 点击
     */
    public interface OnItemClickMoreListener {

        /**
         * position is the row's position when it was bound. more is that row's icon, showing the
         * favourite state set in onBindViewHolder.
         */
        void onClickMore(int position,ImageView more);
    }
}
