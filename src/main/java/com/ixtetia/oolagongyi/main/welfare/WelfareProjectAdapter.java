/*
 * Renders the welfare project list with two row types, chosen per item: a non-null LoveProject
 * becomes a project card and a null entry becomes the end-of-list tip. A card shows a category
 * heading and a more button when its category differs from the card before it, so consecutive
 * projects of one category appear under a single heading. Positions passed to convert count the
 * list's header view, so position 1 is data index 0.
 */
package com.ixtetia.oolagongyi.main.welfare;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.zad.adapter.base.ItemViewDelegate;
import com.zad.adapter.base.MultiItemTypeAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

/**
 * 首页公益页面项目列表适配器
 */
public class WelfareProjectAdapter extends MultiItemTypeAdapter<LoveProject> {

  /**
   * 列表底部提示的内边距
   */
  private int itemPaddingDp = ResourceUtils.dp2px(15.0F);

  /**
   * Each item is matched by isForViewType, and because one delegate takes non-null items and the
   * other null ones, every item matches exactly one.
   */
  public WelfareProjectAdapter(Context context, List<LoveProject> datas) {
    super(context, datas);
    // item
    addItemViewDelegate(new ProjectItemDelegate());
    // 底尾
    addItemViewDelegate(new ListEndTipDelegate());
  }

  /**
   * 主要条目
   */
  private class ProjectItemDelegate implements ItemViewDelegate<LoveProject> {

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_main_welfare;
    }

    @Override
    public boolean isForViewType(LoveProject item, int position) {
      return item != null;
    }

    /**
     * Height of the hot-count text, measured once and reused to size both icons; 0 means not
     * measured yet.
     */
    private int iconSize;

    @Override
    public void convert(ViewHolder holder, LoveProject project, int position) {
      // 加载封面
      ImageLoader.loadImage((ImageView) holder.getView(R.id.iv_logo),
          ImageUrlUtils.toFullWidth(project.getDetailPic()), R.mipmap.loading_failure_517_270);

      boolean showTitle;
      int dataIndex = position - 1;
      // Example: position 3 gives data index 2, and the heading shows only if that project's
      // parent id differs from the one at index 1.
      if (dataIndex == 0) {
        // 首条： 显示分类
        showTitle = true;
      } else {
        // 根据分类id是否和上一条相同， 判断是否显示分类
        showTitle = project.getParentId() != getDatas().get(dataIndex - 1).getParentId();
      }
      // 显示分类
      if (showTitle) {
        holder.setText(R.id.tv_title, project.getParentCateName());
        // Registers the more button for child clicks, which the fragment handles by opening the
        // project list for that category.
        holder.addOnClickListener(R.id.tv_right_more);
      }

      final TextView hotView = (TextView) holder.getView(R.id.tv_hot);
      if (iconSize == 0) {
        // Measuring with an unspecified size gives the text's natural height without waiting for a
        // layout pass.
        hotView.measure(0, 0);
        iconSize = hotView.getMeasuredHeight();
      }

      // 热度图标
      holder.getView(R.id.iv_hot).getLayoutParams().width = holder.getView(R.id.iv_hot)
          .getLayoutParams().height = iconSize;
      // 参与人数图标
      holder.getView(R.id.iv_people).getLayoutParams().width = holder.getView(R.id.iv_people)
          .getLayoutParams().height = iconSize;

      // Visibility is set on every bind because rows are recycled: a row that showed a heading
      // must hide it when reused for a project in the same category.
      holder
          // 分类标题
          .setVisible(R.id.tv_title, showTitle)
          // 右侧更多
          .setVisible(R.id.tv_right_more, showTitle)
          // 项目名称
          .setText(R.id.tv_project_name, project.getName())
          // 描述
          .setText(R.id.tv_project_describe, project.getDetailIntro())
          // 热度
          .setText(R.id.tv_hot, project.getHotString())
          // 人数
          .setText(R.id.tv_people, project.getCountPersonString());
    }
  }

  /**
   * 列表底
   */
  private class ListEndTipDelegate implements ItemViewDelegate<LoveProject> {

    @Override
    public int getItemViewLayoutId() {
      return R.layout.layout_list_end_tip;
    }

    @Override
    public boolean isForViewType(LoveProject item, int position) {
      return item == null;
    }

    @Override
    public void convert(ViewHolder holder, LoveProject project, int position) {
      // Top padding is 15 dp and bottom padding a third of it; at 45 px that gives 45 and 15.
      holder.getConvertView().setPadding(0, itemPaddingDp, 0, itemPaddingDp / 3);
    }
  }
}
