/*
 * Builds the community screen: a sticky layout with a title bar, a three-tab indicator and a
 * ViewPager holding the action, activity and news fragments. Most setup runs in a runnable posted
 * 500 ms after initViews. That runnable builds the fragments and adapter, wires the title bar's
 * alpha to the sticky layout, and links pager and indicator in both directions. tabClicked is
 * shared between onTabClick and the page listener, so a click-driven scroll does not move the
 * indicator a second time. ActionFragment reports its list's scroll state through showSendButton
 * and hideSendButton, which slide the send button horizontally.
 */
package com.ixtetia.oolagongyi.newInformation;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment;
import com.ixtetia.oolagongyi.comm.constant.ClickEventKeys;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.StatusBarUtils;
import com.ixtetia.oolagongyi.comm.view.SafeClickListener;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.dynamic.send.SendDynamicActivity;
import com.ixtetia.oolagongyi.login.LoginHelper;
import com.ixtetia.oolagongyi.newInformation.action.ActionFragment;
import com.ixtetia.oolagongyi.newInformation.activity.ActivityFragment;
import com.ixtetia.oolagongyi.newInformation.news.NewsFragment;
import com.ixtetia.oolagongyi.newInformation.view.IndicatorListener;
import com.ixtetia.oolagongyi.newInformation.view.PageChangeListener;
import com.ixtetia.oolagongyi.newInformation.view.ScrollStateListener;
import com.ixtetia.oolagongyi.newInformation.view.SimpleViewPagerIndicator;
import com.ixtetia.oolagongyi.newInformation.view.StickyNavLayout;
import com.ixtetia.oolagongyi.newInformation.view.ViewPagerHelper;
import com.ixtetia.oolagongyi.upload.Analytics;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

/**
 * Acts as the tab indicator's click target and as the scroll-state listener handed to
 * ActionFragment.
 */
public class InfromationFragment extends LanLoadBaseFragment implements InformationContract.LoveGiftListView, IndicatorListener, ScrollStateListener {

    @BindView(R.id.outer)
    StickyNavLayout outer;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.id_stickynavlayout_indicator)
    SimpleViewPagerIndicator indicator;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager viewPager;
    @BindView(R.id.v_top)
    View v_top;
    @BindView(R.id.sendDy)
    View send;
    @BindView(R.id.tx)
    View tx;

    private FragmentPagerAdapter pagerAdapter;
    /**
     * Tab order here must match the fragments array indexes and the cases in the title bar click
     * switch: 0 action, 1 activity, 2 news.
     */
    private String[] tabTitles = new String[]{"动态", "活动", "新闻"};
    /**
     * Sized from tabTitles and left empty until the delayed runnable fills it; the pager adapter
     * reads it directly.
     */
    private Fragment[] fragments = new Fragment[tabTitles.length];
    private ActionFragment actionFragment;
    private ActivityFragment activityFragment;
    private NewsFragment newsFragment;
    private int currentPage = 0;
    /**
     * Pixel distance hideSendButton moves the send button left of sendStartX; set in initViews.
     */
    private int sendOffset = 0;
    float lastOffset = -1;
    /**
     * Screen width in pixels, used as the x target of showSendButton.
     */
    float sendStartX = 0;
    /**
     * Set by onTabClick and cleared by the page listener; while set, pager scroll callbacks do not
     * move the indicator.
     */
    boolean tabClicked = false;

    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        setUserVisibleHint(true);
        return R.layout.fragment_information;
    }

    @Override
    protected void initViews(View view) {
        beforeInitViews();
        // Converts 110 dp to pixels once, so both animations use the same distance.
        sendOffset = ResourceUtils.dp2px(110.0F);
        sendStartX = ResourceUtils.getScreenWidth();

        // Everything in this runnable runs 500 ms later, so actionFragment, pagerAdapter and the
        // listeners stay unset until then.
        titleBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The title starts fully transparent; the sticky layout's callback below sets the
                // alpha as the header scrolls.
                titleBar.setAlpha(0);
                titleBar.setLeftVisible(false);
                titleBar.setTitle("社区");
                outer.setChangeListener(alpha -> {
                    this.setTitleAlpha(alpha);
                });
                indicator.setTitles(tabTitles);
                indicator.setListener(InfromationFragment.this);
                actionFragment = new ActionFragment();
                fragments[0] = actionFragment;
                // Only the action fragment gets this listener, so only scrolling its list moves
                // the send button.
                actionFragment.setListener(InfromationFragment.this);
                activityFragment = new ActivityFragment();
                fragments[1] = activityFragment;
                newsFragment = new NewsFragment();
                fragments[2] = newsFragment;
                // Returns the prebuilt instances by position; getCount and the fragments array
                // both derive from tabTitles, so the counts agree.
                pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

                    @Override
                    public int getCount() {
                        return tabTitles.length;
                    }

                    @Override
                    public Fragment getItem(int position) {
                        return fragments[position];
                    }
                };
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(0);
                ViewPagerHelper.addPageListener(viewPager, new PageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, int positionOffsetPixels, float positionOffset) {
                        // while a tab click scrolls the pager, the indicator is already moved
                        if (!tabClicked) {
                            indicator.scroll(position, positionOffsetPixels, positionOffset);
                        }
                        // The flag is cleared only when a callback reports an offset of exactly
                        // 1f; until then every scroll callback skips indicator.scroll.
                        if (positionOffset == 1f && tabClicked) {
                            tabClicked = false;
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        indicator.select(position);
                        currentPage = position;
                        // The send button is visible only on the first tab, e.g. selecting
                        // position 1 or 2 hides it and returning to 0 shows it again.
                        if (currentPage != 0) {
                            send.setVisibility(View.GONE);
                        } else {
                            send.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                send.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        // Logged-in users open the send screen and an event is logged; everyone
                        // else goes to login, and no event is logged.
                        if (UserHelper.isLogin()) {
                            SendDynamicActivity.start(context, null, null, 1);
                            logEvent(getContext(), "page_clan", "click", "new_push");
                        } else {
                            LoginHelper.toLogin(context);
                        }
                    }
                });

                afterInitViews();
                titleBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks count only when the title bar is fully opaque, i.e. alpha exactly
                        // 1; at any partial fade they are ignored.
                        if (titleBar.getAlpha() != 1) return;
                        switch (viewPager.getCurrentItem()) {
                            case 0:
                                actionFragment.scrollToTop();
                                break;
                            case 1:
                                activityFragment.scrollToTop();
                                break;
                            case 2:
                                newsFragment.scrollToTop();
                                break;
                            default:
                                break;
                        }
                        // After the current tab's list scrolls to top, the outer sticky layout is
                        // also reset to its origin so the header shows again.
                        outer.scrollTo(0, 0);
                    }
                });
            }

            private void setTitleAlpha(float alpha) {
                titleBar.setAlpha(alpha);
            }
        }, 500);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in initViews because ImmersionBar needs the host activity.
        initStatusBar(getActivity());
    }

    public void initStatusBar(Activity activity) {
        ImmersionBar.with(activity).a().e(true).f();
        try {
            // On API 21 and up, v_top's height is set to the status bar height so content starts
            // below it; any failure here is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getContext() != null) {
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
                v_top.getLayoutParams().height = statusBarHeight;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new presenter on each call, so each getPresenter call also yields a new instance.
     */
    public InformationContract.InfoPresenter createPresenter() {
        return new InfoPresenterImpl();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public CompositeDisposable createDisposable() {
        return new CompositeDisposable();
    }

    @Override
    public void onTabClick(View view, int position) {
        if (getContext() != null) {
            // The tab text is the prefix plus the index, e.g. a click on the third tab logs
            // TAB_TEXT_PREFIX + 2.
            logEvent(getContext(), "page_underbar_2", "click", ClickEventKeys.TAB_TEXT_PREFIX + position);
        }
        // Set before setCurrentItem so the smooth-scroll callbacks it triggers skip the indicator,
        // which the click has already moved.
        tabClicked = true;
        viewPager.setCurrentItem(position, true);
    }

    /**
     * pageType and action are always put, even when null; text is put only when non-null.
     */
    private void logEvent(Context context, @Nullable String pageType, @Nullable String action, @Nullable String text) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageType", pageType);
        map.put("action", action);
        if (text != null) {
            map.put("text", text);
        }

        Analytics.onEvent(context, map);
    }

    @Override
    public void showSendButton() {
        // With a 1080 px screen and a 330 px offset, this animates the button to x = 1080 over 500
        // ms, while hideSendButton animates it to x = 750.
        send.animate().x(sendStartX).setDuration(500).start();
    }

    @Override
    public void hideSendButton() {
        float endX = sendStartX - sendOffset;
        send.animate().x(endX).setDuration(500).start();
    }
}
