package com.ixtetia.oolagongyi.project;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.utils.ColorTextUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.zad.adapter.base.MultiItemTypeAdapter;
import com.zad.adapter.base.ViewHolder;
import com.zad.adapter.base.b;

import java.util.List;

/**
 * Picks the layout from isNormalItemType: normal items get the cover card, others get the recycle
 * prompt.
 */
@Deprecated
public class LoveProjectListAdapterOld extends MultiItemTypeAdapter<LoveProject> {

  private String supportFormat;
  private int supportColor;
  /**logo的高度*/
  private int coverHeight;

  public LoveProjectListAdapterOld(Context context, List<LoveProject> datas) {
    super(context, datas);
    supportFormat = ResourceUtils.getString(R.string.string_love_project_list_support);
    supportColor = ResourceUtils.getColor(R.color.color_FFB717);
    // Cover keeps a 690:347 ratio to screen width. For example, 1080px wide gives 1080 × 347 / 690
    // ≈ 543px high.
    coverHeight = (int) (ScreenUtils.getScreenWidth() * 347.0F / 690.0F);

    a(new NormalItemDelegate());
    a(new RecycleItemDelegate());
  }

  private class NormalItemDelegate implements b<LoveProject> {

    @Override
    public boolean a(LoveProject project, int postion) {
      // Complements RecycleItemDelegate, so each item matches exactly one delegate.
      return project.isNormalItemType();
    }

    @Override
    public int a() {
      return R.layout.item_love_project_list;
    }

    @Override
    public void a(ViewHolder holder, LoveProject project, int position) {
      ImageView imageView = (ImageView)holder.a(R.id.iv_logo);
      // Sets the height before the image loads, so the row has its final size from the start.
      imageView.getLayoutParams().height = coverHeight;

      ImageLoader.load(imageView, project.getDetailPic(), R.mipmap.loading_failure_517_270);
      holder.a(R.id.tv_title, project.getName());
      holder.a(R.id.tv_detail, project.getDetailIntro());
      TextView supportTextView = (TextView) holder.a(R.id.tv_support_num);
      String countPerson = project.getCountPerson();
      supportTextView.setText(String.format(supportFormat, countPerson));
      // Highlights the same countPerson string that was inserted into the format.
      ColorTextUtils.setColoredText(supportTextView, supportColor, new String[]{countPerson});
    }
  }

  private class RecycleItemDelegate implements b<LoveProject> {

    @Override
    public boolean a(LoveProject project, int postion) {
      return !project.isNormalItemType();
    }

    @Override
    public int a() {
      return R.layout.item_love_project_list_2;
    }

    @Override
    public void a(ViewHolder holder, LoveProject project, int position) {
      TextView recycleView = holder.a(R.id.tv_to_recycle);
      ColorTextUtils.setColoredText(recycleView, ResourceUtils.getColor(R.color.color_FFB717), new String[]{"去回收→"});
      holder.c(R.id.tv_to_recycle);
    }
  }

}
