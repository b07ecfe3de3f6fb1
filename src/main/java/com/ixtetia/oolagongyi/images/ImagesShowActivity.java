/*
 * Full-screen image gallery that callers open with start or startWithTransition, passing a URL
 * list and the page to show first. initData reads both extras back, fills a PhotoViewPager with
 * one page per URL and links the dot indicator to it. initListener then makes a tap on any image
 * close the activity through the pager adapter's listener. onCreate sets a dark-font status bar
 * before the base class's own setup and hides the title bar once that setup has run.
 */
package com.ixtetia.oolagongyi.images;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.adapters.CommonPagerAdapter;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.PhotoViewPager;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class ImagesShowActivity extends BaseMvpActivity {

  /**
   * Both launch methods and initData use these keys, so changing one breaks the hand-over of the
   * URL list and the position.
   */
  private static final String EXTRA_IMAGE_URL = "TAG_IMAGE_URL";
  private static final String EXTRA_IMAGE_POSITION = "TAG_IMAGE_POSITION";

  @BindView(R.id.vp_container)
  PhotoViewPager mViewPager;
  @BindView(R.id.dots)
  CircleIndicator dots;
  private ImagesPagerAdapter adapter;
  private ImmersionBar immersionBar;

  /**
   * Launches without a shared-element animation; currentPosition picks the page shown first.
   */
  public static void start(Context context, ArrayList<String> imageUrls, int currentPosition) {
    Intent intent = new Intent(context, ImagesShowActivity.class);
    intent.putStringArrayListExtra(EXTRA_IMAGE_URL, imageUrls);
    intent.putExtra(EXTRA_IMAGE_POSITION, currentPosition);
    context.startActivity(intent);
  }

  @Override
  protected void initData() {
    Intent intent = getIntent();
    ArrayList<String> imageUrls = intent.getStringArrayListExtra(EXTRA_IMAGE_URL);
    // A missing position falls back to page 0.
    int currentPosition = intent.getIntExtra(EXTRA_IMAGE_POSITION, 0);
    adapter = new ImagesPagerAdapter(this, imageUrls, mViewPager);
    mViewPager.setAdapter(adapter);
    // Passing false jumps straight to the chosen page instead of animating from page 0.
    mViewPager.setCurrentItem(currentPosition, false);
    // Linked after setAdapter, since the indicator builds its dots from the pager's adapter.
    dots.setViewPager(mViewPager);
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int i) {
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
  }

  @Override
  public void initListener() {
    // The adapter only exists once initData has run; while it is null, no tap handler is
    // registered.
    if (adapter != null) {
      adapter.setOnCommonPagerListener(new CommonPagerAdapter.OnCommonPagerListener() {
        @Override
        public void onPageStateChanged(int position) {
          // A tap on any page closes the gallery.
          finish();
        }

        @Override
        public void onPageSelected(int position) {

        }
      });
    }
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_images_show;
  }

  @Override
  public String getTitleText() {
    return "";
  }

  @Override
  public void initPresenterData() {

  }

  @Override
  public BasePresenter createPresenter() {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Status bar styling is applied before super.onCreate, ahead of the base class's setup.
    immersionBar = ImmersionBar.with(this);
    immersionBar.statusBarDarkFont(true).init();
    super.onCreate(savedInstanceState);
    hideTitleBar();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * 启动Activity动画，共享图片
   */
  public static void startWithTransition(AppCompatActivity activity,
      ArrayList<String> imageUrls, int currentPosition, ImageView shareElement) {
    final Intent intent = new Intent();
    intent.putStringArrayListExtra(EXTRA_IMAGE_URL, imageUrls);
    intent.putExtra(EXTRA_IMAGE_POSITION, currentPosition);
    intent.setClass(activity, ImagesShowActivity.class);
    // The shared image is paired with the R.string.photos text as its transition name, and the
    // gallery's image must carry the same name to animate between the screens.
    ActivityOptionsCompat options = ActivityOptionsCompat
        .makeSceneTransitionAnimation(activity,
            Pair.create(shareElement, ResourceUtils.getString(R.string.photos)));
    ContextCompat
        .startActivity(activity, intent, options.toBundle());
  }

  @Override
  protected void onRetry() {

  }
}
