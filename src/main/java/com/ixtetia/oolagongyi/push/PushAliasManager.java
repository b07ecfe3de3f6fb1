/*
 * Sets up JPush (JPushInterface) and its data-collection consent, registers a custom notification
 * layout, and submits tag, alias and mobile settings through PushSetManager. It also turns
 * incoming push payloads (a JSON string or a JPush Bundle) into a PushBean and sends each one to a
 * screen chosen by its numeric action code. When MainNewActivity is already on the ActivityStack,
 * the bean is dispatched at once; otherwise LauncherActivity receives it first. The dispatcher
 * checks whether the caller's Context is an Activity and uses that to pick between a plain start
 * and a new-task start for most targets. Several targets go through the user-agreement dialog and
 * a login check before they open.
 */
package com.ixtetia.oolagongyi.push;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.LoveActivityDetailActivity;
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail;
import com.ixtetia.oolagongyi.comm.beans.PushBean;
import com.ixtetia.oolagongyi.comm.event.ContextIdHolder;
import com.ixtetia.oolagongyi.comm.event.StatusHolder;
import com.ixtetia.oolagongyi.comm.utils.ActivityStack;
import com.ixtetia.oolagongyi.comm.utils.LogUtils;
import com.ixtetia.oolagongyi.core.RecycleTaskNavigator;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.gift.mall.detail.LoveGoodsDetailActivity;
import com.ixtetia.oolagongyi.hot.HotActivityListActivity;
import com.ixtetia.oolagongyi.information.InformationListActivity;
import com.ixtetia.oolagongyi.information.detail.InformationDetailActivity;
import com.ixtetia.oolagongyi.launcher.LauncherActivity;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.medal.MyMedalActivity;
import com.ixtetia.oolagongyi.message.notice.MessageNoticeListActivity;
import com.ixtetia.oolagongyi.order.record.OrderRecordActivity;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.project.new1.progress.WelfareProjectProgressActivity;
import com.ixtetia.oolagongyi.task.TaskCenterListActivity;
import com.ixtetia.oolagongyi.web.WebViewActivity;
import com.ixtetia.oolagongyi.welfare.OlaWelfareActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Set;

public class PushAliasManager {
    /**
     * 初始化极光推送
     */
    public static void initPush(Context activity, boolean isAccept) {
        // 初始化JPushInterface 推送
        JPushInterface.setDebugMode(false);//改为false关闭log日志
        // 关闭智能推送
        JPushInterface.setSmartPushEnable(activity, false);
        // 设置数据采集授权
        JCollectionAuth.setAuth(activity, isAccept);
        // Consent is set through JCollectionAuth before init, so the SDK is initialised with the
        // user's accept or refuse choice already recorded.
        JPushInterface.init(activity);
    }

    /**
     * 配置自定义推送栏
     */
    public static void setNotificationBuilder(Context context) {
        // The application context is used so the builder, which the SDK keeps after registration,
        // does not hold a reference to a short-lived Activity.
        context = context.getApplicationContext();
        // 指定定制的 Notification Layout
        CustomNotificationBuilder builder = new CustomNotificationBuilder(
                context, R.layout.push_customer_notitfication_layout,
                R.id.iv_icon, R.id.tv_content, R.id.tv_title, R.id.tv_time);
        //大ICON图片ID
        builder.iconRes = R.drawable.oola_app_icon;
        builder.developerArg0 = "developerArg2";
        // 指定最顶层状态栏小图标
        builder.statusBarDrawable = R.drawable.jpush_notification_icon;
        // 指定下拉状态栏时显示的通知图标
        builder.imageViewId = R.drawable.oola_app_icon;
        // 指定Notification的Flag
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        // 指定Notification的默认效果：提示声
        builder.notificationDefaults = Notification.DEFAULT_SOUND;
        // The builder is registered under builder id 2, so only pushes that ask for builder 2 use
        // this custom layout.
        JPushInterface.setPushNotificationBuilder(2, builder);
    }

    /**
     * Updates consent on its own, without re-running init, for example after the user answers the
     * agreement prompt.
     */
    public static void setCollectionAuth(Context context, boolean isAccept) {
        JCollectionAuth.setAuth(context, isAccept);
    }


    /**
     * Used by dispatchPushAction only for actions 106 and 110, which hand a numeric id back to the
     * caller instead of opening a screen; with a null callback those actions do nothing.
     */
    public interface PushCallback {
        void onInformationSelected(int id);

        void onProjectSelected(int pjid);
    }

    /**
     * Each setter builds a SetParams, bumps the shared static PushSetManager.requestSequence and
     * submits under the new value, so every request carries its own sequence number; action 2 here
     * stands for the mobile value.
     */
    public static void setMobile(Context context, String alias) {
        PushSetManager.SetParams setParams = new PushSetManager.SetParams();
        setParams.action = 2;
        PushSetManager.requestSequence++;
        setParams.value = alias;
        setParams.replaceExisting = true;
        PushSetManager.getInstance().submit(context.getApplicationContext(), PushSetManager.requestSequence,
                setParams);
    }

    /**
     * A null set returns early and nothing is submitted or counted; action 1 carries the tag set,
     * with replaceExisting false, unlike the alias and mobile setters.
     */
    public static void setTags(Context context, Set<String> tagSet) {
        if (tagSet == null) {
            return;
        }
        PushSetManager.SetParams setParams = new PushSetManager.SetParams();
        setParams.action = 1;
        PushSetManager.requestSequence++;
        setParams.tags = tagSet;
        setParams.replaceExisting = false;
        PushSetManager.getInstance().submit(context.getApplicationContext(), PushSetManager.requestSequence,
                setParams);
    }

    /**
     * Action 3 carries the alias, with replaceExisting true, using the same submit path as
     * setMobile.
     */
    public static void setAlias(Context context, String alias) {
        PushSetManager.SetParams setParams = new PushSetManager.SetParams();
        setParams.action = 3;
        PushSetManager.requestSequence++;
        setParams.value = alias;
        setParams.replaceExisting = true;
        PushSetManager.getInstance().submit(context.getApplicationContext(), PushSetManager.requestSequence,
                setParams);
    }

    /**
     * Returns whatever the SDK reports for this device, which can be empty before registration
     * completes.
     */
    public static String getRegistrationId(Context context) {
        return JPushInterface.getRegistrationID(context);
    }

    /**
     * 后端返回消息处理
     */
    public static void dispatchJsonMessage(Context baseContext, String message) {
        // A null or unparseable message gives a null bean; both branches below accept it, and
        // dispatchPushAction returns at once on null.
        PushBean pushBean = parsePushBean(message);

        // MainNewActivity on the stack is taken as proof that the app is fully launched, so the
        // action can run directly; the callback is null, so actions 106 and 110 are dropped on
        // this path.
        MainNewActivity homeActivity = (MainNewActivity) ActivityStack.getInstance().findActivity(MainNewActivity.class);
        if (homeActivity != null) {
            dispatchPushAction(baseContext, pushBean, null);
        } else {
            //如果首页未打开，先进入启动页，再进行跳转逻辑
            LauncherActivity.start(baseContext, pushBean);
        }
    }

    /**
     * 后端返回消息处理
     */
    @Deprecated
    public static void dispatchBundleMessage(Context baseContext, Bundle bundle) {

        // Reads the JSON from the Bundle's JPush extra field, then takes the same launched-or-not
        // decision as dispatchJsonMessage.
        PushBean pushBean = parsePushBundle(bundle);
        MainNewActivity homeActivity = (MainNewActivity) ActivityStack.getInstance().findActivity(MainNewActivity.class);
        if (homeActivity != null) {
            dispatchPushAction(baseContext, pushBean, null);
        } else {
            //如果首页未打开，先进入启动页，再进行跳转逻辑
            LauncherActivity.start(baseContext, pushBean);
        }
    }

    /**
     * Routes one PushBean by its action code. Codes with no case fall through the switch and
     * nothing happens.
     */
    public static void dispatchPushAction(Context context, PushBean pushBean, PushCallback callback) {
        if (pushBean == null) {
            return;
        }
        // A non-Activity context, such as a receiver or the application, cannot start an Activity
        // without FLAG_ACTIVITY_NEW_TASK, so this flag picks the new-task variant in most helpers.
        boolean isActivityStatus = context instanceof Activity;
        Activity activity = null;
        // The top Activity is only fetched for actions 18 and 19, the two cases that pass it
        // inside a ContextIdHolder event.
        if (pushBean.getAction() == 18 ||
                pushBean.getAction() == 19) {
            activity = ActivityStack.getInstance().getTopActivity();
        }
        switch (pushBean.getAction()) {
            case 15:
                openWelfareProgress(context, pushBean);
                break;
            case 6:
            case 102:
                openWelfareDetail(context, pushBean, isActivityStatus);
                break;
            case 14:
                openWelfarePage(context, isActivityStatus);
                break;
            case 106:
                if (callback != null) {
                    // Integer.valueOf throws NumberFormatException if the value is null or not
                    // numeric; this case has no emptiness check, unlike case 19.
                    callback.onProjectSelected(Integer.valueOf(pushBean.getValue()));
                }
                break;
            case 8:
            case 103:
                openGoodsDetail(context, pushBean, isActivityStatus);
                break;
            case 3:
                // Posts STATE_NONE on the EventBus before starting the main screen, so subscribers
                // reset their state first; case 1 starts the same screen without the event.
                EventBus.getDefault().post(new StatusHolder(StatusHolder.STATE_NONE));
                MainNewActivity.startDefault(context);
                break;
            case 5:
                openMainPage(context, isActivityStatus);
                break;
            case 1:
                MainNewActivity.startDefault(context);
                break;
            case 2:
                RecycleTaskNavigator.openChannelRecycle(context, null);
                break;
            case 4:
                openHotActivities(context, isActivityStatus);
                break;
            case 105:
                // Without a channel code the recycle channel opens with defaults; otherwise the
                // code is passed through.
                if (TextUtils.isEmpty(pushBean.getChannelCode())) {
                    RecycleTaskNavigator.openChannelRecycle(context, null);
                } else {
                    RecycleTaskNavigator.openChannelRecycle(context, pushBean.getChannelCode(), null);
                }
                break;
            case 11:
                openSignPageAfterLaunch(context, isActivityStatus);
                break;
            case 109:
                // Starts the sign page directly, skipping the agreement check that action 11 goes
                // through in openSignPageAfterLaunch.
                WebViewActivity.startWithTitleRes(context, UrlBuilder.fortuneUrl(), R.string.oola_sign);
                break;
            case 7:
            case 101:
                openLoveActivity(context, pushBean, isActivityStatus);
                break;
            case 9:
                // Actions 9 and 13 share a screen and differ only in the list type, 1 or 2.
                openInformationList(context, 1, isActivityStatus);
                break;
            case 13:
                openInformationList(context, 2, isActivityStatus);
                break;
            case 10:
                openTaskCenter(context, isActivityStatus);
                break;
            case 108:
                // Same gate as openTaskCenter's Activity branch: agreement dialog when required,
                // then task center if logged in, else one-key login. The plain start is used here
                // even when the context is not an Activity.
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(context, new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            if (UserHelper.isLoggedIn()) {
                                TaskCenterListActivity.startActivity(context);
                            } else {
                                LoginLauncher.startOneKeyLogin(context, true);
                            }
                        }

                        @Override
                        public void onRefused() {

                        }
                    });
                } else {
                    if (UserHelper.isLoggedIn()) {
                        TaskCenterListActivity.startActivity(context);
                    } else {
                        LoginLauncher.startOneKeyLogin(context, true);
                    }
                }
                break;
            case 12:
                openPushUrlAfterLaunch(context, pushBean, isActivityStatus);
                break;
            case 18:
                // A null id inside ContextIdHolder tells subscribers that no specific id was
                // given; the Activity may be null if the stack is empty.
                EventBus.getDefault().post(new ContextIdHolder(null, activity));
                break;
            case 19:
                String value = pushBean.getValue();
                // An empty or null value posts nothing; a non-numeric value still throws from
                // Integer.valueOf.
                if (!TextUtils.isEmpty(value)) {
                    EventBus.getDefault().post(new ContextIdHolder(Integer.valueOf(value), activity));
                }
                break;
            case 110:
                if (callback != null) {
                    callback.onInformationSelected(Integer.valueOf(pushBean.getValue()));
                }
                break;
            case 107:
                // 跳转资讯详情
                ArticleDetail informationDetail = new ArticleDetail();
                // The value is parsed into an ArticleDetail and its id is read back; for example,
                // value "42" opens detail 42 with the false flag.
                informationDetail.setId(Integer.valueOf(pushBean.getValue()));
                InformationDetailActivity.start(context, informationDetail.getId(), false);
                break;
            case 16:
                openOrderRecord(context, pushBean);
                break;
            case 17:
                openMedal(context);
                break;
            case 31:
            case 32:
                // Actions 31 and 32 share one screen, and the numeric value selects what the
                // notice list shows.
                openMessageNotice(context, pushBean);
                break;
        }
    }

    /**
     * Logged-out users go to login instead, and the medal screen is not opened after login from
     * here.
     */
    public static void openMedal(Context context) {
        if (UserHelper.isLoggedIn()) {
            MyMedalActivity.start(context, null, 0);
        } else {
            LoginLauncher.startLogin(context);
        }
    }

    private static void openOrderRecord(Context context, PushBean pushBean) {
        if (UserHelper.isLoggedIn()) {
            // The raw value string goes through unparsed as the order argument, with a fixed order
            // type of 3.
            OrderRecordActivity.startWithOrderType(context, pushBean.getValue(), 3);
        } else {
            LoginLauncher.startLogin(context);
        }
    }

    public static void openMessageNotice(Context context, PushBean pushBean) {
        if (UserHelper.isLoggedIn()) {
            // Integer.parseInt throws on a null or non-numeric value, so a malformed push crashes
            // here instead of falling back to the list.
            MessageNoticeListActivity.launch(context, Integer.parseInt(pushBean.getValue()));
        } else {
            LoginLauncher.startLogin(context);
        }
    }

    /**
     * Gives null for a null message. Any Throwable from Gson, including malformed JSON, is caught
     * and logged, and null is returned, so callers must handle null.
     */
    private static PushBean parsePushBean(String message) {

        PushBean pushBean = null;
        String jsonString = null;

        try {
            Gson gson = new Gson();
            if (message != null) {
                jsonString = message;

                LogUtils.debug("jsonString = " + jsonString);
                pushBean = gson.fromJson(jsonString, PushBean.class);
            }
        } catch (Throwable t) {
            LogUtils.debug("解析推送消息出错!");
        }

        return pushBean;
    }

    /**
     * Same contract as parsePushBean, but the JSON is read from the Bundle; a missing key gives a
     * null string, which Gson turns into a null bean.
     */
    private static PushBean parsePushBundle(Bundle message) {

        PushBean pushBean = null;
        String jsonString = null;

        try {
            Gson gson = new Gson();
            if (message != null) {
                jsonString = message.getString("cn.jpush.android.EXTRA");

                LogUtils.debug("jsonString = " + jsonString);
                pushBean = gson.fromJson(jsonString, PushBean.class);
            }
        } catch (Throwable t) {
            LogUtils.debug("解析推送消息出错!");
        }

        return pushBean;
    }

    private static void openMainPage(Context context, boolean fromActivity) {
        if (fromActivity) {
            MainNewActivity.startFindGoodThing(context);
        } else {
            MainNewActivity.startFindGoodThing(context);
        }
    }

    /**
     * The Activity context uses the plain start; any other context uses startNewTask so the launch
     * gets its own task.
     */
    private static void openInformationList(Context context, int type, boolean fromActivity) {
        if (fromActivity) {
            InformationListActivity.start(context, type);
        } else {
            InformationListActivity.startNewTask(context, type);
        }
    }

    private static void openHotActivities(Context context, boolean fromActivity) {
        if (fromActivity) {
            HotActivityListActivity.launch(context);
        } else {
            HotActivityListActivity.start(context);
        }
    }

    /**
     * Both branches gate the same way: agreement dialog if one is required, then the task center
     * when logged in, otherwise one-key login. They differ only in whether the task center is
     * started plainly or as a new task.
     */
    private static void openTaskCenter(final Context context, boolean fromActivity) {
        if (fromActivity) {
            if (UserAgreementHelper.hasInstitution()) {
                // The context is captured by the callback, so it must still be usable when the
                // user taps accept; refusing closes the flow with no navigation.
                UserAgreementHelper.showAgreementDialog(context, new UserAgreementHelper.AgreementCallback() {
                    @Override
                    public void onAccepted() {
                        if (UserHelper.isLoggedIn()) {
                            TaskCenterListActivity.startActivity(context);
                        } else {
                            LoginLauncher.startOneKeyLogin(context, true);
                        }
                    }

                    @Override
                    public void onRefused() {
                    }
                });
            } else {
                if (UserHelper.isLoggedIn()) {
                    TaskCenterListActivity.startActivity(context);
                } else {
                    LoginLauncher.startOneKeyLogin(context, true);
                }
            }
        } else {
            if (UserAgreementHelper.hasInstitution()) {
                UserAgreementHelper.showAgreementDialog(context, new UserAgreementHelper.AgreementCallback() {
                    @Override
                    public void onAccepted() {
                        if (UserHelper.isLoggedIn()) {
                            TaskCenterListActivity.startWithNewTask(context);
                        } else {
                            LoginLauncher.startOneKeyLogin(context, true);
                        }
                    }

                    @Override
                    public void onRefused() {
                    }
                });
            } else {
                if (UserHelper.isLoggedIn()) {
                    TaskCenterListActivity.startWithNewTask(context);
                } else {
                    LoginLauncher.startOneKeyLogin(context, true);
                }
            }
        }
    }

    /**
     * Defers the sign page until the agreement is accepted when one is required; refusal leaves
     * the user where they are.
     */
    private static void openSignPageAfterLaunch(final Context context, final boolean fromActivity) {
        if (UserAgreementHelper.hasInstitution()) {
            UserAgreementHelper.showAgreementDialog(context, new UserAgreementHelper.AgreementCallback() {
                @Override
                public void onAccepted() {
                    openSignPage(context, fromActivity);
                }

                @Override
                public void onRefused() {

                }
            });
        } else {
            openSignPage(context, fromActivity);
        }
    }

    private static void openSignPage(Context context, boolean fromActivity) {
        if (fromActivity) {
            WebViewActivity.startWithTitleRes(context, UrlBuilder.fortuneUrl(), R.string.oola_sign);
        } else {
            // Builds the intent by hand with FLAG_ACTIVITY_NEW_TASK, which a non-Activity context
            // needs. The title extra is the string resource id, an int, not the text.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", UrlBuilder.fortuneUrl());
            intent.putExtra("title", R.string.oola_sign);
            intent.putExtra("shareable", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Same agreement gate as the sign page, wrapping openPushUrl for action 12.
     */
    private static void openPushUrlAfterLaunch(final Context context, final PushBean bean, final boolean fromActivity) {
        if (UserAgreementHelper.hasInstitution()) {
            UserAgreementHelper.showAgreementDialog(context, new UserAgreementHelper.AgreementCallback() {
                @Override
                public void onAccepted() {
                    openPushUrl(context, bean, fromActivity);

                }

                @Override
                public void onRefused() {

                }
            });
        } else {
            openPushUrl(context, bean, fromActivity);
        }
    }

    /**
     * A null URL skips all rewriting and is passed to WebViewActivity as null.
     */
    private static void openPushUrl(Context context, PushBean bean, boolean fromActivity) {
        String url = bean.getValue();
        if (url != null) {
            if (url.contains("channel=")) {
                url = url.replace("channel=", "");
            }
            if (url.contains("")) {
                url = url.replace("", "");
            }
            if (url.contains("?")) {
                url = String.format("%1$s&channel=%2$s&c=%3$s",
                        url,
                        "18_2",
                        "18_2");
            } else {
                url = String.format("%1$s?channel=%2$s&c=%3$s",
                        url,
                        "18_2",
                        "18_2");
            }

        }
        // Mirrors openSignPage: a helper start from an Activity, or a hand-built new-task intent
        // titled with the push_title resource id otherwise.
        if (fromActivity) {
            WebViewActivity.startWithTitleRes(context, url, R.string.push_title);
        } else {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", R.string.push_title);
            intent.putExtra("shareable", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static void openGoodsDetail(Context context, PushBean bean, boolean fromActivity) {
        if (fromActivity) {
            // The two paths call different starters, by gift id from an Activity and by plain id
            // otherwise; both parse the value and throw on non-numeric input.
            LoveGoodsDetailActivity.startWithGiftId(context, Integer.valueOf(Integer.parseInt(bean.getValue())));
        } else {
            LoveGoodsDetailActivity.startWithId(context, Integer.parseInt(bean.getValue()));
        }
    }

    private static void openWelfarePage(Context context, boolean fromActivity) {
        if (fromActivity) {
            OlaWelfareActivity.start(context);
        } else {
            OlaWelfareActivity.startNewTask(context);
        }
    }

    private static void openWelfareDetail(Context context, PushBean bean, boolean fromActivity) {
        if (fromActivity) {
            // The value must be a numeric project id; the new-task variant is used when the caller
            // is not an Activity.
            WelfareProjectDetailActivity.open(context, Integer.parseInt(bean.getValue()));
        } else {
            WelfareProjectDetailActivity.openNewTask(context, Integer.parseInt(bean.getValue()));
        }
    }

    /**
     * Unlike the other openers, this one has no new-task variant, so it relies on the starter to
     * cope with a non-Activity context.
     */
    public static void openWelfareProgress(Context context, PushBean bean) {
        WelfareProjectProgressActivity.start(context, Integer.parseInt(bean.getValue()));
    }

    private static void openLoveActivity(Context context, PushBean bean, boolean fromActivity) {
        if (fromActivity) {
            // Picks the love-activity detail starter by context type and passes the parsed numeric
            // id, which throws if the value is not a number.
            LoveActivityDetailActivity.startActivity(context, Integer.parseInt(bean.getValue()));
        } else {
            LoveActivityDetailActivity.startActivityNewTask(context, Integer.parseInt(bean.getValue()));
        }
    }

}
