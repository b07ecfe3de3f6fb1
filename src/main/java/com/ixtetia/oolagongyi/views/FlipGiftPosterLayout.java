/*
 * Builds a two-sided poster card: a front banner carousel, and a back face with a name strip,
 * avatar, QR code and background image. After inflation, onFinishInflate finds these views and
 * gives both faces the same size, worked out from the screen width. The setters return this so
 * calls can be chained, and all of them except setBannerList do nothing if their view was not
 * found. setBackImage reads the card width stored during onFinishInflate, so it depends on that
 * step having run. getViewFront and getViewBack hand the two faces to callers, and stopBanner
 * halts the front carousel's autoplay.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.callback.PageCallback;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.view.TrapezoidView;
import com.ixtetia.oolagongyi.ui.NewBannerView;

import app.qrcode.QrCodeEncoder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 翻转礼物海报父View
 */
public class FlipGiftPosterLayout extends FrameLayout {

  private NewBannerView frontBanner;
  private View backLayout;
  private TrapezoidView nameView;
  private CircleImageView headerImage;
  private ImageView qrCodeView;

  private ImageView backImage;

  /**
   * Card width in whole pixels, stored at the end of onFinishInflate and used to size the back
   * image request.
   */
  private int cardWidth;
  /**
   * Set to true once the back image load reports its start, not its end; nothing shown here resets
   * it.
   */
  private boolean imageLoaded;

  public FlipGiftPosterLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.layout_flip_gift_poster, this);
  }

  public FlipGiftPosterLayout setQrCode(String content) {
    // A null view or an empty or null content string leaves the QR view unchanged; otherwise the
    // code is drawn at 45dp converted to pixels, with the logo resource as its centre icon.
    if (qrCodeView != null && !TextUtils.isEmpty(content)) {
      // The cast only works if the logo resource is a bitmap drawable.
      BitmapDrawable bitmapIcon = (BitmapDrawable) ResourceUtils.getDrawable(R.mipmap.qr_code_logo);
      qrCodeView.setImageBitmap(
          QrCodeEncoder
              .createLogoQrBitmap(content, ResourceUtils.dp2px(45f), bitmapIcon.getBitmap()));
    }

    return this;
  }

  public FlipGiftPosterLayout setHeaderImage(String url) {
    if (headerImage != null) {
      // The URL is passed on unchanged, and the default portrait is given as the fallback image.
      ImageLoader
          .loadBitmap(headerImage, url, R.mipmap.personal_portrait_default);
    }
    return this;
  }

  public FlipGiftPosterLayout setName(String pathName) {
    if (nameView != null) {
      nameView.setText(pathName);
    }
    return this;
  }

  public View getViewBack() {
    return backLayout;
  }

  public View getViewFront() {
    return frontBanner;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    backLayout = findViewById(R.id.ll_poster_card_back);
    backImage = (ImageView) findViewById(R.id.iv_poster_back);

    frontBanner = (NewBannerView) findViewById(R.id.ll_poster_card_front);
    nameView = (TrapezoidView) findViewById(R.id.tv_name);
    headerImage = (CircleImageView) findViewById(R.id.iv_header);
    qrCodeView = (ImageView) findViewById(R.id.iv_qrcode);

    // The card takes 500/750 of the screen width and a 250:445 aspect ratio; on a 1080px screen
    // that is 500*1080/750 = 720px wide and 720*445/250 = 1281.6, truncated to 1281px tall.
    float cardWidth = 500f * ScreenUtils.getScreenWidth() / 750;
    int cardHeight = (int) (cardWidth * 445 / 250);
    frontBanner.getLayoutParams().width = (int) cardWidth;
    frontBanner.getLayoutParams().height = cardHeight;
    frontBanner.setCornerImageBanner(true);
    frontBanner.initStyle(true, true);
    frontBanner.setIndicatorMarginBottom(0);
    // The pager height is set to the same value as the card height so the carousel fills the front
    // face.
    frontBanner.setViewPagerHeight(cardHeight);
    // The back image gets the same width and height as the front, so both faces match in size.
    backImage.getLayoutParams().width = (int) cardWidth;
    backImage.getLayoutParams().height = cardHeight;
    this.cardWidth = (int) cardWidth;
  }

  public FlipGiftPosterLayout setBannerList(List<String> images) {
    // A null or empty list leaves the carousel as it was; otherwise each URL becomes a Banner that
    // has only its picture set.
    if (images != null && images.size() > 0) {
      List<Banner> list = new ArrayList<>();
      Banner banner;
      for (String image : images) {
        banner = new Banner();
        banner.setPic(image);
        list.add(banner);
      }

      frontBanner.setBannerList(list);
      // showBanners runs only after the new list has been handed to the banner view.
      frontBanner.showBanners();
    }

    return this;
  }

  public boolean isImageLoaded() {
    return imageLoaded;
  }

  public FlipGiftPosterLayout setBackImage(String image) {
    if (backImage != null) {
      // Rewrites the URL so the requested image fits the stored card width, with 750 passed as the
      // limit.
      image = ImageUrlUtils.resizeWithLimit(image, cardWidth, 750);
      ImageLoader.loadWithCallback(backImage, image, R.mipmap.loading_failure_640_360, new PageCallback() {
        @Override
        public void onLoadStart() {
          // The flag is raised as soon as loading begins; the progress and end callbacks leave it
          // untouched.
          imageLoaded = true;
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onLoadEnd() {
        }
      });
    }

    return this;
  }

  public void stopBanner() {
    // Does nothing if the front banner was never found.
    if (frontBanner != null) {
      frontBanner.stopAutoPlay();
    }
  }
}
