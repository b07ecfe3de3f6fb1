/*
 * Renders project rows, plus an end-of-list tip for a null entry in the list. The two delegates
 * split items on null, so each item matches exactly one of them. A project row loads a full-width
 * picture, sizes the hot and people icons to the measured height of the hot text, and fills the
 * name, intro, hot and person-count texts.
 */
package com.ixtetia.oolagongyi.project;

import android.content.Context;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.zad.adapter.base.MultiItemTypeAdapter;
import com.zad.adapter.base.ViewHolder;
import com.zad.adapter.base.ItemViewDelegate;

import java.util.List;

public class LoveProjectListAdapter extends MultiItemTypeAdapter<LoveProject> {

  /**
   * 5dp converted to pixels; the end tip uses three times this value as its top padding.
   */
  private int itemSpacing = ResourceUtils.dpToPx(5.0F);

  public LoveProjectListAdapter(Context context, List<LoveProject> datas) {
    super(context, datas);

    addItemViewDelegate(new ProjectItemDelegate());
    addItemViewDelegate(new EndTipDelegate());
  }

  private class ProjectItemDelegate implements ItemViewDelegate<LoveProject> {
    /**
     * Height of tv_hot, measured on the first bind and reused for every later row. A value of 0
     * means it has not been measured yet.
     */
    private int cachedHeight;

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_love_project_new_2_cv;
    }

    @Override
    public boolean isForViewType(LoveProject project, int postion) {
      return project != null;
    }

    @Override
    public void convert(ViewHolder holder, LoveProject project, int position) {
      ImageLoader.loadImage(holder.getView(R.id.iv_logo), ImageUrlUtils.toFullWidth(project.getDetailPic()),
          R.mipmap.loading_failure_517_270);
      TextView hot = holder.getView(R.id.tv_hot);
      if (cachedHeight == 0) {
        // measure(0, 0) passes UNSPECIFIED specs, so this is the view's natural height. It is
        // taken before this row's hot text is set.
        hot.measure(0, 0);
        cachedHeight = hot.getMeasuredHeight();
      }
      // The chained assignment makes each icon a square whose side is cachedHeight.
      holder.getView(R.id.iv_hot).getLayoutParams().width = holder
          .getView(R.id.iv_hot).getLayoutParams().height = cachedHeight;
      holder.getView(R.id.iv_people).getLayoutParams().width = holder
          .getView(R.id.iv_people).getLayoutParams().height = cachedHeight;
      holder.setText(R.id.tv_project_name, project.getName())
          .setText(R.id.tv_project_describe, project.getDetailIntro())
          .setText(R.id.tv_hot, project.getHotString())
          .setText(R.id.tv_people, project.getCountPersonString());
    }
  }

  private class EndTipDelegate implements ItemViewDelegate<LoveProject> {

    @Override
    public int getItemViewLayoutId() {
      return R.layout.layout_list_end_tip;
    }

    @Override
    public boolean isForViewType(LoveProject project, int postion) {
      // Null entries are the end marker that the fragment appends when it reaches the last page.
      return project == null;
    }

    @Override
    public void convert(ViewHolder holder, LoveProject project, int position) {
      holder.getConvertView().setPadding(0, itemSpacing * 3, 0 ,0);
    }
  }


}
