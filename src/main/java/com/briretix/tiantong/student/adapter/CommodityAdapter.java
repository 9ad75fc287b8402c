/*
 * Binds ShopBean.ListBean goods records to item_commodity rows. Each row shows the goods name,
 * cover image, sold count or sold-out text, an optional stage label and the price. setData appends
 * rows and refreshes the list, while clearData empties the backing list without refreshing, so
 * replacing the content takes clearData followed by setData. Row taps go to the registered
 * OnItemClickListener with the bound position.
 */
package com.briretix.tiantong.student.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.bean.ShopBean;

import java.util.ArrayList;
import java.util.List;

public class CommodityAdapter extends RecyclerView.Adapter<CommodityAdapter.ViewHolder> {

    private Context context;
    /**
     * The adapter owns this list and it starts empty, so getItemCount returns 0 before the first
     * setData.
     */
    private List<ShopBean.ListBean> listBeans=new ArrayList<>();


    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CommodityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces: two calls with three items each give six rows.
     */
    public void setData(List<ShopBean.ListBean> list){
        listBeans.addAll(list);

        notifyDataSetChanged();
    }

    public void clearData(){
        listBeans.clear();
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it show only after the
     * adapter is notified.
     */
    public List<ShopBean.ListBean> getData(){
        return listBeans;
    }

    @Override
    public CommodityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_commodity,null);
        return new CommodityAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommodityAdapter.ViewHolder holder, int position) {
        ShopBean.ListBean listBean = listBeans.get(position);
        holder.content.setText(listBean.getGoodsName());
        String coverPhoto = listBean.getCoverPhoto();
        // An empty or null cover path loads nothing and falls to the placeholder branch.
        if (!TextUtils.isEmpty(coverPhoto)){
            // A value starting with "http" is passed to Glide as it is, and any other path gets a
            // host prefix in front.
            if (!coverPhoto.startsWith("http") && !coverPhoto.startsWith("https")) {
                // Paths beginning with "P/" use one storage host and every other relative path
                // uses the other, so "P/a.jpg" takes the first prefix.
                if (coverPhoto.startsWith("P/")) {
                    coverPhoto = "http://ttyxtshare.oss-cn-zhangjiakou.aliyuncs.com/" + coverPhoto;
                } else {
                    coverPhoto = "http://ttyxtoss.oss-cn-zhangjiakou.aliyuncs.com/" + coverPhoto;
                }
            }
            Glide.with(context).load(coverPhoto).into(holder.imageView);
        }else {
            // Cancels a load this recycled holder started for an earlier row.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.mipmap.kebao_five);
        }

        // Status 4 shows the sold_out text instead of the exchanged count.
        if (listBean.getStatus() == 4) {
            holder.exchangeCount.setText(context.getString(R.string.sold_out));
        } else {
            // The exchanged string is a format pattern that is filled with the sold number.
            holder.exchangeCount.setText(String.format(context.getString(R.string.exchanged), listBean.getSoldNum()));
        }
        // Visibility is set in both branches because a recycled holder may still carry the
        // previous row's state.
        if (listBean.getStageName()==null){
            holder.cardView.setVisibility(View.GONE);
        }else {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.stageName.setText(listBean.getStageName());
        }
        // Concatenating with an empty string makes a String, so setText takes it as text and not
        // as a resource id.
        holder.collection.setText(listBean.getPrice()+"");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    // Reports the position captured when this row was bound.
                    onItemClickListener.onItemClick(position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView content;
        private TextView collection;
        private TextView exchangeCount;
        private CardView cardView;
        private TextView stageName;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView=itemView.findViewById(R.id.imageView);
            content=itemView.findViewById(R.id.content);
            collection=itemView.findViewById(R.id.collection);
            exchangeCount=itemView.findViewById(R.id.exchange_count);
            cardView=itemView.findViewById(R.id.cardView);
            stageName=itemView.findViewById(R.id.stageName);
        }
    }

    /**
     * 回调函数
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onCollection(int position);
    }

}
