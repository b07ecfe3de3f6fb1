/*
 * Builds the home screen header: three equally sized tab cards above two image banners, with taps
 * forwarded to one MainIndexHeaderListener. The constructor inflates the child layout and binds
 * the child views. onFinishInflate then sizes the tabs from the screen width, configures both
 * banners, labels the left tab and wires the click handlers. setTopBannerList and
 * setBottomBannerList copy their data into lists this layout owns, and the banner click handlers
 * resolve positions against those copies.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.view.DebouncedClickListener;
import com.ixtetia.oolagongyi.comm.view.banner.ScaleTransformer;
import com.ixtetia.oolagongyi.ui.NewBannerView;

import java.util.ArrayList;
import java.util.List;

public class MainIndexHeaderLayout extends ConstraintLayout {
  @BindView(R.id.tab_left)
  MainIndexTabLayout mTabLeft;
  @BindView(R.id.tab_right)
  MainIndexTabLayout mTabRight;
  @BindView(R.id.tab_right_2)
  MainIndexTabLayout mTabRight2;
  @BindView(R.id.bv_banner_top)
  NewBannerView mBvBannerTop;
  @BindView(R.id.bv_banner_bottom)
  NewBannerView mBvBannerBottom;

  private MainIndexHeaderListener listener;

  /**
   * Copies of the last lists given to the setters. Banner click positions are looked up here, so
   * these must hold the same items, in the same order, as the banners were given.
   */
  private List<Banner> topBanners = new ArrayList<>();
  private List<Banner> bottomBanners = new ArrayList<>();

  /**
   * Binding must follow inflation, since the bound fields stay null until the child layout exists.
   * Only this XML constructor is defined, and inflating this view from XML is what later triggers
   * onFinishInflate.
   */
  public MainIndexHeaderLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.layout_main_index_header, this);
    ButterKnife.bind(this);
  }

  private void initClickListeners() {
    mBvBannerTop.setOnItemClickListener((view, position) -> {
      // A tap is dropped when no listener is set or the position falls outside the copied list,
      // e.g. position 3 with three banners. It is also dropped when the stored entry is null.
      if (listener == null || position >= topBanners.size() || position < 0) {
        return;
      }

      final Banner banner = topBanners.get(position);
      if (null == banner) {
        return;
      }

      listener.onTopBannerClick(banner, position);
    });

    mBvBannerBottom.setOnItemClickListener((view, position) -> {
      if (listener == null || position >= bottomBanners.size() || position < 0) {
        return;
      }

      final Banner banner = bottomBanners.get(position);
      if (null == banner) {
        return;
      }

      listener.onBottomBannerClick(banner, position);
    });

    // Each tab tap reaches the listener only if one is set at the moment of the tap, so the
    // listener may be assigned before or after inflation.
    mTabLeft.setOnClickListener(new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View view) {
        if (listener != null) {
          listener.onLeftTabClick(view);
        }
      }
    });

    mTabRight.setOnClickListener(new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View view) {
        if (listener != null) {
          listener.onRightTabClick(view);
        }
      }
    });

    mTabRight2.setOnClickListener(new DebouncedClickListener() {
      @Override
      protected void onDebouncedClick(View view) {
        if (listener != null) {
          listener.onRightTab2Click(view);
        }
      }
    });
  }

  public void stopLeftTabAnimation() {
    if (mTabLeft != null) {
      mTabLeft.stopAnimation();
    }
  }

  public NewBannerView getBannerBottom() {
    return mBvBannerBottom;
  }

  public NewBannerView getBannerTop() {
    return mBvBannerTop;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Auto play of both banners stops whenever the header leaves the window; nothing in this class
    // starts it again on reattach.
    if (mBvBannerTop != null) {
      mBvBannerTop.stopAutoPlay();
    }
    if (mBvBannerBottom != null) {
      mBvBannerBottom.stopAutoPlay();
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // three tabs share the screen width minus 40dp
    int tabWidth = (ScreenUtils.getScreenWidth() - ResourceUtils.dp2px(40.0F)) / 3;
    // Height keeps a 105:60 width-to-height ratio, and the icon is 60/62 of that height. With a
    // 1080 px screen and dp2px(40) giving 120 px, a tab is 320 px wide and 182 px tall, and the
    // icon is 176 px.
    int tabHeight = (int) (tabWidth * 60F / 105);

    int iconHeight = (int) (tabHeight * 1.0f * 60 / 62);

    ViewGroup.LayoutParams rightLp2 = mTabRight2.getLayoutParams();
    ViewGroup.LayoutParams leftLp = mTabLeft.getLayoutParams();
    ViewGroup.LayoutParams rightLp = mTabRight.getLayoutParams();
    rightLp.width = tabWidth;
    leftLp.width = tabWidth;
    rightLp2.width = tabWidth;

    rightLp2 = mTabRight2.getLayoutParams();
    leftLp = mTabLeft.getLayoutParams();
    rightLp = mTabRight.getLayoutParams();
    rightLp.height = tabHeight;
    leftLp.height = tabHeight;
    rightLp2.height = tabHeight;


    // setIconSize takes the icon's width first and its height second, so each icon becomes 176 by
    // 182 px in the example above. setCardSize may widen the card beyond tabWidth if its content
    // needs more room.
    mTabLeft.setIconSize(iconHeight, tabHeight).setCardSize(tabWidth, tabHeight);
    mTabRight.setIconSize(iconHeight, tabHeight).setCardSize(tabWidth, tabHeight);
    mTabRight2.setIconSize(iconHeight, tabHeight).setCardSize(tabWidth, tabHeight);

    // This value is used as a width: the screen width minus 30dp, given to both banners as their
    // default image width.
    int viewPagerHeight = ScreenUtils.getScreenWidth() - ResourceUtils.dp2px(30.0F);
    mBvBannerTop.setDefaultImageWidth(viewPagerHeight);
    mBvBannerTop.setCornerImageBanner(true);
    mBvBannerTop.initBanner(true);
    mBvBannerTop.setCustomImageSize(true);
    mBvBannerTop.setViewPagerHeight(0);
    mBvBannerTop.setPageTransformer(true, new ScaleTransformer());

    mBvBannerBottom.setDefaultImageWidth(viewPagerHeight);
    mBvBannerBottom.setCornerImageBanner(true);
    // The bottom banner gets initBanner(false), its own corner radius and delay. It starts
    // invisible with a zero pager height until setBottomBannerList supplies items.
    mBvBannerBottom.initBanner(false);
    mBvBannerBottom.setCustomImageSize(true);
    mBvBannerBottom.setCardViewRadius(ResourceUtils.dp2px(25.0F));
    mBvBannerBottom.setDelay(30000);
    mBvBannerBottom.setViewPagerHeight(0);
    mBvBannerBottom.setVisibility(View.INVISIBLE);



    mTabLeft.setRightTxt("免费回收");
    mTabLeft.setRightTextColor(ResourceUtils.getColor(R.color.white));
    mTabLeft.setRightTextViewBgRes(R.drawable.shape_corner_left_bottom_right_bg_6e71ff);
    mTabLeft.showRightText();


    initClickListeners();

  }

  /**
   * Null is treated as an empty list. With no items, the bottom banner gets a zero pager height
   * and stays INVISIBLE, which unlike GONE still holds its place. The banner is given the list and
   * asked to show it either way, and that list is this layout's own copy, the same object on every
   * call.
   */
  public void setBottomBannerList(List<Banner> bottomBannerList) {
    if (mBvBannerBottom != null) {
      bottomBanners.clear();
      if (bottomBannerList != null) {
        bottomBanners.addAll(bottomBannerList);
      }

      if (bottomBanners.size() == 0) {
        mBvBannerBottom.setViewPagerHeight(0);
        mBvBannerBottom.setVisibility(INVISIBLE);
      } else {
        mBvBannerBottom.setVisibility(View.VISIBLE);
      }
      mBvBannerBottom.setBannerList(bottomBanners);
      mBvBannerBottom.showBanners();
    }
  }


  public void setOnMainIndexHeaderListener(
      MainIndexHeaderListener listener) {
    this.listener = listener;
  }

  public void setRightTipTxtShowState(boolean show) {
    if (mTabRight != null) {
      if (show) {
        mTabRight.showRightText();
      } else {
        mTabRight.hideRightText();
      }
    }
  }

  /**
   * Unlike the bottom banner, an empty top list hides the view with GONE, so it takes no space.
   */
  public void setTopBannerList(List<Banner> topBannerList) {
    if (mBvBannerTop != null) {
      topBanners.clear();
      if (topBannerList != null) {
        topBanners.addAll(topBannerList);
      }

      if (topBanners.size() == 0) {
        mBvBannerTop.setVisibility(View.GONE);
      } else {
        mBvBannerTop.setVisibility(View.VISIBLE);
      }
      mBvBannerTop.setBannerList(topBanners);
      mBvBannerTop.showBanners();
    }
  }

  public void startLeftTabAnimation() {
    if (mTabLeft != null) {
      mTabLeft.startAnimation();
    }
  }

  public interface MainIndexHeaderListener {

    void onTopBannerClick(Banner banner, int index);

    void onBottomBannerClick(Banner banner, int index);

    void onLeftTabClick(View view);

    void onRightTabClick(View view);

    void onRightTab2Click(View view);

  }
}
