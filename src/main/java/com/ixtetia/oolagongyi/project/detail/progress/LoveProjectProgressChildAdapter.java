/*
 * Lists a progress entry's attachments either as square image cells or as file rows, chosen for
 * the whole list by the imageMode flag rather than per item. ImageItemDelegate claims every item
 * while imageMode is true, and FileItemDelegate claims every item while it is false. setImageMode
 * therefore has to be called before the adapter binds its items.
 */
package com.ixtetia.oolagongyi.project.detail.progress;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.zad.adapter.base.ItemViewDelegate;
import com.zad.adapter.base.MultiItemTypeAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class LoveProjectProgressChildAdapter extends MultiItemTypeAdapter<ProjectProgress.ReportAttachment> {

  /**
   * Defaults to image mode; LoveProjectProgressAdapter sets it explicitly for each list it builds.
   */
  private boolean imageMode = true;

  public LoveProjectProgressChildAdapter(Context context, List<ProjectProgress.ReportAttachment> data) {
    super(context, data);
    addItemViewDelegate(new ImageItemDelegate());
    addItemViewDelegate(new FileItemDelegate());
  }

  public void setImageMode(boolean imageMode) {
    this.imageMode = imageMode;
  }

  public boolean getImageMode() {
    return imageMode;
  }

  private class ImageItemDelegate implements ItemViewDelegate<ProjectProgress.ReportAttachment> {

    /**
     * Side length in pixels of each square image cell, computed once when the delegate is built.
     */
    private int imageSize ;

    /**
     * Subtracts 46dp from the screen width and divides the rest by three; e.g. if dpToPx(46) gives
     * 138 on a 1080-pixel screen, (1080 − 138) / 3 = 314 px.
     */
    public ImageItemDelegate() {
      // three square images per row
      imageSize = (int) ((ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(46)) * 1.0F / 3.0F);
    }

    @Override
    public boolean isForViewType(ProjectProgress.ReportAttachment attachment, int position) {
      return imageMode;
    }

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_love_project_progress_child_img;
    }

    @Override
    public void convert(ViewHolder holder, ProjectProgress.ReportAttachment attachment, int position) {
      // Overwrites the inflated row's width and height in place, so each cell becomes a square of
      // imageSize.
      ViewGroup.LayoutParams params = holder.getConvertView().getLayoutParams();
      params.width = params.height = imageSize;
      ImageLoader.loadImage((ImageView) holder.getView(R.id.imageView), attachment.getPath(), R.mipmap.loading_failure_375_310);
    }
  }

  private class FileItemDelegate implements ItemViewDelegate<ProjectProgress.ReportAttachment> {

    @Override
    public boolean isForViewType(ProjectProgress.ReportAttachment attachment, int position) {
      return !imageMode;
    }

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_love_project_progress_child_file;
    }

    @Override
    public void convert(ViewHolder holder, ProjectProgress.ReportAttachment attachment, int position) {
      holder.setText(R.id.tv_name, attachment.getFileName());
      ((TextView) holder.getView(R.id.tv_name)).getPaint().setFakeBoldText(true);
      String fileTypeName = attachment.getFileTypeName();
      // When the type name is null or empty, the type label and both backgrounds are left
      // untouched.
      if (!TextUtils.isEmpty(fileTypeName)) {
        // Upper-casing makes the match case-insensitive, and contains also catches variants; e.g.
        // "xlsx" becomes "XLSX" and takes the XLS branch.
        String upTypeName = fileTypeName.toUpperCase();
        holder.setText(R.id.tv_type, upTypeName);
        if (upTypeName.contains("PDF")) {
          holder.setBackgroundRes(R.id.v_type, R.drawable.shape_corner_bg_ff9a9a_5dp)
                  .setBackgroundRes(R.id.tv_type, R.drawable.shape_corner_bg_e85555_5dp);
        } else if (upTypeName.contains("XLS")) {
          holder.setBackgroundRes(R.id.v_type, R.drawable.shape_corner_bg_b4e696_5dp)
                  .setBackgroundRes(R.id.tv_type, R.drawable.shape_corner_bg_6cc36e_5dp);
        } else {
          holder.setBackgroundRes(R.id.v_type, R.drawable.shape_corner_bg_9acfff_5dp)
                  .setBackgroundRes(R.id.tv_type, R.drawable.shape_corner_bg_55b3e8_5dp);
        }
      }

    }
  }
}
