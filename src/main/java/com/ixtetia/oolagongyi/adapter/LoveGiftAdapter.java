/*
 * Binds LoveGift items to item_love_gift1 cards with a picture, credit count, name and intro. The
 * picture height is fixed once when a card is created, because it depends only on screen width and
 * density. Each card carries its position as a tag and the shared listener from
 * setOnItemClickListener, which reads the tag to find the gift.
 */
package com.ixtetia.oolagongyi.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.LoveGift;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;

import java.util.List;

/**
 * ola爱心礼品展示列表页的适配器
 */

public class LoveGiftAdapter extends RecyclerView.Adapter {

    private List<LoveGift> gifts;
    private Context context;
    private View.OnClickListener clickListener;

    /**
     * Height that keeps the picture at 620:750 of half the screen width less 40dp.
     */
    private int imageHeight;

    public LoveGiftAdapter(List<LoveGift> gifts, Context context) {
        this.gifts = gifts;
        this.context = context;

        // With a 1080-pixel screen and dpToPx(40) of 120, (1080 - 120) / 2 = 480 and 480 * 620 /
        // 750 = 396.8, truncated to 396.
        imageHeight = (int) ((ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(40.0F)) / 2 * 620.0F / 750.0F);
    }

    /**
     * Read when each card is bound; set it before the list is shown so every card gets it.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_love_gift1, parent, false);
        LoveGiftViewHolder giftHolder = new LoveGiftViewHolder(view);
        // The cast requires the picture's parent in item_love_gift1 to be a RelativeLayout; any
        // other parent type throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftHolder.imageView.getLayoutParams();
        params.height = imageHeight;
        // Reassigning the params makes the view lay out again with the new height.
        giftHolder.imageView.setLayoutParams(params);
        return giftHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LoveGiftViewHolder loveGiftHolder = (LoveGiftViewHolder) holder;
        // Clears a recycled card's previous picture first.
        loveGiftHolder.imageView.setImageResource(R.mipmap.welfare_background);
        // The tag is set and then compared against itself, so the load goes ahead for the gift
        // being bound.
        loveGiftHolder.imageView.setTag(R.id.imageView, gifts.get(position).getGiftPic());
        if (gifts.get(position).getGiftPic().equals(loveGiftHolder.imageView.getTag(R.id.imageView))) {
            Glide.with(context).load(gifts.get(position).getGiftPic())
                    .apply(RequestOptions.placeholderOf(R.mipmap.loading_failure_517_270)
                            .error(R.mipmap.loading_failure_517_270))
                    .into(loveGiftHolder.imageView);
        }

        // Credits shown as a plain decimal number.
        loveGiftHolder.beanView.setText(Integer.toString(gifts.get(position).getNeedCredit()));
        loveGiftHolder.nameView.setText(gifts.get(position).getGiftName());
        loveGiftHolder.contentView.setText(gifts.get(position).getGiftIntro());

        // The position tag lets the shared listener identify the tapped card.
        loveGiftHolder.cardView.setTag(position);
        loveGiftHolder.cardView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    private static class LoveGiftViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView beanView;
        private TextView nameView;
        private TextView contentView;
        private CardView cardView;

        public LoveGiftViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            beanView = (TextView) view.findViewById(R.id.bean);
            nameView = (TextView) view.findViewById(R.id.name);
            contentView = (TextView) view.findViewById(R.id.content);
            cardView = (CardView) view.findViewById(R.id.cardView);
        }
    }

}
