/*
 * Feeds donation records to a flip container as one-line rows reading ·捐赠{amount}元至{organisation},
 * with the amount coloured. New items are appended, and the container rebuilds its rows from index
 * 0.
 */
package com.ixtetia.oolagongyi.views.flipView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.kotlin.Donation;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;

import java.util.ArrayList;
import java.util.List;

public class DonationAdapter2 extends FlipAdapter<Donation> {
    LayoutInflater inflater;
    int highlightColor = ResourceUtils.getColor(R.color.color_EC6428);

    /**
     * The base constructor assigns items from getItems(), which still returns null at that point,
     * so the list is created here after super().
     */
    public DonationAdapter2(Context context) {
        super(context);
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyView(View view, int index) {

    }

    @Override
    public View getView(ViewGroup parent, View contentView, int index) {
        // Reuses a row handed back by the container and inflates only when there is none.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_love_news, parent, false);
        }
        TextView tvTitle = (TextView) contentView.findViewById(R.id.title);
        Donation donation = items.get(index);
        String money = donation.getProjectMoney() + "元";
        tvTitle.setText("·捐赠" + money + "至" + donation.getOrgName());
        TextSpanUtils.colorAllKeywords(tvTitle, highlightColor, new String[]{money});
        return contentView;
    }

    @Override
    public List<Donation> getItems() {
        return items;
    }

    @Override
    public void notifyDataSetChanged() {
        flipView.refresh();
    }

    public void clear() {
        items.clear();
        flipView.clearViews();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void addItems(List<Donation> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

}
