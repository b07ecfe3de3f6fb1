/*
 * Binds each love record to a list row: a cover image from the record picture, the title, and a
 * count line built from a string resource with the type name and point count, with the count
 * coloured. The detail and certificate buttons are registered as child click targets, so the
 * activity's item-child listener receives their clicks.
 */
package com.ixtetia.oolagongyi.record;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.LoveRecord;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class LoveRecordListAdapter extends CommonAdapter<LoveRecord> {

    private int highlightColor;

    public LoveRecordListAdapter(Context context, List<LoveRecord> datas) {
        super(context, R.layout.item_love_record_list, datas);
        // The colour is resolved once here rather than on every bind.
        this.highlightColor = ResourceUtils.getColor(R.color.color_FFB717);
    }

    @Override
    protected void convert(ViewHolder holder, LoveRecord loveRecord, int position) {
        ImageView img = (ImageView) holder.getView(R.id.iv_logo);
        // The picture URL is converted to the 115 cover size, and the loading-failure image is
        // used when loading fails.
        ImageLoader.loadImage(img, ImageUrlUtils.toCover115(loveRecord.getDetailPic()), R.mipmap.loading_failure_375_310);
        holder.setText(R.id.tv_title, loveRecord.getName());
        holder.addOnClickListener(R.id.tv_detail);
        holder.addOnClickListener(R.id.tv_love_certificate);
        String typeName = loveRecord.getTypeName();
        // The absolute value is shown, so a point of -20 displays as 20.
        String count = String.valueOf(Math.abs(loveRecord.getPoint()));
        TextView textView = (TextView) holder.getView(R.id.tv_support_num);
        textView.setText(String.format(ResourceUtils.getString(R.string.string_love_record_list_num),
                typeName, count));
        // The count string is passed as the keyword to colour within the already formatted line.
        TextSpanUtils.colorAllKeywords(textView, highlightColor, count);
    }
}
