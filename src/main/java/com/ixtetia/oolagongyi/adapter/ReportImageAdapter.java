/*
 * Fills a grid with report image attachments. Each cell's ImageView is made square, with a side of
 * one third of the screen width minus 59dp. It first shows a background image and then loads the
 * attachment's path with Glide. Cell views are reused through a holder kept in the view's tag.
 */
package com.ixtetia.oolagongyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

import java.util.List;

public class ReportImageAdapter extends BaseAdapter {

    private List<ProjectProgress.ReportAttachment> images;
    private Context context;
    private int itemSize;

    public ReportImageAdapter(List<ProjectProgress.ReportAttachment> images, Context context) {
        this.images = images;
        this.context = context;
        // Example: a 1080px-wide screen where 59dp is 177px gives (1080 - 177) / 3 = 301px per
        // side, truncated by the int cast.
        itemSize = (int) ((ScreenUtils.getScreenWidth() - ResourceUtils.dp2px(59.0F)) * 1.0F / 3.0F);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ImageViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_process_image, viewGroup, false);
            holder = new ImageViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        // Width and height both take itemSize, so every cell is square regardless of what the item
        // layout declares.
        layoutParams.height = layoutParams.width = itemSize;
        // Resets the image so a recycled cell does not show the previous attachment while Glide
        // loads.
        holder.imageView.setImageResource(R.mipmap.welfare_background);
        holder.imageView.setTag(R.id.imageView, images.get(position));
        if (images.get(position).equals(holder.imageView.getTag(R.id.imageView))) {
            Glide.with(context).load(images.get(position).getPath()).into(holder.imageView);
        }

        return view;
    }

    /**
     * A plain holder, because GridView recycling only needs the view tag.
     */
    private static class ImageViewHolder {
        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
