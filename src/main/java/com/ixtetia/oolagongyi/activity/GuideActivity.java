/*
 * Runs the first-launch guide: a ViewPager of image pages, each tagged view1 to view4 and loading
 * a remote guide image. A page transformer drives the indicator dots, growing and fading in the
 * dot of the page near the centre and resetting the others, and fades the skip button in and out
 * for the page tagged view5. The skip button forwards to the splash or main screen from the intent
 * extras and writes the SHOWED_KEY flag that isShowed reads. If splash data was passed, its
 * picture is also preloaded into Glide's cache.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.adapter.FristShowAdapter;
import com.ixtetia.oolagongyi.comm.beans.PushBean;
import com.ixtetia.oolagongyi.comm.beans.Splash;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.SharedPrefs;
import com.ixtetia.oolagongyi.launcher.SplashActivity;
import com.ixtetia.oolagongyi.main.MainNewActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {

    public static final String SHOWED_KEY = "showed";
    public static boolean isShowed() {
        // Reads the flag the skip button writes.
        return SharedPrefs.getInstance().getBoolean(SHOWED_KEY);
    }

    ViewPager viewPager;
    TextView skipButton;
    ImageView oneSelect;
    ImageView twoSelect;
    ImageView threeSelect;
    ImageView fourSelect;
    ImageView fiveSelect;

    /**
     * Direction constants for page movement.
     */
    public static final int DIRECTION_NEXT = 1;
    public static final int DIRECTION_PREV = -1;
    public static final int DIRECTION_NONE = 0;
    /**
     * Tags set on the page views; updatePageAnimation and the transformer match pages to indicator
     * dots and the skip button by these strings.
     */
    public static final String tagView1 = "view1";
    public static final String tagView2 = "view2";
    public static final String tagView3 = "view3";
    public static final String tagView4 = "view4";
    public static final String tagView5 = "view5";

    /**
     * Top margins in pixels, converted from dp in onCreate; the ones ending in 1 are for page
     * view1, the ones ending in 2 for all other pages.
     */
    public int contentMarginTop1;
    public int starMarginTop1;
    public int contentMarginTop2;
    public int starMarginTop2;
    private ImmersionBar immersionBar;

    /**
     * The extras are read back under the same two keys in onCreate and by the skip button.
     */
    public static void start(Context context, PushBean pushBean, Splash splash) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("PUSH_EXTRAS", pushBean);
        intent.putExtra("splash_data", splash);
        context.startActivity(intent);
    }

    List<View> pages = new ArrayList<>();

    /**
     * Extra growth in px a dot gains when its page is centred; set to 4dp in onCreate.
     */
    int selectStarMaxSize = 0;
    /**
     * Base dot size in px, set to 8dp in onCreate.
     */
    int selectMinSize = 0;
    public int extraOffsetX = 0;
    /**
     * Added to every top margin in applyPageMargins.
     */
    public int pageOffset = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The ImmersionBar instance is created before super.onCreate and applied in onResume.
        immersionBar = ImmersionBar.with(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        viewPager = findViewById(R.id.viewPager);
        if (getIntent() != null && getIntent().hasExtra("splash_data")) {
            Splash splash = (Splash) getIntent().getSerializableExtra("splash_data");
            if (splash != null) {
                // Loads the splash picture with DiskCacheStrategy.ALL so a later load of the same
                // URL can come from cache.
                Glide.with(this).load(splash.getPicUrl()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).preload();
            }
        }
        oneSelect = findViewById(R.id.one_select);
        twoSelect = findViewById(R.id.two_select);
        threeSelect = findViewById(R.id.three_select);
        fourSelect = findViewById(R.id.four_select);
        fiveSelect = findViewById(R.id.five_select);
        // A limit of 5 on each side keeps all four guide pages inflated instead of recreating
        // them.
        viewPager.setOffscreenPageLimit(5);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        getScreenInches(this);
        // Example at density 2: selectStarMaxSize is 8px and selectMinSize 16px.
        selectStarMaxSize = dpToPx(this, 4);
        selectMinSize = dpToPx(this, 8);
        contentMarginTop1 = dpToPx(this, 130);
        starMarginTop1 = dpToPx(this, 160);
        contentMarginTop2 = dpToPx(this, 110);
        starMarginTop2 = dpToPx(this, 160);

        pages.add(createGuidePage("view1", layoutInflater));
        pages.add(createGuidePage("view2", layoutInflater));
        pages.add(createGuidePage("view3", layoutInflater));
        pages.add(createGuidePage("view4", layoutInflater));
        skipButton = findViewById(R.id.center);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation and finish() happen only when the splash_data extra is present;
                // otherwise the click writes the flags and the guide stays open.
                if (getIntent() != null && getIntent().hasExtra("splash_data")) {
                    Splash splash = (Splash) getIntent().getSerializableExtra("splash_data");
                    if (splash != null) {
                        // A non-null splash goes to SplashActivity with the push payload; a null
                        // one goes straight to the main screen.
                        SplashActivity.start(GuideActivity.this, (PushBean) getIntent().getSerializableExtra("PUSH_EXTRAS"), splash);
                    } else {
                        MainNewActivity.startWithPush(GuideActivity.this, (PushBean) getIntent().getSerializableExtra("PUSH_EXTRAS"));
                    }
                    finish();
                }
                // Written after navigation starts, so the guide counts as shown once the skip
                // button is pressed.
                SharedPrefs.getInstance().putBoolean(SHOWED_KEY, true);
                SharedPrefs.getInstance().putBoolean("showAppStore", true);
            }
        });
        viewPager.setAdapter(new FristShowAdapter(pages));
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                updatePageAnimation(page, position);
                // Pages fully off to the left need no change to the skip button.
                if (position <= -1.0F) {

                } else if (position <= 1.0F) {
                    if (page.getTag().equals(tagView5)) {
                        // At position exactly 1 the page is one full width to the right, so the
                        // button is hidden.
                        if (position == 1.0f) {
                            if (skipButton.getVisibility() != View.INVISIBLE)
                                skipButton.setVisibility(View.INVISIBLE);
                        } else {
                            if (skipButton.getVisibility() == View.INVISIBLE)
                                skipButton.setVisibility(View.VISIBLE);
                            // Fades with distance from the centre, e.g. position 0.25 gives alpha
                            // 0.75.
                            skipButton.setAlpha(1.0f - Math.abs(position));
                        }
                    }
                } else {
                    if (page.getTag().equals(tagView5)) {
                        if (skipButton.getVisibility() != View.INVISIBLE)
                            skipButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume so the bars stay hidden after returning to the screen.
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    /**
     * A page strictly between -1 and 1 is partly visible, so its dot is scaled by its position;
     * further away its dot is reset. Any tag other than view1 to view4 maps to the fifth dot.
     */
    public void updatePageAnimation(View page, float position) {
        if (position < 1.0F && position > -1.0F) {
            if (page.getTag().equals(GuideActivity.tagView1)) {
                scaleSelectIndicator(oneSelect, position);
            } else if (page.getTag().equals(GuideActivity.tagView2)) {
                scaleSelectIndicator(twoSelect, position);
            } else if (page.getTag().equals(GuideActivity.tagView3)) {
                scaleSelectIndicator(threeSelect, position);
            } else if (page.getTag().equals(GuideActivity.tagView4)) {
                scaleSelectIndicator(fourSelect, position);
            } else {
                scaleSelectIndicator(fiveSelect, position);
            }
        } else {
            if (page.getTag().equals(GuideActivity.tagView1)) {
                resetSelectIndicator(oneSelect);
            } else if (page.getTag().equals(GuideActivity.tagView2)) {
                resetSelectIndicator(twoSelect);
            } else if (page.getTag().equals(GuideActivity.tagView3)) {
                resetSelectIndicator(threeSelect);
            } else if (page.getTag().equals(GuideActivity.tagView4)) {
                resetSelectIndicator(fourSelect);
            } else {
                resetSelectIndicator(fiveSelect);
            }
        }
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    private void scaleSelectIndicator(ImageView oneSelect, float position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) oneSelect.getLayoutParams();
        // Size is min plus growth times closeness: at density 2, position 0 gives 16 + 8 = 24px,
        // position 0.5 gives 20px, and close to ±1 it nears 16px.
        layoutParams.height = selectMinSize + (int) (selectStarMaxSize * (1.0f - Math.abs(position)));
        layoutParams.width = selectMinSize + (int) (selectStarMaxSize * (1.0f - Math.abs(position)));
        oneSelect.setAlpha(1.0f - Math.abs(position));
        oneSelect.setLayoutParams(layoutParams);
    }

    private void resetSelectIndicator(ImageView oneSelect) {
        // A dot whose alpha is already 0 is skipped, so repeated calls do not request a new
        // layout.
        if (oneSelect.getAlpha() != 0.0f) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) oneSelect.getLayoutParams();
            layoutParams.height = selectMinSize;
            layoutParams.width = selectMinSize;
            oneSelect.setLayoutParams(layoutParams);
            oneSelect.setAlpha(0.0f);
        }
    }

    private View createGuidePage(String tag, LayoutInflater layoutInflater) {
        // Inflated with no parent; the adapter places it in the pager.
        View page = layoutInflater.inflate(R.layout.view_guide_common, null);
        ImageView guideImage = page.findViewById(R.id.iv_guide);
        // The tag picks both the page tag and its image; a tag outside view1 to view4 leaves the
        // page untagged and without an image.
        if (tag.equals(tagView1)) {
            page.setTag(tagView1);
            ImageLoader.loadImage(guideImage, "https://images.guide-cdn.example/android/guide/guide_1.jpg", R.drawable.loading_failure_bg);
        } else if (tag.equals(tagView2)) {
            page.setTag(tagView2);
            ImageLoader.loadImage(guideImage, "https://images.guide-cdn.example/android/guide/guide_2.jpg", R.drawable.loading_failure_bg);
        } else if (tag.equals(tagView3)) {
            page.setTag(tagView3);
            ImageLoader.loadImage(guideImage, "https://images.guide-cdn.example/android/guide/guide_3.jpg", R.drawable.loading_failure_bg);
        } else if (tag.equals(tagView4)) {
            page.setTag(tagView4);
            ImageLoader.loadImage(guideImage, "https://images.guide-cdn.example/android/guide/guide_4.jpg", R.drawable.loading_failure_bg);
        }
        return page;
    }

    private View applyPageMargins(View page) {
        ImageView star = page.findViewById(R.id.star);
        ImageView content = page.findViewById(R.id.content);

        // Page view1 uses the first margin pair, every other page the second; e.g. density 2 and
        // pageOffset 0 put view1's content at 260px and the others' at 220px.
        if (page.getTag().equals("view1")) {
            setTopMargin(star, starMarginTop1 + pageOffset);
            setTopMargin(content, contentMarginTop1 + pageOffset);
        } else {
            setTopMargin(star, starMarginTop2 + pageOffset);
            setTopMargin(content, contentMarginTop2 + pageOffset);
        }

        return page;
    }

    private void setTopMargin(ImageView imageView, int topMargin) {
        // Assumes the image sits in a RelativeLayout; the cast fails otherwise.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Returns the physical diagonal in inches, or a fixed 5.5 below API 17 where getRealSize is
     * unavailable.
     */
    public double getScreenInches(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (Build.VERSION.SDK_INT < 17) {
            return 5.5;
        }
        windowManager.getDefaultDisplay().getRealSize(point);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels divided by dots per inch on each axis: 1080 x 1920 at 400 dpi gives 2.7 and 4.8
        // inches, and the square root of 7.29 + 23.04 is about 5.51.
        double x = Math.pow(point.x / dm.xdpi, 2);
        double y = Math.pow(point.y / dm.ydpi, 2);
        return Math.sqrt(x + y);
    }
}
