/*
 * Drives a task home page hosted in a view flipper. It places server tasks on up to six floating
 * bubbles, sets a mascot image whose mood follows task statuses, and sends taps on bubbles, the
 * mascot, the avatar and the beans area to login, reward claims, progress reports or detail
 * screens. Each onShow calls refreshUserState, which starts both getTasks and loadNewbieTasks.
 * Each of these resets its own loaded flag, and updateOlaBoyMood acts only once both flags are
 * true again. Rule text for the introduce dialog is fetched on onLoadRequested, and RxJava
 * subscriptions share one CompositeDisposable that is disposed in onDestroy.
 */
package com.ixtetia.oolagongyi.fragment;

import android.app.Activity;
import android.app.Dialog;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.service.OolaTaskService;
import com.ixtetia.oolagongyi.activity.AddressManagerActivity;
import com.ixtetia.oolagongyi.activity.BindAccountActivity;
import com.ixtetia.oolagongyi.activity.LoginActivity;
import com.ixtetia.oolagongyi.activity.LoveActivityDetailActivity;
import com.ixtetia.oolagongyi.activity.LoveGiftDetailActivity;
import com.ixtetia.oolagongyi.activity.LoveProjectDetailActivity;
import com.ixtetia.oolagongyi.activity.UserInformationActivity;
import com.ixtetia.oolagongyi.bean.AppConstants;
import com.ixtetia.oolagongyi.bean.OolaTips;
import com.ixtetia.oolagongyi.comm.event.TaskRefreshEvent;
import com.ixtetia.oolagongyi.comm.beans.OolaTaskBean;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.DelayUtils;
import com.ixtetia.oolagongyi.comm.utils.HtmlUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.Analytics;
import com.ixtetia.oolagongyi.core.ChannelJumper;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.dialogs.OolaBaseTaskListDialogFragment;
import com.ixtetia.oolagongyi.event.OlaBoyResetEvent;
import com.ixtetia.oolagongyi.event.OolaPageOpenEvent;
import com.ixtetia.oolagongyi.frame.CustomViewFlipperFragment;
import com.ixtetia.oolagongyi.frame.EventBus;
import com.ixtetia.oolagongyi.frame.util.ToastHelper;
import com.ixtetia.oolagongyi.net.ApiCallback;
import com.ixtetia.oolagongyi.net.ApiClient;
import com.ixtetia.oolagongyi.net.Response;
import com.ixtetia.oolagongyi.net.ResponseString;
import com.ixtetia.oolagongyi.net.api.MineApi;
import com.ixtetia.oolagongyi.net.model.OolaTask;
import com.ixtetia.oolagongyi.net.model.ReceiveOlaBean;
import com.ixtetia.oolagongyi.net.model.ShareModel;
import com.ixtetia.oolagongyi.net.model.TaskRule;
import com.ixtetia.oolagongyi.net.model.UserInfo;
import com.ixtetia.oolagongyi.networks.RequestSubscriber;
import com.ixtetia.oolagongyi.oolabase.OolaBaseActivity;
import com.ixtetia.oolagongyi.oolabeans.MyOlaBeansActivity;
import com.ixtetia.oolagongyi.ui.OlaBaseBubbleView;
import com.ixtetia.oolagongyi.ui.SharePopupWindow;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.util.context.ContextUtils;
import com.ixtetia.oolagongyi.views.OolaBaseUserInfoLayout;
import com.ixtetia.oolagongyi.web.WebViewActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * Acts as the click listener for its own views, for the newbie task dialog and for the user info
 * header, so every tap is handled inside this instance.
 */
public class MainOolaFragment extends CustomViewFlipperFragment
        implements View.OnClickListener, OolaBaseTaskListDialogFragment.OnTaskClickListener, OolaBaseUserInfoLayout.OnUserInfoListener {

    /**
     * Chooses which tip array showRandomMessage uses when the user is logged in and has daily
     * tasks; showTaskBubbles sets it back to false on every layout.
     */
    private boolean useAltMessages;
    /**
     * ruleTitle and ruleContent are created in initIntroduceDialog and filled by the loadRules
     * response, so initIntroduceDialog must run before a rule response arrives.
     */
    private TextView ruleTitle;
    private WebView ruleContent;

    private Button dismissButton;
    private SharePopupWindow sharePopup;
    private Dialog introduceDialog;
    private ImageView sunImage;
    private OlaBaseBubbleView bubble0;
    private OlaBaseBubbleView bubble1;
    private OlaBaseBubbleView bubble2;
    private OlaBaseBubbleView bubble3;
    private OlaBaseBubbleView bubble4;
    private OlaBaseBubbleView bubble5;
    private RelativeLayout bodyLayout;
    private ImageView bottomBackground;
    private TextView messageText;
    private TextView introduceAction;
    private TitleBar titleBar;
    private ImageView olaBoyImage;
    private LinearLayout messageLayout;
    private OolaBaseTaskListDialogFragment taskListDialog;
    private Animation rotationAnimation;
    private ImageView moonImage;
    private OolaBaseUserInfoLayout userInfoLayout;
    private ImageView strategyImage;
    private ImageView taskImage;

    /**
     * Pool of free bubble indices 0 to 5, rebuilt on each showTaskBubbles; placing a task removes
     * its index, so no bubble receives two tasks in one pass.
     */
    private List<Integer> bubbleSlots;
    /**
     * Passed to every startFloat call; it is true after onShow and onLoadRequested and false only
     * after a reward claim, until the next show or load.
     */
    private boolean shouldRefresh = true;
    /**
     * Daily tasks from getTasks; it is cleared when each request starts and refilled on success,
     * and its size also decides which tips the mascot shows.
     */
    private ArrayList<OolaTask> taskList = new ArrayList<>();
    /**
     * Together with newbieTasksLoaded, this gates updateOlaBoyMood; each flag goes false when its
     * request starts and true on success or failure, so the mood is computed only from two
     * finished loads.
     */
    private boolean tasksLoaded = false;
    private boolean newbieTasksLoaded = false;
    /**
     * Collects the Rx subscriptions from the task service calls so that onDestroy can dispose them
     * all together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Host activity for the newbie task dialog, taken lazily from the context in showNewbieTasks;
     * it stays null if the context is not an AppCompatActivity.
     */
    private AppCompatActivity activity = null;
    private List<OolaTask> newbieTasks = new ArrayList<>();


    public MainOolaFragment(Context context) {
        super(context);
    }

    public MainOolaFragment(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the layout into this view, binds the widgets and builds the introduce dialog, then
     * watches the host activity lifecycle. The cast requires the context to resolve to an
     * AppCompatActivity.
     */
    @Override
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_oola, this);
        bindViews(this);
        initIntroduceDialog();

        ((AppCompatActivity) ContextUtils.getActivity(getContext())).getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself before cleaning up, so the destroy cleanup runs
                    // once, and dismissing the dialog stops its window from outliving the
                    // activity.
                    source.getLifecycle().removeObserver(this);
                    introduceDialog.dismiss();

                    if (null != sharePopup) {
                        sharePopup.release();
                    }
                } else if (event == Lifecycle.Event.ON_RESUME) {

                }
            }
        });
    }

    /**
     * Rules are requested here and not in onShow, so they load with the page and not each time it
     * becomes visible; the false result goes back to the flipper base class.
     */
    @Override
    protected boolean onLoadRequested() {
        shouldRefresh = true;
        loadRules();
        return false;
    }

    /**
     * Every time the page becomes visible, it restarts page tracking, reloads user and task state,
     * picks the day or night scene, and arms one message toggle.
     */
    @Override
    protected void onShow() {
        shouldRefresh = true;
        MobclickAgent.onPageStart("Main_OolaFragment");
        refreshUserState();

        //夜晚和白天状态下设置不同的背景
        if (getCurrentTime()) {
            sunImage.setVisibility(View.GONE);
            moonImage.setVisibility(View.VISIBLE);
            bodyLayout.setBackgroundResource(R.mipmap.base_evening_sky);
            bottomBackground.setImageResource(R.mipmap.base_evening_site);
        } else {
            sunImage.setVisibility(View.VISIBLE);
            moonImage.setVisibility(View.GONE);
            bodyLayout.setBackgroundResource(R.mipmap.base_white_sky);
            bottomBackground.setImageResource(R.mipmap.base_white_site);
        }

        scheduleMessageToggle();
    }

    /**
     * Arms a single 7000 ms delay; onMessageTimer does not call this method again, so the mascot
     * message flips at most once per showing unless the mascot is tapped.
     */
    private void scheduleMessageToggle() {
        DelayUtils.delay(7000L, () -> onMessageTimer(), disposables);
    }

    private void onMessageTimer() {
        toggleMessage();
    }

    /**
     * Ends page tracking and stops the bubbles and any sun or moon animation while the page is off
     * screen.
     */
    @Override
    protected void onHide() {
        MobclickAgent.onPageEnd("Main_OolaFragment");
        //隐藏任务气泡
        hideBubbles();
        moonImage.clearAnimation();
        sunImage.clearAnimation();
    }


    /**
     * Some lookups go through this view and others through v; they match because initViews passes
     * this.
     */
    private void bindViews(View v) {
        taskImage = (ImageView) findViewById(R.id.iv_task);
        userInfoLayout = (OolaBaseUserInfoLayout) findViewById(R.id.ll_user_info);
        strategyImage = (ImageView) findViewById(R.id.iv_base_strategy);
        titleBar = v.findViewById(R.id.v_titleBar);
        titleBar.setTitle(R.string.bottom_nav_bar_2).setBackHidden(true);

        sunImage = v.findViewById(R.id.iv_sun);
        moonImage = v.findViewById(R.id.iv_moon);
        bodyLayout = v.findViewById(R.id.v_body);
        bottomBackground = v.findViewById(R.id.background_layout_bottom);

        messageLayout = v.findViewById(R.id.olaBoy_message_layout);
        messageText = v.findViewById(R.id.olaBoy_message);

        bubble0 = v.findViewById(R.id.bubbleView);
        bubble2 = v.findViewById(R.id.bubbleView2);
        bubble3 = v.findViewById(R.id.bubbleView3);
        bubble4 = v.findViewById(R.id.bubbleView4);
        bubble5 = v.findViewById(R.id.bubbleView5);
        bubble1 = v.findViewById(R.id.bubbleView1);
        olaBoyImage = v.findViewById(R.id.olaBoy);

        View shareAction = v.findViewById(R.id.share_action);
        shareAction.setOnClickListener(this);

        olaBoyImage.setOnClickListener(this);
        bubble0.setOnClickListener(this);
        bubble1.setOnClickListener(this);
        bubble2.setOnClickListener(this);
        bubble3.setOnClickListener(this);
        bubble4.setOnClickListener(this);
        bubble5.setOnClickListener(this);
        userInfoLayout.setOnBaseUserInfoListener(this);
        strategyImage.setOnClickListener(this);
        taskImage.setOnClickListener(this);

        introduceAction = v.findViewById(R.id.introduce_action);
        introduceAction.setOnClickListener(this);


        // 初始化动画
        rotationAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotation);
        LinearInterpolator lin = new LinearInterpolator();
        rotationAnimation.setInterpolator(lin);

        // The bottom ground image is kept in proportion to the screen: a 1080 px wide screen gives
        // (int)(1080 × 0.37067) = 400 px of height.
        bottomBackground.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth() * 0.37067f);

        // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth gives the natural width
        // before layout has run; that width then sizes the strategy icon and the user header as
        // squares, for example 120 × 120 px.
        introduceAction.measure(0, 0);  //must call measure!
        int w = introduceAction.getMeasuredWidth();

        ViewGroup.LayoutParams layoutParams = strategyImage.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = w;

        userInfoLayout.setUserHeaderSize(w);
    }


    /**
     * 加载任务规则并订阅惹boy重置事件
     */
    private void loadRules() {
        // A response counts as good only with code 200 and status true; then the title is set and
        // the remark is formatted by HtmlUtils and rendered as HTML with a null base URL, and
        // otherwise the server message is toasted.
        ApiClient.create(MineApi.class).getTaskRule().enqueue(new ApiCallback<Response<TaskRule>>(getContext()) {
            @Override
            public void onSuccess(Call<Response<TaskRule>> call, retrofit2.Response<Response<TaskRule>> response) {
                if (response.body().getCode() == 200 && response.body().isStatus()) {
                    ruleTitle.setText(response.body().getInfo().getTask_rule_title());
                    String content = HtmlUtils.formatHtml(response.body().getInfo().getTask_rule_remark());
                    ruleContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                } else {
                    ToastHelper.show(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response<TaskRule>> call, retrofit2.Response<Response<TaskRule>> response, String errorMsg) {
                ToastHelper.show(errorMsg);
            }
        });

        //订阅惹boy重置事件
        EventBus.subscribe(getContext(), OlaBoyResetEvent.class, new EventBus.EventSubscriber() {
            @Override
            protected void onEvent(EventBus.Event event) {
                onCall((OlaBoyResetEvent) event);
            }

            protected void onCall(OlaBoyResetEvent event) {
                olaBoyImage.setImageResource(R.mipmap.base_oola_rest);

                if (null != userInfoLayout) {
                    userInfoLayout.setUserInfo(null);
                }
            }
        });
    }

    /**
     * For a logged-in user, the server first refreshes task status, and the two task lists are
     * fetched from both the success and the failure callbacks, so they still load when the refresh
     * fails. User info and task progress are requested in parallel. Guests get hidden bubbles, the
     * rest image and an empty header, but both task lists are still fetched.
     */
    private void refreshUserState() {
        if (UserHelper.isLoggedIn()) {
            ApiClient.create(MineApi.class).refreshTaskStatus().enqueue(new ApiCallback<ResponseString>(getContext()) {
                @Override
                public void onSuccess(Call<ResponseString> call, retrofit2.Response<ResponseString> response) {
                    getTasks();
                    loadNewbieTasks(false);
                }

                @Override
                public void onFailure(Call<ResponseString> call, retrofit2.Response<ResponseString> response, String errorMsg) {
                    getTasks();
                    loadNewbieTasks(false);
                }
            });

            UserHelper.getUserInfo(getContext(), new UserHelper.UserInfoCallback() {
                @Override
                public void onUserInfo(UserInfo userInfo) {
                    if (null != userInfoLayout) {
                        userInfoLayout.setUserInfo(userInfo);
                    }
                }
            });

            getBaseTaskProgressInfo();
        } else {
            //隐藏任务气泡
            hideBubbles();
            olaBoyImage.setImageResource(R.mipmap.base_oola_rest);

            if (null != userInfoLayout) {
                userInfoLayout.setUserInfo(null);
            }

            getTasks();
            loadNewbieTasks(false);
        }
    }

    /**
     * Sends the task progress result to the user header; an error only shows its message in a
     * toast.
     */
    private void getBaseTaskProgressInfo() {
        OolaTaskService taskService = new OolaTaskService();
        taskService.getTaskProgress().subscribe(new RequestSubscriber<OolaTaskBean>(disposables) {
            @Override
            protected void onSuccess(OolaTaskBean result) {
                if (null != userInfoLayout) {
                    userInfoLayout.setTaskProgress(result);
                }
            }

            @Override
            protected void onError(int code, String message) {
                ToastHelper.show(message);
            }
        });
    }

    /**
     * An empty list gives a toast and no dialog. The bottom sheet is created once and reused, with
     * this as its listener, so item taps come back through onTaskItemClick.
     */
    private void showNewbieTasks() {
        if (null == newbieTasks || newbieTasks.isEmpty()) {
            ToastHelper.show("暂无新手任务");
            return;
        }

        if (null == taskListDialog) {
            taskListDialog = (OolaBaseTaskListDialogFragment) BaseBottomSheetDialogFragment.newInstance(OolaBaseTaskListDialogFragment.class);
            taskListDialog.setOnOolaTaskListClickListener(this);
        }

        // The activity is resolved only on the first call; if the context is not an
        // AppCompatActivity, the dialog receives null.
        if (activity == null) {
            if (getContext() instanceof AppCompatActivity) {
                activity = (AppCompatActivity) getContext();
            }
        }

        taskListDialog.show(activity, newbieTasks);
    }

    /**
     * Clears the list and the flag before the request, so the mood waits for this response. A
     * non-200 code or a false status toasts and leaves the list empty, but the flag is still set
     * and the mood still updated. A null info shows no bubbles.
     */
    private void getTasks() {
        tasksLoaded = false;
        //初始化任务列表
        taskList.clear();

        ApiClient.create(MineApi.class).getTasks().enqueue(new ApiCallback<Response<ArrayList<OolaTask>>>(getContext()) {
            @Override
            public void onSuccess(Call<Response<ArrayList<OolaTask>>> call, retrofit2.Response<Response<ArrayList<OolaTask>>> response) {
                tasksLoaded = true;
                if (response.body().getCode() != 200 || !response.body().isStatus()) {
                    ToastHelper.show(response.body().getMsg());
                } else {
                    if (response.body().getInfo() != null) {
                        taskList.addAll(response.body().getInfo());
                        showTaskBubbles();
                    }
                }
                updateOlaBoyMood();
            }

            @Override
            public void onFailure(Call<Response<ArrayList<OolaTask>>> call, retrofit2.Response<Response<ArrayList<OolaTask>>> response, String errorMsg) {
                tasksLoaded = true;
                ToastHelper.show(errorMsg);
                updateOlaBoyMood();
            }
        });
    }

    /**
     * Uses the same reset, load and flag pattern as getTasks. The task icon is visible only when
     * the list is not empty. An open dialog receives the fresh list, and openTaskList opens the
     * dialog once data arrives. Errors are toasted only when openTaskList is true, so background
     * reloads stay silent.
     */
    private void loadNewbieTasks(boolean openTaskList) {
        newbieTasksLoaded = false;
        //初始化任务列表
        newbieTasks.clear();

        OolaTaskService taskService = new OolaTaskService();
        taskService.getNewbieTasks().subscribe(new RequestSubscriber<List<OolaTask>>(disposables) {
            @Override
            protected void onSuccess(List<OolaTask> result) {
                newbieTasksLoaded = true;
                if (null != result) {
                    newbieTasks.addAll(result);
                }

                updateOlaBoyMood();

                if (newbieTasks.isEmpty()) {
                    taskImage.setVisibility(GONE);
                } else {
                    taskImage.setVisibility(VISIBLE);
                }

                if (null != taskListDialog) {
                    taskListDialog.setTasks(newbieTasks);
                }

                if (openTaskList) {
                    showNewbieTasks();
                }
            }

            @Override
            protected void onError(int code, String message) {
                newbieTasksLoaded = true;
                if (openTaskList) {
                    ToastHelper.show(message);
                }
            }
        });
    }

    /**
     * INVISIBLE keeps each bubble's layout space, so the positions of the other views do not move
     * when bubbles are hidden.
     */
    private void hideBubbles() {
        bubble0.setVisibility(INVISIBLE);
        bubble1.setVisibility(INVISIBLE);
        bubble2.setVisibility(INVISIBLE);
        bubble3.setVisibility(INVISIBLE);
        bubble4.setVisibility(INVISIBLE);
        bubble5.setVisibility(INVISIBLE);
    }

    /**
     * 显示任务气泡
     */
    private void showTaskBubbles() {
        // Each task gets a random free bubble until six are used, and later tasks are not shown.
        // Each slot has its own first startFloat argument, while the second grows by 700 per task
        // index; for example, the third task (i = 2) passes 1400.
        useAltMessages = false;
        bubbleSlots = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            bubbleSlots.add(i);
        }

        hideBubbles();

        for (int i = 0; i < taskList.size() && !bubbleSlots.isEmpty(); i++) {
            // Math.random() is in [0, 1), so the product truncates to 0 to size − 1; for example,
            // with 4 free slots and 0.9, j = 3.
            int j = (int) (Math.random() * bubbleSlots.size()); // 返回一个小于 bubbleSlots.size() 的随机下标
            switch (bubbleSlots.get(j)) {
                case 0:
                    bubble0.setTask(taskList.get(i));
                    bubble0.startFloat(2000, 700 * i, shouldRefresh);
                    break;
                case 1:
                    bubble1.setTask(taskList.get(i));
                    bubble1.startFloat(3000, 700 * i, shouldRefresh);
                    break;
                case 2:
                    bubble2.setTask(taskList.get(i));
                    bubble2.startFloat(2700, 700 * i, shouldRefresh);
                    break;
                case 3:
                    bubble3.setTask(taskList.get(i));
                    bubble3.startFloat(2200, 700 * i, shouldRefresh);
                    break;
                case 4:
                    bubble4.setTask(taskList.get(i));
                    bubble4.startFloat(2500, 700 * i, shouldRefresh);
                    break;
                case 5:
                    bubble5.setTask(taskList.get(i));
                    bubble5.startFloat(2000, 700 * i, shouldRefresh);
                    break;
            }
            // remove(int) removes by position, not by value, which drops exactly the slot just
            // used from the pool.
            bubbleSlots.remove(j);
        }
    }

    /**
     * 更新惹boy的心情
     */
    private void updateOlaBoyMood() {
        // Merges daily and newbie tasks. Any status 2 wins, otherwise any status 1, otherwise 0;
        // for example, statuses [1, 0, 2] give 2, [0, 1] give 1, and an empty list gives 0.
        if (newbieTasksLoaded && tasksLoaded) {
            //合并任务列表
            ArrayList<OolaTask> allTaskList = new ArrayList<>();
            allTaskList.addAll(taskList);
            allTaskList.addAll(newbieTasks);

            //更新惹boy的心情
            if (allTaskList.size() > 0) {
                int statusIndex = 0;
                for (OolaTask task : allTaskList) {
                    if (task.getStatus() == 2) {
                        statusIndex = 2;
                        break;
                    }
                }

                if (statusIndex != 2) {
                    for (OolaTask task : allTaskList) {
                        if (task.getStatus() == 1) {
                            statusIndex = 1;
                            break;
                        }
                    }
                }

                setMoodImage(statusIndex);
            } else {
                setMoodImage(0);
            }
        }
    }

    /**
     * 设置惹boy心情
     */
    private void setMoodImage(int n) {
        // Maps 0, 1 and 2 to the rest, funny and happy images; any other value leaves the current
        // image unchanged.
        switch (n) {
            case 0:
                olaBoyImage.setImageResource(R.mipmap.base_oola_rest);
                break;
            case 1:
                olaBoyImage.setImageResource(R.mipmap.base_oola_funny);
                break;
            case 2:
                olaBoyImage.setImageResource(R.mipmap.base_oola_happy);
                break;
        }
    }

    /**
     * 界面介绍弹窗
     */
    private void initIntroduceDialog() {
        // Builds a bottom dialog that is full width and 400 dp high and can be dismissed by back
        // or by an outside touch. Its WebView uses a wide viewport with overview mode, so the rule
        // HTML is fitted to the dialog width. The share popup is also built here and requires the
        // context to be an Activity.
        View v_introduce = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_olabase_introduce, null);
        introduceDialog = new Dialog(getContext(), R.style.bottomSheetDialog);
        introduceDialog.setContentView(v_introduce);
        Window dialogWindow = introduceDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // -1 is the value of MATCH_PARENT, which makes the dialog span the window width.
        lp.width = -1;
        lp.height = ScreenUtils.dpToPx(400.0f);
        introduceDialog.setCancelable(true);
        introduceDialog.setCanceledOnTouchOutside(true);

        ruleTitle = v_introduce.findViewById(R.id.title);
        ruleContent = v_introduce.findViewById(R.id.content);
        ruleContent.setVerticalScrollBarEnabled(false);
        ruleContent.getSettings().setUseWideViewPort(true);
        ruleContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ruleContent.getSettings().setLoadWithOverviewMode(true);

        dismissButton = v_introduce.findViewById(R.id.dismiss_action);
        dismissButton.setOnClickListener(this);

        sharePopup = new SharePopupWindow((Activity) getContext(), "webpage");
        sharePopup.setShareModel(new ShareModel("\u5662\u5566\u57fa\u5730\u5df2\u5f00\u542f~",
                "\u786e\u8ba4\u8fc7\u773c\u795e\uff0c\u5c31\u662f\u4f60\u4e86\uff01\u6b63\u80fd\u91cf\u55b7\u96fe\uff0c\u5472\u5472\u5472\uff01",
                "", AppConstants.getBaseShareUrl()));
    }

    /**
     * Sends each tap by view id; all six bubbles pass their stored task to onTaskClicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss_action:
                //隐藏介绍弹窗
                introduceDialog.dismiss();
                break;
            case R.id.iv_task:
                if (null == newbieTasks) {
                    loadNewbieTasks(true);
                } else {
                    showNewbieTasks();
                }
                break;
            case R.id.share_action:
                //分享
                if (sharePopup.showPopup())
                    return;
                break;
            case R.id.introduce_action:
            // The text action and the strategy icon both log the same analytics event and open the
            // same introduce dialog.
            case R.id.iv_base_strategy:
                //打开界面介绍弹窗
                MobclickAgent.onEvent(getContext(), "Click_base_baseStrategy");
                introduceDialog.show();
                break;
            case R.id.olaBoy:
                //显示惹boy的话语
                showRandomMessage();
                break;
            case R.id.bubbleView:
                onTaskClicked(bubble0.getOolaTask());
                break;
            case R.id.bubbleView1:
                onTaskClicked(bubble1.getOolaTask());
                break;
            case R.id.bubbleView2:
                onTaskClicked(bubble2.getOolaTask());
                break;
            case R.id.bubbleView3:
                onTaskClicked(bubble3.getOolaTask());
                break;
            case R.id.bubbleView4:
                onTaskClicked(bubble4.getOolaTask());
                break;
            case R.id.bubbleView5:
                onTaskClicked(bubble5.getOolaTask());
                break;
        }
    }

    /**
     * 切换背景时间
     */
    private boolean getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("HH");
        Date curDate = new Date(System.currentTimeMillis());
        int h = Integer.parseInt(format.format(curDate));

        return ((h >= 0 && h < 7) || (h >= 19 && h < 24));
    }


    /**
     * The analytics event is logged before the login check, so guest taps are counted too. Status
     * 2 claims the reward by the task's id. Status 1 sends newbie tasks (type 1) to
     * handleNewbieTask. Daily tasks with operation 1 report first for action types 1 to 4 and jump
     * straight to the channel for type 5, and other operations open the target directly. Any other
     * status does nothing.
     */
    private void onTaskClicked(OolaTask task) {
        Analytics.onEvent(getContext(), "taskId", "" + task.getTaskId(), "Click_base_misson");

        if (!UserHelper.isLoggedIn()) {
            //游客模式
            MobclickAgent.onEvent(getContext(), "Click_base_enLogin");
            LoginActivity.start(getContext());
            return;
        }

        if (task.getStatus() == 2) {
            //领任务奖励
            receiveTaskReward(task.getId());
        } else if (task.getStatus() == 1) {
            if (task.getType() == 1) {
                // 新手任务
                MobclickAgent.onEvent(getContext(), "Click_base_newMisson");

                handleNewbieTask(task);
            } else {
                // 日常任务
                if (task.getOperation() == 1) {
                    switch (task.getActionType()) {
                        // 参与
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            reportTaskComplete(task);
                            break;
                        case 5:
                            // 分享
                            ChannelJumper.jump(getContext(), task.getChannelCode(), null);
                            break;
                    }
                } else {
                    openTaskTarget(task);
                }
            }
        }
    }

    /**
     * 领取任务奖励
     */
    private void receiveTaskReward(int giftId) {
        ApiClient.create(MineApi.class).receiveReward(giftId).enqueue(new ApiCallback<Response<ReceiveOlaBean>>(getContext()) {
            @Override
            public void onSuccess(Call<Response<ReceiveOlaBean>> call, retrofit2.Response<Response<ReceiveOlaBean>> response) {
                if (response.body().getCode() != 200 || !response.body().isStatus()) {
                    ToastHelper.show(response.body().getMsg());
                } else {
                    new TipDialogUtils(getContext()).show(response.body().getInfo().getAmount(), rotationAnimation);
                    shouldRefresh = false;
                    refreshUserState();
                    // 发送任务刷新事件
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TaskRefreshEvent());
                }
            }

            @Override
            public void onFailure(Call<Response<ReceiveOlaBean>> call, retrofit2.Response<Response<ReceiveOlaBean>> response, String errorMsg) {
                ToastHelper.show(errorMsg);
            }
        });
    }

    /**
     * 汇报任务进度
     */
    private void reportTaskComplete(OolaTask task) {
        ApiClient.create(MineApi.class).reportTask(task.getId()).enqueue(new ApiCallback<ResponseString>(getContext()) {
            @Override
            public void onSuccess(Call<ResponseString> call, retrofit2.Response<ResponseString> response) {
                if (response.body().getCode() != 200 || !response.body().isStatus()) {
                    ToastHelper.show(response.body().getMsg());
                } else {
                    openTaskTarget(task);
                }
            }

            @Override
            public void onFailure(Call<ResponseString> call, retrofit2.Response<ResponseString> response, String errorMsg) {
                ToastHelper.show(errorMsg);
            }
        });
    }

    /**
     * 根据任务类型和动作类型打开跳转界面
     */
    private void openTaskTarget(OolaTask task) {
        if (task.getType() == 1) {
            //新手任务
            MyOlaBeansActivity.start(getContext());
        } else {
            switch (task.getActionType()) {
                case 1:
                    // 参与爱心活动
                    LoveActivityDetailActivity.start(getContext(), task.getTargetId());
                    break;
                case 2:
                    // 参与爱心项目
                    LoveProjectDetailActivity.start(getContext(), task.getTargetId());
                    break;
                case 3:
                    // 爱心礼物
                    LoveGiftDetailActivity.start(getContext(), task.getTargetId());
                    break;
                case 4:
                    // 访问指定 url 地址
                    WebViewActivity.start(getContext(), task.getUrl(), R.string.ola_base_task);
                    break;
                case 5:
                    // 分享行为
                    ChannelJumper.jump(getContext(), task.getChannelCode(), null);
                    break;
            }
        }
    }

    /**
     * 跳转到新手任务界面
     */
    private void handleNewbieTask(OolaTask task) {
        switch (task.getTaskId()) {
            case 2:
                reportTaskComplete(task);
                break;
            case 3:
                //登录
                LoginActivity.startForLoginTask(getContext());
                break;
            case 4:
                //绑定方式
                BindAccountActivity.start(getContext());
                break;
            case 5:
                //完善资料
                UserInformationActivity.start(getContext());
                break;
            case 6:
                UserInformationActivity.start(getContext());
                break;
            case 7:
                //添加地址
                AddressManagerActivity.start(getContext());
                break;
        }
    }

    /**
     * 切换惹boy话语
     */
    private void toggleMessage() {
        if (messageLayout.getVisibility() == VISIBLE) {
            messageLayout.setVisibility(View.GONE);
        } else {
            showRandomMessage();
        }
    }

    /**
     * Each index is (int)(random × length), which is in 0 to length − 1. Guests and users with no
     * daily tasks get idle tips, and other users get task tips from the array chosen by
     * useAltMessages.
     */
    private void showRandomMessage() {
        messageLayout.setVisibility(VISIBLE);
        if (UserHelper.isLoggedIn()) {
            if (taskList.size() > 0) {
                if (useAltMessages) {
                    messageText.setText(OolaTips.ALT_TASK_TIPS[(int) (Math.random() * OolaTips.ALT_TASK_TIPS.length)]);
                } else {
                    messageText.setText(OolaTips.TASK_TIPS[(int) (Math.random() * OolaTips.TASK_TIPS.length)]);
                }
            } else {
                messageText.setText(OolaTips.IDLE_TIPS[(int) (Math.random() * OolaTips.IDLE_TIPS.length)]);
            }
        } else {
            messageText.setText(OolaTips.IDLE_TIPS[(int) (Math.random() * OolaTips.IDLE_TIPS.length)]);
        }
    }

    /**
     * Guests are sent to login. For a logged-in user, the host handles the click only if it is an
     * OolaBaseActivity, while the page open event is posted in either case.
     */
    @Override
    public void onAvatarClick(View view) {
        if (!UserHelper.isLoggedIn()) {
            //游客模式
            MobclickAgent.onEvent(getContext(), "Click_base_enLogin");
            LoginActivity.start(getContext());
        } else {
            if (getContext() instanceof OolaBaseActivity) {
                ((OolaBaseActivity) getContext()).handleAvatarClick();
            }
            EventBus.post(new OolaPageOpenEvent());
        }
    }

    /**
     * Guests go to login and logged-in users go to the beans screen; each path logs its own
     * analytics event.
     */
    @Override
    public void onBeansClick(View view) {
        if (!UserHelper.isLoggedIn()) {
            //游客模式
            MobclickAgent.onEvent(getContext(), "Click_base_beansLogin");
            LoginActivity.start(getContext());
        } else {
            MobclickAgent.onEvent(getContext(), "Click_base_beans");
            MyOlaBeansActivity.start(getContext());
        }
    }

    /**
     * Items from the newbie dialog take the same path as bubble taps, and null items are dropped.
     */
    @Override
    public void onTaskItemClick(OolaTask task) {
        if (null != task) {
            onTaskClicked(task);
        }
    }

    /**
     * Disposing the shared container stops pending service callbacks from reaching views once the
     * page is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != disposables) {
            disposables.dispose();
        }
    }
}
