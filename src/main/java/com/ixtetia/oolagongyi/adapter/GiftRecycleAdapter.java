/*
 * Binds a list of LoveGift items to rows inflated from item_love_gift, each showing a picture, the
 * required credit count and the gift name. Each row's gift_layout is tagged with its adapter
 * position and given the shared click listener. One listener set through setOnItemClickListener
 * therefore serves every row and reads the position from the clicked view's tag. The list is held
 * by reference and read on every bind and count, so callers change it and then notify the adapter.
 */
package com.ixtetia.oolagongyi.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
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
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * ola爱心礼品展示列表页的适配器
 */

public class GiftRecycleAdapter extends RecyclerView.Adapter {

    /**
     * Backing list; getItemCount and every bind read it directly, so it must hold an entry for
     * each position the RecyclerView asks about.
     */
    private List<LoveGift> gifts;
    private Context context;
    private View.OnClickListener clickListener;

    private RoundedCornersTransformation cornerTransform;
    /**
     * Pixel height applied to each row's picture, computed once because it depends only on display
     * density.
     */
    private int imageHeight;

    public GiftRecycleAdapter(List<LoveGift> gifts, Context context) {
        this.gifts = gifts;
        this.context = context;

        cornerTransform = new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL);

        // Scales a 140dp length by 620/750; with dpToPx(140) returning 420 the height is 620 * 420
        // / 750 = 347.2, truncated to 347.
        imageHeight = (int) (620.0F * ResourceUtils.dpToPx(140.0F) / 750.0F);
    }

    /**
     * onBindViewHolder copies this field into each row, so only rows bound after this call get the
     * new listener; set it before the list is first shown.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_love_gift, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GiftViewHolder giftHolder = (GiftViewHolder) holder;

        // Changed on every bind, so each recycled row gets the same computed height.
        ViewGroup.LayoutParams params = giftHolder.imageView.getLayoutParams();
        params.height = imageHeight;

        // Resets a recycled row to the default background before the new picture loads, so an
        // earlier gift's image does not stay visible.
        giftHolder.imageView.setImageResource(R.mipmap.welfare_background);
        // The view is tagged with this gift's picture URL, and the check below compares against
        // that same tag, so the Glide load runs for the gift now being bound.
        giftHolder.imageView.setTag(R.id.imageView, gifts.get(position).getGiftPic());
        if (gifts.get(position).getGiftPic().equals(giftHolder.imageView.getTag(R.id.imageView))) {
            // Placeholder and error use the same image, so a failed load looks the same as one
            // still in progress.
            Glide.with(context).load(gifts.get(position).getGiftPic())
                    .apply(RequestOptions.placeholderOf(R.mipmap.loading_failure_375_310))
                    .apply(RequestOptions.errorOf(R.mipmap.loading_failure_375_310))
                    .into(giftHolder.imageView);
        }

        // Credits are shown as a plain decimal number, e.g. 1200 as "1200".
        giftHolder.beanView.setText(Integer.toString(gifts.get(position).getNeedCredit()));
        // A null or empty name clears the view's current text.
        if (!TextUtils.isEmpty(gifts.get(position).getGiftName())) {
            giftHolder.nameView.setText(gifts.get(position).getGiftName());
        } else {
            giftHolder.nameView.setText("");
        }

        // Stores the position as an Integer so the shared listener can tell which gift was tapped.
        giftHolder.giftLayout.setTag(position);
        giftHolder.giftLayout.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    /**
     * Caches the four views looked up once per inflated row, so binding does not repeat
     * findViewById calls.
     */
    private static class GiftViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView beanView;
        private TextView nameView;
        private RelativeLayout giftLayout;

        public GiftViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            beanView = (TextView) view.findViewById(R.id.bean);
            nameView = (TextView) view.findViewById(R.id.name);
            giftLayout = (RelativeLayout) view.findViewById(R.id.gift_layout);
        }
    }
}
