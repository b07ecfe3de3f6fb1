/*
 * Shows recycle product categories as tiles, each a quarter of the container width, and reports
 * selections to an ItemBinder. Both a tile click and selectById() go through dispatchSelection. It
 * refuses closed categories; otherwise it reports the previous and new positions, then remembers
 * the new one. Tile width comes from setContainerWidth(); with the default of 0, every tile is 0
 * wide.
 */
package com.ixtetia.oolagongyi.main.newRecycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.recyclerCore.listener.ItemBinder;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class NewProjectRecycleTabAdapter extends RecyclerView.Adapter<NewProjectRecycleTabAdapter.CategoryViewHolder> {

  private Context context;
  private ArrayList<RecycleProductCat> categories = new ArrayList<>();
  private ItemBinder selectionListener;
  /**
   * Holds the listener made by the latest bind of each position (a new one every bind); cleared
   * whenever the list is replaced.
   */
  private Hashtable<Integer, ThrottledClickListener> clickListeners = new Hashtable<>();
  private int spanCount = 4;
  private int itemOffset;
  private int itemHeight;
  private int itemMargin;
  private int itemSpacing;
  private int defaultTextColor = ResourceUtils.getColor(R.color.color_080808);

  //当前上一次选择的item
  private int lastSelected = -1;

  //容器宽度
  private int containerWidth = 0;

  public NewProjectRecycleTabAdapter(Context context, ItemBinder selectionListener) {
    this.context = context;
    this.selectionListener = selectionListener;
  }

  /**
   * Empties the data and the cached listeners, then redraws. lastSelected is kept, so the next
   * selection still reports the old position as the previous one.
   */
  public void clearAll() {
    categories.clear();
    clickListeners.clear();
    notifyDataSetChanged();
  }

  public int getContainerWidth() {
    return containerWidth;
  }

  /**
   * Returns null for any out-of-range position instead of throwing. For example, position 4 with
   * four categories gives null, so callers must check.
   */
  public RecycleProductCat getCategory(int position) {
    if (categories == null || position < 0 || position >= categories.size()) {
      return null;
    }
    return categories.get(position);
  }

  @Override
  public int getItemCount() {
    return categories.size();
  }

  public void setContainerWidth(int containerWidth) {
    this.containerWidth = containerWidth;
  }

  /**
   * Copies the items into the adapter's own list, so later changes to the caller's list are not
   * seen. Null or empty input leaves the adapter empty but still redraws.
   */
  public void setCategories(ArrayList<RecycleProductCat> categories) {
    this.categories.clear();
    this.clickListeners.clear();
    if (categories == null || categories.size() <= 0) {
      notifyDataSetChanged();
      return;
    }
    this.categories.addAll(categories);
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    final View view = LayoutInflater.from(context).inflate(R.layout.item_project_recycle_cat_new, parent, false);
    return new CategoryViewHolder(view);
  }

  /**
   * A non-empty payload means a partial update that only resets the title color, leaving text,
   * image and listener as they were. An empty payload list falls back to the full bind.
   */
  @Override
  public void onBindViewHolder(@NonNull final CategoryViewHolder holder, int position,
      @NonNull List<Object> payloads) {
    if (payloads.size() == 0) {
      onBindViewHolder(holder, position);
    } else {
      holder.titleView.setTextColor(defaultTextColor);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull final CategoryViewHolder holder, int position) {
    // Width is set on every bind, so recycled views pick up a changed container width. With
    // containerWidth 400, each tile is 100 wide.
    applyItemWidth(holder.itemView);
    final RecycleProductCat category = categories.get(position);
    holder.titleView.setText(category.getName());
    applyCategoryStyle(holder, category);
    ThrottledClickListener listener;
    // A new listener is created on every bind so it captures the holder currently showing this
    // position; the cache keeps the latest one.
    {
      listener = new ThrottledClickListener() {
        // Taken from the holder when the listener is built at bind time; this is the position
        // later passed to dispatchSelection.
        int position = holder.getAdapterPosition();

        @Override
        public void onThrottledClick(View v) {
          super.onThrottledClick(v);
          dispatchSelection(category, holder, position);
        }
      };
      clickListeners.put(position, listener);
    }
    holder.itemView.setOnClickListener(listener);

    // Type 2 shows the top-right corner label and any other type hides it, which also resets
    // recycled holders.
    if (category.getType() == 2) {
      holder.cornerView.setVisibility(View.VISIBLE);
    } else {
      holder.cornerView.setVisibility(View.GONE);
    }
  }

  /**
   * Dispatches the first category whose id matches catId, passing no holder, so the ItemBinder
   * gets null views. If nothing matches, a "coming soon" toast is shown; an empty list shows a
   * different toast.
   */
  public void selectById(Integer catId) {
    if (categories != null && categories.size() > 0) {
      int count = categories.size();
      for (int i = 0; i < count; i++) {
        RecycleProductCat cat = categories.get(i);
        if (cat.getId() == catId) {
          dispatchSelection(cat, null, i);
          return;
        }
      }
      ToastUtils.showShortToast("准备开放,敬请期待!");
    } else {
      ToastUtils.showShortToast("暂无减碳任务");
    }
  }

  private void dispatchSelection(final RecycleProductCat category, final CategoryViewHolder finalHolder,
      int position) {
    // A category with state 0 or zero supported recyclers counts as not open: it shows a toast and
    // leaves lastSelected unchanged.
    if (category.getState() == 0 || category.getSupportRecyclerNum() == 0) {
      ToastUtils.showShortToast("准备开放,敬请期待!");
      return;
    }
    // Clicking position 2 after position 0 calls bindItem(0, 2, …); the first selection passes -1
    // as the previous position.
    if (selectionListener != null) {
      if (finalHolder != null) {
        selectionListener.bindItem(lastSelected, position, finalHolder.imageView, finalHolder.titleView);
      } else {
        selectionListener.bindItem(lastSelected, position, null, null);
      }
    }
    //记录下当前选择的分类
    lastSelected = position;
  }

  private void applyItemWidth(final View itemView) {
    // Integer division drops leftover pixels: a width of 1003 gives tiles 250 wide.
    int width = containerWidth / 4;
    ViewGroup.LayoutParams params = itemView.getLayoutParams();
    if (params != null) {
      params.width = width;
      itemView.setLayoutParams(params);
    } else {
      itemView.setLayoutParams(new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT));
    }
  }

  /**
   * 绑定分类样式
   */
  private void applyCategoryStyle(CategoryViewHolder holder, RecycleProductCat category) {
    // Same not-open test as dispatchSelection; keep the two in step, so that a dimmed tile is also
    // one that refuses selection.
    if (category.getState() == 0 || category.getSupportRecyclerNum() == 0) {
      holder.imageView.setAlpha(0.7f);
      holder.titleView.setAlpha(0.7f);
      ImageLoader.loadImageResized(holder.imageView, category.getUnOpenedImg(), 0);
      holder.noServiceView.setVisibility(View.VISIBLE);
    } else {
      holder.imageView.setAlpha(1f);
      holder.titleView.setAlpha(1f);
      ImageLoader.loadImageResized(holder.imageView, category.getImg(), 0);
      holder.noServiceView.setVisibility(View.GONE);
    }
  }

  static class CategoryViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    TextView titleView;
    TextView cornerView;
    TextView noServiceView;

    public CategoryViewHolder(@NonNull View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.v_img);
      titleView = itemView.findViewById(R.id.tv_title);
      cornerView = itemView.findViewById(R.id.tvRightTop);
      noServiceView = itemView.findViewById(R.id.tvNoOpenService);
    }
  }
}
