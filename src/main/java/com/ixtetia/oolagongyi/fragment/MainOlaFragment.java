/*
 * Shows a task screen: a day or night sky picked from the device hour, up to six floating bubbles
 * that each carry a server task, a character whose face reflects task states, a user header and a
 * bottom-sheet dialog of rules loaded as HTML. initView inflates and binds views and builds the
 * rules dialog and share popup; onLoadData fetches the rules; onShow refreshes user info, the task
 * list, the newbie task list and progress. Taps on bubbles or newbie-list rows go through
 * handleTask, which claims a reward, finishes the task on the server or opens the task's target
 * screen. Every request and the message timer join one CompositeDisposable that onDestroy
 * disposes. Two fetched flags hold the face update back until both task lists have answered.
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
import com.ixtetia.oolagongyi.api.HotActivityApi;
import com.ixtetia.oolagongyi.api.TaskApi;
import com.ixtetia.oolagongyi.api.TaskProgressApi;
import com.ixtetia.oolagongyi.activity.BindAccountActivity;
import com.ixtetia.oolagongyi.activity.LoveActivityDetailActivity;
import com.ixtetia.oolagongyi.activity.LoveGiftDetailActivity;
import com.ixtetia.oolagongyi.address.manager.AddressManagerListActivity;
import com.ixtetia.oolagongyi.helper.ActivityNavigator;
import com.ixtetia.oolagongyi.helper.AppUrls;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.beans.OolaTask;
import com.ixtetia.oolagongyi.comm.beans.OolaTaskBean;
import com.ixtetia.oolagongyi.comm.beans.ReceiveOlaBean;
import com.ixtetia.oolagongyi.comm.beans.ShareModel;
import com.ixtetia.oolagongyi.comm.beans.TaskRule;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.events.DismissLoadingEvent;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.DelayUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.HtmlUtils;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.ActivityEventTracker;
import com.ixtetia.oolagongyi.core.ChannelRouter;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.dialogs.OolaBaseTaskListDialogFragment;
import com.ixtetia.oolagongyi.event.OpenMenuEvent;
import com.ixtetia.oolagongyi.event.UserLogoutEvent;
import com.ixtetia.oolagongyi.frame.CustomViewFlipperFragment;
import com.ixtetia.oolagongyi.frame.EventHub;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.login.LoginHelper;
import com.ixtetia.oolagongyi.mine.seting.MineSetingActivity;
import com.ixtetia.oolagongyi.networks.ApiObserver;
import com.ixtetia.oolagongyi.oolabase.OolaBaseActivity;
import com.ixtetia.oolagongyi.oolabase.OolaBoySlogans;
import com.ixtetia.oolagongyi.oolabeans.MyOlaBeansActivity;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.ui.OlaBaseBubbleView;
import com.ixtetia.oolagongyi.ui.SharePopupWindow;
import com.ixtetia.oolagongyi.upload.Analytics;
import com.ixtetia.oolagongyi.util.context.ActivityUtils;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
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

/**
 * A view rather than a platform fragment: it extends the flipper base class, handles its own
 * clicks, receives row taps from the newbie task dialog and receives header and beans taps from
 * the user info layout.
 */
@Deprecated
public class MainOlaFragment extends CustomViewFlipperFragment
        implements View.OnClickListener, OolaBaseTaskListDialogFragment.OnOolaTaskListClickListener,
        OolaBaseUserInfoLayout.OnBaseUserInfoListener {

    /**
     * Passed as the last argument of every startFloat call; reset to true on load and show, and
     * set to false just before the reload that follows a reward claim.
     */
    private boolean animateBubbles = true;
    /**
     * Replaced as a whole by each successful task-list fetch; it feeds the bubbles, the face and
     * the choice of slogan.
     */
    private ArrayList<OolaTask> oolaTasks = new ArrayList<>();
    /**
     * Cleared when a task-list request starts and set again when it succeeds or fails;
     * updateOlaBoyMood waits for it.
     */
    private boolean tasksFetched = false;
    /**
     * Set by the newbie-task request in loadTasks, not by loadRules, and checked with tasksFetched
     * in updateOlaBoyMood.
     */
    private boolean ruleFetched = false;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Chooses altTaskMessages over taskMessages in showRandomMessage; showRandomBubbles sets it
     * back to false.
     */
    private boolean useAltSlogans;
    private Dialog introduceDialog;

    private Button dismissButton;
    private TextView introduceAction;

    private ImageView sunImage;
    private ImageView moonImage;
    private RelativeLayout bodyLayout;
    private ImageView bottomBackground;
    private LinearLayout messageLayout;
    private TextView olaBoyMessage;
    private ImageView strategyImage;
    private ImageView olaBoyImage;
    private OlaBaseBubbleView firstBubble;
    private OlaBaseBubbleView secondBubble;
    private OlaBaseBubbleView thirdBubble;
    private OlaBaseBubbleView fourthBubble;
    private OlaBaseBubbleView fifthBubble;
    private OlaBaseBubbleView sixthBubble;
    private ImageView taskImage;

    private TitleBar titleBar;
    private OolaBaseUserInfoLayout userInfoLayout;

    private TextView ruleTitleText;
    private WebView ruleWebView;

    /**
     * Pool of free bubble indices 0 to 5; each placed task takes one index out, so no bubble gets
     * two tasks in one pass.
     */
    private List<Integer> randomBubbleSlots;
    private SharePopupWindow sharePopup;
    private Animation rotateAnimation;

    private AppCompatActivity contextActivity = null;
    /**
     * Created once on first use and then reused; loadTasks pushes fresh newbie lists into it when
     * it exists.
     */
    private OolaBaseTaskListDialogFragment taskListDialog;
    /**
     * The same list instance is cleared and refilled on each fetch, never replaced, so a dialog
     * holding it sees the refill.
     */
    private List<OolaTask> newbieTasks = new ArrayList<>();

    public MainOlaFragment(Context context) {
        super(context);
    }

    public MainOlaFragment(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // The views and the dialog must exist before onLoadData runs, because loadRules writes
        // into views that initIntroDialog creates.
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_oola, this);
        bindViews(this);
        initIntroDialog();
        // The host context must resolve to an AppCompatActivity; the cast and the getLifecycle
        // call assume it.
        AppCompatActivity activity = (AppCompatActivity) ActivityUtils.findActivity(getContext());
        activity.getLifecycle()
                .addObserver(new GenericLifecycleObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        // On the activity's destroy the observer removes itself, dismisses the
                        // rules dialog so its window does not outlive the activity, and releases
                        // the share popup.
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            source.getLifecycle().removeObserver(this);
                            introduceDialog.dismiss();
                            if (sharePopup != null) {
                                sharePopup.release();
                            }
                        }
                        if (event == Lifecycle.Event.ON_RESUME) {

                        }
                    }
                });
    }


    @Override
    protected boolean onLoadData() {
        // Bubbles placed after this first load float with animation on.
        this.animateBubbles = true;
        loadRules();
        return false;
    }

    @Override
    protected void onShow() {
        // Each show turns bubble animation back on, refreshes all user-bound data, then sets the
        // sky for the current hour.
        this.animateBubbles = true;
        MobclickAgent.onPageStart("Main_OolaFragment");
        loadUserData();
        // getCurrentTime returns true at night, so the moon and the evening images are used; for
        // example 19:30 gives true and 18:59 gives false.
        if (getCurrentTime()) {
            sunImage.setVisibility(GONE);
            moonImage.setVisibility(VISIBLE);
            bodyLayout.setBackgroundResource(R.mipmap.base_evening_sky);
            bottomBackground.setImageResource(R.mipmap.base_evening_site);
        } else {
            sunImage.setVisibility(VISIBLE);
            moonImage.setVisibility(GONE);
            bodyLayout.setBackgroundResource(R.mipmap.base_white_sky);
            bottomBackground.setImageResource(R.mipmap.base_white_site);
        }
        // Every show schedules one more 7-second toggle of the speech bubble.
        scheduleMessageTimer();
    }

    private void scheduleMessageTimer() {
        // One-shot delay registered in disposables, so onDestroy cancels it if it is still
        // pending.
        DelayUtils.delay(7000, this::onMessageTimer, disposables);
    }

    private void onMessageTimer() {
        toggleMessage();
    }

    @Override
    protected void onHide() {
        // Closes the analytics page that onShow opened, hides all six bubbles and stops any
        // running sky-icon animation.
        MobclickAgent.onPageEnd("Main_OolaFragment");
        hideBubbles();

        this.moonImage.clearAnimation();
        this.sunImage.clearAnimation();
    }

    private void bindViews(View container) {
        taskImage = findViewById(R.id.iv_task);
        userInfoLayout = findViewById(R.id.ll_user_info);
        strategyImage = findViewById(R.id.iv_base_strategy);
        titleBar = container.findViewById(R.id.v_titleBar);
        // Sets the title bar text from a string resource and makes the title visible.
        titleBar.setTitle(R.string.bottom_nav_bar_2).setTitleVisible(true);
        sunImage = container.findViewById(R.id.iv_sun);
        moonImage = container.findViewById(R.id.iv_moon);
        bodyLayout = container.findViewById(R.id.v_body);
        bottomBackground = container.findViewById(R.id.background_layout_bottom);
        messageLayout = container.findViewById(R.id.olaBoy_message_layout);
        olaBoyMessage = container.findViewById(R.id.olaBoy_message);
        firstBubble = container.findViewById(R.id.bubbleView);
        thirdBubble = container.findViewById(R.id.bubbleView2);
        fourthBubble = container.findViewById(R.id.bubbleView3);
        fifthBubble = container.findViewById(R.id.bubbleView4);
        sixthBubble = container.findViewById(R.id.bubbleView5);
        secondBubble = container.findViewById(R.id.bubbleView1);
        olaBoyImage = container.findViewById(R.id.olaBoy);
        // One click listener serves every tappable view; onClick dispatches on the view id.
        container.findViewById(R.id.share_action).setOnClickListener(this);
        olaBoyImage.setOnClickListener(this);
        firstBubble.setOnClickListener(this);
        secondBubble.setOnClickListener(this);
        thirdBubble.setOnClickListener(this);
        fourthBubble.setOnClickListener(this);
        fifthBubble.setOnClickListener(this);
        sixthBubble.setOnClickListener(this);
        userInfoLayout.setOnBaseUserInfoListener(this);
        strategyImage.setOnClickListener(this);
        taskImage.setOnClickListener(this);
        introduceAction = container.findViewById(R.id.introduce_action);

        introduceAction.setOnClickListener(this);
        // Loaded once and reused by every reward tip; the linear interpolator keeps the rotation
        // speed even.
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotation);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        //适配背景图的高度
        ViewGroup.LayoutParams backgroundParams = bottomBackground.getLayoutParams();
        // Height follows the screen width: on a 1080 px wide screen it becomes (int) 400.32, which
        // is 400 px.
        backgroundParams.height = (int) (ScreenUtils.getScreenWidth() * 0.37067f);

        // Spec 0 means UNSPECIFIED, so the measured width is the label's natural width before
        // layout has run.
        introduceAction.measure(0, 0);
        ViewGroup.LayoutParams params = strategyImage.getLayoutParams();
        // The strategy icon is made square at that width, and the avatar in the header is given
        // the same size.
        params.width = params.height = introduceAction.getMeasuredWidth();
        userInfoLayout.setUserHeaderSize(params.width);
    }

    /**
     * Fetches the rules title and HTML remark into the dialog, and registers a logout handler that
     * resets the face and clears the header.
     */
    private void loadRules() {
        TaskApi taskApi = new TaskApi();
        taskApi.getTaskRule()
                .subscribe(new ApiObserver<TaskRule>(disposables) {
                    @Override
                    protected void onSuccess(TaskRule data) {
                        // A null rule leaves the dialog showing whatever it already had.
                        if (data != null) {
                            ruleTitleText.setText(data.getTask_rule_title());
                            String s = HtmlUtils.wrapHtml(data.getTask_rule_remark());
                            // The remark is wrapped by HtmlUtils and loaded as a UTF-8 string with
                            // no base URL.
                            ruleWebView.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
        // Each call registers its own callback for UserLogoutEvent with EventHub.
        EventHub.register(getContext(), UserLogoutEvent.class, new EventHub.Callback() {
            @Override
            protected void onEvent(EventHub.Event event) {
                onCall((UserLogoutEvent) event);
            }

            protected void onCall(UserLogoutEvent event) {
                olaBoyImage.setImageResource(R.mipmap.base_oola_rest);
                if (userInfoLayout != null) {
                    userInfoLayout.setUserInfo(null);
                }
            }
        });
    }

    /**
     * Refreshes everything bound to the user. When logged in, it syncs tasks first and then
     * fetches both task lists, while the header info and progress load in parallel. When logged
     * out, it resets the view and still fetches both lists.
     */
    private void loadUserData() {
        if (UserHelper.isLogin()) {
            TaskApi taskApi = new TaskApi();
            taskApi.syncTasks()
                    .subscribe(new ApiObserver<String>(disposables) {
                        // Success and failure of the sync both go on to fetch the task list and
                        // the newbie list, so a failed sync never blocks the screen.
                        @Override
                        protected void onSuccess(String data) {
                            getTasks();
                            loadTasks(false);
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            getTasks();
                            loadTasks(false);
                        }
                    });
            // The header is filled when the user info arrives; the null check covers a layout that
            // failed to bind.
            UserHelper.getUserInfo(new UserHelper.UserInfoCallback() {
                @Override
                public void call(UserInfo userInfo) {
                    if (userInfoLayout != null) {
                        userInfoLayout.setUserInfo(userInfo);
                    }
                }
            }, disposables);
            getBaseTaskProgressInfo();

        } else {
            // Logged out: bubbles hidden, resting face and empty header, but the lists are still
            // requested so the newbie icon and the face can update.
            hideBubbles();
            olaBoyImage.setImageResource(R.mipmap.base_oola_rest);
            if (userInfoLayout != null) {
                userInfoLayout.setUserInfo(null);
            }
            getTasks();
            loadTasks(false);
        }
    }


    /**
     * Loads the user's task progress into the header; errors are only shown as a toast.
     */
    private void getBaseTaskProgressInfo() {
        TaskProgressApi api = new TaskProgressApi();
        api.getTaskProgress()
                .subscribe(new ApiObserver<OolaTaskBean>(disposables) {
                    @Override
                    protected void onSuccess(OolaTaskBean data) {
                        if (userInfoLayout != null) {
                            userInfoLayout.setTaskProgress(data);
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Shows the newbie task list as a bottom sheet. With an empty list it shows a toast instead.
     */
    private void showNewbieTasks() {
        if (newbieTasks == null || newbieTasks.isEmpty()) {
            ToastUtils.show("暂无新手任务");
            return;
        }
        if (taskListDialog == null) {
            // The instance comes from the base sheet's factory, and this view becomes its row
            // listener, so a tapped row comes back through onTaskClick to handleTask.
            taskListDialog =
                    (OolaBaseTaskListDialogFragment) BaseBottomSheetDialogFragment.newInstance(OolaBaseTaskListDialogFragment.class);
            taskListDialog.setOnOolaTaskListClickListener(this);
        }
        // Resolved lazily, and only when the context itself is an AppCompatActivity; otherwise it
        // stays null when passed to showTasks.
        if (contextActivity == null) {
            if (getContext() instanceof AppCompatActivity) {
                contextActivity = (AppCompatActivity) getContext();
            }
        }

        taskListDialog.showTasks(contextActivity, newbieTasks);
    }

    /**
     * Fetches the main task list and places it into the bubbles.
     */
    private void getTasks() {
        // Reset first so a face update triggered by the newbie request cannot run on this list's
        // stale state.
        tasksFetched = false;
        TaskApi taskApi = new TaskApi();
        taskApi.getTaskList()
                .subscribe(new ApiObserver<ArrayList<OolaTask>>(disposables) {
                    @Override
                    protected void onSuccess(ArrayList<OolaTask> data) {
                        tasksFetched = true;
                        // A null list keeps the old oolaTasks and bubbles and skips the face
                        // update, though the flag is already set.
                        if (data != null) {
                            oolaTasks = data;
                            showRandomBubbles();
                            updateOlaBoyMood();
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // On failure the flag is still set, so the face is computed from the
                        // previous oolaTasks and the newbie list.
                        tasksFetched = true;
                        updateOlaBoyMood();
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Fetches the newbie tasks; showDialog is true when the user asked for the list, which decides
     * whether the sheet opens and whether an error toast is shown.
     */
    private void loadTasks(boolean showDialog) {
        ruleFetched = false;
        // Cleared before the request, so after a failure the list stays empty.
        newbieTasks.clear();
        TaskProgressApi taskApi = new TaskProgressApi();
        taskApi.getNewbieTasks()
                .subscribe(new ApiObserver<List<OolaTask>>(disposables) {
                    @Override
                    protected void onSuccess(List<OolaTask> data) {
                        ruleFetched = true;
                        if (data != null) {
                            newbieTasks.addAll(data);
                        }

                        updateOlaBoyMood();

                        // The task icon is shown only while there is at least one newbie task.
                        if (newbieTasks.isEmpty()) {
                            taskImage.setVisibility(GONE);
                        } else {
                            taskImage.setVisibility(VISIBLE);
                        }
                        if (taskListDialog != null) {
                            taskListDialog.setTasks(newbieTasks);
                        }
                        if (showDialog) {
                            showNewbieTasks();
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // The flag is set on failure too, but the face is not recomputed here; a
                        // later task-list result will do it.
                        ruleFetched = true;
                        if (showDialog) {
                            ToastUtils.show(msg);
                        }
                    }
                });
    }

    private void hideBubbles() {
        firstBubble.setVisibility(INVISIBLE);
        secondBubble.setVisibility(INVISIBLE);
        thirdBubble.setVisibility(INVISIBLE);
        fourthBubble.setVisibility(INVISIBLE);
        fifthBubble.setVisibility(INVISIBLE);
        sixthBubble.setVisibility(INVISIBLE);
    }

    /**
     * Places tasks into random free bubbles, one per bubble, and starts each bubble floating with
     * a staggered start.
     */
    private void showRandomBubbles() {
        useAltSlogans = false;
        randomBubbleSlots = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            randomBubbleSlots.add(i);
        }
        hideBubbles();
        for (int i = 0; i < oolaTasks.size(); i++) {
            // Math.random() is below 1, so while slots remain the index is in range; with an empty
            // pool it is 0, which is not below size 0, so tasks beyond the sixth are never placed.
            int slot = (int) (Math.random() * (double) randomBubbleSlots.size());
            if (slot >= randomBubbleSlots.size()) {
                break;
            }
            // The switch is on the slot value, not the list index, so for example the first task
            // may land in any of the six bubbles.
            switch (randomBubbleSlots.get(slot)) {
                case 0:
                    firstBubble.setOolaTask(oolaTasks.get(i));
                    // Start delay grows by 700 ms per task: the first task starts at once and the
                    // third after 1400 ms; each bubble has its own float duration.
                    firstBubble.startFloat(2000, i * 700, animateBubbles);
                    break;
                case 1:
                    secondBubble.setOolaTask(oolaTasks.get(i));
                    secondBubble.startFloat(3000, i * 700, animateBubbles);
                    break;
                case 2:
                    thirdBubble.setOolaTask(oolaTasks.get(i));
                    thirdBubble.startFloat(2700, i * 700, animateBubbles);
                    break;
                case 3:
                    fourthBubble.setOolaTask(oolaTasks.get(i));
                    fourthBubble.startFloat(2200, i * 700, animateBubbles);
                    break;
                case 4:
                    fifthBubble.setOolaTask(oolaTasks.get(i));
                    fifthBubble.startFloat(2500, i * 700, animateBubbles);
                    break;
                case 5:
                    sixthBubble.setOolaTask(oolaTasks.get(i));
                    sixthBubble.startFloat(2000, i * 700, animateBubbles);
                    break;
                default:
            }
            // Removing by int position takes the chosen slot out of the pool.
            randomBubbleSlots.remove(slot);
        }
    }

    /**
     * Sets the face from both lists once both have answered: any status 2 task gives mood 2, else
     * any status 1 task gives mood 1, else 0.
     */
    private void updateOlaBoyMood() {
        if (!ruleFetched || !tasksFetched) {
            return;
        }
        ArrayList<OolaTask> tasks = new ArrayList<>();
        tasks.addAll(oolaTasks);
        tasks.addAll(newbieTasks);

        // Example: statuses [1, 0, 2] give mood 2 through the first loop; [0, 1] give mood 1
        // through the second loop; an empty list gives 0.
        int newMood = 0;
        if (tasks.size() > 0) {
            for (OolaTask t : tasks) {
                if (t.getStatus() == 2) {
                    newMood = 2;
                    break;
                }
            }
            if (newMood != 2) {
                for (OolaTask t : tasks) {
                    if (t.getStatus() == 1) {
                        newMood = 1;
                        break;
                    }
                }
            }
        }
        setOlaBoyFace(newMood);
    }

    /**
     * Maps mood 0, 1 and 2 to the rest, funny and happy images; any other value leaves the image
     * unchanged.
     */
    private void setOlaBoyFace(int newMood) {
        switch (newMood) {
            case 0:
                olaBoyImage.setImageResource(R.mipmap.base_oola_rest);
                break;
            case 1:
                olaBoyImage.setImageResource(R.mipmap.base_oola_funny);
                break;
            case 2:
                olaBoyImage.setImageResource(R.mipmap.base_oola_happy);
                break;
            default:
        }
    }

    /**
     * Builds the rules bottom dialog and the share popup once, during initView.
     */
    private void initIntroDialog() {
        View contentView =
            LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_olabase_introduce, null);
        introduceDialog = new Dialog(getContext(), R.style.bottomSheetDialog);
        introduceDialog.setContentView(contentView);
        Window dialogWindow = introduceDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The dialog fills the width, is 400 dp tall and sits at the bottom; a tap outside or the
        // back key closes it.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtils.dp2px(400);
        introduceDialog.setCancelable(true);
        introduceDialog.setCanceledOnTouchOutside(true);

        ruleTitleText = contentView.findViewById(R.id.title);
        ruleWebView = contentView.findViewById(R.id.content);
        ruleWebView.setVerticalScrollBarEnabled(false);
        // Wide viewport, narrow columns and overview mode are set before loadRules writes the HTML
        // into this view.
        ruleWebView.getSettings().setUseWideViewPort(true);
        ruleWebView.getSettings()
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ruleWebView.getSettings().setLoadWithOverviewMode(true);
        dismissButton = (Button) contentView.findViewById(R.id.dismiss_action);
        dismissButton.setOnClickListener(this);

        // The context is cast to Activity here, so the view must be created with an activity
        // context.
        sharePopup = new SharePopupWindow((Activity) getContext(), 2);
        sharePopup.setShareModel(new ShareModel("噢啦基地已开启~", "确认过眼神，就是你了！正能量喷雾，呲呲呲！", "", AppUrls
                .getOlaBaseShareUrl()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.introduce_action:
            // The label and the strategy icon both log the same analytics event and open the rules
            // dialog.
            case R.id.iv_base_strategy:
                Analytics.onEvent(getContext(), "Click_base_baseStrategy");
                introduceDialog.show();
                break;
            case R.id.bubbleView:
                // Each bubble passes the task that showRandomBubbles last set on it.
                handleTask(this.firstBubble.getOolaTask());
                break;
            case R.id.bubbleView1:
                handleTask(this.secondBubble.getOolaTask());
                break;
            case R.id.bubbleView2:
                handleTask(this.thirdBubble.getOolaTask());
                break;
            case R.id.bubbleView3:
                handleTask(this.fourthBubble.getOolaTask());
                break;
            case R.id.bubbleView4:
                handleTask(this.fifthBubble.getOolaTask());
                break;
            case R.id.bubbleView5:
                handleTask(this.sixthBubble.getOolaTask());
                break;
            case R.id.olaBoy:
                showRandomMessage();
                break;
            case R.id.share_action:
                break;
            // newbieTasks is created at construction and only cleared, so this branch shows the
            // current list.
            case R.id.iv_task:
                if (newbieTasks == null) {
                    loadTasks(true);
                } else {
                    showNewbieTasks();
                }
                break;
            case R.id.dismiss_action:
                introduceDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the hour of day as 00 to 23 in the default locale and time zone and returns true for
     * hours 0 to 6 and 19 to 23.
     */
    private boolean getCurrentTime() {
        SimpleDateFormat df = new SimpleDateFormat("HH");
        Date curDate = new Date(System.currentTimeMillis());
        String str = df.format(curDate);
        int time = Integer.parseInt(str);
        return (time >= 0 && time < 7) || (time >= 19 && time < 24);
    }

    /**
     * Main dispatch for a tapped task. Status 2 claims the reward by the task's id. Status 1
     * either runs the newbie flow (type 1) or, for other types, finishes the task on the server
     * and then opens its target, opens a channel, or opens the target directly.
     */
    private void handleTask(OolaTask task) {
        // The analytics event carries getTaskId, while the claim and finish calls below use getId.
        ActivityEventTracker.trackEvent(getContext(), "taskId", task.getTaskId() + "", "Click_base_misson");
        // For a logged-out user the login screen is started, and the status dispatch below still
        // runs.
        if (!UserHelper.isLogin()) {
            Analytics.onEvent(getContext(), "Click_base_enLogin");
            //去登录
            LoginHelper.toLogin(getContext());
        }
        if (task.getStatus() == 2) {
            claimReward(task.getId());
        } else if (task.getStatus() == 1) {
            if (task.getType() == 1) {
                Analytics.onEvent(getContext(), "Click_base_newMisson");
                handleNewbieTask(task);
            } else {
                // Operation 1 is the only branch that reports the task to the server first; other
                // operations open the target without a finish call.
                if (task.getOperation() == 1) {
                    // Action types 1 to 4, 9 and 10 finish the task and then navigate; type 5
                    // opens the channel with no finish call; other types do nothing.
                    switch (task.getActionType()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 9:
                        case 10:
                            completeTask(task);
                            break;
                        case 5:
                            ChannelRouter.open(getContext(), task.getChannelCode(), null);
                            break;
                        default:
                    }
                } else {
                    openTaskTarget(task);
                }
            }
        }
    }

    /**
     * Fetches the activity with this id and opens it only when the response says it can be opened;
     * errors become a toast.
     */
    void loadHotActivity(int targetId) {
        new HotActivityApi().getHotActivity(targetId)
                .subscribe(new ApiObserver<HotActivityBean>(disposables) {
                    @Override
                    protected void onSuccess(HotActivityBean data) {
                        if (data != null && data.isCanOpen()) {
                            ActivityNavigator.open(getContext(), data);
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Claims the reward of a ready task, then refreshes the whole screen.
     */
    private void claimReward(int bubbleId) {
        TaskApi taskApi = new TaskApi();
        taskApi.receiveOla(bubbleId)
                .subscribe(new ApiObserver<ReceiveOlaBean>(disposables) {
                    @Override
                    protected void onSuccess(ReceiveOlaBean data) {
                        if (data != null) {
                            // The tip shows the claimed amount and reuses the shared rotation
                            // animation.
                            new TipDialogUtils(getContext()).showOlaTip(data.getAmount(), rotateAnimation);
                            // Cleared before loadUserData, so the bubbles placed by this refresh
                            // get false as their animation flag.
                            animateBubbles = false;
                            loadUserData();
                            // Tells loading indicators elsewhere, through the global EventBus, to
                            // close.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new DismissLoadingEvent());
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Reports the task as finished and navigates only after the server accepts; on failure the
     * message is shown and nothing opens.
     */
    private void completeTask(OolaTask oolaTask) {
        TaskApi taskApi = new TaskApi();
        taskApi.finishTask(oolaTask.getId())
                .subscribe(new ApiObserver<String>(disposables) {
                    @Override
                    protected void onSuccess(String data) {
                        openTaskTarget(oolaTask);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Opens where a task leads: type 1 tasks go to the beans screen; others go by action type to
     * an activity, project or gift detail, a web page, a channel or a hot activity.
     */
    private void openTaskTarget(OolaTask oolaTask) {
        if (oolaTask.getType() == 1) {
            MyOlaBeansActivity.start(getContext());
        } else {
            switch (oolaTask.getActionType()) {
                case 1:
                    LoveActivityDetailActivity.start(getContext(), oolaTask.getTargetId());
                    break;
                case 2:
                    WelfareProjectDetailActivity.startById(getContext(), oolaTask.getTargetId());
                    break;
                case 3:
                    LoveGiftDetailActivity.start(getContext(), oolaTask.getTargetId());
                    break;
                case 4:
                    // Opens the task's own URL with the base-task title.
                    com.ixtetia.oolagongyi.web.WebViewActivity.start(getContext(), oolaTask.getUrl(), R.string.ola_base_task);
                    break;
                case 5:
                    ChannelRouter.open(getContext(), oolaTask.getChannelCode(), null);
                    break;
                case 9:
                    // Action 9 opens the sign-in web page and also requests the hot activity,
                    // which can open a second screen once it answers.
                    WebViewActivity.start(getContext(), AppUrls.getSignUrl(), R.string.oola_sign);
                    loadHotActivity(oolaTask.getTargetId());
                    break;
                case 10:
                    loadHotActivity(oolaTask.getTargetId());
                    break;
                default:
            }
        }
    }

    /**
     * Newbie tasks dispatch on getTaskId: 2 is finished on the server, 3 to 7 open login, account
     * binding, settings (5 and 6 both) or the address list, and any other id does nothing.
     */
    private void handleNewbieTask(OolaTask oolaTask) {
        switch (oolaTask.getTaskId()) {
            case 2:
                completeTask(oolaTask);
                break;
            case 3:
                LoginHelper.openLoginPage(getContext(), true);
                break;
            case 4:
                BindAccountActivity.start(getContext());
                break;
            case 5:
                MineSetingActivity.start(getContext(), null);
                break;
            case 6:
                MineSetingActivity.start(getContext(), null);
                break;
            case 7:
                AddressManagerListActivity.start(getContext());
                break;
            default:
        }
    }

    /**
     * Called by the 7-second timer: it hides a visible message or shows a new one.
     */
    private void toggleMessage() {
        if (messageLayout.getVisibility() == VISIBLE) {
            messageLayout.setVisibility(GONE);
        } else {
            showRandomMessage();
        }
    }

    /**
     * Picks a random slogan: a task slogan when logged in with tasks, otherwise an idle one. The
     * index (int)(random * length) is always in 0 to length - 1; for example length 5 with random
     * 0.99 gives 4.
     */
    private void showRandomMessage() {
        messageLayout.setVisibility(VISIBLE);
        if (UserHelper.isLogin()) {
            if (this.oolaTasks.size() > 0) {
                if (useAltSlogans) {
                    this.olaBoyMessage.setText(OolaBoySlogans.altTaskMessages[(int) (Math.random() * (double) OolaBoySlogans
                            .altTaskMessages.length)]);
                } else {
                    this.olaBoyMessage.setText(OolaBoySlogans.taskMessages[(int) (Math.random() * (double) OolaBoySlogans
                            .taskMessages.length)]);
                }
            } else {
                this.olaBoyMessage.setText(OolaBoySlogans.idleMessages[(int) (Math.random() * (double) OolaBoySlogans
                        .idleMessages.length)]);
            }
        } else {
            this.olaBoyMessage.setText(OolaBoySlogans.idleMessages[(int) (Math.random() * (double) OolaBoySlogans.idleMessages.length)]);
        }
    }

    @Override
    public void onUserHeaderClick(View v) {
        // A logged-out tap sends the user to login; a logged-in tap closes the host with an OK
        // result when it is an OolaBaseActivity, then posts an event to open the menu.
        if (!UserHelper.isLogin()) {
            Analytics.onEvent(getContext(), "Click_base_enLogin");
            LoginHelper.toLogin(getContext());
        } else {
            if (getContext() instanceof OolaBaseActivity) {
                ((OolaBaseActivity) getContext()).finishWithOk();
            }
            EventHub.post(new OpenMenuEvent());
        }
    }

    @Override
    public void onBeansClick(View v) {
        // The beans tap needs login too; each branch logs its own analytics event.
        if (!UserHelper.isLogin()) {
            Analytics.onEvent(getContext(), "Click_base_beansLogin");
            LoginHelper.toLogin(getContext());
        } else {
            Analytics.onEvent(getContext(), "Click_base_beans");
            MyOlaBeansActivity.start(getContext());
        }
    }

    @Override
    public void onTaskClick(OolaTask task) {
        // A null row task is ignored; other rows follow the same path as a bubble tap.
        if (task != null) {
            handleTask(task);
        }
    }

    /**
     * Disposing cancels every pending request and the message timer, so no callback touches views
     * after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.disposables != null) {
            this.disposables.dispose();
        }
    }
}
