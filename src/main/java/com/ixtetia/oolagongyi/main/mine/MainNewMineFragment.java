/*
 * Shows the personal centre: avatar, nickname, credit, a bind-phone prompt, recycle and support
 * counts, red dots and the app version. Loads start from loadData, later resumes, un-hiding and
 * pull-to-refresh, and go to the presenter only when the user is logged in. The presenter answers
 * through the show* callbacks, and each callback calls k() on the refresh layout before updating
 * its view. Clicks pass through onClick: help and the banner's close button act at once, and the
 * other clicks wait for LaunchHelper and then require login. A one-time guide tip is built from
 * the on-screen position of the total-beans row after a layout pass.
 */
package com.ixtetia.oolagongyi.main.mine;

import android.graphics.RectF;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.UserInfoManager;
import com.ixtetia.oolagongyi.activity.CustomerServiceActivity;
import com.ixtetia.oolagongyi.activity.UserInformationActivity;
import com.ixtetia.oolagongyi.config.AppUrls;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.beans.MineJobDot;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderNum;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.event.DismissLoadingEvent;
import com.ixtetia.oolagongyi.comm.event.UserLogoutEvent;
import com.ixtetia.oolagongyi.comm.utils.AppContext;
import com.ixtetia.oolagongyi.comm.utils.AppUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.guideview.GuideHelper;
import com.ixtetia.oolagongyi.comm.view.guideview.GuideItem;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.core.UserTipCounter;
import com.ixtetia.oolagongyi.event.NewUserTipEvent;
import com.ixtetia.oolagongyi.frame.util.ToastUtils;
import com.ixtetia.oolagongyi.launcher.LaunchHelper;
import com.ixtetia.oolagongyi.login.LoginHelper;
import com.ixtetia.oolagongyi.message.MessageCenterListActivity;
import com.ixtetia.oolagongyi.oolabeans.MyOlaBeansActivity;
import com.ixtetia.oolagongyi.order.MyOrderListActivity;
import com.ixtetia.oolagongyi.record.LoveRecordListActivity;
import com.ixtetia.oolagongyi.task.TaskCenterListActivity;
import com.ixtetia.oolagongyi.ui.CircleImageView;
import com.ixtetia.oolagongyi.upload.Analytics;
import com.ixtetia.oolagongyi.web.WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
@Deprecated
public class MainNewMineFragment extends LanLoadBaseFragment
        implements View.OnClickListener, MainNewMineContract.LoveGiftListView {

    @BindView(R.id.iv_header)
    CircleImageView mIvHeader;
    @BindView(R.id.ll_refresh)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.tv_name)
    TextView mTvUserName;
    @BindView(R.id.tv_total_beans)
    TextView mTvTotalBeans;
    @BindView(R.id.tv_bind_phone_msg)
    TextView mTvBindPhoneMsg;
    @BindView(R.id.tv_recycle_num)
    TextView mTvRecycleNum;
    @BindView(R.id.tv_support_num)
    TextView mTvSupportNum;
    @BindView(R.id.tv_ola_base)
    TextView mTvOlaBase;
    @BindView(R.id.tv_sign_in)
    TextView mTvDaySignIn;
    @BindView(R.id.tv_msg_center)
    TextView mTvMsgCenter;
    @BindView(R.id.tv_red_point)
    TextView mTvMsgRedPoint;
    @BindView(R.id.v_ola_base_msg)
    View mViewBaseRedPoint;
    @BindView(R.id.v_ola_day_sign)
    View mViewDaySignRedPoint;
    @BindView(R.id.tv_version)
    TextView version;
    @BindView(R.id.ll_totalnum)
    LinearLayout totalNumLayout;
    /**
     * Null until showBindPhoneStub inflates it, which is why every other path null-checks it
     * before hiding it.
     */
    ViewStub bindPhoneStub;
    /**
     * Non-null once the stub has been inflated and positioned, so showBindPhoneStub uses it as its
     * "already set up" flag.
     */
    private ImageView closeButton;

    /**
     * Set when the day-sign web page is opened, so that the next onResume fetches the user info
     * again; cleared right after that fetch.
     */
    protected boolean needReload = false;
    /**
     * Guide items keyed by target view id, created lazily; only the first item received for each
     * id is kept.
     */
    private HashMap<Integer, GuideItem> guideTips;
    /**
     * True while a global layout listener is registered but has not yet fired its second pass; it
     * stops setupGuideTip from registering a second listener.
     */
    private boolean guideLayoutPending = false;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume reloads nothing here. Later resumes reload the counts, but only while
        // the fragment is not hidden, as tracked by isShown.
        if (!firstResume && isShown) {
            loadAllData();
        }
        firstResume = false;
        // Returning from the day-sign page can change the user's credit, so the user info is
        // fetched once more.
        if ( needReload) {
            onUserInfoChangeEvent(null);
            needReload = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * firstResume stays true until the first onResume finishes; until then onHiddenChanged neither
     * loads data nor updates isShown.
     */
    protected boolean firstResume = true, isShown = true;

    public MainNewMinePresenter newPresenter() {
        return new MainNewMinePresenter();
    }

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this marks the fragment as visible to the user.
        setUserVisibleHint(true);
        return R.layout.fragment_main_new_mine;
    }

    @Override
    protected void initView(View rootView) {
        // The red dots are positioned from label text widths before any data arrives. The cached
        // user info is drawn at once so the header is filled before the network reply.
        registerEventBus();
        layoutRedPoints();
        updateUserInfo(UserInfoManager.getInstance().getUserInfo());
        mSmartRefreshLayout.j(true);
        mSmartRefreshLayout.a(false);
        version.setText("版本号：V" + AppUtils.getVersionName(AppContext.getContext()));
    }

    /**
     * With a logged-in user and non-null info, fills the header. If no telephone is stored, it
     * shows the bind prompt and also shows the banner while UserTipCounter is below 3. Each tap on
     * the banner's close button adds one, so with count 2 the banner still shows, and after one
     * more close (count 3) the next update hides it. In any other case it resets to the guest
     * state and hides the counts and all red dots.
     */
    private void updateUserInfo(UserInfo userInfo) {
        if (UserHelper.isLogin() && null != userInfo) {
            ImageLoader.loadAvatar(mIvHeader, userInfo.getHeadImgUrl(), R.mipmap.personal_portrait_default);
            mTvUserName.setText(userInfo.getNickname());
            mTvTotalBeans.setText(String.valueOf(userInfo.getCredit()));

            if (TextUtils.isEmpty(userInfo.getTelephone())) {
                mTvBindPhoneMsg.setVisibility(View.VISIBLE);
                mTvBindPhoneMsg.setText(R.string.no_bind_phone);
                mTvBindPhoneMsg.setOnClickListener(this);

                // UserTipCounter limits the banner to three showings.
                if (UserTipCounter.getCount() < 3) {
                    showBindPhoneStub();
                    bindPhoneStub.setVisibility(View.VISIBLE);
                } else {
                    if (bindPhoneStub != null) bindPhoneStub.setVisibility(View.GONE);
                }

            } else {
                mTvBindPhoneMsg.setVisibility(View.GONE);
                mTvBindPhoneMsg.setOnClickListener(null);

                if (bindPhoneStub != null) bindPhoneStub.setVisibility(View.GONE);
            }

            // setupGuideTip also runs on every logged-in update, but its own guards stop the guide
            // once it has been shown.
            setupGuideTip();

        } else {
            ImageLoader.loadAvatar(mIvHeader, null, R.mipmap.personal_portrait_default);
            mTvUserName.setText(R.string.login_register);
            mTvTotalBeans.setText("");

            mTvBindPhoneMsg.setText(R.string.nologin);
            mTvBindPhoneMsg.setVisibility(View.VISIBLE);
            mTvBindPhoneMsg.setOnClickListener(this);

            mTvRecycleNum.setVisibility(View.GONE);
            mTvSupportNum.setVisibility(View.GONE);
            mTvMsgRedPoint.setVisibility(View.GONE);
            mViewBaseRedPoint.setVisibility(View.GONE);
            mViewDaySignRedPoint.setVisibility(View.GONE);

            if (bindPhoneStub != null) bindPhoneStub.setVisibility(View.GONE);
        }
    }

    /**
     * The stub is inflated only once; later calls find closeButton set and only re-attach the
     * click listener, which handleSpecialClick removes on each close.
     */
    private void showBindPhoneStub() {
        if (closeButton == null) {
            if (bindPhoneStub == null) {
                bindPhoneStub = (ViewStub) mRootView.findViewById(R.id.vs_bind_phone);
                bindPhoneStub.inflate();
            }

            if (bindPhoneStub.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) bindPhoneStub.getLayoutParams();

                // measure(0,0) measures with UNSPECIFIED specs, giving the prompt's natural height
                // even before layout. For example, a 40px height gives the banner a 10px top
                // margin.
                mTvBindPhoneMsg.measure(0,0);

                params.setMargins(0, mTvBindPhoneMsg.getMeasuredHeight() / 4, 0, 0);
            }

            closeButton = (ImageView) mRootView.findViewById(R.id.ll_close);
        }
        closeButton.setOnClickListener(this);
    }

    /**
     * Each dot's left margin is the label's left padding plus the width of its text plus 3dp,
     * which places the dot just after the text. For example, padding 12, text width 60.4 and an
     * offset of 9px give (int) 81.4 = 81. The message badge also gets a 10dp top margin. Margins
     * change only when the parent is a ConstraintLayout.
     */
    private void layoutRedPoints() {
        int offsetWidth = ResourceUtils.dp2px(3.0F);
        if (mViewBaseRedPoint.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {

            float widthF = mTvOlaBase.getPaint().measureText(ResourceUtils.getString(R.string.job_center));

            ConstraintLayout.LayoutParams params
                    = (ConstraintLayout.LayoutParams) mViewBaseRedPoint.getLayoutParams();
            params.setMargins((int) (mTvOlaBase.getPaddingLeft() + widthF + offsetWidth), 0, 0, 0);
        }

        if (mViewDaySignRedPoint.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {

            float widthF = mTvDaySignIn.getPaint().measureText(ResourceUtils.getString(R.string.day_check));

            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) mViewDaySignRedPoint.getLayoutParams();
            params.setMargins((int) (mTvDaySignIn.getPaddingLeft() + widthF + offsetWidth), 0, 0, 0);
        }

        if (mTvMsgRedPoint.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {

            float widthF = mTvMsgCenter.getPaint().measureText(ResourceUtils.getString(R.string.message_center));

            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) mTvMsgRedPoint.getLayoutParams();
            params.setMargins((int) (mTvMsgCenter.getPaddingLeft() + widthF + offsetWidth),
                    ResourceUtils.dp2px(10.0F), 0, 0);
        }
    }

    @Override
    protected void loadData() {
        onUserInfoChangeEvent(null);
        loadAllData();
    }

    @Override
    protected void setListeners() {
        mSmartRefreshLayout.a((com.scwang.smartrefresh.layout.b.d) refreshLayout -> {
            refreshUserData(refreshLayout);
        });
    }

    /**
     * When logged out, this only calls k() on the layout and requests nothing, since no callback
     * would follow.
     */
    private void refreshUserData(j refreshLayout) {
        if (UserHelper.isLogin()) {
            loadData();
        } else {
            mSmartRefreshLayout.k();
        }
    }

    @Override
    protected void loadAllData() {
        // Five independent requests; each answers through its own show* or show*Error callback, so
        // they may finish in any order.
        if (UserHelper.isLogin()) {
            ((MainNewMinePresenter) getPresenter()).getRecycleOrderNum();

            ((MainNewMinePresenter) getPresenter()).getLoveRecordNum();

            ((MainNewMinePresenter) getPresenter()).getJobDot();

            ((MainNewMinePresenter) getPresenter()).getDaySignState();

            ((MainNewMinePresenter) getPresenter()).getMessageCount();
        }
    }

    @Override
    public io.reactivex.b.b getDisposable() {
        return getDisposables();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * Like every callback below, this calls k() first, so each request reply reaches the refresh
     * layout whether it succeeds or fails.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        mSmartRefreshLayout.k();
        updateUserInfo(userInfo);
    }

    @Override
    public void showUserInfoError(int errorCode, String message) {
        mSmartRefreshLayout.k();
        ToastUtils.show(message);
    }

    @Override
    public void showRecycleNum(RecycleOrderNum recycleOrderNum) {
        mSmartRefreshLayout.k();
        // A null result leaves the label as it was, whether visible or hidden.
        if (recycleOrderNum != null) {
            mTvRecycleNum.setVisibility(View.VISIBLE);
            mTvRecycleNum.setText(String.format(ResourceUtils.getString(R.string.string_recycle_order_num),
                    recycleOrderNum.getFinishNum()));
        }
    }

    @Override
    public void showRecycleNumError(int errorCode, String message) {
        mSmartRefreshLayout.k();
        mTvRecycleNum.setVisibility(View.GONE);
        ToastUtils.show(message);
    }

    @Override
    public void showSupportNum(String supportNum) {
        mSmartRefreshLayout.k();
        // An empty count leaves the label unchanged, not hidden.
        if (!TextUtils.isEmpty(supportNum)) {
            mTvSupportNum.setVisibility(View.VISIBLE);
            mTvSupportNum.setText(String.format(ResourceUtils.getString(R.string.string_love_record_num), supportNum));
        }
    }

    @Override
    public void showSupportNumError(int errorCode, String message) {
        mSmartRefreshLayout.k();
        mTvSupportNum.setVisibility(View.GONE);
        ToastUtils.show(message);
    }

    @Override
    public void showMsgRedPoint(String msgNum, int dpSize) {
        mSmartRefreshLayout.k();
        // An empty value hides the badge; the text and size are applied in either case, with
        // dpSize passed to setTextSize.
        if (!TextUtils.isEmpty(msgNum)) {
            mTvMsgRedPoint.setVisibility(View.VISIBLE);
        } else {
            mTvMsgRedPoint.setVisibility(View.GONE);
        }
        mTvMsgRedPoint.setText(msgNum);
        mTvMsgRedPoint.setTextSize(dpSize);
    }

    @Override
    public void showMsgRedPointError(int errorCode, String message) {
        mSmartRefreshLayout.k();
        mTvMsgRedPoint.setVisibility(View.GONE);
        ToastUtils.show(message);
    }

    @Override
    public void showDaySignPoint(boolean needShow) {
        mSmartRefreshLayout.k();
        mViewDaySignRedPoint.setVisibility(needShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDaySignPointError(int errorCode, String message) {
        mSmartRefreshLayout.k();
        mViewDaySignRedPoint.setVisibility(View.GONE);
        ToastUtils.show(message);
    }

    @Override
    public void showBaseRedPoint(MineJobDot mineJobDot) {
        mSmartRefreshLayout.k();
        // A null result changes nothing, and visibility is written only when it actually changes.
        // The error path below leaves the dot as it is.
        if (mineJobDot != null) {
            if (mineJobDot.isShowRedDot()) {
                if (mViewBaseRedPoint.getVisibility() == View.GONE) {
                    mViewBaseRedPoint.setVisibility(View.VISIBLE);
                }
            } else {
                if (mViewBaseRedPoint.getVisibility() == View.VISIBLE) {
                    mViewBaseRedPoint.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showBaseRedPointError(int errorCode, String message) {
        mSmartRefreshLayout.k();
        ToastUtils.show(message);
    }

    /**
     * tv_bind_phone_msg and ll_close are not bound here; they reach onClick through
     * setOnClickListener(this) in updateUserInfo and showBindPhoneStub.
     */
    @OnClick({R.id.iv_header
            , R.id.tv_name
            , R.id.ll_totalnum
            , R.id.rl_help
            , R.id.rl_footprint
            , R.id.rl_love_record
            , R.id.tv_ola_base
            , R.id.tv_sign_in
            , R.id.tv_msg_center})
    @Override
    public void onClick(View view) {
        // Help and banner-close are handled before the launch check, so they run at once even
        // while LaunchHelper is pending and without login.
        if (handleSpecialClick(view)) return;

        if (LaunchHelper.isPending()) {
            LaunchHelper.runWhenReady(mContext, () -> {
                handleClickDelayed(view);
            });
        } else {
            handleClick(view);
        }
    }

    private void handleClickDelayed(View view) {
        handleClick(view);
    }

    /**
     * When logged out, every click leads to login. When logged in, the tv_sign_in branch also sets
     * needReload so that onResume refreshes the credit.
     */
    private void handleClick(View view) {
        if (UserHelper.isLogin()) {
            switch (view.getId()) {
                case R.id.tv_name:
                case R.id.iv_header:
                    UserInformationActivity.startWithEvent( mContext, "Click_personal_profile");
                    break;
                case R.id.ll_totalnum:
                    MyOlaBeansActivity.start(mContext);
                    Analytics.onEvent(mContext, "Click_personal_beans");
                    break;
                case R.id.rl_footprint:
                    MyOrderListActivity.start(mContext);
                    Analytics.onEvent(mContext, "Click_personal_recyclList");
                    break;
                case R.id.rl_love_record:
                    LoveRecordListActivity.start(mContext);
                    Analytics.onEvent(mContext, "Click_personal_oolaloveList");
                    break;
                case R.id.tv_bind_phone_msg:
                    LoginHelper.bindPhone(mContext, true);
                    break;
                case R.id.tv_msg_center:
                    Analytics.onEvent(mContext, "Click_personal_message");
                    MessageCenterListActivity.start(mContext);
                    break;
                case R.id.tv_ola_base:
                    TaskCenterListActivity.open(mContext);
                    break;
                case R.id.tv_sign_in:
                    WebViewActivity.start(mContext, AppUrls.getDaySignUrl(), R.string.oola_sign);
                    Analytics.onEvent(mContext, "Click_personal_riqianPage");
                    needReload = true;
                    break;
            }

        } else {
            LoginHelper.login(mContext);
            Analytics.onEvent(mContext, "click_personal_logLogin");
        }
    }

    /**
     * Returns true when the click was fully handled here. ll_close drops its own listener so
     * repeated taps cannot increment the counter twice; showBindPhoneStub re-attaches the listener
     * the next time the banner appears.
     */
    private boolean handleSpecialClick(View view) {
        switch (view.getId()) {
            case R.id.rl_help:
                CustomerServiceActivity.start(mContext);
                Analytics.onEvent(getContext(), "Click_personal_qiyu");
                return true;
            case R.id.ll_close:
                view.setOnClickListener(null);
                UserTipCounter.setCount(UserTipCounter.getCount() + 1);
                bindPhoneStub.setVisibility(View.GONE);
                return true;
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!firstResume) {
            if (!hidden) {
                loadAllData();
            }

            isShown = !hidden;
        }

        setupGuideTip();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(DismissLoadingEvent event) {
        if (UserHelper.isLogin()) {
            ((MainNewMinePresenter) getPresenter()).getUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogoutEvent(UserLogoutEvent event) {
        updateUserInfo(null);
    }


    /**
     * Called by the layout listener in setupGuideTip. A repeat event for the same view id keeps
     * the item already stored, and the guide is shown with every stored item.
     */
    public void onNewUserTipShow(NewUserTipEvent event) {
        if (null != event) {
            int viewId = event.getViewId();
            if (null == guideTips) {
                guideTips = new HashMap<>();
            }

            if (!guideTips.containsKey(viewId)) {
                guideTips.put(event.getViewId(), event.getGuideItem());
            }

            if (guideTips.keySet().size() >= 1) {
                showGuide();
            }
        }
    }

    /**
     * Null items are skipped. The owner passed is the runtime class, while setupGuideTip checks
     * hasShown against MainNewMineFragment.class.
     */
    private void showGuide() {
        if (mContext == null) return;
        ArrayList<GuideItem> guideItemList = new ArrayList<>();
        for (Map.Entry<Integer, GuideItem> entry : guideTips.entrySet()) {
            GuideItem tip = entry.getValue();
            if (null != tip) {
                guideItemList.add(tip);
            }
        }

        new GuideHelper.Builder(mContext)
                .setCancelable(true)
                .setItems(guideItemList)
                .setOwner(this.getClass())
                .build()
                .show();
    }

    /**
     * It returns early when hidden, already shown, logged out or not yet bound. Collected items
     * are shown directly; otherwise one layout listener is registered to measure the total-beans
     * row.
     */
    private void setupGuideTip() {
        if (isHidden())  return;
        if (GuideHelper.hasShown(MainNewMineFragment.class)) return;
        if (!UserHelper.isLogin()) return;
        if (totalNumLayout == null) return;
        if (guideTips != null && guideTips.size() > 0) {
            showGuide();
            return;
        }
        if (guideLayoutPending) return;
        guideLayoutPending = true;

        totalNumLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Counts layout passes, so the first pass can be skipped.
                    int layoutCount = 0;

                    @Override
                    public void onGlobalLayout() {
                        int[] location = new int[2];
                        totalNumLayout.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];

                        // Skip the first layout pass; the position is only reliable afterwards
                        if (layoutCount >= 1) {
                            // The highlight reaches 20px left of the row, 10px above it, 10px past
                            // its right edge and 40px below it. For a row at (40,300) sized
                            // 200x60, the rect is left 20, top 290, right 250, bottom 400.
                            RectF rectF = new RectF();
                            rectF.top = y - 10;
                            rectF.left = x - 20;
                            rectF.right = x - 20 + totalNumLayout.getMeasuredWidth() + 30;
                            rectF.bottom = y - 10 + totalNumLayout.getMeasuredHeight() + 50;

                            GuideItem item = new GuideItem(2, rectF,
                                    0, R.mipmap.six, 273);
                            NewUserTipEvent event = new NewUserTipEvent(R.id.ll_totalnum, item);
                            onNewUserTipShow(event);
                            // The listener removes itself and clears guideLayoutPending, so a
                            // later setupGuideTip may register a new one if needed.
                            totalNumLayout.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            guideLayoutPending = false;
                        }

                        layoutCount++;
                    }
                });
    }
}
