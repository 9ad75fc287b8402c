/*
 * Binds JoinBean.DataBean course entries to item_curriculum rows and picks the layout by the
 * entry's type. Type 2 rows show a completion state, a favourite icon and one image. Type 1 rows
 * show a progress bar, percentage text and a viewed/total count with another image. The list given
 * to the constructor is held directly, so the caller's later changes to it show after a notify.
 * Favourite icon taps go to OnCollectionClickListener with the entry id, and row taps go to
 * OnItemOnClickListener with the type and the bound position.
 */
package com.briretix.tiantong.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.bean.JoinBean;

import java.util.List;

public class CurriculumListAdapter extends RecyclerView.Adapter<CurriculumListAdapter.ViewHolder> {

    private List<JoinBean.DataBean> list;
    private Context context;

    /**
     * 收藏
     */
    private  OnCollectionClickListener onCollectionClickListener;

    public void setOnCollectionClickListener( OnCollectionClickListener onCollectionClickListener) {
        this.onCollectionClickListener = onCollectionClickListener;
    }

    /**
     * item点击
     */
    private  OnItemOnClickListener onItemOnClickListener;

    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }

    public CurriculumListAdapter(Context context, List<JoinBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row layout params from the
        // RecyclerView without adding it to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_curriculum,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.name.setText(list.get(position).getName());

        // Types other than 1 and 2 set only the name and the click listener, and leave the other
        // views as the recycled holder had them.
        if (list.get(position).getType()==2){
            // A favourite status of -1 blanks the state text. isComplete values other than 0 and 1
            // leave it unchanged.
            if (list.get(position).getFavoriteStatus()==-1){
                //没有数据，显示空白
                holder.state.setText("");
            }else{
                if (list.get(position).getIsComplete () == 0){
                    holder.state.setText("未完成");
                }else if (list.get(position).getIsComplete () == 1){
                    holder.state.setText("已完成");
                }

            }
            // Favourite status 1 and 0 pick the two collection icons, and any other value keeps
            // the icon already shown.
            if (list.get(position).getFavoriteStatus()==1){
                holder.collection.setImageDrawable(context.getDrawable(R.mipmap.kechengweishouchang));
            }else if (list.get(position).getFavoriteStatus()==0){
                holder.collection.setImageDrawable(context.getDrawable(R.mipmap.kechengshouchang));
            }
            holder.collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the entry id, not the position, to the collection listener.
                    onCollectionClickListener.onCollection(list.get(position).getId());
                }
            });
            holder.image.setImageDrawable(context.getDrawable(R.mipmap.kebao_one));
            // Type 2 removes the percentage text and keeps the bar's space with INVISIBLE, and it
            // shows the favourite icon.
            holder.learning_process_text.setVisibility(View.GONE);
            holder.learning_process.setVisibility(View.INVISIBLE);
            holder.collection.setVisibility(View.VISIBLE);
        }else  if (list.get(position).getType()==1){
            // Type 1 undoes the type 2 visibility settings, because a recycled holder may come
            // from a type 2 row.
            holder.learning_process_text.setVisibility(View.VISIBLE);
            holder.learning_process.setVisibility(View.VISIBLE);
            holder.collection.setVisibility(View.GONE);

            // The same percentage feeds both the bar and the label, so 45 sets the bar to 45 and
            // the label to "45%".
            holder.learning_process.setProgress(list.get(position).getPercentage());
            holder.learning_process_text.setText(list.get(position).getPercentage()+"%");
            // The state reads the fixed progress label, three spaces, then viewCount/count, so 3
            // and 10 end in "3/10".
            holder.state.setText( "学习进度" + "   "+list.get(position).getViewCount()+"/"+list.get(position).getCount());
            holder.image.setImageDrawable(context.getDrawable(R.mipmap.kebao3));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemOnClickListener!=null){
                    // The second argument passed is the row position.
                    onItemOnClickListener.onItemClick(list.get(position).getType(),position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView state;
        private ProgressBar  learning_process;
        private TextView learning_process_text;
        private ImageView collection;
        private TextView  name;
        private ImageView image;
        public ViewHolder(View itemView) {
            super(itemView);
            state=itemView.findViewById(R.id.state);
            learning_process=itemView.findViewById(R.id.learning_process);
            learning_process_text=itemView.findViewById(R.id.learning_process_text);
            collection=itemView.findViewById(R.id.collection);
            name=itemView.findViewById(R.id.name);
            image=itemView.findViewById(R.id.image);
        }
    }

    /**
     * item
     */
    public interface OnItemOnClickListener {
        /**
         * Receives the row's type and its position.
         */
        void onItemClick(int type,int id);
    }

    /**
     * 收藏
     */
    public interface OnCollectionClickListener {
        /**
         * Receives the entry id from getId.
         */
        void onCollection(int id);
    }
}
