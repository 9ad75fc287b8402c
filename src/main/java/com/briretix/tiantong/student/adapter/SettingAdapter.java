/*
 * Backs a settings list with six fixed rows, each pairing an icon and a title taken from the same
 * index of two parallel arrays. Binding draws the icon left of the title and shows the current
 * cache size only on the cache row. The click handler matches the row's title against the fixed
 * titles to open password change, eye care, the privacy web page, the about screen or a reflect
 * dialog. The cache row instead hands its size TextView to an optional listener.
 */
package com.briretix.tiantong.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.activity.AboutActivity;
import com.briretix.tiantong.student.activity.ChangePasswordActivity;
import com.briretix.tiantong.student.activity.EyeCareModeActivity;
import com.briretix.tiantong.student.activity.WebActivity;
import com.briretix.tiantong.student.utils.ClearCacheUtils;
import com.briretix.tiantong.student.view.ReflectDialog;

/**
 * 设置页面适配器
 */

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.ViewHolder> {

    private Context context;
    /**
     * img and name are parallel arrays: index i of one belongs with index i of the other, and
     * getItemCount uses img's length, so both must keep the same length and order.
     */
    private Drawable[] img;
    private String[] name; //设置内容名称
    /**
     * Optional; while null, tapping the cache row does nothing.
     */
    private OnClearAppCacheListener onClearAppCacheListener;

    public void setOnClearAppCacheListener(OnClearAppCacheListener onClearAppCacheListener) {
        this.onClearAppCacheListener = onClearAppCacheListener;
    }

    public SettingAdapter(Context context) {
        this.context = context;
        // This order fixes the rows: 0 password, 1 eye care, 2 clear cache, 3 privacy, 4 about, 5
        // reflect; the cache-row check and click handler rely on these indexes.
        img = new Drawable[]{context.getDrawable(R.mipmap.mima),
                context.getDrawable(R.mipmap.yanjing),
                context.getDrawable(R.mipmap.qingli),
                context.getDrawable(R.mipmap.zhence),
                context.getDrawable(R.mipmap.xinxi),
                context.getDrawable(R.drawable.reflect)};

        name = new String[]{context.getString(R.string.modify_pwd),
                context.getString(R.string.eye_protected_mode),
                context.getString(R.string.clear_cache),
                context.getString(R.string.privacy_policy),
                context.getString(R.string.about),
                context.getString(R.string.reflect)
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout attributes on the item layout's root are not applied.
        View view = View.inflate(context, R.layout.item_setting, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(name[position]);
        // setCompoundDrawables draws with the bounds already on the drawable, so without this step
        // the icon would have zero size.
        img[position].setBounds(0, 0, img[position].getMinimumWidth(), img[position].getMinimumHeight());
        // 设置TextView文本内容左侧的图片
        holder.textView.setCompoundDrawables(img[position], null, null, null);

        // The cache row is found by comparing its title with the third title; that row hides the
        // image and shows the size text instead.
        if (name[position].equals(name[2])) {
            holder.img.setVisibility(View.GONE);
            holder.cacheSize.setVisibility(View.VISIBLE);
            holder.cacheSize.setText(ClearCacheUtils.getAppCache());
        } else {
            // Both visibilities are reset because a recycled holder may last have shown the cache
            // row.
            holder.img.setVisibility(View.VISIBLE);
            holder.cacheSize.setVisibility(View.GONE);
        }

        holder.itemViewCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each check is a separate if that compares the row's title with one fixed title,
                // so the row runs whichever action its title matches.
                if (name[position].equals(name[0])) {
                    context.startActivity(new Intent(context, ChangePasswordActivity.class));
                }
                if (name[position].equals(name[1])) {
                    context.startActivity(new Intent(context, EyeCareModeActivity.class));
                }
                if (name[position].equals(name[2])) {
                    if (onClearAppCacheListener != null) {
                        // The size TextView is passed so the listener can show the new size after
                        // clearing.
                        onClearAppCacheListener.onClearAppCache(holder.cacheSize);
                    }
                }
                if (name[position].equals(name[3])) {
                    WebActivity.showWebActivity(context, "https://www.app.example/privacy.html");
                }
                if (name[position].equals(name[4])) {
                    context.startActivity(new Intent(context, AboutActivity.class));
                }
                if (name[position].equals(name[5])) {
                    ReflectDialog reflectDialog = new ReflectDialog(context);
                    reflectDialog.show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return img.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView itemViewCardView;
        private TextView textView; //设置项名称
        private ImageView img; // 图片
        private TextView cacheSize;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.name);
            itemViewCardView = view.findViewById(R.id.itemView_cardView);
            img = view.findViewById(R.id.img);
            cacheSize = view.findViewById(R.id.cache_size);
        }
    }

    public interface OnClearAppCacheListener {
        void onClearAppCache(TextView cacheSize);
    }
}
