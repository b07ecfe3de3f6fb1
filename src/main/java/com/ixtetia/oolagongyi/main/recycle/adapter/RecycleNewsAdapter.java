/*
 * Shows a list of IndexInstitution entries, each row with a title, an image and a rounded
 * light-grey background. setData replaces the whole list and redraws it. onBindViewHolder fills a
 * row and attaches a throttled click handler. The handler records a tracking event named after the
 * row position and the channel code held by RecycleProcessingDataHolder, then opens the content of
 * the item's first extends field in WebViewActivity. The background drawables are built once in
 * the constructor and reused by every row.
 */
package com.ixtetia.oolagongyi.main.recycle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class RecycleNewsAdapter extends RecyclerView.Adapter<RecycleNewsAdapter.NewsViewHolder> {

    LayoutInflater inflater;
    List<IndexInstitution> items;
    Context context;

    int backgroundColor = Color.parseColor("#f8f8f8");
    /**
     * All four drawables are identical and are picked by position % 4, so binding never allocates
     * one. Each drawable is shared by every row whose position has the same remainder.
     */
    GradientDrawable[] cornerDrawables = new GradientDrawable[4];

    public RecycleNewsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        // getDimension returns pixels as a float, and the cast truncates it, so 27.5 px becomes
        // 27.
        int radius = (int) context.getResources().getDimension(R.dimen.dp_10);

        for (int i = 0; i < 4; i += 1) {
            cornerDrawables[i] = new GradientDrawable();
            cornerDrawables[i].setCornerRadius(radius);
            cornerDrawables[i].setColor(backgroundColor);
        }
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * stay hidden until the next setData. A null or empty argument leaves the list empty.
     */
    public void setData(@Nullable List<IndexInstitution> data) {
        items.clear();
        if (data != null && data.size() > 0) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsViewHolder(inflater.inflate(R.layout.item_recycle_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        IndexInstitution item = items.get(position);
        holder.title.setText(item.getTitle());
        ImageLoader.loadImage(holder.icon, item.getPic(), 0);
        // Position 5 uses cornerDrawables[1], the same object as positions 1 and 9.
        holder.backView.setBackground(cornerDrawables[position % 4]);

        // The click handler reads the bound position back from this tag to name the event, so a
        // click on row 2 sends "btn_recycle_article_2".
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                int tag = (int) v.getTag();

                ChannelDetailByChannelCode detail = RecycleProcessingDataHolder.getInstance().getChannelDetail();
                if (detail != null) {
                    // Recycle type 1 is reported under "page_recycle_ol" and any other value under
                    // "page_recycle_lbs". With no channel detail held, nothing is tracked but the
                    // page still opens.
                    if (detail.getRecycleType() == 1) {
                        EventTracker.trackEventWithParams(context, "page_recycle_ol", "click", "btn_recycle_article_" + tag, detail.getCode());
                    } else {
                        EventTracker.trackEventWithParams(context, "page_recycle_lbs", "click", "btn_recycle_article_" + tag, detail.getCode());
                    }
                }

                List<IndexInstitution.ExtendsField> fields = item.getExtendsFieldList();
                // Only the first field's content is used as the page to open, with the item title
                // as the page title. With no fields, the click only tracks.
                if (fields != null && fields.size() > 0) {
                    IndexInstitution.ExtendsField field = fields.get(0);
                    WebViewActivity.startWithTitle(context, field.getContent(), item.getTitle(), false);
                }
            }
        });
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not search the view
     * tree again.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;
        View backView;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.content_icon);
            title = itemView.findViewById(R.id.title);
            backView = itemView.findViewById(R.id.back_outer);
        }
    }

}
