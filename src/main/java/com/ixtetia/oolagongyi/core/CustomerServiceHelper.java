/*
 * Sets up and drives the Unicorn customer-service SDK. initCustomerService builds YSFOptions with
 * UI settings and an event factory. setUserInfo and setUserInfoDelayed register either a guest or
 * the logged-in user, openService opens the chat screen, and logout and clearCache pass straight
 * through to the SDK. The event factory sends permission-request events to PermissionEventHandler,
 * which shows an explanation dialog first and reports the user's choice back through the SDK
 * callback. When a permission is denied, it shows a failure dialog instead. User details reach the
 * SDK as a JSON array string of key/value items.
 */
package com.ixtetia.oolagongyi.core;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog;
import com.ixtetia.oolagongyi.comm.utils.ActivityStack;
import com.ixtetia.oolagongyi.frame.PermissionBuilder;
import com.ixtetia.oolagongyi.pictures.dialog.PermissionSettings;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.EventProcessFactory;
import com.qiyukf.unicorn.api.event.SDKEvents;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceHelper implements PermissionBuilder {

    /**
     * Only event type 5 gets a handler; every other type, 0 to 3 included, gets null from eventOf.
     */
    private static SDKEvents createSdkEvents(Context context) {
        SDKEvents sdkEvents = new SDKEvents();
        sdkEvents.eventProcessFactory = new EventProcessFactory() {

            @Override
            public UnicornEventBase eventOf(int eventType) {
                String msg = "eventType:" + eventType;
                switch (eventType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        return null;
                    case 5: // 权限申请事件
                        // A new handler is created for each event, so its label map is rebuilt
                        // each time.
                        return new PermissionEventHandler();
                    default:
                        return null;
                }
            }
        };

        return sdkEvents;
    }


    /**
     * Explains a permission request in its own dialog before the SDK continues, and reports the
     * user's choice through the event callback.
     */
    private static class PermissionEventHandler implements UnicornEventBase<RequestPermissionEventEntry> {

        /**
         * Maps permission names to group labels. The two storage permissions share one label, as
         * do the three media permissions, so each group collapses to a single entry when joined.
         */
        private Map<String, String> permissionGroupDesMap = new HashMap<>();

        /**
         * Returns "" for a null or empty list, or when no permission has a label. Otherwise it
         * joins the distinct labels with "、". For example, CAMERA, READ_EXTERNAL_STORAGE and
         * WRITE_EXTERNAL_STORAGE give the set {相机, 存储}, which joins to two labels and one
         * separator.
         */
        private String joinPermissionLabels(List<String> permissions) {
            if (permissions == null || permissions.size() == 0) {
                return "";
            }

            // A HashSet drops repeated labels, but its iteration order is not defined, so the
            // joined labels can come out in either order.
            HashSet<String> labels = new HashSet<>();
            for (int i = 0; i < permissions.size(); i++) {
                if (!TextUtils.isEmpty(permissionGroupDesMap.get(permissions.get(i)))) {
                    labels.add(permissionGroupDesMap.get(permissions.get(i)));
                }
            }

            if (labels.isEmpty()) {
                return "";
            }

            StringBuilder str = new StringBuilder();
            for (String item : labels) {
                str.append(item);
                str.append("、");
            }
            // Removes the trailing one-character separator. The set is known to be non-empty here,
            // so the builder always has content.
            if (str.length() > 0) {
                str.deleteCharAt(str.length() - 1);
            }
            return str.toString();
        }

        /**
         * Turns the SDK scene type into the phrase used in the dialog text. Unlisted scenes return
         * null, and onEvent then stops without showing anything.
         */
        private String getSceneDescription(int scene) {
            switch (scene) {
                case 1:
                    return "使用相机拍摄视频";
                case 4:
                    return "选择本地视频";
                case 6:
                    return "选择本地图片";
                case 7:
                    return "使用相机拍摄照片";
                case 8:
                    return "使用语音";
                default:
                    return null;
            }
        }

        public PermissionEventHandler() {
            permissionGroupDesMap.put(Manifest.permission.RECORD_AUDIO, "麦克风");
            permissionGroupDesMap.put(Manifest.permission.CAMERA, "相机");
            permissionGroupDesMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
            permissionGroupDesMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
            permissionGroupDesMap.put(Manifest.permission.READ_MEDIA_AUDIO, "多媒体文件");
            permissionGroupDesMap.put(Manifest.permission.READ_MEDIA_IMAGES, "多媒体文件");
            permissionGroupDesMap.put(Manifest.permission.READ_MEDIA_VIDEO, "多媒体文件");
        }


        @Override
        public void onEvent(RequestPermissionEventEntry permissionEventEntry, Context context, EventCallback<RequestPermissionEventEntry> eventCallback) {

            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            } else if (context instanceof ContextWrapper) {
                ContextWrapper wrapper = (ContextWrapper) context;
                if (wrapper.getBaseContext() instanceof Activity && ((Activity) wrapper.getBaseContext()).isFinishing()) {
                    return;
                }
            }

            String des = getSceneDescription(permissionEventEntry.getScenesType());

            if (des == null) {
                return;
            }

            List<String> permissions = permissionEventEntry.getPermissionList();
            String label = joinPermissionLabels(permissions);

            // If no requested permission has a label, the generic word "相关" is used in both the
            // title and the body.
            if (TextUtils.isEmpty(label)) {
                label = "相关";
            }

            // The dialog attaches to the activity ActivityStack reports as current, not to the
            // context passed in.
            CommonDialog commonDialog = new CommonDialog(ActivityStack.getInstance().currentActivity(), R.style.Dialog_Base);
            commonDialog.setTitle("访问" + label + "权限说明");
            commonDialog.setContentText("为了方便您" + des + "联系客服，需访问您的" + label + "权限，您如果拒绝开启，将无法使用上述功能。");
            commonDialog.setLeftText("取消").setRightText("同意").setClickListener(new CommonDialog.ButtonClickListener() {

                @Override
                public void onLeftClick(View view) {
                    eventCallback.onInterceptEvent();
                }

                @Override
                public void onRightClick(View view) {
                    eventCallback.onProcessEventSuccess(permissionEventEntry);
                }
            }).show();

        }

        @Override
        public boolean onDenyEvent(Context context, RequestPermissionEventEntry permissionEventEntry) {
            List<String> permissions = permissionEventEntry.getPermissionList();
            String label = joinPermissionLabels(permissions);

            PermissionSettings.showFetchFailDialog(label, context);
            return true;
        }
    }


    //初始化
    public static void initCustomerService(Context context) {
        // Permission dialogs depend on sdkEvents being set on these options before updateOptions
        // is called.
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();//发送通知的设置
        options.uiCustomization = new UICustomization();
        options.uiCustomization.titleBarStyle = 1;
        options.uiCustomization.buttonBackgroundColorList = R.color.qy_button_color_state_list;
        options.uiCustomization.hideKeyboardOnEnterConsult = true;
        // Builds an android.resource URI for the default round avatar in this package, used as the
        // right-hand avatar.
        options.uiCustomization.rightAvatar = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.mipmap.ic_avatar_default_round;
        options.uiCustomization.msgItemBackgroundRight = R.drawable.customer_service_buble;
        options.uiCustomization.msgListViewDividerHeight = 18;//message list 分割线的高度
        options.uiCustomization.hideEmoji = true;//屏蔽Emoji表情
        options.uiCustomization.titleBackgroundColor = R.color.colorAccent;//title的背景颜色

        options.sdkEvents = createSdkEvents(context);
        //初始化客服
        Unicorn.updateOptions(options);
    }


    //设置用户的信息
    public static void setUserInfoDelayed(Context context, final UserInfo userInfo) {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one. setUserInfo then runs on that thread 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setUserInfo(userInfo);
            }
        }, 500);
    }

    /**
     * Builds the SDK identity from userInfo, or a guest identity when it is null, and registers it
     * with Unicorn.
     */
    public static void setUserInfo(UserInfo userInfo) {

        YSFUserInfo ysfUserInfo = new YSFUserInfo();
        if (userInfo == null) {
            //未登录时以游客身份生成临时id
            ysfUserInfo.userId = (System.currentTimeMillis() + Math.random() * 100000) + "";
            ysfUserInfo.data = buildUserInfoArray("游客", "", "", "", "", "").toString();
        } else {
            ysfUserInfo.userId = userInfo.getId() + "";
            ysfUserInfo.data = buildUserInfoArray(userInfo.getNickname(), userInfo.getTelephone(), "", "", "", "").toString();
        }
        Unicorn.setUserInfo(ysfUserInfo);
    }

    /**
     * Always makes six items in a fixed order. The first three have no index or label; the last
     * three get indexes 0 to 2 and display labels. Every current caller passes "" for the last
     * four fields.
     */
    static private JSONArray buildUserInfoArray(String name, String mobile_phone, String email, String realNameAuth, String boundBankCard, String recentOrder) {
        JSONArray array = new JSONArray();
        array.put(buildInfoItem("real_name", name, false, -1, null, null));
        array.put(buildInfoItem("mobile_phone", mobile_phone, false, -1, null, null));
        array.put(buildInfoItem("email", email, false, -1, null, null));

        array.put(buildInfoItem("real_name_auth", realNameAuth, false, 0, "实名认证", null));
        array.put(buildInfoItem("bound_bank_card", boundBankCard, false, 1, "绑定银行卡", null));
        array.put(buildInfoItem("recent_order", recentOrder, false, 2, "最近订单", null));
        return array;
    }

    /**
     * Adds optional fields only when they carry something: hidden only when true, index only when
     * 0 or above, and label and href only when non-empty. For example, ("email", "", false, -1,
     * null, null) gives {"key":"email","value":""}. With org.json, putting a null value removes
     * the key, so a null nickname leaves out "value". If a JSONException is thrown, the item is
     * returned with whatever was added before it.
     */
    static private JSONObject buildInfoItem(String key, Object value, boolean hidden, int index, String label, String href) {
        JSONObject item = new JSONObject();
        try {
            item.put("key", key);
            item.put("value", value);
            if (hidden) {
                item.put("hidden", true);
            }
            if (index >= 0) {
                item.put("index", index);
            }
            if (!TextUtils.isEmpty(label)) {
                item.put("label", label);
            }
            if (!TextUtils.isEmpty(href)) {
                item.put("href", href);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    public static void logout() {
        Unicorn.logout();
    }

    public static void clearCache() {
        Unicorn.clearCache();
    }

    public static void openService(Context context, @StringRes int text) {
        // The resolved string goes into the ConsultSource with null for its other two arguments.
        // The activity title is fixed as "客服".
        ConsultSource consultSource = new ConsultSource(null, context.getResources().getString(text), null);
        Unicorn.openServiceActivity(context, "客服", consultSource);
    }

}
