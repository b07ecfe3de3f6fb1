/*
 * Shows a list of SupportType entries as icon-and-caption cells in a RecyclerView, in one of two
 * looks chosen once at construction. The constructor sets the spacing or width and the text colour
 * from resources. onCreateViewHolder inflates the layout for that look, and onBindViewHolder
 * applies spacing or width, loads the icon and hides empty captions. setTypes replaces the whole
 * list and redraws it.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.SupportType;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RecycleSupportTypeAdapter extends RecyclerView.Adapter<RecycleSupportTypeAdapter.SupportTypeViewHolder> {

    /**
     * The adapter's own list; callers' lists are copied into it with addAll and never kept, so
     * later changes to them are not seen.
     */
    private ArrayList<SupportType> types;
    private LayoutInflater inflater;
    private boolean newStyle;
    private int itemWidth;
    private int textColor;
    private int rightMargin;

    public RecycleSupportTypeAdapter(Context context, boolean newStyle) {
        inflater = LayoutInflater.from(context);
        types = new ArrayList<>();
        this.newStyle = newStyle;
        // Old style leaves item width to the layout and adds a right gap, while new style fixes
        // each item's width and leaves rightMargin at 0; for example, a 1080 px screen with 330 px
        // reserved gives (1080 - 330) / 5 = 150 px, and the int cast drops any fraction.
        if (!newStyle) {
            rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp_20);
            itemWidth = ResourceUtils.getDimensionPixelSize(R.dimen.dp_25);
            textColor = ResourceUtils.getColor(R.color.color_666666);
        } else {
            // 新样式：可用宽度均分为五列
            itemWidth = (int) ((ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_110)) / 5.0f);

            textColor = ResourceUtils.getColor(R.color.color_333333);
        }
    }

    public RecycleSupportTypeAdapter(Context context, List<SupportType> data) {
        // Always the new style; a null list leaves the adapter empty.
        this(context, true);
        if (data != null) {
            types.addAll(data);
        }
    }

    /**
     * types must not be null, since ArrayList.addAll throws on null, and by then the old items
     * have already been cleared.
     */
    public void setTypes(List<SupportType> types) {
        this.types.clear();
        this.types.addAll(types);
        // A full refresh, because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public @NonNull
    SupportTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (!newStyle) {
            return new SupportTypeViewHolder(inflater.inflate(R.layout.item_support_types_old, parent, false));
        } else {
            return new SupportTypeViewHolder(inflater.inflate(R.layout.item_support_types, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SupportTypeViewHolder holder, int position) {
        View itemView = holder.itemView;
        int adapterPosition = holder.getAdapterPosition();
        SupportType supportType = types.get(adapterPosition);
        if (!newStyle) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Every item except the last gets rightMargin on its right, so no gap trails the final
            // item; with 3 items, positions 0 and 1 get the margin and 2 gets 0. It is set on
            // every bind because a recycled view keeps its earlier margin.
            layoutParams.setMargins(0, 0, adapterPosition != getItemCount() - 1 ? rightMargin : 0, 0);
        } else {
            itemView.getLayoutParams().width = itemWidth;
        }
        holder.desc.setTextColor(textColor);
        ImageLoader.loadImage(holder.icon, supportType.getIcon(), R.drawable.shape_default_bg);
        // Visibility is set in both branches so that a recycled view hidden for an empty caption
        // shows again.
        if (TextUtils.isEmpty(supportType.getDesc())) {
            holder.desc.setVisibility(View.GONE);
        } else {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(supportType.getDesc());
        }
    }

    /**
     * Looks up the icon and caption views once per inflated item; both layouts must contain the
     * ids icon and desc.
     */
    static class SupportTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView desc;

        public SupportTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            desc = itemView.findViewById(R.id.desc);
        }
    }
}
