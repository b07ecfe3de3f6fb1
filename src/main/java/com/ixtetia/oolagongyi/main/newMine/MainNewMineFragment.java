/*
 * Shows the user's "mine" page: a header with profile and donation figures above a paged list of
 * recycle orders when logged in, or a login-prompt header when logged out. initView waits 500 ms,
 * then builds the RecyclerView and its header and picks a branch from UserHelper.isLoggedIn(). In
 * the logged-in branch it asks the presenter for user info, and results come back through
 * showUserInfo/showUserError and showOrders/showOrderError. The fragment owns orderList,
 * pageIndex, loadingMore, refreshing and the count fields, which both the list callbacks and the
 * click handlers read. EventBus events switch the page between the two states and patch an order
 * in place; most header clicks first pass through the agreement dialog when
 * UserAgreementHelper.hasInstitution() is true.
 */
package com.ixtetia.oolagongyi.main.newMine;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.UserManager;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.beans.UserInformation;
import com.ixtetia.oolagongyi.comm.event.TripleString;
import com.ixtetia.oolagongyi.comm.event.UserInfoChangeEvent;
import com.ixtetia.oolagongyi.comm.event.UserLogoutEvent;
import com.ixtetia.oolagongyi.comm.analytics.ButtonNames;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.StatusBarUtils;
import com.ixtetia.oolagongyi.comm.view.AlphaTextView;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingView;
import com.ixtetia.oolagongyi.comm.view.xrecyclerview.XRecyclerView;
import com.ixtetia.oolagongyi.core.RecycleTaskNavigator;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.main.newMine.adapter.MineIndexAdapter;
import com.ixtetia.oolagongyi.main.newMine.adapter.MineIndexCallback;
import com.ixtetia.oolagongyi.main.newMine.viewmodel.MineViewModel;
import com.ixtetia.oolagongyi.message.MessageCenterListActivity;
import com.ixtetia.oolagongyi.mine.MineTakePartInActivity.MineTakePartInActivity;
import com.ixtetia.oolagongyi.mine.mineDonateActivity.MineDonateActivity;
import com.ixtetia.oolagongyi.mine.mineProjectActivity.MineProjectActivity;
import com.ixtetia.oolagongyi.mine.seting.MineSettingActivity;
import com.ixtetia.oolagongyi.order.MyOrderListActivity;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.upload.EventTracker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, the adapter's order-selection listener and the header's item
 * callback, so all list, header and login-state changes land in this one class.
 */
@Deprecated
public class MainNewMineFragment extends LanLoadBaseFragment<MainNewMinePresenterImpl> implements MainNewMineContract.MainNewMineView, View.OnClickListener, MineIndexCallback, MineIndexAdapter.OrderActionListener {

    /**
     * Values stored in loginState: set to logged in by initView and showUserInfo, and back to
     * logged out by initView's other branch and onUserLogoutEvent.
     */
    public static final int STATE_LOGGED_OUT = 0;
    public static final int STATE_LOGGED_IN = 1;
    /**
     * Page size for loadOrders. A page with fewer rows than this marks the end of the list; for
     * example, 7 rows on page 2 calls setNoMore(true).
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Set in onAttach and cleared in onDetach. adjustItemMargins, calcTitleThreshold and the
     * logout handler skip their view work while it is null.
     */
    Context context;
    Observer<UserInformation> userInfoObserver;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    /**
     * Logged-out header inside unlogin_container. It is set back to null whenever that container
     * is emptied, so a non-null value means the prompt is on screen.
     */
    View unloginHeadView;
    /**
     * Logged-in header, inflated at most once and reused. It is added to the recycler as a header
     * view and refilled by bindUserInfo.
     */
    View headView;
    /**
     * Last user passed to showUserInfo, handed to the settings screen. It is null until the first
     * successful load.
     */
    UserInformation userInfo;
    @BindView(R.id.recycleView)
    XRecyclerView recyclerView;
    @BindView(R.id.title_outer)
    RelativeLayout title_outer;
    @BindView(R.id.title)
    TextView title;
    /**
     * Running sum of vertical scroll in pixels, used with titleThreshold to fade in the title bar.
     */
    int scrollOffset = 0;
    /**
     * The same list instance is handed to the adapter, so every clear or add here must be followed
     * by notifyDataSetChanged.
     */
    ArrayList<RecycleOrderInfo> orderList;
    MineIndexAdapter adapter;
    /**
     * Scroll distance at which the title bar becomes fully opaque. Integer.MAX_VALUE in the
     * logged-out state keeps scrollOffset / titleThreshold close to 0.
     */
    int titleThreshold = 0;
    /**
     * 1-based page number. showUserInfo resets it to 1 when the list is reloaded, onLoadMore
     * advances it, and a failed load-more steps it back.
     */
    int pageIndex = 1;
    /**
     * True from onLoadMore until showOrders or showOrderError handles the reply. Only then do they
     * close the load-more footer, and showOrderError also rolls pageIndex back.
     */
    boolean loadingMore = false;
    /**
     * Set by pull-to-refresh and by onUserInfoChangeEvent. While it is set, showUserInfo and
     * showUserError call refreshComplete.
     */
    boolean refreshing = false;
    int loginState = 0;
    @BindView(R.id.unlogin_container)
    FrameLayout unlogin_container;
    @BindView(R.id.v_top)
    View v_top;
    /**
     * Start at -1 and are filled by bindUserInfo from the business info. The header click handlers
     * pass these values as they stand to the detail screens, so -1 reaches those screens before
     * business info has loaded.
     */
    int donateCoins = -1, actTimes = -1, projectNum = -1, commonwealTimes = -1, exchangeGiftTimes = -1, participateActivityTimes = -1;
    MineViewModel viewModel;

    //当fragment加载时候会回调此方法
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so later steps can tell whether the fragment is still attached.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so the adapter built later in initBlockDialog wraps this
        // same list.
        orderList = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        // Marks the fragment as user-visible each time the base class asks for the layout.
        setUserVisibleHint(true);
        return R.layout.fragment_new_mine;
    }

    /**
     * Puts the logged-in header into the recycler. It inflates headView if needed, sets the
     * stat-item margins, gives it full-width recycler layout params, binds its clicks and adds it
     * as a header. The adapter over orderList is created only on the first call.
     */
    private void initBlockDialog() {
        if (headView == null) {
            headView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_head, recyclerView, false);
        }
        adjustItemMargins(headView);
        // Full width and wrap content, because the header is laid out as a RecyclerView child.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(params);
        bindHeadClicks(headView);
        // Adds a header on every call. Callers check getHeaderCounts() first so the header is not
        // added twice.
        recyclerView.addHeaderView(headView);
        // Later calls only add the header; the adapter and its order-click listener are set once.
        if (adapter == null) {
            adapter = new MineIndexAdapter(orderList, getContext());
            adapter.setOnOrderClickListener(this);
            recyclerView.setAdapter(adapter);
        }
    }

    private void refreshList() {
        recyclerView.refresh();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChanged(int position) {
        // The banner position is appended to the event name; for example, position 2 gives
        // openBanner + "2".
        trackEvent(getContext(), "click", ButtonNames.openBanner + position);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onRetryClick() {

    }

    @Override
    public MainNewMinePresenterImpl createPresenter() {
        return new MainNewMinePresenterImpl();
    }

    //初始化View
    @Override
    protected void initView(View view) {
        // The loading view stays up until user info arrives or the logged-out prompt is built.
        loadingView.setVisibility(View.VISIBLE);
        // The title bar starts fully transparent and fades in as the list scrolls.
        title_outer.setAlpha(0.0f);
        setStatusBar(getActivity());
        registerEventBus();
        // Posted through loadingView's handler to run 500 ms later on the main thread. The
        // recycler, header, adapter and login branch are all built inside this Runnable.
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupRecyclerView();
                // headView may already exist from an earlier pass, so it is inflated only when
                // missing.
                if (headView == null) {
                    headView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_head, recyclerView, false);
                }
                bindHeadClicks(headView);
                titleThreshold = calcTitleThreshold(headView);
                // addHeaderView adds a header on every call, so this guard keeps a second copy
                // from appearing.
                if (recyclerView.getHeaderCounts() == 0) {
                    initBlockDialog();
                }
                // Logged-in branch: the loading view stays visible here, and showUserInfo or
                // showUserError hides it. Orders are requested from showUserInfo.
                if (UserHelper.isLoggedIn()) {
                    unlogin_container.setVisibility(View.GONE);
                    loginState = STATE_LOGGED_IN;
                    getPresenter().loadUserInfo(true);
                    // User info is also refreshed through UserHelper and tied to this fragment's
                    // disposables.
                    UserHelper.fetchUserInfo(null, getDisposables());
                } else {
                    // Logged-out branch: the list is hidden and a separate prompt header is
                    // inflated into unlogin_container. The loading view is dismissed at once
                    // because nothing is fetched.
                    recyclerView.setVisibility(View.GONE);
                    unloginHeadView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_head_nologin, unlogin_container, false);
                    bindUnloginClicks(unloginHeadView);
                    unlogin_container.addView(unloginHeadView);
                    adjustItemMargins(unloginHeadView);
                    titleThreshold = Integer.MAX_VALUE;
                    loginState = STATE_LOGGED_OUT;
                    hideLoading();
                    loadingView.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    /**
     * Sets the right margin of the coins and act_times items to half the width left over after 30
     * dp and 315 dp. For example, 1080 px at density 3 gives (1080 - 90 - 945) / 2 = 22 px. A
     * screen narrower than 345 dp gives a negative margin. The layout params are cast to
     * LinearLayout.LayoutParams, so both items must sit in a LinearLayout.
     */
    private void adjustItemMargins(View view) {
        View coins = view.findViewById(R.id.coins);
        View act_times = view.findViewById(R.id.act_times);
        if (context != null) {
            int offset = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30.0f) - ScreenUtils.dpToPx(315.0f)) / 2;
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) coins.getLayoutParams();
            params1.setMargins(0, 0, offset, 0);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) act_times.getLayoutParams();
            params2.setMargins(0, 0, offset, 0);
        }
    }

    /**
     * Returns 112 dp minus 42 dp in pixels, for example 210 px at density 3. It falls back to 300
     * px when detached.
     */
    private int calcTitleThreshold(View view) {
        if (context != null) {
            return ScreenUtils.dpToPx(112.0f) - ScreenUtils.dpToPx(42.0f);
        }
        return 300;
    }

    private void setupRecyclerView() {
        // Pull-to-refresh stays off until showUserInfo or showUserError turns it on, so no refresh
        // can start before the first user load.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll offset accumulates from dy. With a threshold of 210, an offset of 105
                // gives alpha 0.5; 210 or more pins alpha at 1.
                scrollOffset += dy;
                if (scrollOffset < titleThreshold) {
                    float alpha = scrollOffset * 1.0f / titleThreshold;
                    title_outer.setAlpha(alpha);
                } else {
                    // Skips the redundant setAlpha call once the bar is already opaque.
                    if (title_outer.getAlpha() != 1.0f) {
                        title_outer.setAlpha(1.0f);
                    }
                }
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Sets refreshing so showUserInfo or showUserError closes the refresh header.
                refreshing = true;
                getPresenter().loadUserInfo(true);
                UserHelper.fetchUserInfo(null, getDisposables());
            }

            @Override
            public void onLoadMore() {
                // The page number advances before the request is made. showOrderError steps it
                // back.
                pageIndex++;
                getPresenter().loadOrders(pageIndex, PAGE_SIZE);
                loadingMore = true;
            }
        });
    }

    @Override
    public void onMyOrderClick() {
        // Only records the analytics click; the adapter performs the navigation.
        trackEvent(getContext(), "click", ButtonNames.myOrder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void showUserInfo(UserInformation user, boolean refreshBlock) {
        // Hides both loading indicators and, when a pull-refresh is running, ends it.
        loadingView.setVisibility(View.GONE);
        hideLoading();
        if (refreshing) {
            recyclerView.refreshComplete();
        }
        // Removes the logged-out prompt if it is still present, for example after a login, and
        // switches to the list.
        if (unlogin_container.getChildCount() > 0) {
            unlogin_container.removeAllViews();
            unloginHeadView = null;
        }
        unlogin_container.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // A null user still switches the page to the list but leaves the header and title
        // unchanged. getBaseInfo() is used without a null check.
        if (user != null) {
            userInfo = user;
            title.setText(user.getBaseInfo().getNickname());
            if (headView != null) {
                bindUserInfo(headView, user);
            }
            loginState = STATE_LOGGED_IN;
            // Pull-to-refresh becomes available only once a user has been shown.
            recyclerView.setPullRefreshEnabled(true);
        }
        // With refreshBlock, the order list is reloaded from page 1. Without it, only the header
        // is updated and the loaded orders stay.
        if (refreshBlock) {
            // Reset only when the list is reloaded from page 1.
            pageIndex = 1;
            if (adapter != null) {
                // The shared list is cleared only when the adapter exists, since that is what
                // redraws it.
                orderList.clear();
                adapter.notifyDataSetChanged();
            }
            getPresenter().loadOrders(pageIndex, PAGE_SIZE);
        }
    }

    /**
     * Each control follows the same pattern: when hasInstitution() is true, the action runs only
     * from the agreement dialog's onAccepted; refusing does nothing. Otherwise the action runs
     * directly. All use throttled listeners to drop rapid repeat taps.
     */
    private void bindHeadClicks(View view) {
        view.findViewById(R.id.coin_out).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                // The coin entry only records an analytics click. It needs the host activity and
                // catches any exception raised by the dialog path.
                if (null != activity) {
                    try {
                        if (UserAgreementHelper.hasInstitution()) {
                            UserAgreementHelper.showAgreementDialog(MainNewMineFragment.this.activity, new UserAgreementHelper.AgreementCallback() {
                                @Override
                                public void onAccepted() {
                                    trackEvent(getContext(), "click", ButtonNames.myBean);
                                }

                                @Override
                                public void onRefused() {

                                }
                            });
                        } else {
                            trackEvent(getContext(), "click", ButtonNames.myBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //消息中心
        view.findViewById(R.id.go_Bell).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(MainNewMineFragment.this.activity, new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            MessageCenterListActivity.start(activity);
                            trackEvent(getContext(), "click", ButtonNames.btnInformation);
                        }

                        @Override
                        public void onRefused() {

                        }
                    });
                } else {
                    MessageCenterListActivity.start(activity);
                    trackEvent(getContext(), "click", ButtonNames.btnInformation);
                }
            }
        });

        //设置
        view.findViewById(R.id.go_set).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(MainNewMineFragment.this.activity, new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            // userInfo is null if this runs before the first showUserInfo.
                            MineSettingActivity.start(getContext(), userInfo);
                            trackEvent(getContext(), "click", ButtonNames.btnSetting);
                        }

                        @Override
                        public void onRefused() {

                        }
                    });
                } else {
                    MineSettingActivity.start(getContext(), userInfo);
                    trackEvent(getContext(), "click", ButtonNames.btnSetting);
                }
            }
        });

        //活动次数
        view.findViewById(R.id.act_times).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(MainNewMineFragment.this.activity, new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            // Passes the counts stored by bindUserInfo, still -1 if business info
                            // never arrived.
                            MineTakePartInActivity.start(getContext(), actTimes, commonwealTimes, exchangeGiftTimes, participateActivityTimes);
                            trackEvent(getContext(), "click", ButtonNames.myRecord + "1");
                        }

                        @Override
                        public void onRefused() {

                        }
                    });
                } else {
                    MineTakePartInActivity.start(getContext(), actTimes, commonwealTimes, exchangeGiftTimes, participateActivityTimes);
                    trackEvent(getContext(), "click", ButtonNames.myRecord + "1");
                }
            }
        });

        //捐赠金
        view.findViewById(R.id.coins).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(MainNewMineFragment.this.activity, new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            MineDonateActivity.start(getContext(), donateCoins);
                            trackEvent(getContext(), "click", ButtonNames.myRecord + "0");
                        }

                        @Override
                        public void onRefused() {

                        }
                    });
                } else {
                    MineDonateActivity.start(getContext(), donateCoins);
                    trackEvent(getContext(), "click", ButtonNames.myRecord + "0");
                }
            }
        });

        //参与捐赠项目
        view.findViewById(R.id.project_play).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(MainNewMineFragment.this.activity, new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            MineProjectActivity.start(getContext(), projectNum);
                            trackEvent(getContext(), "click", ButtonNames.myRecord + "2");
                        }

                        @Override
                        public void onRefused() {

                        }
                    });
                } else {
                    MineProjectActivity.start(getContext(), projectNum);
                    trackEvent(getContext(), "click", ButtonNames.myRecord + "2");
                }
            }
        });

        //打开我的订单列表
        view.findViewById(R.id.go_to_rec_list).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(MainNewMineFragment.this.activity, new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            // Any entry in orderList picks the two-argument start. orderList also
                            // holds the placeholder row that showOrders adds when page 1 is empty,
                            // so that case takes this branch too.
                            if(orderList != null && !orderList.isEmpty())
                            {
                                MyOrderListActivity.start(activity, true);
                            }
                            else
                            {
                                MyOrderListActivity.start(activity);
                            }
                            trackEvent(getContext(), "click", ButtonNames.myOrderMore);
                        }

                        @Override
                        public void onRefused() {

                        }
                    });
                } else {
                    if(orderList != null && !orderList.isEmpty())
                    {
                        MyOrderListActivity.start(activity, true);
                    }
                    else
                    {
                        MyOrderListActivity.start(activity);
                    }
                    trackEvent(getContext(), "click", ButtonNames.myOrderMore);
                }
            }
        });
    }

    /**
     * Wires the logged-out prompt. One shared listener opens login, behind the agreement dialog
     * when required, for the login button, bell, coins, activity count, projects and "more". The
     * avatar also records an analytics event. Settings and recycle open directly without the
     * dialog.
     */
    private void bindUnloginClicks(View view) {
        ThrottledClickListener loginClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(MainNewMineFragment.this.activity, new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            LoginLauncher.startLogin(activity);
                        }

                        @Override
                        public void onRefused() {

                        }
                    });
                } else {
                    LoginLauncher.startLogin(activity);
                }
            }
        };
        //登陆按钮
        AlphaTextView textView = view.findViewById(R.id.goto_login);
        textView.setOnClickListener(loginClickListener);

        //头像
        view.findViewById(R.id.icon).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(MainNewMineFragment.this.activity, new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            trackEvent(getContext(), "click", ButtonNames.btnAccount);
                            LoginLauncher.startLogin(activity);
                        }

                        @Override
                        public void onRefused() {

                        }
                    });
                } else {
                    trackEvent(getContext(), "click", ButtonNames.btnAccount);
                    LoginLauncher.startLogin(activity);
                }
            }
        });
        //消息
        view.findViewById(R.id.go_Bell).setOnClickListener(loginClickListener);

        //捐赠金
        view.findViewById(R.id.coins).setOnClickListener(loginClickListener);

        //活动次数
        view.findViewById(R.id.act_times).setOnClickListener(loginClickListener);

        //参与捐赠项目
        view.findViewById(R.id.project_play).setOnClickListener(loginClickListener);

        //更多
        view.findViewById(R.id.gotoMore).setOnClickListener(loginClickListener);

        //设置
        view.findViewById(R.id.go_set).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Opens settings with a null user, since nobody is logged in.
                MineSettingActivity.start(getContext(), null);
            }
        });

        //回收
        view.findViewById(R.id.goto_recycle).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Opens the recycle channel with a null second argument.
                RecycleTaskNavigator.openChannelRecycle(getContext(), null);
            }
        });
    }

    /**
     * Builds the analytics map with a fixed pageType of page_underbar_3 and the given action.
     * "text" is added only when name is non-null.
     */
    private void trackEvent(Context context, String action, String name) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("pageType", "page_underbar_3");
        maps.put("action", action);
        if (name != null) {
            maps.put("text", name);
        }
        EventTracker.onEvent(context, maps);
    }

    /**
     * The order the adapter last reported as selected. onOrderModifyDateSuccessEvent edits this
     * object in place, and because it is an element of orderList, the edit shows after a redraw.
     */
    private RecycleOrderInfo selectedOrder;

    @Override
    public void onOrderSelected(RecycleOrderInfo order) {
        // Asks for the EventBus subscription again here as well as in initView, before storing the
        // order whose date may change.
        registerEventBus();
        this.selectedOrder = order;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderModifyDateSuccessEvent(TripleString event) {
        if (selectedOrder != null) {
            selectedOrder.setOrderNo(event.first);
            selectedOrder.setBookingdate(event.third);
            selectedOrder.setTimeSlot(event.second);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showOrders(List<RecycleOrderInfo> orders) {
        // Closes the load-more footer and clears the flag; !loadingMore flips true to false. A
        // null orders list changes nothing else.
        if (loadingMore) {
            recyclerView.loadMoreComplete();
            loadingMore = !loadingMore;
        }
        if (orders != null) {
            // An empty reply on an empty list adds one placeholder RecycleOrderInfo with isNone =
            // false, so the adapter has a row. An empty reply after earlier pages only marks the
            // end; for example, page 3 with 0 rows calls setNoMore(true).
            if (orders.size() == 0) {
                if (orderList.size() == 0) {
                    RecycleOrderInfo noOrdder = new RecycleOrderInfo();
                    noOrdder.isNone = false;
                    orderList.add(noOrdder);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setNoMore(true);
                }
            } else {
                // A full page of 10 keeps load-more enabled; 4 rows means no further page. The
                // rows are appended to whatever is already loaded.
                if (orders.size() < PAGE_SIZE) {
                    recyclerView.setNoMore(true);
                } else {
                    recyclerView.setNoMore(false);
                }
                orderList.addAll(orders);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showOrderError(int code, String msg) {
        // Only a failed load-more rolls the page back, for example 3 to 2, so the next onLoadMore
        // asks for page 3 again. A failed page-1 load leaves the list as it is and shows no
        // message.
        if (loadingMore) {
            pageIndex--;
            recyclerView.loadMoreComplete();
            loadingMore = !loadingMore;
        }
    }

    @Override
    public void showUserError(int code, String msg) {
        // Dismisses loading and any refresh, and makes sure the header and adapter exist so the
        // page still has a usable list. It then turns on pull-to-refresh so the user can retry,
        // and shows the server message.
        hideLoading();
        loadingView.setVisibility(View.GONE);
        if (refreshing) {
            recyclerView.refreshComplete();
        }
        if (recyclerView.getHeaderCounts() == 0) {
            initBlockDialog();
        }
        recyclerView.setPullRefreshEnabled(true);
        ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
    }

    public void setStatusBar(Activity activity) {
        // Uses ImmersionBar for a transparent status bar with dark icons. v_top is then given the
        // status bar height so the content starts below the bar. Any failure while sizing is
        // caught and printed.
        com.gyf.immersionbar.ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(true).init();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (getContext() != null) {
                    ViewGroup.LayoutParams params = v_top.getLayoutParams();
                    params.height = StatusBarUtils.getStatusBarHeight(getContext());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from the user. Base info is read without null checks. When business info is
     * null, the detail row is hidden and the method returns early, so the count fields keep their
     * earlier values (-1 on first load).
     */
    private void bindUserInfo(View view, UserInformation user) {
        CircleImageView iconView = view.findViewById(R.id.icon);
        TextView nicknameView = view.findViewById(R.id.nickname);
        TextView costView = view.findViewById(R.id.cost);
        TextView coinView = view.findViewById(R.id.coin);
        TextView coinNumView = view.findViewById(R.id.coin_num);
        TextView timesView = view.findViewById(R.id.times);
        TextView playsView = view.findViewById(R.id.plays);
        View has_Notice = view.findViewById(R.id.has_Notice);
        View bind_phone = view.findViewById(R.id.bind_phone);
        LinearLayout detail_times = view.findViewById(R.id.detail_times);
        iconView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(MainNewMineFragment.this.activity, new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            MineSettingActivity.start(getContext(), null);
                            trackEvent(getContext(), "click", ButtonNames.btnAccount);
                        }

                        @Override
                        public void onRefused() {

                        }
                    });
                } else {
                    MineSettingActivity.start(getContext(), null);
                    trackEvent(getContext(), "click", ButtonNames.btnAccount);
                }
            }
        });
        // Loads the avatar, with mine_head_big as the placeholder or fallback image.
        ImageLoader.loadBitmap(iconView, user.getBaseInfo().getHeadImg(), R.mipmap.mine_head_big);
        nicknameView.setText(user.getBaseInfo().getNickname());
        nicknameView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                trackEvent(getContext(), "click", ButtonNames.btnAccount);
            }
        });
        // Groups digits in threes; for example, 1234567 beans shows as "1,234,567".
        coinView.setText(formatNumber(",###,###", new BigDecimal(user.getBaseInfo().getOolaBeans())));
        // TextUtils.isEmpty treats null and "" alike, so either shows the bind-phone entry.
        if (TextUtils.isEmpty(user.getBaseInfo().getTelephone())) {
            bind_phone.setVisibility(View.VISIBLE);
            bind_phone.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    if (UserAgreementHelper.hasInstitution()) {
                        UserAgreementHelper.showAgreementDialog(MainNewMineFragment.this.activity, new UserAgreementHelper.AgreementCallback() {
                            @Override
                            public void onAccepted() {
                                LoginLauncher.openBindNewPhone(MainNewMineFragment.this.activity, true);
                            }

                            @Override
                            public void onRefused() {

                            }
                        });
                    } else {
                        LoginLauncher.openBindNewPhone(MainNewMineFragment.this.activity, true);
                    }
                }
            });
        } else {
            bind_phone.setVisibility(View.GONE);
        }
        if (user.getBusinessInfo() == null) {
            detail_times.setVisibility(View.GONE);
            return;
        }
        detail_times.setVisibility(View.VISIBLE);
        String reduceCarbonEmissions = formatNumber(",###,###", new BigDecimal(user.getBusinessInfo().getReduceCarbonEmissions()));
        // The formatted carbon figure is inserted into the string resource and then colored, so
        // the highlighted text matches the formatted digits exactly.
        costView.setText(String.format(getString(R.string.mine_cost), reduceCarbonEmissions));

        TextSpanUtils.colorKeywords(costView, getResources().getColor(R.color.color_FECE38),
                new String[]{reduceCarbonEmissions});
        // Each assignment inside setText also stores the count for the header click handlers.
        // actTimes, exchangeGiftTimes and participateActivityTimes are stored without being shown.
        coinNumView.setText(String.valueOf(donateCoins = user.getBusinessInfo().getSupportProjectOolaBeans()));
        actTimes = user.getBusinessInfo().getSupportProjectTimes();
        timesView.setText(String.valueOf(commonwealTimes = user.getBusinessInfo().getCommonwealTimes()));
        playsView.setText(String.valueOf(projectNum = user.getBusinessInfo().getSupportProjectNum()));
        exchangeGiftTimes = user.getBusinessInfo().getExchangeGiftTimes();
        participateActivityTimes = user.getBusinessInfo().getParticipateActivityTimes();
        // The unread badge appears only for a positive unread count.
        if (user.getBusinessInfo().getNotReadMessageNum() > 0) {
            has_Notice.setVisibility(View.VISIBLE);
        } else {
            has_Notice.setVisibility(View.GONE);
        }
    }

    /**
     * DecimalFormat uses the default locale's grouping symbol and, with no fraction digits in the
     * pattern, rounds half-even; for example, 2.5 gives "2" and 3.5 gives "4".
     */
    public static String formatNumber(String pattern, BigDecimal d) {
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(d);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(UserInfoChangeEvent e) {
        // Acts only when logged in. It removes the logged-out prompt, restores the normal title
        // threshold, shows the list and reloads user info as a refresh. It does not add a header,
        // so it relies on the one added in initView.
        if (UserHelper.isLoggedIn()) {
            unlogin_container.removeAllViews();
            unloginHeadView = null;
            titleThreshold = calcTitleThreshold(headView);
            unlogin_container.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            refreshing = true;
            getPresenter().loadUserInfo(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogoutEvent(UserLogoutEvent e) {
        // Switches to the logged-out state. It hides and clears the order list, hides the title
        // bar, and shows the prompt header, inflating it only if none is present and the fragment
        // is attached. It then rebinds the prompt's clicks and clears the stored user through
        // UserManager.
        loginState = STATE_LOGGED_OUT;
        title_outer.setAlpha(0.0f);
        title.setText("");
        // Keeps the title bar near transparent while the prompt is shown.
        titleThreshold = Integer.MAX_VALUE;
        recyclerView.setVisibility(View.GONE);
        if (adapter != null) {
            orderList.clear();
            adapter.notifyDataSetChanged();
        }
        if (unloginHeadView == null && context != null) {
            unloginHeadView = LayoutInflater.from(context).inflate(R.layout.item_mine_head_nologin, unlogin_container, false);
            unlogin_container.addView(unloginHeadView);
            adjustItemMargins(unloginHeadView);
        }
        unlogin_container.setVisibility(View.VISIBLE);
        // Binds through the container, and findViewById searches descendants, so this reaches the
        // controls inside the prompt header.
        bindUnloginClicks(unlogin_container);
        UserManager.getInstance().clearUserInfo();
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        // Returns a new CompositeDisposable on every call, so each caller gets its own container.
        return new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each return to the page, a logged-in user's info is reloaded with false, and
        // UserHelper refreshes it as well.
        if (UserHelper.isLoggedIn()) {
            getPresenter().loadUserInfo(false);
            UserHelper.fetchUserInfo(null, getDisposables());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the context makes adjustItemMargins and calcTitleThreshold skip their view work
        // once the fragment is detached.
        context = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
