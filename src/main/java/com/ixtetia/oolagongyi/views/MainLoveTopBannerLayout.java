/*
 * Shows a support count above a single auto-scrolling banner and reports banner taps. The layout
 * registers itself as the banner's item listener in onFinishInflate. onItemClick resolves the
 * position against a copy of the last list given to setBannerList, then passes the entry to the
 * MainLoveTopBannerListener and records a click event. Detaching stops the banner's auto scroll.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.ui.BannerView;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.util.TextFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainLoveTopBannerLayout extends RelativeLayout implements BannerView.OnItemClickListener {
  @BindView(R.id.tv_support_num)
  TextView mTvSupportNum;
  @BindView(R.id.bv_banner)
  BannerView mBvBanner;

  private MainLoveTopBannerListener listener;

  private List<Banner> banners = new ArrayList<>();

  public MainLoveTopBannerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.layout_main_love_top_banner, this);
    ButterKnife.bind(this);
  }

  @Override
  public void onItemClick(View view, int position) {
    if (position >= banners.size() || position < 0) {
      return;
    }

    final Banner banner = banners.get(position);
    if (null == banner) {
      return;
    }

    // Both the callback and the event record happen only when a listener is set, so a tap with no
    // listener is not tracked.
    if (null != listener) {
      listener.onBannerClick(banner);
      trackBannerClick(position);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (mBvBanner != null) {
      mBvBanner.stopAutoScroll();
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    mBvBanner.init(true);
    mBvBanner.setOnItemClickListener(this);

    // 690:380 aspect ratio over the screen width minus 30dp
    int viewPagerHeight = (int) ((ScreenUtils.getScreenWidth() - ResourceUtils.dp2px(30f)) * 1.0F * 380 / 690);
    // With a 1080 px screen and dp2px(30) giving 90 px, the pager is (1080 - 90) * 380 / 690 = 545
    // px tall after truncation.
    mBvBanner.setViewPagerHeight(viewPagerHeight);

  }


  public void setBannerList(List<Banner> bannerList) {
    if (mBvBanner != null) {
      banners.clear();
      if (bannerList != null) {
        banners.addAll(bannerList);
      }
      // Null or empty input hides the banner with GONE. The banner is given this layout's own list
      // either way and refreshed.
      if (banners.size() == 0) {
        mBvBanner.setVisibility(GONE);
      } else {
        mBvBanner.setVisibility(VISIBLE);
      }
      mBvBanner.setBannerList(banners);
      mBvBanner.refresh();
    }
  }

  public void setOnMainLoveTopBannerListener(
      MainLoveTopBannerListener listener) {
    this.listener = listener;
  }

  public void setSupportNum(String supportNumber) {
    if (mTvSupportNum != null) {
      mTvSupportNum.setText(TextFormatUtils.formatNumber(supportNumber));
    }
  }

  private void trackBannerClick(int position) {
    HashMap param = new HashMap<>();
    param.put("pageType", "page_underbar_0");
    param.put("action", "click");
    // The text value names the tapped position, for example banner_2 for position 2.
    param.put("text", "banner_" + String.valueOf(position));
    EventTracker.onEvent(getContext(), param);
  }

  public interface MainLoveTopBannerListener {
    void onBannerClick(Banner banner);
  }
}
