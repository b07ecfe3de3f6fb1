/*
 * Renders a project's progress feed as a multi-type RecyclerView list. Item type 1 is a section
 * title, 2 a journal card with a cover image, 0 a progress entry, and a null item the end-of-list
 * tip. Progress entries show their HTML details in a WebView plus two nested lists built with
 * LoveProjectProgressChildAdapter: a three-column image grid and a single-column file list. Clicks
 * from those lists become OnProjectProgressListener calls through previewImages and
 * openAttachment, which do nothing while no listener is set.
 */
package com.ixtetia.oolagongyi.project.detail.progress;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.WebUtils;
import com.ixtetia.oolagongyi.comm.view.DebouncedItemActionListener;
import com.ixtetia.oolagongyi.comm.view.DebouncedItemClickListener;
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration;
import com.zad.adapter.base.ItemViewDelegate;
import com.zad.adapter.base.MultiItemTypeAdapter;
import com.zad.adapter.base.ViewHolder;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LoveProjectProgressAdapter extends MultiItemTypeAdapter<ProjectProgress> {

  /**
   * Gap between grid cells; 8dp is converted to pixels once in the constructor and reused for
   * every image grid.
   */
  private int itemSpacing;
  private OnProjectProgressListener listener;

  public LoveProjectProgressAdapter(Context context, List<ProjectProgress> data) {
    super(context, data);
    itemSpacing = ResourceUtils.dpToPx(8);

    // One delegate per item kind. Their isForViewType checks do not overlap, and an item whose
    // type is not 0, 1 or 2 matches none of them.
    addItemViewDelegate(new TitleItemDelegate());
    addItemViewDelegate(new JournalItemDelegate());
    addItemViewDelegate(new ProgressItemDelegate());
    addItemViewDelegate(new ListEndTipDelegate());
  }

  /**
   * Optional; until it is set, image, attachment and link clicks are dropped.
   */
  public void setOnProjectProgressListener(OnProjectProgressListener listener) {
    this.listener = listener;
  }

  /**
   * Forwards only the attachment's path; a null attachment or a missing listener is ignored.
   */
  private void openAttachment(ProjectProgress.ReportAttachment data) {
    if (listener != null && data != null) {
      listener.onAttachmentClick(data.getPath());
    }
  }

  /**
   * Flattens the attachments to their paths in list order, so position still points at the same
   * image; e.g. tapping the third of four images sends the four paths and 2.
   */
  private void previewImages(List<ProjectProgress.ReportAttachment> list, int position) {
    if (listener != null && list != null && !list.isEmpty()) {
      List<String> imageUrls = new ArrayList<>();
      for (ProjectProgress.ReportAttachment item : list) {
        imageUrls.add(item.getPath());
      }
      listener.onImageClick(imageUrls, position);
    }
  }

  private class TitleItemDelegate implements ItemViewDelegate<ProjectProgress> {
    @Override
    public boolean isForViewType(ProjectProgress projectProgress, int position) {
      // Null items are excluded here and in the other typed delegates, which leaves them to
      // ListEndTipDelegate.
      return projectProgress != null && projectProgress.getItemType() == 1;
    }

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_love_project_progress_title;
    }

    @Override
    public void convert(ViewHolder holder, ProjectProgress projectProgress, int position) {
      holder.setText(R.id.tv_title, projectProgress.getTitle());
    }
  }

  private class JournalItemDelegate implements ItemViewDelegate<ProjectProgress> {
    @Override
    public boolean isForViewType(ProjectProgress projectProgress, int position) {
      return projectProgress != null && projectProgress.getItemType() == 2;
    }

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_love_project_progress_journal;
    }

    @Override
    public void convert(ViewHolder holder, ProjectProgress projectProgress, int position) {
      ImageLoader.loadImage((ImageView) holder.getView(R.id.iv_logo), projectProgress.getCoverImg(), R.mipmap.loading_failure_517_270);
      holder.setText(R.id.tv_name, projectProgress.getTitle());
    }
  }

  private class ProgressItemDelegate implements ItemViewDelegate<ProjectProgress>, OnUrlClickListener {
    private SimpleDateFormat dateFormat, dateTimeFormat;

    @Override
    public boolean isForViewType(ProjectProgress projectProgress, int position) {
      return projectProgress != null && projectProgress.getItemType() == 0;
    }

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_love_project_progress;
    }

    @Override
    public void convert(ViewHolder holder, final ProjectProgress projectProgress, int position) {
      holder.setText(R.id.tv_title, projectProgress.getTitle());

      // The WebView belongs to the recycled row, so its settings are applied and the details
      // reloaded on every bind.
      WebView webView = holder.getView(R.id.tv_web);
      webView.setVerticalScrollBarEnabled(false);
      WebUtils.initWebSettings(webView);
      webView.loadDataWithBaseURL(null, WebUtils.wrapHtmlWithStyle(projectProgress.getDetails()), "text/html", "utf-8", null);

      // A null or empty image list hides the grid, so a reused row does not keep showing the
      // previous entry's images.
      if (projectProgress.getImgAttachmentList() == null || projectProgress.getImgAttachmentList().size() == 0) {
        holder.setVisible(R.id.rv_list_image, false);
      } else {
        holder.setVisible(R.id.rv_list_image, true);
        final RecyclerView recyclerView = holder.getView(R.id.rv_list_image);
        recyclerView.setNestedScrollingEnabled(false);
        // A new child adapter is made on each bind and set to image mode before it is attached, so
        // every cell uses the image delegate.
        LoveProjectProgressChildAdapter adapter = new LoveProjectProgressChildAdapter(mContext, projectProgress.getImgAttachmentList());
        adapter.setImageMode(true);
        // Decorations stay on a reused RecyclerView; adding one only when none exist stops the
        // spacing from stacking on rebinds.
        if (recyclerView.getItemDecorationCount() == 0) {
          recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, itemSpacing, false));
        }
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        // The debounced click passes all image paths and the tapped index to the listener through
        // previewImages.
        adapter.setOnItemClickListener(new DebouncedItemActionListener() {
          @Override
          protected void onDebouncedItemAction(View view, RecyclerView.ViewHolder holder, int pos) {
            previewImages(projectProgress.getImgAttachmentList(), pos);
          }
        });
      }

      if (projectProgress.getReportAttachmentList() == null || projectProgress.getReportAttachmentList().size() == 0) {
        holder.setVisible(R.id.rv_list_file, false);
      } else {
        holder.setVisible(R.id.rv_list_file, true);

        final RecyclerView recyclerView = holder.getView(R.id.rv_list_file);
        recyclerView.setNestedScrollingEnabled(false);
        LoveProjectProgressChildAdapter adapter = new LoveProjectProgressChildAdapter(mContext, projectProgress.getReportAttachmentList());
        // File mode sends every attachment to FileItemDelegate, laid out in one column with no
        // spacing.
        adapter.setImageMode(false);
        if (recyclerView.getItemDecorationCount() == 0) {
          recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 0, false));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new DebouncedItemClickListener() {
          @Override
          protected void onDebouncedItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
            // Only a tap on the file name opens the attachment; taps on the row's other child
            // views are ignored.
            if (view.getId() == R.id.tv_name) {
              openAttachment(projectProgress.getReportAttachmentList().get(pos));
            }
          }
        });
      }
    }

    // link click callback from the rich text library
    @Override
    public boolean urlClicked(String link) {
      // Returns true whether or not a listener is set.
      if (listener != null) {
        listener.onLinkClick(link);
      }
      return true;
    }
  }

  private class ListEndTipDelegate implements ItemViewDelegate<ProjectProgress>{

    private int padding = ResourceUtils.dpToPx(15);

    @Override
    public boolean isForViewType(ProjectProgress projectProgress, int position) {
      // Null entries in the data list stand for the end-of-list tip row.
      return projectProgress == null;
    }

    @Override
    public int getItemViewLayoutId() {
      return R.layout.layout_list_end_tip;
    }

    @Override
    public void convert(ViewHolder holder, ProjectProgress projectProgress, int position) {
      // Adds 15dp of top and bottom padding, applied again on each bind.
      holder.getConvertView().setPadding(0, padding, 0, padding);
    }
  }

  /**
   * Receives the feed's click events: onAttachmentClick gets an attachment path, onImageClick the
   * image paths and the tapped index, and onLinkClick a link from urlClicked.
   */
  public interface OnProjectProgressListener{
    void onLinkClick(String link);
    void onAttachmentClick(String link);
    void onImageClick(List<String> imageUrls, int position);
  }
}
