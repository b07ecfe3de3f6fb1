/*
 * Chooses one of two row layouts for each article. Rows with getRecommend() == 1 get a full-width
 * cover; every other row gets a smaller cover and a read count. The two delegates test opposite
 * conditions, so every item matches exactly one of them. Pixel sizes are computed once in the
 * constructor from the screen width and dp values, and both delegates use them.
 */
package com.ixtetia.oolagongyi.information;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.zad.adapter.base.ItemViewDelegate;
import com.zad.adapter.base.MultiItemTypeAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

@Deprecated
public class InformationListAdapter extends MultiItemTypeAdapter<ArticleDetail> {

  private static final int TYPE_NORMAL = 1;
  private static final int TYPE_RECOMMEND = 2;
  private int screenWidth;
  private int recommendImageHeight;
  /**
   * Cover height as a fraction of the screen width.
   */
  private float ratio = 0.506f;
  int recommendImageMargin;
  int normalImageWidth;
  int spacing;

  public InformationListAdapter(Context context, List<ArticleDetail> data) {
    super(context, data);

    addItemViewDelegate(TYPE_NORMAL, new NormalItemDelegate());
    addItemViewDelegate(TYPE_RECOMMEND, new RecommendItemDelegate());

    screenWidth = ScreenUtils.getScreenWidth();
    recommendImageMargin = ScreenUtils.dpToPx(30.0f);
    normalImageWidth = ScreenUtils.dpToPx(138.0f);
    // Example: a 1080 px wide screen gives (int)(0.506 * 1080) = 546 px.
    recommendImageHeight = (int) (ratio * screenWidth);

  }

  private class RecommendItemDelegate implements ItemViewDelegate<ArticleDetail> {

    @Override
    public boolean isForViewType(ArticleDetail item, int position) {
      return item.getRecommend() == 1;
    }

    @Override
    public void convert(ViewHolder holder, ArticleDetail item, int position) {
      ImageView coverView = (ImageView) holder.getView(R.id.v_img);
      TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
      holder.getView(R.id.v_divider_top);
      tvTitle.setText(item.getTitle());

      // The layout params are overwritten on every bind, so the cover is always screen width by
      // recommendImageHeight, whatever the XML says.
      coverView.getLayoutParams().width = screenWidth;
      coverView.getLayoutParams().height = recommendImageHeight;
      coverView.setAdjustViewBounds(true);
      // The image is requested at the screen width minus the 30 dp margin converted to pixels.
      ImageLoader.loadImage(coverView,
          ImageUrlUtils.resizeToWidthSd(item.getPic(), screenWidth - recommendImageMargin),
          R.mipmap.loading_failure_517_270);

    }

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_article_list_recommend;
    }
  }

  private class NormalItemDelegate implements ItemViewDelegate<ArticleDetail> {

    @Override
    public boolean isForViewType(ArticleDetail item, int position) {
      return item.getRecommend() != 1;
    }

    @Override
    public void convert(ViewHolder holder, ArticleDetail item, int position) {

      ImageView coverView = (ImageView) holder.getView(R.id.v_img);
      TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
      TextView tvReadCount = (TextView) holder.getView(R.id.tv_readCount);
      holder.getView(R.id.v_divider);
      tvTitle.setText(item.getTitle());
      // The image is requested at the fixed 138 dp width converted to pixels.
      ImageLoader.loadImage(coverView,
          ImageUrlUtils.resizeToWidthSd(item.getPic(), normalImageWidth),
          R.mipmap.loading_failure_517_270);

      // Shows totalRead, which the list activity raises locally when the row is tapped.
      tvReadCount.setText("阅读" + item.getTotalRead());
    }

    @Override
    public int getItemViewLayoutId() {
      return R.layout.item_article_list_normal;
    }
  }
}
