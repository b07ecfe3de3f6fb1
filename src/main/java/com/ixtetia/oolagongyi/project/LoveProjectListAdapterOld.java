/*
 * Renders two kinds of project rows, chosen by LoveProject.isNormalItemType. A normal row is a
 * card with a cover image, title, intro and a support line whose person count is coloured. The
 * other row is a recycle prompt with coloured, clickable text. The support format, the colour and
 * the cover height are computed once in the constructor. Both delegates call a method on the item,
 * so list entries have to be non-null.
 */
package com.ixtetia.oolagongyi.project;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.zad.adapter.base.MultiItemTypeAdapter;
import com.zad.adapter.base.ViewHolder;
import com.zad.adapter.base.ItemViewDelegate;

import java.util.List;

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
    // Keeps a 690:347 width-to-height ratio at full screen width. For example, a 1080 px wide
    // screen gives 1080 * 347 / 690 = 543.13, which the int cast truncates to 543.
    coverHeight = (int) (ScreenUtils.getScreenWidth() * 347.0F / 690.0F);

    addItemViewDelegate(new NormalItemDelegate());
    addItemViewDelegate(new RecycleItemDelegate());
  }

  private class NormalItemDelegate implements ItemViewDelegate<LoveProject> {

    @Override
    public boolean isForViewType(LoveProject project, int postion) {
      // This check and the one in RecycleItemDelegate are complements, so each item matches
      // exactly one delegate.
      return project.isNormalItemType();
    }

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_love_project_list;
    }

    @Override
    public void convert(ViewHolder holder, LoveProject project, int position) {
      ImageView imageView = (ImageView)holder.getView(R.id.iv_logo);
      // Applies the precomputed cover height on every bind.
      imageView.getLayoutParams().height = coverHeight;

      ImageLoader.loadImage(imageView, project.getDetailPic(), R.mipmap.loading_failure_517_270);
      holder.setText(R.id.tv_title, project.getName());
      holder.setText(R.id.tv_detail, project.getDetailIntro());
      TextView supportTextView = (TextView) holder.getView(R.id.tv_support_num);
      String countPerson = project.getCountPerson();
      supportTextView.setText(String.format(supportFormat, countPerson));
      // The same count string is both formatted into the text and used as the keyword, so the
      // coloured span matches the number shown.
      TextSpanUtils.colorKeywords(supportTextView, supportColor, new String[]{countPerson});
    }
  }

  private class RecycleItemDelegate implements ItemViewDelegate<LoveProject> {

    @Override
    public boolean isForViewType(LoveProject project, int postion) {
      return !project.isNormalItemType();
    }

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_love_project_list_2;
    }

    @Override
    public void convert(ViewHolder holder, LoveProject project, int position) {
      TextView recycleView = holder.getView(R.id.tv_to_recycle);
      // Colours "去回收→" within the view's existing text; this convert never sets that text.
      TextSpanUtils.colorKeywords(recycleView, ResourceUtils.getColor(R.color.color_FFB717), new String[]{"去回收→"});
      // Taps on the prompt are reported through the adapter with the row position.
      holder.addOnClickListener(R.id.tv_to_recycle);
    }
  }

}
