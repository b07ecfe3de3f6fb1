/*
 * Shows up to four small round avatars in a row along the left edge, each one overlapping its
 * neighbour. The constructor creates all four views once, and setData then decides how many are
 * shown. updateVisibility sets each view's left margin, and setData loads the donors' images into
 * the views in reverse order of the list.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.Donor;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Function: 水平排列的重叠头像布局
 */
public class HorizontalImageLayout extends RelativeLayout {
  /**
   * Each avatar is 20dp square.
   */
  private int imageSize = ResourceUtils.dp2px(20f);
  /**
   * The step between avatars is 20dp - 6dp = 14dp, so neighbouring avatars overlap by 6dp.
   */
  private int overlapOffset = imageSize - ResourceUtils.dp2px(6f);
  private CircleImageView[] avatarViews;
  private static final int MAX_COUNT = 4;

  public HorizontalImageLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    avatarViews = new CircleImageView[MAX_COUNT];
    initViews();
  }

  private void initViews() {
    for (int i = 0; i < MAX_COUNT; i++) {
      CircleImageView avatarImg = new CircleImageView(getContext());
      avatarImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
      avatarImg.setBorderColor(ResourceUtils.getColor(R.color.white));
      avatarImg.setBorderWidth(ResourceUtils.dp2px(1f));
      LayoutParams layoutParams = new LayoutParams(imageSize, imageSize);
      layoutParams.addRule(ALIGN_PARENT_LEFT);
      addView(avatarImg, layoutParams);
      avatarViews[i] = avatarImg;
    }
  }

  public void setData(List<Donor> data) {
    int imageViewIndex = 0;
    if (data != null && data.size() > 0) {
      int viewCount = Math.min(data.size(), MAX_COUNT);
      updateVisibility(viewCount);
      // Walks the data backwards while filling the views forwards. With three donors, view 0 gets
      // data[2] at a 28dp margin and view 2 gets data[0] at margin 0. Because view 2 was added
      // last, data[0] is drawn on top at the far left.
      for (int i = viewCount - 1; i >= 0; i--) {
        CircleImageView avatarView = avatarViews[imageViewIndex++];
        Donor item = data.get(i);
        // A null item is skipped, so its view keeps whatever image it had before.
        if (item != null) {
          ImageLoader.loadBitmap(avatarView, ImageUrlUtils.toSmall20(item.getHeadImgUrl()), R.mipmap.personal_portrait_default);
        }
      }
    } else {
      // A null or empty list hides all four avatars.
      for (; imageViewIndex < MAX_COUNT; imageViewIndex++) {
        avatarViews[imageViewIndex].setVisibility(GONE);
      }
    }
  }

  private void updateVisibility(int viewCount) {
    for (int i = 0; i < MAX_COUNT; i++) {
      ImageView imageView = avatarViews[i];
      LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
      if (i < viewCount) {
        imageView.setVisibility(VISIBLE);
        // View i sits (viewCount - i - 1) steps from the left, so the last shown view is at the
        // edge.
        layoutParams.setMargins((viewCount - i - 1) * overlapOffset, 0, 0, 0);
      } else {
        imageView.setVisibility(GONE);
        layoutParams.setMargins(0, 0, 0, 0);
      }
    }
  }
}
