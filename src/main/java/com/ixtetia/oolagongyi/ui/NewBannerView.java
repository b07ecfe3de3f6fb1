/*
 * An endless-looping image carousel built on a ViewPager, with a row of dot indicators and timed
 * auto-advance. Callers first run initBanner, initStyle or initStyleWithSize to inflate the layout
 * and create the handler and banner list. They then call setBannerList, then showBanners, which
 * builds the page views, adapter, page listener and dots and starts the timer. With more than one
 * banner the pager holds bannerCount + 2 pages: a copy of the last banner at page 0 and a copy of
 * the first at the end, and the page listener jumps off those copies silently once scrolling
 * stops. Auto-advance is one Runnable that reposts itself on the handler; touches pause it, and an
 * Activity lifecycle observer drops all pending callbacks on destroy.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.utils.QuinticScroller;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.DebouncedClickListener;
import com.ixtetia.oolagongyi.util.ContextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NewBannerView extends LinearLayout {

    // 圆点指示器的左右边距间隔
    private int dotMargin = 0;
    /**
     * Page views handed to the adapter; rebuilt by each showBanners, including the wrap-around
     * copies when there are two or more banners.
     */
    private List<View> viewList;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private LinearLayout dotLayout;
    /**
     * Pager position, not banner index: with several banners, banner k sits at page k + 1.
     */
    private int currentIndex;
    /**
     * Set while the pager is idle or settling and cleared during a drag; the timer advances pages
     * only while this is true.
     */
    private boolean autoPlaying;
    /**
     * True from the start of a drag until the pager goes idle, so onBannerSelected fires only for
     * selections made while the user is dragging.
     */
    private boolean userDragging;

    // 圆点指示器默认的大小
    private int dotSize = ResourceUtils.dp2px(15.0F);
    protected List<Banner> bannerList;
    /**
     * Number of real banners, copied from bannerList.size() in showBanners; it is 0 until then,
     * which makes dispatchTouchEvent refuse touches.
     */
    private int bannerCount;
    /**
     * Auto-advance interval in milliseconds.
     */
    private int delay = 3000;
    private OnNewBannerViewListener onNewBannerViewListener;
    /**
     * Used as the width and height in pixels of the round dot drawables, not as a radius.
     */
    private int dotRadius = ResourceUtils.dp2px(3.0F);
    /**
     * Mirrors which dot currently shows the selected drawable; dot i belongs to page i + 1.
     */
    private SparseBooleanArray dotStates;
    private GradientDrawable normalDot;
    // 圆形
    private GradientDrawable selectedDot;
    // 胶囊型
    private GradientDrawable selectedDotPill;
    // 默认显示小圆点
    private boolean showIndicator = true;
    // 是否圆形dot
    private boolean circleDot = false;
    private Handler handler;
    private OnItemClickListener onItemClickListener;
    private Context context;

    // 是否使用圆角图片
    private boolean cornerImageBanner;
    private float cardViewRadius;
    /**
     * Placeholder drawable passed to the image loader; setLoadingImageSrcId or a subclass may
     * replace it before showBanners.
     */
    protected int loadingImageSrcId = R.mipmap.loading_failure_517_270;

    /**
     * Master switch for auto-advance; when false, the runnable stops reposting itself and touches
     * no longer pause or resume the timer.
     */
    private boolean playing = true;
    //是否需要自定义轮播图高度
    private boolean customImageSize = false;
    /**
     * Target width handed to the scaled loader when customImageSize is set; defaults to the screen
     * width.
     */
    private int defaultImageWidth = ResourceUtils.getScreenWidth();

    /**
     * Advances one page and reschedules itself after delay. The formula also wraps a stale
     * position: with 3 banners (pages 0 to 4), 1 becomes 2, 3 becomes 4 (the copy of the first
     * banner), and 4 becomes 4 % 4 + 1 = 1. While auto-play is off, or with a single banner, it
     * only polls again after 8000 ms. Once playing is false it stops rescheduling, so
     * resumeAutoPlay or updateAutoPlay must post it again.
     */
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                if (autoPlaying && bannerCount > 1) {
                    currentIndex = (currentIndex % (bannerCount + 1)) + 1;
                    viewPager.setCurrentItem(currentIndex);
                    if (handler != null) {
                        handler.postDelayed(autoPlayRunnable, delay);
                    }
                } else {
                    if (handler != null) {
                        handler.postDelayed(autoPlayRunnable, 8000);
                    }
                }
            }
        }
    };

    public NewBannerView(Context context) {
        this(context, null);
    }

    public NewBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnNewBannerViewListener(OnNewBannerViewListener onNewBannerViewListener) {
        this.onNewBannerViewListener = onNewBannerViewListener;
    }

    /**
     * Runs at the end of every init method; setBannerList and all the timer methods depend on the
     * list and handler created here.
     */
    private void initData() {
        bannerList = new ArrayList<>();
        handler = new Handler();
    }

    public int getDefaultImageWidth() {
        return defaultImageWidth;
    }

    /**
     * 设置自定义的轮播图宽度
     *
     * @param size
     */
    public void setDefaultImageWidth(int size) {
        this.defaultImageWidth = size;
    }

    /**
     * 设置ViewPager的滚动速度
     */
    private void setScrollerDuration() {
        // Replaces the pager's private scroller by reflection with a QuinticScroller, so page
        // changes, auto-advance included, take 500 ms. If the field cannot be found or set, the
        // exception is printed and the default scroller stays.
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            QuinticScroller scroller = new QuinticScroller(getContext());
            scroller.setDuration(500);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置显示图片
     *
     * @param pgerTitleList
     */
    private void setViewList(List<Banner> pgerTitleList) {
        // With N banners the list is [last, 1..N, first]; for example, N = 3 gives pictures 3, 1,
        // 2, 3, 1. A single banner gets one page and no copies, so it cannot be swiped around.
        viewList = new ArrayList<>();
        // The corner layout wraps the image in a CardView, whose radius is set below only when
        // cardViewRadius is non-zero.
        int bannerLayout = cornerImageBanner ? R.layout.item_banner_corner : R.layout.item_banner;
        // 当轮播图只有一张时只显示一张图片
        if (bannerCount == 1) {
            View view = LayoutInflater.from(context).inflate(bannerLayout, null);
            final ImageView imageView = (ImageView) view.findViewById(R.id.image);
            // Custom size crops to fill and loads a bitmap scaled to defaultImageWidth; otherwise
            // the overridable setScaleType and loadImage are used.
            if (customImageSize) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                setScaleType(imageView);
            }
            if (cornerImageBanner) {
                CardView cardView = (CardView) view.findViewById(R.id.cardView);
                if (cardView != null && cardViewRadius != 0) {
                    cardView.setRadius(cardViewRadius);
                }
            }
            // bannerCount - 1 is 0 here, so this is the only banner.
            String pic = pgerTitleList.get(bannerCount - 1).getPic();
            if (customImageSize) {
                ImageLoader.loadBitmapScaled(imageView, defaultImageWidth, ImageUrlUtils.toScreenWidthMinus30(pic), loadingImageSrcId, null);
            } else {
                loadImage(imageView, ImageUrlUtils.toScreenWidthMinus30(pic));
            }
            viewList.add(view);
        } else {
            for (int i = 0; i < bannerCount + 2; i++) {
                View view = LayoutInflater.from(context).inflate(bannerLayout, null);
                final ImageView imageView = (ImageView) view.findViewById(R.id.image);
                if (customImageSize) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    setScaleType(imageView);
                }
                if (cornerImageBanner) {
                    CardView cardView = (CardView) view.findViewById(R.id.cardView);
                    if (cardView != null && cardViewRadius != 0) {
                        cardView.setRadius(cardViewRadius);
                    }
                }
                // Page 0 is the copy of the last banner; the listener jumps from it to page
                // bannerCount.
                if (i == 0) {
                    String pic = pgerTitleList.get(bannerCount - 1).getPic();
                    if (customImageSize) {
                        ImageLoader.loadBitmapScaled(imageView, defaultImageWidth, ImageUrlUtils.toScreenWidthMinus30(pic), loadingImageSrcId, null);
                    } else {
                        loadImage(imageView, ImageUrlUtils.toScreenWidthMinus30(pic));
                    }
                } else if (i == bannerCount + 1) {
                    String pic = pgerTitleList.get(0).getPic();
                    if (customImageSize) {
                        ImageLoader.loadBitmapScaled(imageView, defaultImageWidth, ImageUrlUtils.toScreenWidthMinus30(pic), loadingImageSrcId, null);
                    } else {
                        loadImage(imageView, ImageUrlUtils.toScreenWidthMinus30(pic));
                    }
                } else {
                    // Inner pages map to banner i - 1.
                    String pic = pgerTitleList.get(i - 1).getPic();
                    if (customImageSize) {
                        ImageLoader.loadBitmapScaled(imageView, defaultImageWidth, ImageUrlUtils.toScreenWidthMinus30(pic), loadingImageSrcId, null);
                    } else {
                        loadImage(imageView, ImageUrlUtils.toScreenWidthMinus30(pic));
                    }
                }
                viewList.add(view);
            }
        }
    }

    /**
     * Subclass hook for loading when customImageSize is off.
     */
    protected void loadImage(ImageView imageView, String url) {
        ImageLoader.loadImage(imageView, url, loadingImageSrcId);
    }

    protected void setScaleType(ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY); //超过大小不保持比例
    }

    // ViewPager适配器
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Skips positions beyond the current viewList, which showBanners may have replaced
            // with a shorter one.
            if (position < viewList.size()) {
                container.removeView(viewList.get(position));
            }
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Pages are prebuilt views, so instantiation only attaches them and sets a click
            // listener; destroyItem must detach a view before it can be added again.
            final View view = viewList.get(position);
            view.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View clickedView) {
                    if (onItemClickListener != null) {
                        // A single banner reports its position unchanged; otherwise the page is
                        // shifted by one to the banner index (page 2 reports 1), and clicks on the
                        // page-0 copy are ignored.
                        if (bannerCount == 1) {
                            onItemClickListener.onItemClick(clickedView, position);
                        } else {
                            // 因为左右各多一个一样的图片
                            if (position > 0) {
                                onItemClickListener.onItemClick(clickedView, position - 1);
                            }
                        }
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 监听到用户操作了，停止自动轮播
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN cancels the pending advance; up, cancel and outside post a fresh one after
        // the full delay, so the next auto-advance comes delay ms after the finger lifts.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            if (playing) {
                resumeAutoPlay();
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (playing) {
                pauseAutoPlay();
            }
        }
        // Returning false before super means no child sees the gesture, so the pager cannot be
        // dragged while disabled or before showBanners.
        if (!isEnabled() || getChildCount() == 0 || bannerCount == 0) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 配置显示数据
     *
     * @param pageList
     */
    private void setViewPager(List<Banner> pageList) {
        // Starting at page 1 puts the first real banner on screen, with the copy of the last
        // banner to its left.
        setViewList(pageList);
        viewPager.setAdapter(new BannerPagerAdapter());
        currentIndex = 1;
        viewPager.setCurrentItem(1);
        // Removing the previous listener keeps repeated showBanners calls from stacking listeners
        // on the pager.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            // arg0 ：当前页面，及你点击滑动的页面 ； arg1：当前页面偏移的百分比;arg2:当前页面偏移的像素位置
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // state ==1的时辰默示正在滑动，state==2的时辰默示滑动完毕了，state==0的时辰默示什么都没做
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case 0:
                        // 表示ViewPage处于停止状态
                        if (viewPager.getCurrentItem() == 0) {
                            // When idle on a copy page, jump without animation to the real page it
                            // copies; with 3 banners, page 0 goes to 3 and page 4 goes to 1. The
                            // jump selects a page again, so the dots follow.
                            viewPager.setCurrentItem(bannerCount, false);
                        } else if (viewPager.getCurrentItem() == bannerCount + 1) {
                            viewPager.setCurrentItem(1, false);
                        }
                        // Syncing currentIndex here lets the timer continue from the page actually
                        // shown after a drag.
                        currentIndex = viewPager.getCurrentItem();
                        autoPlaying = true;
                        userDragging = false;
                        // Subclasses receive the banner index, clamped to 0.
                        onPageChanged((currentIndex - 1) >= 0 ? (currentIndex - 1) : 0);
                        break;
                    case 1:
                        // 表明用户正在拖拽ViewPage
                        autoPlaying = false;
                        userDragging = true;
                        break;
                    case 2:
                        // 表明ViewPage正在沉降，
                        autoPlaying = true;
                        break;
                    default:
                        break;
                }
            }

            // 表示ViewPage具体滚动到了哪个页面,也就是当前页面了， 这个函数的执行时辰在SCROLL_STATE_IDLE之前。
            @Override
            public void onPageSelected(int position) {
                // Dot i is lit when position is i + 1, so the copy pages 0 and bannerCount + 1
                // leave every dot unlit until the idle jump. The loop walks dotLayout's children,
                // which exist only if showIndicator was true when showBanners ran.
                currentIndex = position;
                for (int i = 0; i < dotLayout.getChildCount(); i++) {
                    if (i == position - 1) {
                        if (circleDot) {
                            ((ImageView) dotLayout.getChildAt(i)).setImageDrawable(selectedDot);
                        } else {
                            ((ImageView) dotLayout.getChildAt(i)).setImageDrawable(selectedDotPill);
                        }
                        if (!dotStates.get(i)) {
                            dotStates.put(i, true);
                        }
                    } else {
                        ((ImageView) dotLayout.getChildAt(i)).setImageDrawable(normalDot);
                        if (dotStates.get(i)) {
                            dotStates.put(i, false);
                        }
                    }
                }
                // Only selections made while userDragging is set are reported, and the position
                // passed is the raw pager position, copy pages included.
                if (onNewBannerViewListener != null && userDragging) {
                    onNewBannerViewListener.onBannerSelected(position);
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 设置页面切换动画
     */
    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        if (viewPager != null) {
            viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        }
    }

    /**
     * Hook called each time the pager goes idle, with the banner index; empty here.
     */
    protected void onPageChanged(int currentIndex) {
    }

    /**
     * @param bannerList the bannerList to set
     */
    public void setBannerList(List<Banner> bannerList) {
        // Copies into the list made by initData, so an init method must run first; the new data
        // appears only after showBanners.
        this.bannerList.clear();
        this.bannerList.addAll(bannerList);
    }

    public void setCornerImageBanner(boolean cornerImageBanner) {
        this.cornerImageBanner = cornerImageBanner;
    }

    public void setCardViewRadius(float cardViewRadius) {
        this.cardViewRadius = cardViewRadius;
    }

    /**
     * Unlike setViewPagerHeight, reassigning the params requests a new layout right away.
     */
    public void setViewPagerDynamicHeight(int height) {
        if (viewPager != null) {
            viewPager.getLayoutParams().height = height;
            viewPager.setLayoutParams(viewPager.getLayoutParams());
        }
    }

    public void setLoadingImageSrcId(int loadingImageSrcId) {
        this.loadingImageSrcId = loadingImageSrcId;
    }

    /**
     * Only edits the existing params object; the new height shows at the next layout pass.
     */
    public void setViewPagerHeight(int height) {
        if (viewPager != null) {
            viewPager.getLayoutParams().height = height;
        }
    }

    /**
     * Turning this off does not cancel an advance that is already posted, but that run does
     * nothing and does not reschedule.
     */
    public void setPlayState(boolean playing) {
        this.playing = playing;
    }

    public void setCustomImageSize(boolean customImageSize) {
        this.customImageSize = customImageSize;
    }

    /**
     * 小圆点添加到dotLayout
     */
    private void initDots() {
        // Recreates one dot per banner with the normal drawable, then lights dot 0 to match start
        // page 1. With one banner, the lone dot keeps its space in the layout but is made
        // invisible.
        dotStates = new SparseBooleanArray();
        dotLayout.removeAllViews();
        for (int i = 0; i < bannerCount; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageDrawable(normalDot);
            dot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            // dotMargin is split evenly across all four sides.
            params.leftMargin = dotMargin / 2;
            params.rightMargin = dotMargin / 2;
            params.topMargin = dotMargin / 2;
            params.bottomMargin = dotMargin / 2;
            dotLayout.addView(dot, params);
            dotStates.put(i, false);
            // 当轮播图只有一张时隐藏小圆点
            if (bannerCount == 1) {
                dot.setVisibility(View.INVISIBLE);
            }
        }
        // Needs at least one child; showBanners calls this only for a non-empty list.
        ImageView defaultDot = (ImageView) dotLayout.getChildAt(0);
        if (circleDot) {
            defaultDot.setImageDrawable(selectedDot);
        } else {
            defaultDot.setImageDrawable(selectedDotPill);
        }
        dotStates.put(0, true);
    }

    /**
     * 更新自动轮播
     */
    private void updateAutoPlay() {
        // With fewer than two banners nothing is posted here, and a later resume only makes the
        // runnable poll every 8000 ms.
        if (playing) {
            if (bannerCount < 2) {
                autoPlaying = false;
            } else {
                autoPlaying = true;
                if (handler != null) {
                    handler.removeCallbacks(autoPlayRunnable);
                    handler.postDelayed(autoPlayRunnable, delay);
                }
            }
        }
    }

    /**
     * Restarts the countdown regardless of playing or banner count; the runnable checks those
     * itself when it runs.
     */
    public void resumeAutoPlay() {
        if (handler != null) {
            handler.removeCallbacks(autoPlayRunnable);
            handler.postDelayed(autoPlayRunnable, delay);
        }
    }

    public void pauseAutoPlay() {
        if (handler != null) {
            handler.removeCallbacks(autoPlayRunnable);
        }
    }

    // register activity life-cycle to release callbacks of handler to avoid memory leaks
    public NewBannerView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        this.context = context;
        // The context must unwrap to an AppCompatActivity, or this cast throws. On ON_DESTROY the
        // observer unregisters itself, drops every pending handler message and clears context,
        // after which this view holds no context of its own for inflation.
        Lifecycle lifecycle = ((AppCompatActivity) ContextUtils.getActivity(getContext())).getLifecycle();
        lifecycle.addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    NewBannerView.this.context = null;
                }
            }
        });
    }

    /**
     * Behaves the same as pauseAutoPlay.
     */
    public void stopAutoPlay() {
        if (handler != null) {
            handler.removeCallbacks(autoPlayRunnable);
        }
    }

    /**
     * Uses the first banner layout, then installs the 500 ms scroller, which needs the viewPager
     * that initStyle binds.
     */
    public void initBanner(boolean showIndicator) {
        initStyle(showIndicator, false);
        setScrollerDuration();
    }

    // indicator position
    protected LinearLayout getBannerDotLayout() {
        // Subclasses can point the indicator at another container; it must be a LinearLayout
        // inside the inflated layout.
        return (LinearLayout) this.findViewById(R.id.ll_dot);
    }

    protected int getBannerLayout() {
        return R.layout.layout_new_banner_2;
    }

    public int getSelectedIndicatorColorId() {
        // Returns a parsed colour value, not a resource id, and initStyle passes it straight to
        // setColor.
        return Color.parseColor("#FECE38");
    }

    /**
     * Builds the dot drawables, inflates the banner layout into this view, and binds the pager and
     * dot row before creating the list and handler. circleDot is changed only by
     * initStyleWithSize, so here it keeps its current value (false by default) and only the pill
     * drawable is built. After either init method, exactly one of the two selected drawables
     * exists.
     */
    public void initStyle(boolean showIndicator, boolean isBannerLayout2) {
        this.showIndicator = showIndicator;
        this.normalDot = new GradientDrawable();
        this.normalDot.setShape(GradientDrawable.OVAL);
        this.normalDot.setColor(Color.parseColor("#DADADA"));
        normalDot.setSize(dotRadius, dotRadius);
        if (circleDot) {
            selectedDot = new GradientDrawable();
            selectedDot.setShape(GradientDrawable.OVAL);
            selectedDot.setColor(getSelectedIndicatorColorId());
            selectedDot.setSize(dotRadius, dotRadius);
        } else {
            selectedDotPill = new GradientDrawable();
            selectedDotPill.setShape(GradientDrawable.RECTANGLE);
            selectedDotPill.setColor(getSelectedIndicatorColorId());
            // A 360 dp corner radius is more than half the 4 dp height, so the ends are fully
            // rounded into a pill.
            selectedDotPill.setCornerRadius(ResourceUtils.dp2px(360.0F));
            selectedDotPill.setSize(ResourceUtils.dp2px(13.0F), ResourceUtils.dp2px(4.0F));
        }
        // Layout 2 comes from the overridable getBannerLayout.
        if (isBannerLayout2) {
            LayoutInflater.from(context).inflate(getBannerLayout(), this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_new_banner, this);
        }
        viewPager = (ViewPager) findViewById(R.id.vp_image_title);
        dotLayout = getBannerDotLayout();
        initData();
    }

    /**
     * Unlike initStyle, the selected colour and layout 2 are fixed here, so overrides of
     * getSelectedIndicatorColorId and getBannerLayout have no effect. size becomes the normal
     * dot's width and height.
     */
    public void initStyleWithSize(boolean showIndicator, boolean isBannerLayout2, boolean circleDot, int size) {
        this.showIndicator = showIndicator;
        this.circleDot = circleDot;
        // The dot ImageViews stay dotSize square; the drawable sized here is centred inside them
        // with CENTER_INSIDE.
        this.dotRadius = size;
        this.normalDot = new GradientDrawable();
        this.normalDot.setShape(GradientDrawable.OVAL);
        this.normalDot.setColor(Color.parseColor("#DADADA"));
        normalDot.setSize(dotRadius, dotRadius);
        if (circleDot) {
            selectedDot = new GradientDrawable();
            selectedDot.setShape(GradientDrawable.OVAL);
            selectedDot.setColor(Color.parseColor("#FECE38"));
            selectedDot.setSize(dotRadius, dotRadius);
        } else {
            selectedDotPill = new GradientDrawable();
            selectedDotPill.setShape(GradientDrawable.RECTANGLE);
            selectedDotPill.setColor(Color.parseColor("#FECE38"));
            selectedDotPill.setCornerRadius(ResourceUtils.dp2px(360.0F));
            selectedDotPill.setSize(ResourceUtils.dp2px(13.0F), ResourceUtils.dp2px(4.0F));
        }
        if (isBannerLayout2) {
            LayoutInflater.from(context).inflate(R.layout.layout_new_banner_2, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_new_banner, this);
        }
        viewPager = (ViewPager) findViewById(R.id.vp_image_title);
        dotLayout = getBannerDotLayout();
        initData();
    }

    /**
     * Only FrameLayout or LinearLayout params are updated; other parent types are left alone, and
     * no new layout is requested here.
     */
    public void setIndicatorMarginBottom(int bottomMargin) {// 通过ViewGroup.getLayoutPrams 设置下边距
        if (dotLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) dotLayout.getLayoutParams()).bottomMargin = bottomMargin;
        } else if (dotLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) dotLayout.getLayoutParams()).bottomMargin = bottomMargin;
        }
    }

    /**
     * Follows the same parent-type rule as the bottom margin.
     */
    public void setIndicatorMarginLeft(int leftMargin) {
        if (dotLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) dotLayout.getLayoutParams()).leftMargin = leftMargin;
        } else if (dotLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) dotLayout.getLayoutParams()).leftMargin = leftMargin;
        }
    }

    /**
     * Does nothing for a null or empty list. Pausing first stops an advance from landing while the
     * pages are replaced. Dots are built only if the init method set showIndicator.
     */
    public void showBanners() {
        if (bannerList != null && bannerList.size() > 0) {
            pauseAutoPlay();
            bannerCount = bannerList.size();
            setViewPager(bannerList);
            if (showIndicator) {
                initDots();
            }
            updateAutoPlay();
        }
    }

    // 刷新触发点击回调
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    // 用户滑动切换页面的回调
    public interface OnNewBannerViewListener {
        void onBannerSelected(int position);
    }

    /**
     * The returned list includes the copy pages when there are several banners.
     */
    public List<View> getViewList() {
        return viewList;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Returns the real banner count, not the pager's page count, which is two larger when there
     * are several banners.
     */
    public int getViewPagerChildCount() {
        return bannerCount;
    }
}
