/*
 * Binds Partner items into the item_partner layout for a RecyclerView. It loads each item's
 * picture with Glide and sets the card margins so that only the two ends of the list get an outer
 * margin.
 */
package com.ixtetia.oolagongyi.main.love;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.Partner;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class OrganizationAdapter extends CommonAdapter<Partner> {

    /**
     * Outer margin of 15dp, converted to pixels once in the constructor and used only for the
     * list's two ends.
     */
    private int margin;

    public OrganizationAdapter(Context context, List<Partner> mData) {
        super(context, R.layout.item_partner, mData);

        this.margin = ResourceUtils.dp2px(15.0F);
    }

    @Override
    protected void convert(ViewHolder holder, Partner partner, int position) {
        RecyclerView.LayoutParams params;
        if (holder.getView(R.id.cardView).getLayoutParams() instanceof RecyclerView.LayoutParams) {
            params = (RecyclerView.LayoutParams) holder.getView(R.id.cardView).getLayoutParams();
        } else {
            params = null;
        }

        // Cards are recycled between positions, so every branch writes both margins. Position 0
        // gets the left margin, the last position gets the right margin, and every other position
        // gets zero. In a one-item list, position 0 is also the last item, but it only reaches the
        // first branch and so gets just the left margin.
        if (null != params) {
            if (position == 0) {
                params.leftMargin = margin;
                params.rightMargin = 0;

            } else if (position == getDatas().size() - 1) {
                params.leftMargin = 0;
                params.rightMargin = margin;

            } else {
                params.leftMargin = 0;
                params.rightMargin = 0;
            }
        }

        ImageView imageView = (ImageView) holder.getView(R.id.imageView);
        // The placeholder image shows while the picture loads, and the other image is shown in its
        // place if the load fails.
        Glide.with(mContext).load(partner.getPic())
                .apply(RequestOptions.placeholderOf(R.mipmap.loading_failure_375_310).error(R.mipmap.loading_failure_517_270)).into(imageView);


    }
}
