/*
 * An auto-playing image carousel over a ViewPager with a row of dot indicators. For more than one
 * banner it builds n + 2 pages, with a copy of the last banner at position 0 and of the first at n
 * + 1; when scrolling stops on a copy, the pager jumps without animation to the matching real
 * page, which gives endless looping. Callers run init first (it inflates the layout and creates
 * the handler and list), then setBannerList, then refresh, which rebuilds pages, adapter and
 * indicators and restarts play. A handler task advances the page, touches pause it, and an
 * activity lifecycle observer clears the handler on destroy.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.util.ContextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BannerView extends LinearLayout {

  /**
   * Serves the page views built in setViewList; each position maps to a fixed view object.
   */
  class BannerPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
      final View pageView = pageViews.get(position);
      pageView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Without padding pages the position is already the banner index; otherwise pages 1..n
          // map to banners 0..n-1.
          if (pageCount == 1) {
            itemClickListener.onItemClick(v, position);
          } else {
            itemClickListener.onItemClick(v, position - 1);
          }
        }
      });
      container.addView(pageView);
      return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Guards against positions beyond the current list, which can change on refresh.
      if (position < pageViews.size()) {
        container.removeView(pageViews.get(position));
      }
    }
  }

  public interface OnItemClickListener {

    void onItemClick(View view, int position);
  }

  private OnItemClickListener itemClickListener;
  private RoundedCornersTransformation cornerTransform;

  private View rootView;
  private ViewPager viewPager;
  private LinearLayout indicatorLayout;
  // Number of banners
  private int pageCount;
  /**
   * Pager position including the padding pages; it stays within 1..n in normal play.
   */
  private int currentPage;
  private List<View> pageViews;
  private SparseBooleanArray indicatorStates;
  private List<Banner> banners;
  private Handler handler;
  /**
   * Read by autoPlayTask; dragging clears it, and settling, idle or startAutoScroll set it.
   */
  private boolean autoPlaying;
  private boolean useRoundCorners;
  /**
   * Passed straight to LayoutParams, so it is in pixels.
   */
  private int indicatorSize = 40;
  private int indicatorMargin = 0;
  private int autoPlayDelay = 3000;
  private Runnable autoPlayTask = new Runnable() {
    @Override
    public void run() {
      if (autoPlaying && pageCount > 1) {
        // With n = 3, pages 1→2, 2→3, 3→4 (the copy of the first, which the idle jump turns into
        // 1), and 4 % 4 + 1 = 1.
        currentPage = currentPage % (pageCount + 1) + 1;
        viewPager.setCurrentItem(currentPage);
        handler.postDelayed(autoPlayTask, autoPlayDelay);
      } else {
        // Not playing: check again later
        handler.postDelayed(autoPlayTask, 8000);
      }
    }
  };
  private Context context;

  public BannerView(Context context) {
    this(context, null);
  }

  public BannerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The context must resolve to an AppCompatActivity, because its lifecycle is cast and
    // observed.
    this.context = context;
    ((AppCompatActivity) ContextUtils.Companion.getActivity(getContext())).getLifecycle()
        .addObserver(new GenericLifecycleObserver() {
          @Override
          public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            // On destroy the observer removes itself, drops queued tasks and releases the context.
            if ((event == Lifecycle.Event.ON_DESTROY)) {
              source.getLifecycle().removeObserver(this);
              handler.removeCallbacksAndMessages(null);
              BannerView.this.context = null;
            }
          }
        });
  }

  private void initLists() {
    banners = new ArrayList<>();
    handler = new Handler();
    // The corner transform, radius 25 with no margin, exists only in rounded mode, where
    // setViewList uses it.
    if (useRoundCorners) {
      cornerTransform = new RoundedCornersTransformation(
          25, 0, RoundedCornersTransformation.CornerType.ALL);
    }
  }

  /**
   * Builds one dot per banner with the margin split evenly on all sides; getChildAt(0) needs
   * pageCount of at least 1, which refresh ensures.
   */
  private void initIndicators() {
    indicatorStates = new SparseBooleanArray();
    indicatorLayout.removeAllViews();
    for (int i = 0; i < pageCount; i++) {
      ImageView imageView = new ImageView(context);
      if (useRoundCorners) {
        imageView.setImageResource(R.drawable.normal_indicator);
      } else {
        imageView.setImageResource(R.drawable.grey_indicator);
      }
      imageView.setScaleType(ImageView.ScaleType.CENTER);

      LayoutParams params = new LayoutParams(indicatorSize, indicatorSize);
      params.leftMargin = indicatorMargin / 2;
      params.rightMargin = indicatorMargin / 2;
      params.topMargin = indicatorMargin / 2;
      params.bottomMargin = indicatorMargin / 2;

      indicatorLayout.addView(imageView, params);
      indicatorStates.put(i, false);
    }
    ImageView firstImageView = (ImageView) indicatorLayout.getChildAt(0);
    // The selected dot uses selected_indicator in rounded mode and normal_indicator otherwise, and
    // unselected dots use normal_indicator or grey_indicator.
    if (useRoundCorners) {
      firstImageView.setImageResource(R.drawable.selected_indicator);
    } else {
      firstImageView.setImageResource(R.drawable.normal_indicator);
    }
    indicatorStates.put(0, true);
  }

  private void setViewList(List<Banner> banners) {
    pageViews = new ArrayList<>();
    // A single banner gets one page, no padding copies and no looping.
    if (pageCount == 1) {
      View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
      ImageView imageView = view.findViewById(R.id.image);
      if (useRoundCorners) {
        Glide.with(context)
            .load(ImageUrlUtils.toScreenWidthMinus30(banners.get(pageCount - 1).getPic()))
            .apply(RequestOptions.bitmapTransform(cornerTransform))
            .apply(RequestOptions.placeholderOf(R.mipmap.loading_failure_517_270).error(R.mipmap.loading_failure_517_270))
            .into(imageView);
      } else {
        Glide.with(context)
            .load(banners.get(pageCount - 1).getPic())
            .apply(RequestOptions.placeholderOf(R.mipmap.baner_loading).error(R.mipmap.baner_loading))
            .into(imageView);
      }
      pageViews.add(view);
      return;
    }
    // Extra pages at both ends allow endless scrolling
    for (int i = 0; i < pageCount + 2; i++) {
      View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
      ImageView imageView = view.findViewById(R.id.image);
      if (i == 0) {
        // Rounded mode loads a resized URL from ImageUrlUtils with the corner transform, and plain
        // mode loads the raw picture URL; each uses its own placeholder for loading and errors.
        if (useRoundCorners) {
          Glide.with(context)
              .load(ImageUrlUtils.toScreenWidthMinus30(banners.get(pageCount - 1).getPic()))
              .apply(RequestOptions.bitmapTransform(cornerTransform))
              .apply(
                  RequestOptions.placeholderOf(R.mipmap.loading_failure_517_270).error(R.mipmap.loading_failure_517_270))
              .into(imageView);
        } else {
          Glide.with(context)
              .load(banners.get(pageCount - 1).getPic())
              .apply(RequestOptions.placeholderOf(R.mipmap.baner_loading).error(R.mipmap.baner_loading))
              .into(imageView);
        }
      } else if (i == pageCount + 1) {
        if (useRoundCorners) {
          Glide.with(context)
              .load(ImageUrlUtils.toScreenWidthMinus30(banners.get(0).getPic()))
              .apply(RequestOptions.bitmapTransform(cornerTransform))
              .apply(
                  RequestOptions.placeholderOf(R.mipmap.loading_failure_517_270).error(R.mipmap.loading_failure_517_270))
              .into(imageView);
        } else {
          Glide.with(context)
              .load(banners.get(0).getPic())
              .apply(RequestOptions.placeholderOf(R.mipmap.baner_loading).error(R.mipmap.baner_loading))
              .into(imageView);
        }
      } else {
        if (useRoundCorners) {
          Glide.with(context)
              .load(ImageUrlUtils.toScreenWidthMinus30(banners.get(i - 1).getPic()))
              .apply(RequestOptions.bitmapTransform(cornerTransform))
              .apply(
                  RequestOptions.placeholderOf(R.mipmap.loading_failure_517_270).error(R.mipmap.loading_failure_517_270))
              .into(imageView);
        } else {
          Glide.with(context)
              .load(banners.get(i - 1).getPic())
              .apply(RequestOptions.placeholderOf(R.mipmap.baner_loading).error(R.mipmap.baner_loading))
              .into(imageView);
        }
      }
      pageViews.add(view);
    }
  }

  private void setViewPager(List<Banner> banners) {
    setViewList(banners);
    viewPager.setAdapter(new BannerPagerAdapter());

    // Starts on the first real banner; with a single page ViewPager clamps the item to 0.
    currentPage = 1;
    viewPager.setCurrentItem(1);
    // Clearing old listeners stops repeated refreshes from stacking page listeners.
    viewPager.clearOnPageChangeListeners();
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        currentPage = position;
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
          // Dot i belongs to page i + 1, so the padding pages light no dot until the idle jump
          // selects a real page.
          if (i == position - 1) {
            if (useRoundCorners) {
              ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(
                  R.drawable.selected_indicator);
            } else {
              ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(
                  R.drawable.normal_indicator);
            }
            if (!indicatorStates.get(i)) {
              indicatorStates.put(i, true);
            }
          } else {
            if (useRoundCorners) {
              ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(
                  R.drawable.normal_indicator);
            } else {
              ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(
                  R.drawable.grey_indicator);
            }
            if (indicatorStates.get(i)) {
              indicatorStates.put(i, false);
            }
          }
        }
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {
        switch (state) {
          case ViewPager.SCROLL_STATE_IDLE:
            // The jump is made without smooth scrolling, so the swap from copy to real page is not
            // visible.
            if (viewPager.getCurrentItem() == 0) {
              viewPager.setCurrentItem(pageCount, false);
            } else if (viewPager.getCurrentItem() == pageCount + 1) {
              viewPager.setCurrentItem(1, false);
            }
            currentPage = viewPager.getCurrentItem();
            autoPlaying = true;
            break;
          case ViewPager.SCROLL_STATE_DRAGGING:
            autoPlaying = false;
            break;
          case ViewPager.SCROLL_STATE_SETTLING:
            autoPlaying = true;
            break;
        }
      }
    });
  }

  /**
   * Sets the listener for banner clicks.
   */
  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  /**
   * Inflates the banner layout; {@code useRoundCorners} selects the rounded-corner variant.
   */
  public void init(boolean useRoundCorners) {
    this.useRoundCorners = useRoundCorners;

    if (useRoundCorners) {
      rootView = LayoutInflater.from(context).inflate(R.layout.view_banner, this, true);
    } else {
      rootView = LayoutInflater.from(context).inflate(R.layout.view_banner1, this, true);
    }
    viewPager = findViewById(R.id.vp_image_title);
    indicatorLayout = findViewById(R.id.ll_dot);

    // Creates the banner list and handler, so setBannerList and refresh must come after init.
    initLists();
  }

  /**
   * Only copies the data; the pages stay the same until refresh is called.
   */
  public void setBannerList(List<Banner> list) {
    banners.clear();
    banners.addAll(list);
  }

  public void setDelay(int delay) {
    autoPlayDelay = delay;
  }

  public void refresh() {
    // An empty or missing list leaves the current pages and playback as they are.
    if (banners != null && banners.size() > 0) {
      pauseAutoScroll();
      pageCount = banners.size();
      setViewPager(banners);
      initIndicators();
      startAutoScroll();
    }
  }

  private void startAutoScroll() {
    // With fewer than two banners no task is queued; otherwise any queued task is removed first so
    // exactly one is pending.
    if (pageCount < 2) {
      autoPlaying = false;
    } else {
      autoPlaying = true;
      handler.removeCallbacks(autoPlayTask);
      handler.postDelayed(autoPlayTask, autoPlayDelay);
    }
  }

  public void stopAutoScroll() {
    handler.removeCallbacks(autoPlayTask);
  }

  /**
   * Requeues whatever the page count; with one banner the task then only rechecks every 8000 ms.
   */
  public void resumeAutoScroll() {
    handler.removeCallbacks(autoPlayTask);
    handler.postDelayed(autoPlayTask, autoPlayDelay);
  }

  public void pauseAutoScroll() {
    handler.removeCallbacks(autoPlayTask);
  }

  /**
   * Only edits the layout params; the new height applies on the next layout pass.
   */
  public void setViewPagerHeight(int height) {
    if (viewPager != null) {
      viewPager.getLayoutParams().height = height;
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Autoplay is paused for the length of a touch and restarted after the delay once the finger
    // lifts or the gesture is cancelled.
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        pauseAutoScroll();
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_OUTSIDE:
        resumeAutoScroll();
        break;
      default:
        break;
    }
    // Without children or banners, or while disabled, the event is not dispatched and the pager
    // receives nothing.
    if (isEnabled() && getChildCount() != 0 && pageCount != 0) {
      return super.dispatchTouchEvent(ev);
    } else {
      return false;
    }
  }
}
