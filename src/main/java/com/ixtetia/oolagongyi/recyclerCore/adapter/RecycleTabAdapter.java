/*
 * Feeds the recycling category tabs to a RecyclerView. setCategories replaces the list, and
 * onBindViewHolder sizes each tab to a share of the screen width and paints it as unopened,
 * selected or unselected. Taps go through a ThrottledClickListener cached per position. The
 * selected category is kept in the shared RecycleProcessingData, not in this adapter. A tap writes
 * the new selection there, tells the ItemBinder the old and new indexes, and calls
 * notifyDataSetChanged so every tab is repainted against the new selection. Taps also send
 * analytics events to three trackers.
 */
package com.ixtetia.oolagongyi.recyclerCore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.LogUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.core.EventTracker;
import com.ixtetia.oolagongyi.frame.EventParam;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.recyclerCore.RecyclerOderCoreView;
import com.ixtetia.oolagongyi.recyclerCore.listener.ItemBinder;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class RecycleTabAdapter extends RecyclerView.Adapter<RecycleTabAdapter.CategoryViewHolder> {

    /**
     * Holds the four views each tab binds: icon, title, bottom divider and the tag shown on
     * unopened categories.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleView;
        View bottomLine;
        ImageView openTag;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.v_img);
            openTag = itemView.findViewById(R.id.v_tag_isOpen);
            titleView = itemView.findViewById(R.id.tv_title);
            bottomLine = itemView.findViewById(R.id.v_bottom_line);
        }
    }

    private RecycleProcessingData processingData;
    private ArrayList<RecycleProductCat> categories = new ArrayList<>();
    /**
     * Listeners keyed by the binding position they were first built for, so rebinding a position
     * reuses one instead of creating another. setCategories clears the map, so a new list gets
     * listeners built from its own items.
     */
    private Hashtable<Integer, ThrottledClickListener> clickListeners = new Hashtable<>();
    private ItemBinder listener;
    private Context context;

    private int normalTextColor;
    private int disabledTextColor;
    private int selectedTextColor;
    private int normalBackgroundColor;
    private int selectedBackgroundColor;

    /**
     * Read once in the constructor. Lists longer than maxVisibleCount are laid out as 3.8 visible
     * tabs in adjustItemWidth.
     */
    private int screenWidth = 0;
    private int maxVisibleCount = 4;

    public RecycleTabAdapter(Context context, RecycleProcessingData processingData,
                             ItemBinder listener) {
        this.context = context;
        this.processingData = processingData;
        this.screenWidth = ScreenUtils.getScreenWidth();
        this.listener = listener;
        initColors();
    }

    /**
     * 初始化颜色配置
     */
    private void initColors() {
        normalTextColor = Color.parseColor("#191D21");
        disabledTextColor = Color.parseColor("#9D9DA5");
        selectedTextColor = ContextCompat.getColor(context, R.color.colorAccent);
        normalBackgroundColor = Color.parseColor("#f8f8f8");
        selectedBackgroundColor = Color.parseColor("#00000000");
    }

    /**
     * Returns null instead of throwing for an index outside the list, including -1.
     */
    public RecycleProductCat getCategory(int index) {
        if (categories != null && index >= 0 && index < categories.size()) {
            return categories.get(index);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_tab_item, null, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Copies the items into the adapter's own list rather than keeping the caller's list. A null
     * or empty argument leaves the adapter empty and still triggers a full refresh.
     */
    public void setCategories(ArrayList<RecycleProductCat> categories) {
        this.categories.clear();
        clickListeners.clear();
        if (categories != null && categories.size() > 0) {
            this.categories.addAll(categories);
        }
        notifyDataSetChanged();
    }

    /**
     * Index of the last tab selected by a tap, or -1 until the first one. The first bindItem call
     * receives -1 as the old index.
     */
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, final int position) {
        final int tabPosition = holder.getAdapterPosition();
        adjustItemWidth(holder.itemView);

        final RecycleProductCat category = categories.get(tabPosition);
        // 设置item文字
        holder.titleView.setText(category.getName());

        // A category counts as unopened when its state is 0 or getSupportRecyclerNum returns 0.
        // The click handler uses the same test to refuse selection.
        if (category.getState() == 0 || category.getSupportRecyclerNum() == 0) {
            // 设置未开放样式
            holder.icon.setAlpha(0.7f);
            holder.titleView.setTextColor(disabledTextColor);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(normalBackgroundColor);
            holder.openTag.setVisibility(View.VISIBLE);

            ImageLoader.loadImageResized(holder.icon,
                    category.getUnOpenedImg(), 0);
        } else {

            // The selected tab is found by comparing ids with the category stored in
            // processingData, not by position, so it survives list reordering.
            if (processingData.getCategorySelected() != null &&
                    category.getId() == processingData.getCategorySelected().getId()) {
                // 设置选中样式
                holder.icon.setAlpha(1f);
                holder.titleView.setTextColor(selectedTextColor);
                holder.bottomLine.setVisibility(View.INVISIBLE);
                holder.itemView.setBackgroundColor(selectedBackgroundColor);
                holder.openTag.setVisibility(View.GONE);
                ImageLoader.loadImageResized(holder.icon, category.getSelectedImg(),
                        0);
            } else {
                // 设置未选中样式
                holder.icon.setAlpha(1f);
                holder.titleView.setTextColor(normalTextColor);
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(normalBackgroundColor);
                holder.openTag.setVisibility(View.GONE);

                ImageLoader.loadImageResized(holder.icon, category.getImg(), 0);
            }
        }
        final ThrottledClickListener listener;
        // Reuse the cached listener, which still holds the category and position captured when it
        // was built.
        if (clickListeners.containsKey(position)) {
            listener = clickListeners.get(position);
        } else {
            listener = new ThrottledClickListener() {
                // Captured once when the listener is created and reported to the binder as the new
                // index.
                int tabPosition = holder.getAdapterPosition();

                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    // The event name depends on whether processingData is in app_home mode.
                    if (processingData.getMode() == RecyclerOderCoreView.MODE.app_home)
                        EventTracker.trackEventWithParams(context, "Click_oolaapp_category",
                                new EventParam[]{new EventParam("categoryId", category.getId())});
                    else {
                        EventTracker.trackEventWithParams(context,
                                "Click_Oolarecycling_category",
                                new EventParam[]{new EventParam("categoryId", category.getId())});
                    }

                    // The tracking above runs even for unopened categories; this check only stops
                    // the selection.
                    if (category.getState() == 0 || category.getSupportRecyclerNum() == 0) {
                        ToastUtils.showShortToast("准备开放,敬请期待!");
                        return;
                    }

                    // Without a channel detail, no selection is made and a channel error toast is
                    // shown instead.
                    if (processingData.getChannelDetail() == null) {
                        LogUtils.debug("渠道为空 不执行操作");
                        ToastUtils.showChannelErrorToast();
                        return;
                    }

                    // Called before selectedPosition is updated, so the binder receives the
                    // previous index as the old one.
                    if (RecycleTabAdapter.this.listener != null) {
                        RecycleTabAdapter.this.listener.bindItem(selectedPosition, tabPosition, null, null);
                    }
                    processingData.setCategorySelected(category);
                    // Rebinds every tab so the old tab drops the selected style and the new one
                    // takes it.
                    notifyDataSetChanged();

                    if (processingData.getCategorySelected() != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("CategoriesId", processingData.getCategorySelected().getId() + "");
                        MobclickAgent.onEvent(context, "Click_Oolarecycling_category", map);
                    }

                    // Updated last, so the next tap reports this tab as the old index.
                    selectedPosition = tabPosition;

                    com.ixtetia.oolagongyi.upload.EventTracker.trackEventWithAttrs(context,
                            "page_underbar_1",
                            "click", String.valueOf("btn_recycle_type_" + position));
                }
            };
            clickListeners.put(position, listener);
        }
        holder.itemView.setOnClickListener(listener);
    }

    /**
     * Gives each tab an equal share of the screen width. With four or fewer items, they fill the
     * screen exactly. With five or more, 3.8 items fill it and the next one is cut off at the
     * edge, which shows the row can scroll.
     */
    private void adjustItemWidth(View itemView) {
        float visibleCount = getItemCount();
        if (visibleCount > maxVisibleCount) {
            visibleCount = 3.8f;
        }
        int itemWidth;
        // Subtracts a 0.5 dp gap between each pair of visible items, then divides by the visible
        // count. Example at 1080 px width and 3 px per dp: 3 items gives (1080 - 3) / 3 = 359 px,
        // and 6 items gives (1080 - 4.2) / 3.8, about 283 px.
        itemWidth = (int) ((this.screenWidth - ResourceUtils.dpToPx((visibleCount - 1f) * 0.5f)) / (visibleCount / 1f));
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            params.width = itemWidth;
            itemView.setLayoutParams(params);
        } else {
            // A freshly inflated view may have no layout params yet, so new ones are created with
            // the computed width.
            params = new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

}
