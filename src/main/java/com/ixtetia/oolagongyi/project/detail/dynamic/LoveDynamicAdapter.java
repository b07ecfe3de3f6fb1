/*
 * Renders the typed LoveProject list built by the presenter. Each row is drawn by the delegate
 * whose isForViewType matches its itemType. Type 1 is a section title. Type 2 is a donor entry
 * with avatar, nickname and a highlighted amount. Type 3 is a recommended-project card with image,
 * name and intro. Type 4 is the end-of-list tip.
 */
package com.ixtetia.oolagongyi.project.detail.dynamic;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.zad.adapter.base.ItemViewDelegate;
import com.zad.adapter.base.MultiItemTypeAdapter;
import com.zad.adapter.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LoveDynamicAdapter extends MultiItemTypeAdapter<LoveProject> {

  public LoveDynamicAdapter(Context context, List<LoveProject> projects) {
    super(context, projects);
    // Each delegate matches one distinct itemType, so the order of registration never changes
    // which delegate handles an item.
    addItemViewDelegate(new TitleDelegate());
    addItemViewDelegate(new HeaderDelegate());
    addItemViewDelegate(new ImageDelegate());
    addItemViewDelegate(new EndTipDelegate());
  }

  /**
   * Shows only the title text of the section-title items (type 1).
   */
  private class TitleDelegate implements ItemViewDelegate<LoveProject> {

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_love_dynamic_1;
    }

    @Override
    public boolean isForViewType(LoveProject item, int position) {
      return item.getItemType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, LoveProject project, int position) {
      holder.setText(R.id.tv_label_dynamic, project.getTitle());
    }
  }

  /**
   * Renders donor-dynamic items (type 2).
   */
  private class HeaderDelegate implements ItemViewDelegate<LoveProject> {

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_love_dynamic_2;
    }

    @Override
    public boolean isForViewType(LoveProject item, int position) {
      return item.getItemType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, LoveProject project, int position) {
      ImageLoader.loadBitmap((CircleImageView) holder.getView(R.id.iv_header), project.getHeadImgUrl(), R.mipmap.icon_default_header);
      holder.setText(R.id.tv_content, project.getNickName());
      TextView view = (TextView) holder.getView(R.id.tv_beans_num);
      // The amount is inserted into a localized template. The same amount string is then passed as
      // the only keyword to color, so it stands out inside the sentence.
      view.setText(String.format(ResourceUtils.getString(R.string.string_beans_donate_num),
          project.getAmount()));
      TextSpanUtils.colorAllKeywords(view, ResourceUtils.getColor(R.color.color_FECE38),
          new String[]{project.getAmount()});
    }
  }

  private class ImageDelegate implements ItemViewDelegate<LoveProject> {
    /**
     * Target image size of 100 x 67 dp, converted to pixels once per delegate and passed to
     * loadImage for every card.
     */
    private int itemWidth = ResourceUtils.dpToPx(100);
    private int itemHeight = ResourceUtils.dpToPx(67);

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_love_dynamic_3;
    }

    @Override
    public boolean isForViewType(LoveProject item, int position) {
      return item.getItemType() == 3;
    }

    @Override
    public void convert(ViewHolder holder, LoveProject project, int position) {
      ImageLoader.loadImage((ImageView) holder.getView(R.id.iv_org_logo), project.getDetailPic(),
          R.mipmap.loading_failure_517_270, itemWidth, itemHeight);
      holder.setText(R.id.tv_name, project.getName())
          .setText(R.id.tv_content, project.getDetailIntro());
    }
  }

  /**
   * Static end-of-list row. The layout alone is the content, so convert binds nothing.
   */
  private class EndTipDelegate implements ItemViewDelegate<LoveProject> {

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_list_end_tip;
    }

    @Override
    public boolean isForViewType(LoveProject item, int position) {
      return item.getItemType() == 4;
    }

    @Override
    public void convert(ViewHolder holder, LoveProject project, int position) {

    }
  }
}
