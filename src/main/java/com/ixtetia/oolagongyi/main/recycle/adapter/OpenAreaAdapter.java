/*
 * PagerAdapter with one page per category, each page showing the category's open-area text and an
 * optional icon. setData inflates every page view up front and keeps the views parallel to the
 * category list. instantiateItem binds and attaches the stored view and destroyItem detaches it,
 * so the same view object is reused for a position. getItemPosition always returns POSITION_NONE,
 * which makes the pager drop and recreate all pages after each notifyDataSetChanged.
 */
package com.ixtetia.oolagongyi.main.recycle.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OpenAreaAdapter extends PagerAdapter {
    LayoutInflater inflater;

    public OpenAreaAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    List<View> views = new ArrayList<>();
    List<RecycleProductCat> cats = new ArrayList<>();

    /**
     * cats must be non-null. The pager is used only as the inflation parent so the pages get
     * matching layout params; they are not attached here.
     */
    public void setData(List<RecycleProductCat> cats, ViewPager pager) {
        views.clear();
        this.cats.clear();
        for (RecycleProductCat cat :
                cats) {
            views.add(inflater.inflate(R.layout.item_open_direct,pager,false));
            this.cats.add(cat);
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return cats.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View rootView = views.get(position);
        bindPage(rootView, cats.get(position));
        container.addView(rootView);
        return rootView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    private void bindPage(View inflate, RecycleProductCat cat) {
        TextView title = inflate.findViewById(R.id.title);
        ImageView icon = inflate.findViewById(R.id.icons);
        // Text is parsed as HTML. An empty value leaves the title untouched rather than clearing
        // it.
        if (!TextUtils.isEmpty(cat.getRecycleOpenProvince())) {
            title.setText(Html.fromHtml(cat.getRecycleOpenProvince()));
        }

        if (!TextUtils.isEmpty(cat.getRecycleOpenIcon())) {
            // When a URL is present the icon is shown with its image; otherwise it is set to GONE,
            // so it leaves no empty space.
            if (icon.getVisibility() != View.VISIBLE) {
                icon.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadImageResized(icon, cat.getRecycleOpenIcon(), 0);
        } else {
            if (icon.getVisibility() == View.VISIBLE) {
                icon.setVisibility(View.GONE);
            }
        }

    }
}
