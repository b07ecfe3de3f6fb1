/*
 * Shows a user's participation summary as a three-page pager (projects, gifts, activities) under a
 * header, with a sliding indicator below the selected tab title. loadInitialData and onNewIntent
 * read optional counts and a start page from the intent. They then either show an offline panel or
 * call initFragments, which builds the pager once and on later calls only refreshes the project
 * and gift lists. initData fills the total and tab labels from the intent counts, or asks
 * MineTakePartInPresenter to fetch them, and the result comes back through showBusinessInfo. Page
 * index, title array position and fragment slot must stay aligned: 0 project, 1 gift, 2 activity.
 */
package com.ixtetia.oolagongyi.mine.MineTakePartInActivity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.BaseMvpToTopActivity;
import com.ixtetia.oolagongyi.comm.beans.UserInformation;
import com.ixtetia.oolagongyi.comm.utils.NetworkInformation;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.mine.MineTakePartInActivity.fragment.activity.MineTakePartInActivityFragment;
import com.ixtetia.oolagongyi.mine.MineTakePartInActivity.fragment.gift.MineTakePartInGiftFragment;
import com.ixtetia.oolagongyi.mine.MineTakePartInActivity.fragment.project.MineTakePartInProjectFragment;
import com.ixtetia.oolagongyi.mine.MineTakePartInActivity.view.StackSubTileView;
import android.app.Activity;
import com.ixtetia.oolagongyi.newInformation.view.BannerBinder;
import com.ixtetia.oolagongyi.newInformation.view.PageChangeListener;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.upload.EventTracker;

import java.util.HashMap;

@Deprecated
public class MineTakePartInActivity extends BaseMvpToTopActivity<MineTakePartInPresenter> implements MineTakePartInContract.MineTakePartInView {

    /**
     * Intent extra keys. Every int extra is read with -1 as the default, so -1 in the count fields
     * means the caller did not supply that value.
     */
    public static final String EXTRA_ALL = "all";
    public static final String EXTRA_PROJECT = "project";
    public static final String EXTRA_GIFT = "gift";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_ACTIVITY = "activity";

    @BindView(R.id.stackView)
    StackSubTileView stackView;

    @BindView(R.id.coins)
    TextView conins;
    @BindView(R.id.id_mine_take_part_in_viewpageer)
    ViewPager viewPager;

    @BindView(R.id.project_title)
    TextView project_title;

    @BindView(R.id.activity_title)
    TextView activity_title;

    @BindView(R.id.gift_title)
    TextView gift_title;

    @BindView(R.id.tagView)
    TagView tag;

    @BindView(R.id.re_outer)
    View retryOuter;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.resh)
    TextView resh;
    @BindView(R.id.icon)
    ImageView icon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_take_part_in;
    }

    @Override
    public String getSubTitle() {
        return "";
    }

    Fragment[] fragments;

    private FragmentPagerAdapter pagerAdapter;

    /**
     * 标题的颜色
     */
    int normalColor;
    int selectedColor;

    /**
     * 头部tab栏
     */
    TextView[] titleViews;

    @Override
    public String getTitleText() {
        return "公益参与";
    }

    NetworkInformation networkInformation;

    ThrottledClickListener retryListener;

    ThrottledClickListener placeholderListener;

    MineTakePartInProjectFragment projectFragment;

    MineTakePartInGiftFragment giftFragment;

    /**
     * Index of the page on screen, kept current by onPageSelected and initFragments so a tap on a
     * tab title can skip reselecting the page already shown.
     */
    int currentPage = 0;

    /**
     * A value of -1 means the intent did not carry it; initData uses the intent counts only when
     * both allCount and activityCount are set.
     */
    int allCount = -1;
    int projectCount = -1;
    int giftCount = -1;
    /**
     * Page to open, read from EXTRA_INDEX; -1 falls back to page 0 in initFragments.
     */
    int indexPage = -1;
    int activityCount = -1;
    /**
     * Pixel size of the dp_20 dimension, subtracted from the interpolated title position so the
     * indicator sits that far to the left.
     */
    int tagOffset = 0;

    /**
     * Runs on first load, on a successful retry and on a new intent. The null check on fragments
     * makes the first call build the adapter, listeners and count callbacks, while later calls
     * only refresh the project and gift lists; both paths then jump to indexPage.
     */
    private void initFragments() {
        if (fragments == null) {
            // The slot order here fixes the page index used by the title click handlers and by
            // titleViews in loadInitialData.
            fragments = new Fragment[3];
            projectFragment = (MineTakePartInProjectFragment) MineTakePartInProjectFragment.newFragment(MineTakePartInProjectFragment.class, null);
            giftFragment = (MineTakePartInGiftFragment) MineTakePartInGiftFragment.newFragment(MineTakePartInGiftFragment.class, null);
            fragments[0] = projectFragment;
            fragments[1] = giftFragment;
            fragments[2] = new MineTakePartInActivityFragment();
            pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return fragments.length;
                }

                @Override
                public Fragment getItem(int position) {
                    return fragments[position];
                }
            };
            viewPager.setAdapter(pagerAdapter);
            // A limit of 3 covers every other page of the three, so all fragments stay attached
            // while swiping.
            viewPager.setOffscreenPageLimit(3);
            BannerBinder.bindPager(viewPager, new PageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only the title whose index equals the selected page gets selectedColor; the
                    // loop needs titleViews to hold one entry per page.
                    currentPage = position;
                    for (int i = 0; i < titleViews.length; i++) {
                        if (i == position) {
                            titleViews[i].setTextColor(selectedColor);
                        } else {
                            titleViews[i].setTextColor(normalColor);
                        }
                    }

                }

                @Override
                public void onPageScrolled(int position, int sourcePosition, float positionOffset) {
                    // Interpolates the indicator between the left edges of the source and target
                    // titles. For example, lefts 0 and 300 with positionOffset 0.5 give 150, and
                    // with a tagOffset of 60 the tag is drawn at 90.
                    int leftFromX = titleViews[sourcePosition].getLeft();
                    int leftToX = titleViews[position].getLeft();
                    int offset = (int) (leftFromX + positionOffset * (leftToX - leftFromX));
                    tag.setOffset(offset - tagOffset);
                }
            });

            // Title taps move the pager, and the currentPage check avoids reselecting the page
            // already shown.
            project_title.setOnClickListener(v -> {
                if (currentPage != 0) {
                    viewPager.setCurrentItem(0);
                }
            });

            activity_title.setOnClickListener(v -> {
                if (currentPage != 2) {
                    viewPager.setCurrentItem(2);
                }
            });

            gift_title.setOnClickListener(v -> {
                if (currentPage != 1) {
                    viewPager.setCurrentItem(1);
                }
            });

            // Count callbacks from the list fragments overwrite the tab label only when the count
            // is positive, so a zero count keeps whatever label initData or showBusinessInfo set.
            projectFragment.setCountListener(count -> {
                if (count > 0) {
                    project_title.setText(ResourceUtils.getString(R.string.takePartIn) + count);
                }
            });

            giftFragment.setTotalCountListener(count -> {
                if (count > 0) {
                    gift_title.setText(ResourceUtils.getString(R.string.takePartInGift) + count);
                }
            });
        } else {
            // The pager already exists, so the fragments are reused and only their data reloads;
            // the activity fragment is not refreshed here.
            projectFragment.refreshList();
            giftFragment.refresh();
        }
        // Runs on both paths, so a new intent with an index switches page even when the pager
        // already existed.
        if (indexPage != -1) {
            viewPager.setCurrentItem(indexPage);
            currentPage = indexPage;
        } else {
            viewPager.setCurrentItem(0);
            currentPage = 0;
        }
    }

    @Override
    protected void onRetry() {

    }


    @Override
    public void initListener() {

    }

    @Override
    public void loadInitialData() {
        trackEvent(this, "pagevisit", null);
        // Counts default to -1 when absent. initData reads these fields, so it depends on this
        // method having run first.
        allCount = getIntent().getIntExtra(EXTRA_ALL, -1);
        projectCount = getIntent().getIntExtra(EXTRA_PROJECT, -1);
        giftCount = getIntent().getIntExtra(EXTRA_GIFT, -1);
        indexPage = getIntent().getIntExtra(EXTRA_INDEX, -1);
        activityCount = getIntent().getIntExtra(EXTRA_ACTIVITY, -1);
        networkInformation = new NetworkInformation(getApplicationContext());

        // The header background starts fully transparent; the stackView listener below then passes
        // its float value straight to setBackAlpha.
        titleBar.setBackAlpha(0);
        // Array index must match the fragment slot (0 project, 1 gift, 2 activity), because
        // onPageSelected and onPageScrolled index it by page position, not by layout order.
        titleViews = new TextView[]{
                project_title,
                gift_title,
                activity_title
        };

        selectedColor = getResources().getColor(R.color.color_080808);
        normalColor = getResources().getColor(R.color.color_666666);

        stackView.setChangeListener(
                aFloat -> titleBar.setBackAlpha(aFloat)
        );

        tagOffset = ResourceUtils.getDimen(R.dimen.dp_20);

        // With no network the pager is not built at all, and fragments stays null until the retry
        // button finds a connection and calls initFragments.
        if (networkInformation.getNetworkType().equals("NONE")){
            showNetworkError("网络无法连接，请检查您的网络状态", retryListener = new ThrottledClickListener() {

                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    // Retry checks connectivity again. If still offline it only shows a toast;
                    // otherwise it swaps the error panel back for the content and builds or
                    // refreshes the pager.
                    if (networkInformation.getNetworkType().equals("NONE")) {
                        ToastUtils.showToast("网络无法连接，请检查您的网络状态", 0);
                    } else {
                        retryOuter.setVisibility(View.GONE);
                        stackView.setVisibility(View.VISIBLE);
                        initFragments();
                    }
                }
            }, R.mipmap.mine_no_net, "刷新");
        } else {
            initFragments();
        }
    }

    @Override
    protected void initData() {
        // Fetches from the server when either the total or the activity count is missing.
        // Otherwise the labels come straight from the intent; for example, projectCount 3 gives
        // the takePartIn string followed by " 3".
        if (allCount == -1 || activityCount == -1) {
            getPresenter().loadBusinessInfo();
        } else {
            conins.setText(String.valueOf(allCount));
            project_title.setText(ResourceUtils.getString(R.string.takePartIn) + " " + projectCount);
            gift_title.setText(ResourceUtils.getString(R.string.takePartInGift) + " " + giftCount);
            activity_title.setText(ResourceUtils.getString(R.string.takePartInActivity) + " " + activityCount);
        }
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        return getCompositeDisposable();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError(int i, String s) {

    }

    @Override
    public void showBusinessInfoError(int code, String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Repeats the loadInitialData and initData steps for a reused instance. Because fragments
     * usually exist by now, initFragments refreshes the lists and jumps to the new index instead
     * of rebuilding. Count extras missing from the new intent reset to -1, which forces a
     * presenter fetch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        allCount = intent.getIntExtra(EXTRA_ALL, -1);
        projectCount = intent.getIntExtra(EXTRA_PROJECT, -1);
        giftCount = intent.getIntExtra(EXTRA_GIFT, -1);
        indexPage = intent.getIntExtra(EXTRA_INDEX, -1);
        activityCount = intent.getIntExtra(EXTRA_ACTIVITY, -1);
        // Covers a new intent arriving before loadInitialData has created the helper.
        if (networkInformation == null) {
            networkInformation = new NetworkInformation(getApplicationContext());
        }
        if (networkInformation.getNetworkType().equals("NONE")){
            showNetworkError("网络无法连接，请检查您的网络状态", retryListener = new ThrottledClickListener() {

                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    if (networkInformation.getNetworkType().equals("NONE")) {
                        ToastUtils.showToast("网络无法连接，请检查您的网络状态", 0);
                    } else {
                        retryOuter.setVisibility(View.GONE);
                        stackView.setVisibility(View.VISIBLE);
                        initFragments();
                    }
                }
            }, R.mipmap.mine_no_net, "刷新");
        } else {
            initFragments();
        }
        if (allCount == -1 || activityCount == -1) {
            getPresenter().loadBusinessInfo();
        } else {
            conins.setText(String.valueOf(allCount));
            project_title.setText(ResourceUtils.getString(R.string.takePartIn) + " " + projectCount);
            gift_title.setText(ResourceUtils.getString(R.string.takePartInGift) + " " + giftCount);
            activity_title.setText(ResourceUtils.getString(R.string.takePartInActivity) + " " + activityCount);
        }
    }

    @Override
    public MineTakePartInPresenter createPresenter() {
        return new MineTakePartInPresenter();
    }

    /**
     * Applies the server counts. Each tab shows its label with the count when positive, and a
     * separate empty-state string otherwise; for example, exchangeGiftTimes 0 yields the
     * takePartInGiftEmpty text.
     */
    @Override
    public void showBusinessInfo(UserInformation.BusinessInfoBean businessInfoBean) {
        conins.setText(String.valueOf(businessInfoBean.getCommonwealTimes()));
        if (businessInfoBean.getSupportProjectTimes() > 0) {
            project_title.setText(ResourceUtils.getString(R.string.takePartIn) + " " + businessInfoBean.getSupportProjectTimes());
        } else {
            project_title.setText(ResourceUtils.getString(R.string.takePartInEmpty));
        }

        if (businessInfoBean.getExchangeGiftTimes() > 0) {
            gift_title.setText(ResourceUtils.getString(R.string.takePartInGift) + " " + businessInfoBean.getExchangeGiftTimes());
        } else {
            gift_title.setText(ResourceUtils.getString(R.string.takePartInGiftEmpty));
        }
        if (businessInfoBean.getParticipateActivityTimes() > 0) {
            activity_title.setText(ResourceUtils.getString(R.string.takePartInActivity) + " " + businessInfoBean.getParticipateActivityTimes());
        } else {
            activity_title.setText(ResourceUtils.getString(R.string.takePartInActivityEmpty));
        }
    }

    /**
     * Passes all four counts so initData can fill the labels without a fetch; with no index extra
     * the screen opens on page 0.
     */
    public static void start(Context context, int projectTimes, int commonwealTimes, int giftTimes, int actCount) {
        Intent intent = new Intent();
        intent.setClass(context, MineTakePartInActivity.class);
        intent.putExtra(MineTakePartInActivity.EXTRA_PROJECT, projectTimes);
        intent.putExtra(MineTakePartInActivity.EXTRA_ALL, commonwealTimes);
        intent.putExtra(MineTakePartInActivity.EXTRA_GIFT, giftTimes);
        intent.putExtra(EXTRA_ACTIVITY, actCount);
        intent.removeExtra(MineTakePartInActivity.EXTRA_INDEX);
        context.startActivity(intent);
    }

    /**
     * Opens a given page without counts, so the screen fetches them from the presenter. NEW_TASK
     * is added for any context that is not an Activity.
     */
    public static void startAtIndex(Context context, int index) {
        Intent intent = new Intent();
        intent.setClass(context, MineTakePartInActivity.class);
        intent.putExtra(MineTakePartInActivity.EXTRA_INDEX, index);
        intent.removeExtra(MineTakePartInActivity.EXTRA_PROJECT);
        intent.removeExtra(MineTakePartInActivity.EXTRA_ALL);
        intent.removeExtra(MineTakePartInActivity.EXTRA_GIFT);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sends one event map. pageType comes from getSubTitle, and the text key is added only when
     * text is non-null.
     */
    public void trackEvent(Context context, String action, String text) {
        HashMap<String, String> param = new HashMap<>();
        param.put("pageType", getSubTitle());
        param.put("action", action);
        if (text != null) {
            param.put("text", text);
        }
        EventTracker.onEvent(context, param);
    }

    /**
     * Swaps the content header for the error panel and wires its icon, message and retry button.
     * Callers reverse the visibility themselves when a retry succeeds.
     */
    public void showNetworkError(String txt, ThrottledClickListener click, int iconId, String retryTxt) {
        retryOuter.setVisibility(View.VISIBLE);
        stackView.setVisibility(View.GONE);
        icon.setBackgroundResource(iconId);
        title.setText(txt);
        resh.setOnClickListener(click);
        resh.setText(retryTxt);
    }
}
