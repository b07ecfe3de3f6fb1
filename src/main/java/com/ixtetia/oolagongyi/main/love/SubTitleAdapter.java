/*
 * Binds SubTitle items into item_main_love_sub_title rows, setting each row's logo from the item's
 * image resource id and its name from the item's text; the adapter keeps no state of its own.
 */
package com.ixtetia.oolagongyi.main.love;

import android.content.Context;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.SubTitle;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class SubTitleAdapter extends CommonAdapter<SubTitle> {

    public SubTitleAdapter(Context context, List<SubTitle> mData) {
        super(context, R.layout.item_main_love_sub_title, mData);
    }

    @Override
    protected void convert(ViewHolder holder, SubTitle subTitle, int position) {
        // Each setter returns the holder, which is why the two calls can be chained.
        holder.setImageResource(R.id.iv_logo, subTitle.getImgResId())
                .setText(R.id.tv_name, subTitle.getName());
    }
}
