/*
 * Feeds recycling-pickup records to a single-row flip container. Each row shows the avatar loaded
 * through ImageLoader, the nickname, and the line 在 {address} 发起回收 with the address coloured.
 * addItems appends and asks the container to rebuild; clear empties both the list and the rows.
 */
package com.ixtetia.oolagongyi.views.flipView;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.RecyclePeople;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SingleRecyclePeopleAdapter extends FlipAdapter<RecyclePeople> {
    LayoutInflater inflater;

    /**
     * items is created after super(), because the base constructor reads it through getItems()
     * before this class sets it.
     */
    public SingleRecyclePeopleAdapter(Context context) {
        super(context);
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyView(View view, int index) {

    }

    @Override
    public View getView(ViewGroup parent, View contentView, int index) {
        // Inflates only when the container passes no view to reuse; a recycled row is rebound in
        // place.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_single_recycle_people, parent, false);
        }
        final CircleImageView icon = (CircleImageView) contentView.findViewById(R.id.icon);
        final TextView title = (TextView) contentView.findViewById(R.id.title);
        final TextView tvSubTitle = (TextView) contentView.findViewById(R.id.sub_title);
        RecyclePeople recyclePeople = items.get(index);
        ImageLoader.loadBitmap(icon, recyclePeople.getAvatar(), R.mipmap.mine_head_big);
        title.setText(recyclePeople.getNickname());

        String address = recyclePeople.getRecycleAddress();
        String subTitle = "在 " + address + " 发起回收 ";
        tvSubTitle.setText(subTitle);
        // Highlights the address within the subtitle set just above, in #FFC21A.
        TextSpanUtils.colorKeywords(tvSubTitle, Color.parseColor("#FFC21A"), new String[]{address});
        return contentView;
    }

    @Override
    public List<RecyclePeople> getItems() {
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

    public void addItems(List<RecyclePeople> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

}
