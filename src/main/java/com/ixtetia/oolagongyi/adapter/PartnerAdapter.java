/*
 * Shows partners as a list of images, one item_partner row each, with each partner's picture
 * loaded by Glide. The constructor stores the list and context by reference. getItemCount reads
 * the list directly, so the list must be non-null. Later edits to the list appear only once the
 * adapter is notified.
 */
package com.ixtetia.oolagongyi.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.Partner;

import java.util.List;

/**
 * 合作伙伴RecyclerView适配器
 */
@Deprecated
public class PartnerAdapter extends RecyclerView.Adapter {

    private List<Partner> partners;
    private Context context;

    public PartnerAdapter(List<Partner> partners, Context context) {
        super();
        this.partners = partners;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself; the parent is
        // still used to resolve the row's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_partner, parent, false);
        return new PartnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast always holds because onCreateViewHolder returns only PartnerViewHolder.
        PartnerViewHolder partnerViewHolder = (PartnerViewHolder) holder;

        // 重置图片
        partnerViewHolder.imageView.setImageResource(R.mipmap.welfare_background);

        // The tag is stored under the R.id.imageView key, so it does not replace the view's plain
        // tag.
        partnerViewHolder.imageView.setTag(R.id.imageView, partners.get(position).getPic());

        if (partners.get(position).getPic().equals(partnerViewHolder.imageView.getTag(R.id.imageView))) {
            // Glide shows loading_failure_517_270 both while loading and when the load fails.
            // Either way it replaces the welfare_background set above.
            com.bumptech.glide.Glide.with(context)
                    .load(partners.get(position).getPic())
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.mipmap.loading_failure_517_270)
                            .error(R.mipmap.loading_failure_517_270))
                    .into(partnerViewHolder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return partners.size();
    }

    /**
     * The holder looks up the ImageView once per inflated row, so a bind does not search the view
     * tree again.
     */
    private static class PartnerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public PartnerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
