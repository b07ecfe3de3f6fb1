/*
 * Renders the photo grid from a list of paths: non-null entries become photo tiles with a delete
 * button, and a null entry becomes the add tile. Both delegates size their tiles to the same
 * square so the cells line up.
 */
package com.ixtetia.oolagongyi.order.cancel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.zad.adapter.base.ItemViewDelegate;
import com.zad.adapter.base.MultiItemTypeAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class SelectedImageAdapter extends MultiItemTypeAdapter<String> {

  /**
   * A quarter of the screen width left after subtracting 98dp. On a 1080 px screen at density 3,
   * 98dp is 294 px, so each tile is (1080 - 294) / 4 = 196 px after truncation.
   */
  private int mImageSize = (int) ((ResourceUtils.getScreenWidth() - ResourceUtils.dp2px(98.0F)) * 1.0F / 4.0F);

  public SelectedImageAdapter(Context context, List<String> datas) {
    super(context, datas);
    addItemViewDelegate(new SelectedImageDelegate());
    addItemViewDelegate(new UnselectedImageDelegate());
  }

  private class SelectedImageDelegate implements ItemViewDelegate<String> {

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_cancel_order_image_selected;
    }

    @Override
    public boolean isForViewType(String item, int position) {
      return item != null;
    }

    @Override
    public void convert(ViewHolder holder, String data, int position) {
      View cardView = holder.getView(R.id.cardView);
      cardView.getLayoutParams().height = mImageSize;
      ImageLoader.loadImage((ImageView) holder.getView(R.id.iv_select), data, 0);
      // Registers the delete view for child clicks, which the activity handles by removing this
      // path.
      holder.addOnClickListener(R.id.iv_delete);
    }
  }

  private class UnselectedImageDelegate implements ItemViewDelegate<String> {

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_cancel_order_image_un_select;
    }

    @Override
    public boolean isForViewType(String item, int position) {
      return item == null;
    }

    @Override
    public void convert(ViewHolder holder, String data, int position) {
      ViewGroup.LayoutParams layoutParams = holder.getView(R.id.fl_container_1)
          .getLayoutParams();
      // The square size is applied only when the cell already has layout params.
      if (layoutParams != null) {
        layoutParams.width = mImageSize;
        layoutParams.height = mImageSize;
      }
    }
  }
}
