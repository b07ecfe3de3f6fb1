/*
 * Builds the header of the welfare page: two tab cards, a banner carousel, a logo, people and bean
 * counters, and a flipping strip of scroll messages. After inflation, onFinishInflate sizes the
 * tabs, banner, logo and message background from the screen width, then wires up the clicks in
 * setupListeners. Clicks are forwarded to one OnMainWelfareHeaderListener that the host sets.
 * bannerList keeps a private copy of the banners so a clicked position can be mapped back to its
 * item. The host supplies data through setBannerList, setScrollMessage, the number setters and the
 * show-state toggles, and can start or stop the message flipping.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.ScrollMessageParent;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.test.SwitchApiEnvDialogFragment;
import com.ixtetia.oolagongyi.ui.NewBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公益页面的头布局
 */
public class MainWelfareHeaderLayout extends ConstraintLayout {

    @BindView(R.id.tv_people_number)
    TextView mTvPeopleNumber;

    @BindView(R.id.tv_beans_number)
    TextView mTvBeansNumber;

    @BindView(R.id.tab_left)
    MainIndexTabLayout mTabLeft;

    @BindView(R.id.tab_right)
    MainIndexTabLayout mTabRight;

    @BindView(R.id.bv_banner)
    NewBannerView mBvBanner;

    @BindView(R.id.iv_logo)
    ImageView mIvLogo;

    @BindView(R.id.iv_message)
    ImageView mIvMessage;

    @BindView(R.id.v_message)
    View mViewMessageBg;

    @BindView(R.id.view_flipper)
    ViewFlipper mViewFlipper;

    /**
     * Private copy of the last list passed to setBannerList. The banner click handler indexes into
     * it, so it must stay in the same order as the list handed to mBvBanner.
     */
    private List<Banner> bannerList = new ArrayList<>();
    //间隔时间
    private static final int FLIP_INTERVAL_MS = 2000;

    /**
     * May be null. Every click handler in this class checks it before calling back.
     */
    private OnMainWelfareHeaderListener listener;

    public void setOnMainWelfareHeaderListener(OnMainWelfareHeaderListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the four clickable areas. The tab callbacks receive the tab view itself.
     */
    public interface OnMainWelfareHeaderListener {

        void onLeftTabClick(View view);

        void onRightTabClick(View view);

        void onBannerClick(Banner banner, int position);

        void onScrollMessageClick(ScrollMessageParent.ScrollMessage scrollMessage);
    }

    /**
     * Constructor for creating the header from code. It inflates the layout into itself, binds the
     * fields, then calls onFinishInflate directly so that sizing and listeners are set up.
     */
    public MainWelfareHeaderLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_main_welfare_header, this);
        ButterKnife.bind(this);
        onFinishInflate();
    }

    /**
     * Constructor used when the header is inflated from XML. Here onFinishInflate is not called,
     * because the framework calls it once the XML inflation of this view finishes.
     */
    public MainWelfareHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_main_welfare_header, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int screenWidth = ScreenUtils.getScreenWidth();

        //标签卡片自适应大小，卡片尺寸比例(161dp,66dp)
        int tabCardLeftWidth = (int)(ScreenUtils.getScreenWidth() * 1.0f * 161 / 375);
        // The card width is 161/375 of the screen width, and the height is 66/145 of that width.
        // Example: on a 1080 px screen the width is (int)(1080*161/375) = 463 and the height is
        // (int)(463*66/145) = 210.
        int tabCardLeftHeight = (int)(tabCardLeftWidth * 1.0f * 66 / 145);
        // The icon height is the card height less 8dp. Each icon width is scaled from that height
        // by its own ratio, 60:66 on the left and 63:65 on the right. Example: if 8dp is 24 px,
        // the icon height is 186, the left width is (int)(60*186/66) = 169 and the right width is
        // (int)(63*186/65) = 180.
        int tabCardIconSize = tabCardLeftHeight - ResourceUtils.dpToPx(8.0F);
        //左边标签图标，大小 (60W,66H)
        int tabLeftIconWidth = (int) (60 * 1.0f * tabCardIconSize / 66);
        //右边标签图标，大小 (63W,65H)
        int tabRightIconWidth = (int) (63 * 1.0f * tabCardIconSize / 65);

        // Both tabs get the left card's size, written straight into their existing layout params.
        mTabLeft.getLayoutParams().width = mTabRight.getLayoutParams().width = tabCardLeftWidth;
        mTabLeft.getLayoutParams().height = mTabRight.getLayoutParams().height = tabCardLeftHeight;
        //设置ICON
        mTabLeft.setIconSize(tabLeftIconWidth, tabCardIconSize)
                .setCardSize(tabCardLeftWidth, tabCardLeftHeight);

        // The right tab has the same card size as the left, but its own icon width.
        mTabRight.setIconSize(tabRightIconWidth, tabCardIconSize)
                .setCardSize(tabCardLeftWidth, tabCardLeftHeight);


        //设置 banner
        //banner 比例 335 120
        int bannerHeight = (int) ((screenWidth - ResourceUtils.dpToPx(30.0F)) * 1.0f * 120 / 335);

        mBvBanner.setCornerImageBanner(true);
        mBvBanner.initBanner(true);
        // The banner height keeps a 335:120 ratio against the screen width less 30dp. Example: if
        // 30dp is 90 px on a 1080 px screen, the height is (int)((1080-90)*120/335) = 354.
        mBvBanner.setViewPagerHeight(bannerHeight);

        //设置 logo
        int logoWidth = (int) (screenWidth * 1.0f * 135 / 375);
        // The logo is square, with a side of 135/375 of the screen width (388 px on a 1080 px
        // screen).
        mIvLogo.getLayoutParams().width = mIvLogo.getLayoutParams().height = logoWidth;

        //计算消息广告条的高
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_main_welfare_message, null);

        // measure(0, 0) passes UNSPECIFIED specs, so the detached message item reports its natural
        // height. That height is given to the message background so the strip matches one flipped
        // item.
        view.measure(0, 0);
        int height = view.getMeasuredHeight();

        mViewMessageBg.getLayoutParams().height = height;

        setupListeners();
    }

    /**
     * Registers the banner and tab click handlers. Every one of them returns early while no
     * listener is set.
     */
    private void setupListeners() {
        //==== Banner的点击事件处理  start
        mBvBanner.setOnItemClickListener((view, position) -> {
            if (listener == null) {
                return;
            }

            // The position comes from the banner view, so it is checked against the local copy. A
            // position outside 0..size-1, or a null entry, is ignored instead of throwing.
            if (position >= bannerList.size() || position < 0) {
                return;
            }

            Banner item = bannerList.get(position);
            if (item == null) {
                return;
            }

            listener.onBannerClick(item, position);
        });

        //==== Banner的点击事件处理 end


        //==== 左右两边两个 button 的点击事件 start
        mTabLeft.setOnClickListener(view -> {
            if (null != listener) {
                listener.onLeftTabClick(mTabLeft);
            }
        });

        mTabRight.setOnClickListener(view -> {
            if (null != listener) {
                listener.onRightTabClick(mTabRight);
            }
        });
        //==== 左右两边两个 button 的点击事件 end

        initExtras();
    }

    private void initExtras() {
    }

    private long lastClickTime = 0;

    /**
     * 两次点击间隔不超过2秒时弹出切换接口环境的面板
     *
     * @param view
     */
    private void onHeaderDoubleClick(View view) {
        if (System.currentTimeMillis() - lastClickTime > 2000L) {
            lastClickTime = System.currentTimeMillis();
        } else {
            SwitchApiEnvDialogFragment.getInstance().show((AppCompatActivity) getContext());
        }
    }

    //=======================广告相关展示事件 start

    /**
     * 更新banner数据
     *
     * @param bannerList
     */
    public void setBannerList(List<Banner> bannerList) {
        // Skipped while the banner field is null, which is the state after the binding's unbind.
        if (mBvBanner == null) {
            return;
        }

        // Copies the entries instead of keeping the caller's list, so later changes to that list
        // cannot shift click positions. A null argument is treated as an empty list.
        this.bannerList.clear();
        if (bannerList != null) {
            this.bannerList.addAll(bannerList);
        }

        // An empty list hides the banner with GONE so it takes no space, but the empty copy is
        // still passed to the banner view below.
        if (this.bannerList.size() == 0) {
            mBvBanner.setVisibility(GONE);
        } else {
            mBvBanner.setVisibility(VISIBLE);
        }

        // The banner view gets the internal copy, which keeps its positions aligned with the
        // lookups in the click handler.
        mBvBanner.setBannerList(this.bannerList);
        mBvBanner.showBanners();
    }

    /**
     * 开始播放广告
     */
    public void startScrollMessage() {
        // Guarded so a second start while already flipping changes nothing. Flipping advances one
        // item every 2000 ms.
        if (mViewFlipper == null || mViewFlipper.isFlipping()) {
            return;
        }

        mViewFlipper.setFlipInterval(FLIP_INTERVAL_MS);
        mViewFlipper.startFlipping();
    }

    /**
     * 停止播放广告
     */
    public void stopScrollMessage() {
        // Stops only when the flipper is present and currently flipping.
        if (mViewFlipper == null || !mViewFlipper.isFlipping()) {
            return;
        }

        mViewFlipper.stopFlipping();
    }

    public void setPeopleNumber(String number) {
        if (null != mTvPeopleNumber) {
            mTvPeopleNumber.setText(number);
        }
    }

    public void setBeanNumber(String number) {
        if (null != mTvBeansNumber) {
            mTvBeansNumber.setText(number);
        }
    }

    /**
     * 滚动消息数据设置
     *
     * @param messages
     */
    public void setScrollMessage(List<ScrollMessageParent.ScrollMessage> messages) {
        // Old items are removed and flipping is stopped before rebuilding. messages must not be
        // null, because its size is read directly.
        mViewFlipper.removeAllViews();
        stopScrollMessage();

        int count = messages.size();

        View view;
        for (int i = 0; i < count; i++) {
            // A final copy of the loop index, so each item's click reports its own message.
            final int index = i;
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_main_welfare_message, null);
            mViewFlipper.addView(view);
            TextView tvContent = view.findViewById(R.id.tv_content);
            TextView tvTime = view.findViewById(R.id.tv_time);

            ScrollMessageParent.ScrollMessage scrollMessage = messages.get(i);
            // The content line is built from the string_scroll_message format, filled with the
            // user name and then the project name. The time line comes from getDateTimeStr.
            tvContent.setText(String.format(ResourceUtils.getString(R.string.string_scroll_message), scrollMessage.getUserName(), scrollMessage.getProjectName()));
            tvTime.setText(scrollMessage.getDateTimeStr());

            view.setOnClickListener(v -> {
                if (null != listener) {
                    listener.onScrollMessageClick(messages.get(index));
                }
            });
        }

        //切换动画期间禁用当前消息的点击，动画结束后恢复
        mViewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // At the start of each incoming animation, the new current item is disabled and
                // its texts are refilled from the message at the displayed index. Any exception
                // while doing this is printed, and flipping goes on. This relies on the flipper
                // already having an in-animation. Each call replaces the animation listener set by
                // the previous call.
                View currentView = mViewFlipper.getCurrentView();
                currentView.setEnabled(false);

                TextView tvContent = currentView.findViewById(R.id.tv_content);
                TextView tvTime = currentView.findViewById(R.id.tv_time);
                try {
                    ScrollMessageParent.ScrollMessage scrollMessage = messages.get(mViewFlipper.getDisplayedChild());
                    tvContent.setText(String.format(ResourceUtils.getString(R.string.string_scroll_message), scrollMessage.getUserName(), scrollMessage.getProjectName()));
                    tvTime.setText(scrollMessage.getDateTimeStr());
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                View currentView = mViewFlipper.getCurrentView();
                // Clicks come back when the animation ends, so a message can be clicked only while
                // it is standing still.
                currentView.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Restarts flipping over the new items.
        startScrollMessage();
    }

    /**
     * 设置滚动消息的显隐状态
     *
     * @param isShow
     */
    public void setScrollMessageShowState(boolean isShow) {
        // Shows or hides the background, icon and flipper together. Each view is changed only when
        // it is in the opposite state, so a view left INVISIBLE is not touched by either branch.
        if (isShow) {
            if (mViewMessageBg != null && mViewMessageBg.getVisibility() == View.GONE) {
                mViewMessageBg.setVisibility(View.VISIBLE);
            }
            if (mIvMessage != null && mIvMessage.getVisibility() == View.GONE) {
                mIvMessage.setVisibility(View.VISIBLE);
            }
            if (mViewFlipper != null && mViewFlipper.getVisibility() == View.GONE) {
                mViewFlipper.setVisibility(View.VISIBLE);
            }

        } else {
            if (mViewMessageBg != null && mViewMessageBg.getVisibility() == View.VISIBLE) {
                mViewMessageBg.setVisibility(View.GONE);
            }
            if (mIvMessage != null && mIvMessage.getVisibility() == View.VISIBLE) {
                mIvMessage.setVisibility(View.GONE);
            }
            if (mViewFlipper != null && mViewFlipper.getVisibility() == View.VISIBLE) {
                mViewFlipper.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 外部生命周期方法
     */
    public void onStart() {

    }

    /**
     * 外部生命周期方法
     */
    public void onStop() {

    }

    /**
     * 设置Banner顶部栏的显隐状态
     *
     * @param isShow
     */
    public void setBannerShowState(boolean isShow) {
        // Changes only visibility, not data. A later setBannerList call sets visibility again from
        // whether its list is empty.
        if (mBvBanner != null) {
            mBvBanner.setVisibility(isShow ? VISIBLE : GONE);
        }
    }
    //=======================广告相关展示事件 end

}
