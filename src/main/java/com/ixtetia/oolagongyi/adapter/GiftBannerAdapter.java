/*
 * Pages through a list of prepared ImageViews, attaching each on demand with centre-crop scaling
 * and detaching it on destroy; the view itself serves as the page key.
 */
package com.ixtetia.oolagongyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class GiftBannerAdapter extends PagerAdapter {

    private ArrayList<ImageView> images;

    public GiftBannerAdapter(Context context, ArrayList<ImageView> images) {
        this.images = images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = images.get(position);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getItemPosition(Object object) {

        // Every page is reported as gone, so notifyDataSetChanged rebuilds all pages instead of
        // keeping stale images.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
