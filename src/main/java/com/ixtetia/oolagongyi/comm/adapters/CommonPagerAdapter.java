/*
 * Base class for ViewPager adapters whose pages are plain views, each built by the subclass from
 * one data item. The constructor stores the pager and then calls setData. setData binds the
 * adapter to that pager and registers it as the pager's page-change listener, so viewPager must be
 * assigned before setData runs. onPageSelected records the position, and onPageScrollStateChanged
 * forwards that position to the optional OnCommonPagerListener.
 */
package com.ixtetia.oolagongyi.comm.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 放多个item view 的pager
 *
 * @param <T> 对应data的类型
 */
public abstract class CommonPagerAdapter<T> extends PagerAdapter implements ViewPager.OnPageChangeListener {
    protected List<T> data;
    protected Context context;
    protected ViewPager viewPager;
    /**
     * 记录当前item position
     */
    private int currentPosition = 0;
    /**
     * Optional. Only its onPageSelected method is called, from onPageScrollStateChanged.
     */
    protected OnCommonPagerListener listener;

    public CommonPagerAdapter(Context context, List<T> data, ViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
        setData(data);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each page's key object is its view (see isViewFromObject), so the key can be removed
        // from the container directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * 创建对应position的item view
     *
     * @param data
     * @param position
     * @return
     */
    protected abstract  View createItemView(T data, int position);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added to the container before it is returned, and the same view serves as
        // the page key.
        View itemView = createItemView(data.get(position), position);
        container.addView(itemView);
        return itemView;
    }

    /**
     * 设置数据并绑定到viewpager
     *
     * @param datas
     */
    public int setData(List<T> datas) {
        // A null list keeps the old data and binding and returns 0. If the constructor receives
        // null, the adapter is never set on the pager.
        if (datas == null) {
            return 0;
        }
        data = datas;
        // Every non-null call rebinds this adapter and keeps it registered once as the
        // page-change listener.
        viewPager.setAdapter(this);
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        return datas.size();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * 记录当前选中的position
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // Only records the position; listeners hear about it on the next scroll-state change.
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The last selected position is reported once for each scroll-state change. The state
        // value itself is not passed on, and onPageStateChanged is not called from here.
        if (listener != null) {
            listener.onPageSelected(currentPosition);
        }
    }

    /**
     * 事件监听
     */
    public interface OnCommonPagerListener {
        void onPageStateChanged(int state);

        void onPageSelected(int position);
    }

    /**
     * 设置事件监听
     *
     * @param listener 事件监听器
     */
    public void setOnCommonPagerListener(OnCommonPagerListener listener) {
        this.listener = listener;
    }
}
