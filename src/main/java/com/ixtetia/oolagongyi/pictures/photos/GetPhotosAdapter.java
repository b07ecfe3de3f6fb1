/*
 * Shows a folder's images in a three-column grid where position 0 is a camera tile and every other
 * cell toggles selection on tap. Selection is tracked twice: the item's own selected flag drives
 * the check mark and dim overlay, and selectedPaths holds the full file paths that the activity
 * returns on submit. Taps go to two listeners, one for the camera tile and one told whether any
 * path is now selected. updateItemSize must run before binding, or cells get a size of zero.
 */
package com.ixtetia.oolagongyi.pictures.photos;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.SnackbarUtil;
import com.ixtetia.oolagongyi.pictures.R;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;

public class GetPhotosAdapter extends CommonAdapter<PhotoItem> {
  /**
   * Side length in pixels of each square cell, set by updateItemSize and zero until then.
   */
  private int itemSize;
  private PhotoFolder folder;
  private OnPhotoSelectedListener photoSelectedListener;
  private OnToTakePhotoListener toTakePhotoListener;
  /** 已选择的图片张数 */
  private int selectedCount = 0;

  /**
   * Full paths of the images picked in this adapter, in tap order; unselecting removes the
   * matching path.
   */
  private ArrayList<String> selectedPaths = new ArrayList<>();
  /** 可以选择图片的总数量 */
  private int canSelectNum = 1;


  public GetPhotosAdapter(Context context, PhotoFolder folder) {
    super(context, R.layout.item_photos, folder.getImages());
    this.folder = folder;
  }

  public void updateItemSize(int spacing) {
    // Screen width minus twice the spacing, split into three; e.g. 1080 px wide with 6 px spacing
    // gives (1080 - 12) / 3 = 356.
    itemSize = (ScreenUtils.getScreenWidth() - spacing * 2) / 3;
  }

  public ArrayList<String> getSelectedPaths() {
    return selectedPaths;
  }

  public void setOnPhotoSelectedListener(OnPhotoSelectedListener photoSelectedListener) {
    this.photoSelectedListener = photoSelectedListener;
  }

  public void setOnToTakePhotoListener(OnToTakePhotoListener toTakePhotoListener) {
    this.toTakePhotoListener = toTakePhotoListener;
  }

  @Override
  protected void convert(ViewHolder holder, PhotoItem item, int position) {
    ImageView idItemImage = holder.getView(R.id.id_item_image);
    idItemImage.getLayoutParams().width = itemSize;
    idItemImage.getLayoutParams().height = itemSize;

    final View vBg = holder.getView(R.id.v_bg);
    // Hidden first because a recycled view may still show the overlay from a cell that was
    // selected before.
    vBg.setVisibility(View.GONE);
    vBg.getLayoutParams().width = itemSize;
    vBg.getLayoutParams().height = itemSize;

    // 点击拍照
    if (position == 0) {
      ImageLoader
          .loadResource(idItemImage, R.drawable.icon_camera_take_def, R.drawable.icon_camera_take_def);
      holder.getView(R.id.id_item_select).setVisibility(View.GONE);
    } else {
      // For the all-images folder the path is empty and the item holds a full path, so it is used
      // as is; other folders keep the directory here and only the file name in the item, so the
      // two are joined with a separator.
      ImageLoader
          .loadFileImage(idItemImage,
              (TextUtils.isEmpty(folder.getPath())? "" : folder.getPath() + File.separator)
                  + folder.getImages().get(position).getPath(),
              R.drawable.shape_picture_bg);
      if (item.isSelected()) {
        holder.getView(R.id.id_item_select).setVisibility(View.VISIBLE);
        vBg.setVisibility(View.VISIBLE);
      } else {
        holder.getView(R.id.id_item_select).setVisibility(View.GONE);
      }
    }

    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (position == 0) {
          if (toTakePhotoListener != null) {
            toTakePhotoListener.onTakePhotoClick();
          }
        } else {
          // Blocks new picks once picks here plus those made before opening (selectedCount) reach
          // canSelectNum; e.g. with 9 allowed and 3 already chosen, tapping a seventh image shows
          // "at most 6". Unselecting is never blocked.
          if (!item.isSelected() && selectedPaths.size() + selectedCount == canSelectNum) {
            SnackbarUtil.show(v, "最多只能选择" + (canSelectNum - selectedCount) + "张图片");
            return;
          }
          // Same prefix rule as in binding, so the path removed on unselect matches the one added
          // on select.
          String filePath =
              TextUtils.isEmpty(folder.getPath())? "" : folder.getPath() + File.separator;
          // 已选中则设置未选中
          if (item.isSelected()) {
            item.setSelected(false);
            selectedPaths.remove(filePath + item.getPath());
            holder.getView(R.id.id_item_select).setVisibility(View.GONE);
            vBg.setVisibility(View.GONE);
          } else {
            item.setSelected(true);
            selectedPaths.add(filePath + item.getPath());
            holder.getView(R.id.id_item_select).setVisibility(View.VISIBLE);
            vBg.setVisibility(View.VISIBLE);
          }
          // Reports only whether anything is selected, not how many.
          boolean selected = selectedPaths.size() > 0;
          if (photoSelectedListener != null) {
            photoSelectedListener.onSelectionChanged(selected);
          }
        }
      }
    });
  }


  public interface OnPhotoSelectedListener {
    void onSelectionChanged(boolean containsSelected);
  }

  public interface OnToTakePhotoListener {
    void onTakePhotoClick();
  }

  /**
   * Carries over how many pictures the caller already has and the total it allows; the
   * two-argument constructor keeps 0 and 1, allowing a single pick.
   */
  public GetPhotosAdapter(Context context,
      PhotoFolder folder,
      int selectedCount,
      int canSelectNum) {
    super(context, R.layout.item_photos, folder.getImages());
    this.folder = folder;
    this.selectedCount = selectedCount;
    this.canSelectNum = canSelectNum;
  }

}
