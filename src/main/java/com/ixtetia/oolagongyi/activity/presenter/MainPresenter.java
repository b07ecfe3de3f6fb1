/*
 * Drives the main screen's three-page container (recycle, benevolence, mine) and keeps tab
 * buttons, pages, analytics and event-bus requests in step. onCreate fills a shared fragment array
 * in initFragments. It then calls bindListeners, which attaches the adapter, tab buttons and page
 * listener, selects page 1 as the start page, and subscribes to events that move the pager. Tab
 * clicks and page changes both pass through one shared click listener, so selection state lives in
 * one place. The static starters write the requested page as intent extras, which handleIntent
 * later turns into pager moves or bus events; it reads contentPager, so it needs onCreate to have
 * run.
 */
package com.ixtetia.oolagongyi.activity.presenter;

import android.content.Context;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.MainActivity;
import com.ixtetia.oolagongyi.core.Analytics;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.event.ChannelChangedEvent;
import com.ixtetia.oolagongyi.event.OolaPageOpenEvent;
import com.ixtetia.oolagongyi.event.OpenOolaBaseEvent;
import com.ixtetia.oolagongyi.event.SwitchToBenevolenceEvent;
import com.ixtetia.oolagongyi.event.SwitchToRecycleEvent;
import com.ixtetia.oolagongyi.event.TabClickEvent;
import com.ixtetia.oolagongyi.fragment.MainBenevolenceFragment;
import com.ixtetia.oolagongyi.fragment.MainMineFragment;
import com.ixtetia.oolagongyi.fragment.MainRecycleFragment;
import com.ixtetia.oolagongyi.frame.ActivityPresenter;
import com.ixtetia.oolagongyi.frame.CustomViewFlipper;
import com.ixtetia.oolagongyi.frame.CustomViewFlipperFragment;
import com.ixtetia.oolagongyi.frame.EventBus;
import com.ixtetia.oolagongyi.frame.Param;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.net.ApiCallback;
import com.ixtetia.oolagongyi.net.ApiClient;
import com.ixtetia.oolagongyi.net.Response;
import com.ixtetia.oolagongyi.net.api.VersionApi;
import com.ixtetia.oolagongyi.net.model.NoticeOnOrderFinished;
import com.ixtetia.oolagongyi.oolabase.OolaBaseActivity;
import com.ixtetia.oolagongyi.util.TimingUtils;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MainPresenter extends ActivityPresenter<MainActivity> {
    /**
     * 主页初始页面索引参数
     */
    private static final String DEFAULT_SELECTED_PAGER_INDEX_EXTRA = "defaultSelectedPagerIndex";

    /**
     * 带有该参数时，返回主页或者奥拉慈善
     */
    public static final String IS_BACK_TO_HOME_OR_OOLA_LOVE_EXTRA = "isBackToHomeOrOolaLove";

    /**
     * 主页内容容器
     */
    private CustomViewFlipper contentPager;

    /**
     * 模块加载耗时
     */
    private long loadDuration;

    /**
     * 回收fragment
     */
    private MainRecycleFragment recycleFragment;

    /**
     * 慈善fragment
     */
    private MainBenevolenceFragment benevolenceFragment;

    /**
     * 容器适配器数据
     */
    private final CustomViewFlipperFragment[] fragments = new CustomViewFlipperFragment[3];

    /**
     * 容器内页面与按钮id的对应关系
     */
    private final int[] tabIds = new int[]{
            R.id.bt_recycle,
            R.id.bt_benevolence,
            R.id.bt_mine,
    };

    /**
     * Launches MainNewActivity with the back-to-home flag set. handleIntent only checks that this
     * extra exists, so its boolean value is never read.
     */
    public static void startWithBackToHome(Context context) {
        Intent intent = new Intent(context, MainNewActivity.class);
        intent.putExtra(IS_BACK_TO_HOME_OR_OOLA_LOVE_EXTRA, true);
        context.startActivity(intent);
    }

    /**
     * 默认启动模式
     */
    public static void start(Context context) {
        // An index of -1 fails the index >= 0 check below, so no page extra is written and
        // handleIntent makes no page request.
        MainPresenter.startAtIndex(context, -1);
    }

    public static void startAtIndex(Context context, int index) {
        MainPresenter.startAtIndexWithCallback(context, index, null);
    }

    public static void startAtIndexWithCallback(Context context, int index, final Runnable runnable) {
        Intent intent = new Intent(context, MainActivity.class);
        // Negative indexes are left out of the intent. handleIntent acts on 0, 1 and 2; any other
        // non-negative value is stored but matches none of its branches.
        if (index >= 0) {
            intent.putExtra(DEFAULT_SELECTED_PAGER_INDEX_EXTRA, index);
        }
        context.startActivity(intent);
    }

    /**
     * The back-to-home flag wins over a page index. It forces page 1 only when the current page is
     * neither 0 nor 1, so a user already on recycle stays there. A page index is not applied
     * directly but posted as a bus event, which the subscribers in bindListeners turn into
     * setCurrentItem; for example, index 2 posts OolaPageOpenEvent and that subscriber moves to
     * page 2.
     */
    public void handleIntent(Intent intent) {
        if (intent.hasExtra(IS_BACK_TO_HOME_OR_OOLA_LOVE_EXTRA)) {
            if (contentPager.getCurrentItem() != 0 && contentPager.getCurrentItem() != 1) {
                contentPager.setCurrentItem(1, false);
            }
        } else if (intent.hasExtra(DEFAULT_SELECTED_PAGER_INDEX_EXTRA)) {
            // The default of 0 cannot take effect here, because the extra's presence was just
            // checked.
            int index = intent.getIntExtra(DEFAULT_SELECTED_PAGER_INDEX_EXTRA, 0);
            //回收
            if (index == 0) {
                EventBus.post(new SwitchToRecycleEvent());
            } else if (index == 1) {
                EventBus.post(new SwitchToBenevolenceEvent());
            } else if (index == 2) {
                EventBus.post(new OolaPageOpenEvent());
            }
        }
    }

    public MainPresenter(MainActivity target) {
        super(target);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // 初始化内容容器
        initFragments();

        // 监听控件事件
        bindListeners();

        // Runs after the fragments exist, so onPageChanged can reach recycleFragment for the
        // position returned by getPosition.
        onPageChanged(getPosition());
    }

    private void initFragments() {
        // Each fragment is built inside TimingUtils.measure so its construction time can be
        // reported. The array slots 0, 1 and 2 must follow the order of tabIds, because page
        // indexes are derived from tab positions.
        contentPager = (CustomViewFlipper) findView(R.id.v_contentContainer);
        // Recycling
        loadDuration = TimingUtils.measure("Main_RecycleFragment", new Runnable() {
            @Override
            public void run() {
                // Stored both in the array and in a named field, so refreshBenevolenceFragment and
                // onPageChanged can reach the fragment directly.
                fragments[0] = recycleFragment = new MainRecycleFragment(getTarget());
            }
        });
        // The measured duration is cast to int and sent as the Umeng event value. The mine
        // fragment's time is measured, but no event is sent for it.
        MobclickAgent.onEventValue(getTarget(), "Time_Oolarecycling_Loading", null, (int) loadDuration);

        // Benevolence
        loadDuration = TimingUtils.measure("Main_BenevolenceFragment", new Runnable() {
            @Override
            public void run() {
                fragments[1] = benevolenceFragment = new MainBenevolenceFragment(getTarget());
            }
        });
        MobclickAgent.onEventValue(getTarget(), "Time_Oolalove_Loading", null, (int) loadDuration);

        // Mine
        TimingUtils.measure("Main_MineFragment", new Runnable() {
            @Override
            public void run() {
                fragments[2] = new MainMineFragment(getTarget());
            }
        });
    }

    private void bindListeners() {
        final CustomViewFlipper pager = contentPager;
        // With swiping off, pages change only through tab clicks, bus events or setCurrentItem
        // calls.
        pager.setScrollable(false);
        // The adapter takes the array that initFragments has already filled, which is why
        // initFragments runs first.
        pager.setCustomAdapter(new CustomViewFlipper.CustomPagerAdapter(fragments));

        //tab点击事件
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            // Remembers the selected tab view, so a repeat click on it is ignored and the previous
            // tab can be deselected.
            private View selectedView;
            private List<Integer> tabIdList = new ArrayList<>();

            {
                // Copies the ids into a list so indexOf can map a clicked view's id back to its
                // page index; for example, R.id.bt_mine gives 2.
                int[] tabIds = MainPresenter.this.tabIds;
                for (int tabId : tabIds) {
                    tabIdList.add(tabId);
                }
            }

            @Override
            public void onClick(View v) {
                if (v == selectedView) {
                    return;
                }

                if (selectedView != null) {
                    selectedView.setSelected(false);
                }

                v.setSelected(true);

                // Moves the pager without animation to the page whose index matches the view's id.
                contentPager.setCurrentItem(tabIdList.indexOf(v.getId()), false);
                selectedView = v;
            }
        };

        // Each button gets its own listener that captures its index. It sets the recycle channel
        // for tab 0, delegates selection to the shared listener, logs a per-tab analytics event,
        // and then posts TabClickEvent with the index.
        for (int i = 0; i < tabIds.length; i++) {
            final int index = i;
            findView(tabIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index == 0) {
                        // Set before delegating, so the value is already in place when the pager
                        // switches to page 0.
                        MainRecycleFragment.channelVersion = "18_2";
                    }
                    tabClickListener.onClick(view);
                    switch (index) {
                        case 0:
                            Analytics.onEventWithParams(getTarget(), "Click_OolarecyclingPage", new Param[]{new Param("channelId", "18_2")});
                            break;
                        case 1:
                            Analytics.onEvent(getTarget(), "Click_OolalovePage");
                            break;
                        case 2:
                            Analytics.onEventWithParams(getTarget(), "Click_personalPage", new Param[]{new Param("channelId", "18_2")});
                            break;
                    }
                    EventBus.post(new TabClickEvent(index));
                }
            });
        }


        // When the page changes from code, such as through the bus subscribers below, this replays
        // a click on the matching tab. It calls only the shared listener, so those changes log no
        // analytics and post no TabClickEvent.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tabClickListener.onClick(findView(tabIds[position]));


                //已登录时查询订单完成通知，有则弹出提示dialog
                if (UserHelper.isLoggedIn()) {
                    ApiClient.create(VersionApi.class).getNoticeOnOrderFinished().enqueue(new ApiCallback<Response<NoticeOnOrderFinished>>(getTarget()) {
                        @Override
                        public void onSuccess(Call<Response<NoticeOnOrderFinished>> call, retrofit2.Response<Response<NoticeOnOrderFinished>> response) {
                            // A null info means there is no notice to show.
                            if (response.body().getInfo() == null) {
                                return;
                            }

                            NoticeOnOrderFinished data = response.body().getInfo();

                            // Support type 0 shows a points tip for the order. Any other type
                            // shows a tip built from the first entry of the relation order list.
                            if (data.getSupportType() == 0) {
                                new TipDialogUtils(getTarget()).showPointsTip(data.getTotalPoint(), data.getOrderNo(), data.getRecycleOrderId());
                            } else {
                                new TipDialogUtils(getTarget()).showRelationOrderTip(data.getRelationOrderList().get(0).getName(), data.getRelationOrderList().get(0).getPoint(),data.getRelationOrderList().get(0).getOrderType(), data.getRelationOrderList().get(0).getRelationOrderId());
                            }
                        }

                        @Override
                        public void onError(Call<Response<NoticeOnOrderFinished>> call, retrofit2.Response<Response<NoticeOnOrderFinished>> response, String s) {

                        }
                    });
                }

            }
        });

        // 默认选中公益页作为主页
        tabClickListener.onClick(findView(tabIds[1]));

        // 监听页面切换事件
        EventBus.subscribe(getTarget().getLifecycle(), SwitchToBenevolenceEvent.class, new EventBus.EventSubscriber() {
            @Override
            protected void handle(EventBus.Event event) {
                onCall((SwitchToBenevolenceEvent) event);
            }

            protected void onCall(SwitchToBenevolenceEvent event) {
                // These subscriptions are registered with the activity's lifecycle. They only move
                // the pager; onPageSelected then brings the tab selection in line.
                contentPager.setCurrentItem(1, false);
            }
        });

        EventBus.subscribe(getTarget().getLifecycle(), ChannelChangedEvent.class, new EventBus.EventSubscriber() {
            @Override
            protected void handle(EventBus.Event event) {
                onCall((ChannelChangedEvent) event);
            }

            protected void onCall(ChannelChangedEvent channelEvent) {
                // Only channel changes that ask for recycle move the pager; other changes are
                // ignored.
                if (channelEvent.shouldSwitchToRecycle()) {
                    contentPager.setCurrentItem(0, false);
                }
            }
        });

        EventBus.subscribe(getTarget().getLifecycle(), OpenOolaBaseEvent.class, new EventBus.EventSubscriber() {
            @Override
            protected void handle(EventBus.Event event) {
                onCall((OpenOolaBaseEvent) event);
            }

            protected void onCall(OpenOolaBaseEvent event) {
                OolaBaseActivity.start(getTarget());
            }
        });

        EventBus.subscribeWithContext(getTarget(), SwitchToRecycleEvent.class, new EventBus.EventSubscriber() {
            @Override
            protected void handle(EventBus.Event event) {
                // Registered through subscribeWithContext with the activity itself, unlike the
                // other subscriptions, which pass its lifecycle.
                onCall((SwitchToRecycleEvent) event);
            }

            protected void onCall(SwitchToRecycleEvent event) {
                contentPager.setCurrentItem(0, false);
            }
        });

        EventBus.subscribe(getTarget().getLifecycle(), OolaPageOpenEvent.class, new EventBus.EventSubscriber() {
            @Override
            protected void handle(EventBus.Event event) {
                onCall((OolaPageOpenEvent) event);
            }

            protected void onCall(OolaPageOpenEvent event) {
                contentPager.setCurrentItem(2, false);
            }
        });
    }

    public void refreshBenevolenceFragment() {
        // Does nothing if called before initFragments has created the fragment.
        if (benevolenceFragment != null) {
            benevolenceFragment.refreshProjectList();
        }
    }

    public void onPageChanged(int position) {
        // Refreshes orders for every page except recycle; for example, position 2 triggers a
        // refresh and position 0 does not.
        if (position != 0 && recycleFragment != null) {
            recycleFragment.refreshOrders();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 释放资源
        for (int i = 0; i < fragments.length; i++) {
            // Releases each of the three fragments that initFragments created.
            CustomViewFlipperFragment fragment = fragments[i];
            fragment.release();
        }
    }
}
