/*
 * Feeds records of people who booked a recycling pickup to a flip container. Each row shows the
 * avatar loaded through ImageLoader, the nickname, and a line joining the address, 已预约回收: and the
 * category. The address is drawn as a grey rounded tag. addItems appends and triggers a full
 * rebuild through the container; clear empties both the list and the rows.
 */
package com.ixtetia.oolagongyi.views.flipView;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.RecyclePeople;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.RoundedTagSpan;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 回收人数据
 */
public class RecyclePeopleAdapter extends FlipAdapter<RecyclePeople> {
    LayoutInflater inflater;

    /**
     * items is created after super(), since the base constructor copies the field while it is
     * still unset.
     */
    public RecyclePeopleAdapter(Context context) {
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
            contentView = inflater.inflate(R.layout.item_recycle_people, parent, false);
        }
        final CircleImageView icon = (CircleImageView) contentView.findViewById(R.id.icon);
        final TextView title = (TextView) contentView.findViewById(R.id.title);
        final TextView subTitle = (TextView) contentView.findViewById(R.id.sub_title);
        RecyclePeople recyclePeople = items.get(index);
        ImageLoader.loadBitmap(icon, recyclePeople.getAvatar(), R.mipmap.mine_head_big);
        title.setText(recyclePeople.getNickname());
        SpannableString spannableString = new SpannableString(recyclePeople.getRecycleAddress() + "已预约回收:" + recyclePeople.getRecycleCategory());
        // The tag covers only the address prefix, so a three-character address spans characters 0
        // to 3. An empty address gets no span, because an exclusive span may not have zero length.
        int tagLength = recyclePeople.getRecycleAddress().length();
        if (tagLength > 0) {
            RoundedTagSpan tagSpan = new RoundedTagSpan(Color.parseColor("#f1f1f1"), Color.parseColor("#999999"));
            spannableString.setSpan(tagSpan, 0, tagLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        subTitle.setText(spannableString);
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
