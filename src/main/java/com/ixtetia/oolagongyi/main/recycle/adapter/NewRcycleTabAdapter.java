/*
 * RecyclerView adapter that shows recycle product categories as icon-and-title tabs and keeps
 * their selection in the shared RecycleProcessingData instance. updateCategories or clear replaces
 * the list and empties the per-position click listener cache. A full bind sets margin, background,
 * icon and a cached click listener, while a bind with payloads only recolours the title. A click
 * on an open category, when a channel is set, reports the old and new positions to the ItemBinder
 * and stores the category as selected in the shared data. Later binds read that selection to
 * choose the selected icon and text colour.
 */
package com.ixtetia.oolagongyi.main.recycle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.recyclerCore.listener.ItemBinder;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingData;
import com.ixtetia.oolagongyi.recyclerCore.data.RecycleProcessingDataHolder;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class NewRcycleTabAdapter extends RecyclerView.Adapter<NewRcycleTabAdapter.CatViewHolder> {
    private Context context;
    int itemTopMargin;
    int itemWidth;
    private int textColor;
    private int hintColor;

    private int selectedTextColor;
    private int bgColor;
    private int transparentColor;
    private ArrayList<RecycleProductCat> categories = new ArrayList<>();
    private RecycleProcessingData processingData;
    /**
     * Listeners keyed by adapter position. A listener keeps the category it was created with until
     * clear or updateCategories empties the cache.
     */
    private Hashtable<Integer, ThrottledClickListener> clickListeners = new Hashtable<>();


    private int spanCount = 4;


    /**
     * Position of the last accepted click. It is -1 until the first click and is passed to
     * bindItem as the position being left.
     */
    private int selectedPosition = -1;
    private ItemBinder clickHandler;

    int[] tagColors = new int[]{
            R.color.color_FFB800, R.color.color_FF597B, R.color.color_6171FF, R.color.color_1AB1FF
    };
    /**
     * Title background colours, used cyclically by position in bindBackground.
     */
    int[] bgColors = new int[]{
            R.color.color_FFF4C8, R.color.color_FFF2F4, R.color.color_F0F2FF, R.color.color_E1F7FF
    };

    boolean rotateItems = false;

    /**
     * rotate decides whether each new item's image container is tilted. Selection state comes from
     * the RecycleProcessingDataHolder singleton, so all code using that instance sees the same
     * selected category.
     */
    public NewRcycleTabAdapter(Context context, ItemBinder onclickhander, boolean rotate) {
        this.context = context;
        rotateItems = rotate;
        processingData = RecycleProcessingDataHolder.getInstance();

        ScreenUtils.getScreenWidth();
        context.getResources().getDimension(R.dimen.dp_35);
        // getDimension returns pixels, which are truncated to int for the top margin used by
        // applyTopMargin.
        itemTopMargin = (int) context.getResources().getDimension(R.dimen.dp_10);
        clickHandler = onclickhander;
        initColors();
    }

    private void initColors() {
        textColor = Color.parseColor("#191D21");
        hintColor = Color.parseColor("#9D9DA5");
        selectedTextColor = ContextCompat.getColor(context, R.color.colorAccent);
        bgColor = Color.parseColor("#f8f8f8");
        transparentColor = Color.parseColor("#00000000");
    }


    public void clear() {
        categories.clear();
        clickListeners.clear();
        notifyDataSetChanged();
    }

    public RecycleProductCat getCategory(int position) {

        // Out-of-range positions return null instead of throwing, for example -1, or any position
        // once the list is cleared.
        if (categories == null || position < 0 || position >= categories.size()) {
return null;
        }
        return categories.get(position);
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }


    private void bindBackground(CatViewHolder holder, int pos) {
        GradientDrawable d = new GradientDrawable();
        // The colour cycles through the four entries. Position 5 gives 5 % 4 = 1, the second
        // colour, and positions 0, 4 and 8 share the first.
        d.setColor(ContextCompat.getColor(context, bgColors[pos % bgColors.length]));
        d.setCornerRadius(20);
        holder.title.setBackground(d);
    }


    @NonNull
    @Override
    public CatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_recycle_cat_new, parent, false);
        final CatViewHolder holder = new CatViewHolder(inflate);
        if (rotateItems) {
            // Set once per holder at creation, so the tilt holds for every position the holder is
            // later bound to.
            holder.container.setRotation(-10);
        }
        return holder;
    }

    public void updateCategories(ArrayList<RecycleProductCat> list) {
        categories.clear();
        clickListeners.clear();
        // A null or empty list leaves the adapter cleared. notifyDataSetChanged is called in
        // both cases.
        if (list != null && list.size() > 0) {
            categories.addAll(list);
        }
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull CatViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload, whatever its content, triggers only the title colour update. An
        // empty payload list falls back to the full bind.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            RecycleProductCat cat = categories.get(position);


            if (processingData.getCategorySelected() != null && cat.getId() == processingData.getCategorySelected().getId()) {
                holder.title.setTextColor(selectedTextColor);
            } else {
                holder.title.setTextColor(textColor);
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final CatViewHolder holder, int position) {
        // 两个item之间的垂直间距
        applyTopMargin(holder.itemView, position);

        final RecycleProductCat cat = categories.get(position);
        holder.title.setText(cat.getName());
        // 标题的背景
        bindBackground(holder, position);

        // 图标更新
        updateItemImage(holder, cat);

        ThrottledClickListener clickListener;
        // Reusing the cached listener means a rebind of the same position creates no new one. The
        // listener still refers to the cat and holder position captured on the first bind of that
        // position.
        if (clickListeners.containsKey(position)) {
            clickListener = clickListeners.get(position);
        } else {
            clickListener = new ThrottledClickListener() {
                // Adapter position captured when the listener is created. This is the value stored
                // into selectedPosition on click.
                int position = holder.getAdapterPosition();

                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    // Unopened categories (state 0 or no supported recyclers) only show a toast
                    // and leave the selection unchanged, matching the dimmed look set in
                    // updateItemImage.
                    if (cat.getState() == 0 || cat.getSupportRecyclerNum() == 0) {
                        ToastUtils.showShortToast("准备开放,敬请期待!");
                        return;
                    }

                    if (processingData.getChannelDetail() == null) {
                        LogUtils.debug("渠道为空 不执行操作");
                        ToastUtils.showChannelErrorToast();
                        return;
                    }

                    //处理点击事件 离开的item 恢复
                    if (clickHandler != null) {
                        // Called before selectedPosition is overwritten, so the binder receives
                        // the previous position (-1 on the first click) and the new one. It also
                        // gets the image and title views found inside the clicked item view.
                        clickHandler.bindItem(selectedPosition, position, (ImageView) v.findViewById(R.id.v_img), (TextView) v.findViewById(R.id.tv_title));
                    }
                    processingData.setCategorySelected(cat);
                    selectedPosition = position;
                }
            };
            clickListeners.put(position, clickListener);
        }

        holder.itemView.setOnClickListener(clickListener);
    }

    private void updateItemImage(CatViewHolder holder, RecycleProductCat cat) {

        // Three cases. An unopened category is dimmed to 0.7 alpha and shows its unopened image.
        // An open category that matches the shared selection by id shows the selected image. Any
        // other open category shows the normal image at full alpha.
        if (cat.getState() == 0 || cat.getSupportRecyclerNum() == 0) {
            holder.icon.setAlpha(0.7f);
            holder.title.setAlpha(0.7f);
            ImageLoader.loadImageResized(holder.icon, cat.getUnOpenedImg(), 0);
        } else {

            if (processingData.getCategorySelected() != null && cat.getId() == processingData.getCategorySelected().getId()) {
                holder.icon.setAlpha(1f);
                ImageLoader.loadImageResized(holder.icon, cat.getSelectedImg(), 0);
            } else {
                holder.icon.setAlpha(1f);

                ImageLoader.loadImageResized(holder.icon, cat.getImg(), 0);
            }
        }
    }

    private void applyTopMargin(View itemView, int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Only positions above 1 get the top margin. Positions 0 and 1 have their margins reset
        // to 0.
        if (position > 1) {
            layoutParams.setMargins(0, itemTopMargin, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        itemView.setLayoutParams(layoutParams);
    }

    static class CatViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView icon;
        TextView title;

        public CatViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.v_img);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            container = itemView.findViewById(R.id.img_outer);
        }
    }
}
