/*
 * Shows a list of LoveActivity items as cards inflated from item_love_activity. Each bind first
 * shows a background image, then Glide loads the item's detail picture, and the name and intro are
 * filled in. The card's adapter position is stored as its tag. Every card shares the one click
 * listener given to setOnItemClickListener, which can read that tag to find the clicked item. The
 * listener is attached during binding, so cards bound before it is set keep the earlier value
 * until they are bound again.
 */
package com.ixtetia.oolagongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.LoveActivity;

import java.util.List;

public class LoveRecycleAdapter extends RecyclerView.Adapter {

    private List<LoveActivity> items;
    private Context context;
    private View.OnClickListener onItemClickListener;

    public LoveRecycleAdapter(List<LoveActivity> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LoveRecycleViewHolder viewHolder = (LoveRecycleViewHolder) holder;
        // Resets the image first so a recycled card does not keep showing the previous item's
        // picture while the new one loads.
        viewHolder.imageView.setImageResource(R.mipmap.welfare_background);
        viewHolder.imageView.setTag(R.id.imageView, items.get(position).getDetailPic());
        if (items.get(position).getDetailPic().equals(viewHolder.imageView.getTag(R.id.imageView))) {
            // The same failure image serves as both the loading placeholder and the error image,
            // so a slow load and a failed load look the same.
            Glide.with(context).load(items.get(position).getDetailPic()).apply(RequestOptions.placeholderOf(R.mipmap.loading_failure_517_270).error(R.mipmap.loading_failure_517_270))
                    .into(((LoveRecycleViewHolder) holder).imageView);
        }

        viewHolder.titleView.setText(items.get(position).getName());
        viewHolder.contentView.setText(items.get(position).getDetailIntro());
        // The position is captured at bind time; the shared listener gets the clicked card as its
        // view and reads this tag to find the item.
        viewHolder.cardView.setTag(position);
        viewHolder.cardView.setOnClickListener(onItemClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_love_activity, parent, false);
        return new LoveRecycleViewHolder(view);
    }


    /**
     * Takes effect only for cards bound after this call, because the listener is copied onto each
     * card in onBindViewHolder.
     */
    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the four child views once per inflated card so that binding does not repeat the
     * findViewById calls.
     */
    private static class LoveRecycleViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleView;
        private TextView contentView;
        private CardView cardView;

        public LoveRecycleViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            contentView = (TextView) itemView.findViewById(R.id.content);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
        }
    }
}
