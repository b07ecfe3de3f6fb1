/*
 * RecyclerView adapter for star entries that shows each item's name and head image through one
 * ItemViewHolder. detailMode, fixed at construction, chooses both the layout and the binding. In
 * detail mode a single item click listener is set on every row. Otherwise each row gets the
 * listener stored for its position in clickListeners, which setClickListeners must supply before
 * the first bind.
 */
package com.ixtetia.oolagongyi.star.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.ui.AlphaLinearLayout;
import com.ixtetia.oolagongyi.ui.BaseClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class StarListRecycleAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, so changes the caller makes to this list appear after the adapter is
     * notified.
     */
    private List<StarListDetail.ResultEntity> dataList;

    private Context context;

    private HashMap<Integer, BaseClickListener> clickListeners;

    private int viewMode;

    private boolean detailMode;

    private View.OnClickListener itemClickListener;

    /**
     * clickListeners stays null until setClickListeners is called.
     */
    public StarListRecycleAdapter(List<StarListDetail.ResultEntity> dataList, Context context, boolean detailMode) {
        this.dataList = dataList;
        this.context = context;
        this.detailMode = detailMode;

    }

    public void setClickListeners(HashMap<Integer, BaseClickListener> clickListeners) {
        this.clickListeners = clickListeners;
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The layout depends only on detailMode and viewType is ignored, so every row of an
        // adapter uses the same layout.
        if (detailMode) {
            view = LayoutInflater.from(context).inflate(R.layout.item_star_detail_list_layout, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_star_layout, parent, false);
        }
        // Replaces the inflated params so each row fills the RecyclerView's width with its
        // content's height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String name = dataList.get(position).getName();
        // Names longer than six characters are cut to six plus an ellipsis, so "Alexandria"
        // becomes "Alexan..."; shorter names stay as they are.
        if (name.length() > 6) {
            name = name.substring(0, 6) + "...";
        }
        ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);
        itemViewHolder.titleView.setText(name);
        // The position tag lets a shared listener tell which row was clicked.
        itemViewHolder.container.setTag(position);
        if (detailMode) {
            if (itemClickListener != null) {
                itemViewHolder.container.setOnClickListener(itemClickListener);
            }
            // Resetting to the default image before the async Glide load keeps a recycled row from
            // briefly showing the previous item's picture.
            itemViewHolder.newBadge.setImageResource(R.mipmap.personal_portrait_default);
            // Corner radius of 20 pixels, applied as a bitmap transform to the loaded head image.
            RoundedCorners transformation = new RoundedCorners(20);
            Glide.with(context).load(dataList.get(position).getHeadImg())
                    .apply(RequestOptions.bitmapTransform(transformation))
                    .apply(RequestOptions.placeholderOf(R.mipmap.personal_portrait_default)
                            .error(R.mipmap.personal_portrait_default)).into(itemViewHolder.newBadge);
        } else {
            itemViewHolder.avatar.setImageResource(R.mipmap.personal_portrait_default);
            // Stores the head image URL on the avatar under the imageView id key, where code that
            // has the view can read it back.
            itemViewHolder.avatar.setTag(R.id.imageView, dataList.get(position).getHeadImg());
            // In this mode setClickListeners must be called before binding. The map is keyed by
            // adapter position, and a position with no entry has its listener cleared here.
            if (clickListeners.get(position) != null) {
                itemViewHolder.container.setOnClickListener(clickListeners.get(position));
            } else {
                itemViewHolder.container.setOnClickListener(null);
            }
            Glide.with(context).load(dataList.get(position).getHeadImg())
                    .apply(RequestOptions.placeholderOf(R.mipmap.personal_portrait_default)
                            .error(R.mipmap.personal_portrait_default)).into(itemViewHolder.avatar);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * onBindViewHolder uses avatar only when detailMode is false and newBadge only when it is
     * true.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private AlphaLinearLayout container;
        private TextView titleView;
        private ImageView newBadge;


        public ItemViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.icon);
            newBadge = itemView.findViewById(R.id.newIcon);
            titleView = itemView.findViewById(R.id.title);
            container = itemView.findViewById(R.id.outer);
        }
    }


}
