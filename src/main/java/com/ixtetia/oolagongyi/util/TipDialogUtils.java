/*
 * Builds, sizes and shows the app's pop-up dialogs. They cover location failure, explanation and
 * category-description cards, order cancellation and tracking-number input, donation and
 * order-finished results, recycle-channel details, version updates with an APK download, and
 * permission-denied alerts. Most instance methods follow one path: inflate a layout, wrap it
 * through createDialogWithRatio into a dialog sized to a fraction of the screen width, and wire
 * buttons that close the dialog before starting an activity, firing an analytics event or running
 * a caller's callback. State shared between calls is limited to categoryDialog (one category
 * description per instance), the static locationFailDialog (one location-failure dialog across
 * every instance) and a lazily created CompositeDisposable. Methods that take a DialogQueue hand
 * the dialog to it instead of showing it directly, and report dismissal back so the queue can move
 * on.
 */
package com.ixtetia.oolagongyi.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.city.CitySelectListActivity;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.beans.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.comm.beans.GuidePage;
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType;
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat;
import com.ixtetia.oolagongyi.comm.beans.Version;
import com.ixtetia.oolagongyi.comm.utils.DialogQueue;
import com.ixtetia.oolagongyi.comm.utils.FileDownloader;
import com.ixtetia.oolagongyi.comm.utils.FileUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.WebUtils;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.core.RecycleTaskNavigator;
import com.ixtetia.oolagongyi.event.CityChangedEvent;
import com.ixtetia.oolagongyi.frame.DexterCompat;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.frame.permission.MultiPermissionResultListener;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.loveactivity.LoveActivityListActivity;
import com.ixtetia.oolagongyi.mine.donation.DonationRecordsActivity;
import com.ixtetia.oolagongyi.mine.donation.dialog.CertificateDialogFragment;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.views.CornerProgressView;
import com.ixtetia.oolagongyi.web.WebViewActivity;
import com.ixtetia.oolagongyi.welfare.OlaWelfareActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Every instance method works against the single context given to the constructor. Some features
 * cast that context to LifecycleOwner or AppCompatActivity, so they take effect only when an
 * activity is passed in.
 */
public class TipDialogUtils {
    /**
     * Used to inflate every layout, read display metrics for sizing, and start the follow-up
     * activities.
     */
    private Context mContext;

    /**
     * Created on first use in showOolaExplainDialog and cleared before each reuse, so at most the
     * latest delayed close is pending. The order-finished dialog also clears it when it is
     * dismissed.
     */
    private CompositeDisposable disposable;

    /**
     * Written only by showCategoryDescription and showCategorySubTypeDescription. Each of them
     * dismisses the previous dialog first if it is still showing, so an instance keeps at most one
     * of these on screen. isCategoryDialogShowing reads it.
     */
    public Dialog categoryDialog;
    /**
     * Fired from the dismiss listener that showCategoryDescription installs. The subtype and HTML
     * description dialogs never call it.
     */
    private OnTipHideListener categoryTipHideListener;
    /**
     * Static, so the guard holds across all TipDialogUtils instances and screens. It is non-null
     * exactly while a location-failure dialog is held, and is reset on dismiss or when the owning
     * lifecycle is destroyed.
     */
    private static Dialog locationFailDialog;

    /**
     * Source-retained marker whose int constants are the accepted values for the _type argument of
     * showPermissionDeniedDialog. A value outside the handled ones there produces a dialog with an
     * empty title and message.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionType {
        int STORAGE = 0;
        int CAMERA = 1;
        int LOCATION = 2;
        int PHONE = 3;
        int INTERNET = 4;
        int STORAGE_PICTURE = 5;
    }

    /**
     * The context is kept as given, with no conversion to an application context, because dialogs
     * need a window-bearing context.
     */
    public TipDialogUtils(Context context) {
        mContext = context;
    }

    /**
     * 显示定位失败
     */
    public void showLocationFailDialog() {
        // No dialog is built for a finishing activity, since it could not be attached to a live
        // window.
        if (ContextUtils.Companion.isActivityFinishing(mContext)) {
            return;
        }
        // A second request while one location-failure dialog is already held, from any instance,
        // is ignored instead of stacking another copy.
        if (locationFailDialog != null) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_location_fail, null);
        Dialog dialog = createDialogWithRatio(view, 0.8f);
        // The confirm button closes the dialog and opens city selection. The chosen id and name
        // are broadcast as a CityChangedEvent, so any screen subscribed to the event bus can react
        // to the new city.
        view.findViewById(R.id.bt_yes).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                dialog.cancel();
                CitySelectListActivity.start(mContext, null, null,
                        (id, name) -> EventBusCompat.post(new CityChangedEvent(id, name)));
            }
        });
        // Dialog.cancel also ends in dismiss, so both the button path and an outside tap reach
        // this listener and free the static slot for the next call.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                locationFailDialog = null;
            }
        });

        // For lifecycle-aware hosts the dialog is torn down when the host is destroyed. The
        // identity check against the static field keeps this observer from closing a newer dialog
        // that another screen has since registered.
        if (mContext instanceof LifecycleOwner) {
            ((LifecycleOwner) mContext).getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY && locationFailDialog == dialog) {
                        dialog.dismiss();
                        locationFailDialog = null;
                    }
                }
            });
        }
        // The static field is set before show() so the dialog is registered as soon as it becomes
        // visible.
        locationFailDialog = dialog;
        dialog.show();
    }

    /**
     * 什么是惊喜奥拉豆
     */
    public void showOolaExplainDialog() {
        // Uses the default 80% width. Cancel closes the dialog at once, while the support button
        // closes it only after a timer.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_oola_explain, null);
        Dialog dialog = createDialog(view);
        view.findViewById(R.id.bt_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                dialog.cancel();
            }
        });
        // Starts the welfare screen first and then schedules the dialog's cancel through
        // RxUtils.startTimer with 1000. When the timer fires, the activity-finishing check skips
        // the cancel if the host is already going away.
        view.findViewById(R.id.bt_goSupport).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                OlaWelfareActivity.start(mContext);
                // 关闭弹框
                if (disposable == null) {
                    disposable = new CompositeDisposable();
                } else {
                    disposable.clear();
                }
                RxUtils.startTimer(1000, () -> {
                    if (ContextUtils.Companion.isActivityFinishing(mContext)) {
                        return;
                    }
                    dialog.cancel();
                }, disposable);
            }
        });
        dialog.show();
    }

    /**
     * 品类介绍隐藏的回调
     */
    public void setOnCategoryTipHideListener(OnTipHideListener categoryTipHideListener) {
        this.categoryTipHideListener = categoryTipHideListener;
    }

    /**
     * 创建卡片dialog
     */
    private Dialog createCardDialog(View view) {
        // Card style uses a fixed 330:500 aspect, with width taken as 330/375 of the screen width.
        // For example, a 1080 px screen gives width (int)(1080*330/375) = 950 and height
        // (int)(950*500/330) = 1439. The dialog is centred.
        Dialog dialog = new Dialog(mContext, R.style.Dialog_Base);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // getWindow() is non-null here because the dialog was just constructed with a theme and
        // content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (ResourceUtils.getScreenWidth() * 330f / 375f);
        params.height = (int) (1f * params.width * 500f / 330f);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * 创建dialog
     */
    private Dialog createDialog(View dialogView) {
        // Shorthand for the common 80% width used by most dialogs in this class.
        return createDialogWithRatio(dialogView, 0.8f);
    }

    /**
     * Binds the static builder to this instance's context so callers only pass the view and width
     * fraction.
     */
    private Dialog createDialogWithRatio(View dialogView, float percent) {
        return createTopToBottomDialog(mContext, dialogView, percent);
    }

    /**
     * Width is the screen width in pixels times percent, truncated: 1080 px at 0.9 gives 972 px.
     * Height is left to the window and style. Because setCanceledOnTouchOutside(true) also turns
     * cancelling back on, these dialogs can be closed by Back as well as by an outside tap,
     * despite the earlier setCancelable(false).
     */
    private static Dialog createTopToBottomDialog(Context context, View dialogView, float percent) {
        Dialog dialog = new Dialog(context, R.style.dialog_top2bottom);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * percent);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * Width leaves a dp_45 margin on each side of the screen, and the same margin is applied as
     * the window's y offset before centring. For a margin resolving to 135 px on a 1080 px screen,
     * the width is 1080 - 270 = 810 px.
     */
    private static Dialog createCenteredDialog(Context context, View dialogView, float percent) {
        Dialog dialog = new Dialog(context, R.style.Dialog_Base);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // getDimension returns the dimension already converted to pixels as a float, and the cast
        // truncates it.
        int margin_ = (int) context.getResources().getDimension(R.dimen.dp_45);
        params.width = (context.getResources().getDisplayMetrics().widthPixels - margin_ * 2);
        params.y = margin_;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * 取消订单
     */
    public void showCancelOrderDialog(final ViewConsumer<String[]> consumer) {
        // The caller's consumer receives a two-element array: the chosen preset reason first, then
        // the free-text input. The free text may be empty.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_cancel_order, null);
        Dialog dialog = createDialogWithRatio(layout, 0.9f);
        final EditText text = (EditText) layout.findViewById(R.id.tv_input);

        // The four preset reason views. The loop below registers exactly these four, so the count
        // there must track this array's length.
        final int[] tipIds = {R.id.v_tip0, R.id.v_tip1, R.id.v_tip2, R.id.v_tip3};
        // 存放具体的取消原因
        final String[] reason = new String[1];
        // Makes the preset views behave as a single choice. lastPos stores the view id of the
        // previous pick (-1 when none), which is deselected before the newly tapped view is marked
        // selected.
        View.OnClickListener reasonClickListener = new View.OnClickListener() {
            int lastPos = -1;

            @Override
            public void onClick(View v) {
                if (lastPos >= 0) {
                    layout.findViewById(lastPos).setSelected(false);
                }
                lastPos = v.getId();
                v.setSelected(true);
                // Each preset view is cast to TextView, and its visible label becomes the reason
                // text.
                reason[0] = ((TextView) v).getText().toString();
            }
        };
        for (int i = 0; i < 4; ++i) {
            layout.findViewById(tipIds[i]).setOnClickListener(reasonClickListener);
        }

        layout.findViewById(R.id.bt_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                dialog.cancel();
            }
        });
        layout.findViewById(R.id.bt_submit).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                String input = text.getText().toString();
                String cancel_reason;
                // A missing reason is normalised to an empty string, and the empty check then
                // keeps the dialog open with a toast until a preset is chosen.
                if (!TextFormatUtils.isNullOrEmpty(reason[0])) {
                    cancel_reason = reason[0];
                } else {
                    cancel_reason = "";
                }
                if (TextFormatUtils.isNullOrEmpty(cancel_reason)) {
                    ToastUtils.showShortToast("请先选择取消原因");
                    return;
                }

                // The consumer is called before the dialog closes and without a null check, so
                // callers must always supply one.
                consumer.accept(new String[]{cancel_reason, input});

                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * 输入运单号
     */
    public void showLogisticsNumberDialog(final ViewConsumer<String> consumer) {
        // Unlike most dialogs here, the buttons use plain click listeners with no throttling.
        // Submit requires non-empty text and closes the dialog before handing the number to the
        // consumer. The consumer may be null.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_input_logistics_order_number, null);
        Dialog dialog = createDialogWithRatio(layout, 0.9f);
        final EditText text = (EditText) layout.findViewById(R.id.tv_input);
        layout.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        layout.findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cancle_reason = text.getText().toString();
                if (TextFormatUtils.isNullOrEmpty(cancle_reason)) {
                    ToastUtils.showShortToast("请填写运单号");
                    return;
                }
                dialog.cancel();
                if (consumer != null) {
                    consumer.accept(text.getText().toString());
                }
            }
        });
        dialog.show();
    }

    /**
     * 项目支持成功的弹窗
     */
    public void showProjectSupportDialog(String outNumber, int certificateId, int projectId) {
        // Shares the dialog_love_success layout with showActivityParticipateDialog. Only the
        // texts, the background image and the targets of the two action buttons differ.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_love_success, null);
        Dialog dialog = createDialog(view);
        ((TextView) view.findViewById(R.id.tv_support)).setText(R.string.dialog_support_project);
        ((TextView) view.findViewById(R.id.tv_other)).setText(R.string.other_project);
        ((TextView) view.findViewById(R.id.tv_out_num)).setText((outNumber));
        View contentView = view.findViewById(R.id.background_layout);
        contentView.setBackgroundResource(R.mipmap.support_support_window);

        view.findViewById(R.id.ll_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        view.findViewById(R.id.tv_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                OlaWelfareActivity.start(mContext);
                // Records which project the user came from; projectId is turned into a string by
                // concatenating it with an empty string.
                EventTracker.trackEvent(mContext, "projectId", "" + projectId, "Click_Oolalove_lovePro_proSupport_proDonate_proList");

            }
        });
        view.findViewById(R.id.tv_view_certificate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The certificate URL template is filled with the certificate id and the literal
                // 2. The activity variant passes its activity id with 1 instead.
                WebViewActivity.startWithTitleRes(mContext,
                        String.format(UrlBuilder.loveCertificateUrl(), certificateId, 2), R.string.love_certificate);
                EventTracker.trackEvent(mContext, "projectId", "" + projectId, "Click_Oolalove_lovePro_proSupport_proDonate_lovecert");

            }
        });

        dialog.show();
    }

    /**
     * 品类介绍
     */
    public TipDialogUtils showCategoryDescription(RecycleProductCat category) {
        // Replaces any category dialog still on screen, so repeated taps on different categories
        // show only the latest one.
        if (categoryDialog != null && categoryDialog.isShowing()) {
            categoryDialog.dismiss();
            categoryDialog = null;
        }

        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_recycle_category_description_webview, null);
        // Uses the fixed-aspect card size because the content is a WebView rather than
        // wrap-content text.
        categoryDialog = createCardDialog(layout);
        WebView webView = layout.findViewById(R.id.webView);
        // The HTML description is wrapped by WebUtils and loaded with a null base URL, so only
        // absolute resource URLs inside it can resolve.
        String html = WebUtils.wrapHtmlWithImageStyle(category.getRecycleGuideDescr());
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        // Both the cancel button and the close icon cancel through the categoryDialog field rather
        // than a local variable.
        layout.findViewById(R.id.bt_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                categoryDialog.cancel();
            }
        });
        layout.findViewById(R.id.iv_close).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                categoryDialog.cancel();
            }
        });

        // The hide listener is read from the field when the dialog is dismissed, not captured at
        // creation. A listener set through the returned instance after this call still fires.
        categoryDialog.setOnDismissListener((dialog) -> {
            if (categoryTipHideListener != null) {
                categoryTipHideListener.onHide();
            }
        });

        categoryDialog.show();
        // Returns this so a call to setOnCategoryTipHideListener can be chained onto it.
        return this;
    }

    /**
     * 活动报名的弹窗信息
     */
    public void showActivityParticipateDialog(String outNumber, int activityId) {
        // Same layout and structure as the project-support dialog. Here the other-items button
        // opens the activity list, and the certificate URL uses the activity id with 1.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_love_success, null);
        Dialog dialog = createDialog(view);
        ((TextView) view.findViewById(R.id.tv_support)).setText(R.string.dialog_support_activity);

        ((TextView) view.findViewById(R.id.tv_other)).setText(R.string.other_activity);
        ((TextView) view.findViewById(R.id.tv_out_num)).setText((outNumber));
        View contentView = view.findViewById(R.id.background_layout);
        contentView.setBackgroundResource(R.mipmap.support_participate_window);
        // Views are looked up through the dialog, which works because setContentView has already
        // attached the inflated layout.
        dialog.findViewById(R.id.ll_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.tv_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                LoveActivityListActivity.startActivity(mContext);
            }
        });
        dialog.findViewById(R.id.tv_view_certificate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                WebViewActivity.startWithTitleRes(mContext,
                        String.format(UrlBuilder.loveCertificateUrl(), activityId, 1), R.string.love_certificate);
            }
        });
        dialog.show();

    }

    /**
     * 绑定手机号弹窗
     */
    public void showBindPhoneDialog() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_bindphone, null);
        // Asks the user to bind a phone number before continuing. The confirm button closes this
        // dialog and then routes to the bind page.
        Dialog dialog = createDialogWithRatio(inflate, 0.8f);

        TextView tip = inflate.findViewById(R.id.tv_content);
        tip.setText("为了你的账户安全\n请先绑定手机哦~");

        inflate.findViewById(R.id.bt_yes).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                dialog.cancel();


                //绑定手机跳转到用户协议在绑定手机
                if (UserAgreementHelper.hasInstitution()) {
                    UserAgreementHelper.showAgreementDialog(mContext, new UserAgreementHelper.AgreementCallback() {
                        @Override
                        public void onAccepted() {
                            //跳转绑定手机
                            LoginLauncher.openBindNewPhonePage(mContext, true);
                        }

                        @Override
                        public void onRefused() {

                        }
                    });
                } else {
                    //跳转绑定手机
                    LoginLauncher.openBindNewPhonePage(mContext, true);
                }

            }
        });

        dialog.show();
    }

    /**
     * 不是要跳转链接的展示领取成功的提示
     */
    public void showTaskReceiveDialog(int bonus, Animation anim) {
        // Built directly instead of through the shared helpers so it can use the dialog_scale
        // style while keeping the 80% width.
        Dialog dialog = new Dialog(mContext, R.style.dialog_scale);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_task_receive_success, null);
        dialog.setContentView(v);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f);
        dialog.getWindow().setAttributes(p);
        ((TextView) v.findViewById(R.id.tv_support)).setText(String.format("%d 噢啦豆", bonus));
        v.findViewById(R.id.ll_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        v.findViewById(R.id.shoot_love_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                OlaWelfareActivity.start(mContext);
            }
        });

        dialog.show();
        // The animation starts only after show(), once the image view is attached to a visible
        // window.
        v.findViewById(R.id.anim_image).startAnimation(anim);
    }


    /**
     * 显示已开通回收点弹窗
     */
    public void showOpenedChannelDialog(ChannelDetailByChannelCode channelDetail) {
        // Shows a recycle channel that is open. The dialog is shown first, and its text and image
        // views are filled in afterwards.
        if (ContextUtils.Companion.isActivityFinishing(mContext)) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recycler_channel_detail_opened, null);
        Dialog dialog = createDialogWithRatio(view, 0.9f);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show();

        TextView channelName = view.findViewById(R.id.tv_channelName);
        TextView channelId = view.findViewById(R.id.tv_channelId);
        TextView recyclerName = view.findViewById(R.id.tv_recyclerName);
        TextView recyclerAddress = view.findViewById(R.id.tv_RecyclerAddress);
        TextView workTime = view.findViewById(R.id.tv_workTime);
        ImageView channelHeadPic = view.findViewById(R.id.v_headPic);

        // Loads the channel picture cropped to a circle. If loading fails, the default portrait
        // resource is shown instead.
        Glide.with(mContext).load(channelDetail.getImg()).error(
                Glide.with(mContext).load(R.mipmap.personal_portrait_default)
        ).apply(RequestOptions.circleCropTransform()).into(channelHeadPic);
        channelName.setText(channelDetail.getName());
        channelId.setText("ID:" + channelDetail.getId());
        recyclerName.setText(channelDetail.getOfficePartnerName() + "·线下回收点");
        // 判断是否为直辖市
        if (LocationHelper.isMunicipalityCode(channelDetail.getCity())) {
            recyclerAddress.setText(TextFormatUtils.defaultIfEmptyToBlank(channelDetail.getProvinceName())
                    + TextFormatUtils.defaultIfEmptyToBlank(channelDetail.getCityName())
                    + TextFormatUtils.defaultIfEmptyToBlank(channelDetail.getAddress()));
        } else {
            recyclerAddress.setText(TextFormatUtils.defaultIfEmptyToBlank(channelDetail.getCityName())
                    + TextFormatUtils.defaultIfEmptyToBlank(channelDetail.getAreatName())
                    + TextFormatUtils.defaultIfEmptyToBlank(channelDetail.getAddress()));
        }

        // 日营业信息
        String workTimeContent;
        // A begin-end range is used only when both times are present; otherwise the all-day text
        // is used. An onlineType of "1" appends the workday suffix, "2" appends the weekend
        // suffix, and any other value, including null, appends the every-day suffix. For example,
        // begin "08:00", end "18:00" and type "1" give "08:00-18:00" followed by the workday
        // suffix.
        if (!TextFormatUtils.isNullOrEmpty(channelDetail.getOnlineBeginTime()) &&
                !TextFormatUtils.isNullOrEmpty(channelDetail.getOnlineEndTime())) {
            workTimeContent = String.format("%s-%s", TextFormatUtils.defaultIfEmptyToBlank(channelDetail.getOnlineBeginTime()),
                    TextFormatUtils.defaultIfEmptyToBlank(channelDetail.getOnlineEndTime()), "工作日");
        } else {
            workTimeContent = "全天营业";
        }
        if ("1".equals(channelDetail.getOnlineType())) {
            workTimeContent = workTimeContent + "(工作日)";
        } else if ("2".equals(channelDetail.getOnlineType())) {
            workTimeContent = workTimeContent + "(周末)";
        } else {
            workTimeContent = workTimeContent + "(每天)";
        }
        workTime.setText(workTimeContent);

        view.findViewById(R.id.rl_close).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                dialog.dismiss();
            }
        });
    }


    /**
     * 显示订单完成的弹窗
     */
    public Dialog showOrderFinishedDialog(final int coins, final String outNum, int certificateId, DialogQueue dialogQueue) {
        // Outside taps are switched off here, so the close icon and the action buttons are how the
        // user leaves.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_notice_on_order_finished_0, null);
        Dialog dialog = createDialog(view);
        dialog.setCanceledOnTouchOutside(false);

        view.findViewById(R.id.iv_close).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                dialog.cancel();
            }
        });


        ((TextView) view.findViewById(R.id.coins)).setText(String.format(ResourceUtils.getString(R.string.dialog_coins), coins));
        view.findViewById(R.id.bn_gotolove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                EventTracker.onEvent(mContext, "Click_recyclPopup_oolalove");
                OlaWelfareActivity.start(mContext);
            }
        });

        // The certificate action keeps this dialog open and shows a CertificateDialogFragment on
        // top, but only when the context is an AppCompatActivity.
        view.findViewById(R.id.bn_recycle).setOnClickListener(view1 -> {
            EventTracker.onEvent(mContext, "Click_recyclPopup_recyclCert");
            if (mContext instanceof AppCompatActivity) {
                CertificateDialogFragment.newInstance().showOrderNoCertificate(((AppCompatActivity) mContext), outNum, null);
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> {
            dialog.cancel();
        });

        // With a queue the dialog is only enqueued and the queue decides when to show it; without
        // one it is shown immediately.
        if (dialogQueue != null) {
            dialogQueue.addDialog(dialog);
        } else {
            dialog.show();
        }
        // On dismissal, any pending timer in the shared disposable is dropped and the queue is
        // told this dialog is finished so the next one can be shown.
        dialog.setOnDismissListener(dialog1 -> {
            if (disposable != null) {
                disposable.clear();
            }
            if (dialogQueue != null) {
                dialogQueue.dismissDialog(dialog);
            }
        });

        // The dialog is returned so the caller can dismiss it or track it.
        return dialog;
    }

    /**
     * Variant for orders that produced a donation certificate. The message template takes the
     * order number and then the coin count, and outside taps stay enabled.
     */
    public Dialog showOrderFinishedWithCertificate(String outNumber, int coins, int certificateId, int projectId, DialogQueue dialogQueue) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_notice_on_order_finished_1, null);
        final Dialog dialog = createDialog(view);

        view.findViewById(R.id.iv_close).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                dialog.cancel();
            }
        });


        ((TextView) view.findViewById(R.id.coins)).setText(String.format(ResourceUtils.getString(R.string.string_recovery_done_tip), outNumber, coins));

        view.findViewById(R.id.tv_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                EventTracker.trackEvent(mContext, "projectId", "" + projectId, "Click_recyclPopup_lovePro");
                DonationRecordsActivity.start(mContext);
            }
        });
        view.findViewById(R.id.tv_view_certificate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                EventTracker.onEvent(mContext, "Click_recyclPopup_loveCert");
                if (mContext instanceof AppCompatActivity) {
                    // Shows the project's certificate through a CertificateDialogFragment, which
                    // needs an AppCompatActivity host. With any other context nothing opens.
                    CertificateDialogFragment.newInstance().showOrderCertificate(((AppCompatActivity) mContext), projectId);
                }
            }
        });

        // The dismiss hook is attached before the dialog is enqueued, so the queue is told about a
        // dismissal that happens as soon as the queue shows it.
        if (dialogQueue != null) {
            dialog.setOnDismissListener(dialog1 -> dialogQueue.dismissDialog(dialog));
            dialogQueue.addDialog(dialog);
        } else {
            dialog.show();
        }

        return dialog;
    }

    /**
     * 显示引导页
     *
     * @param disposable 订阅所用的 CompositeDisposable
     */
    public void showGuidePage(CompositeDisposable disposable, DialogQueue dialogQueue) {
        // Fetches the server-configured guide page and shows it only when the response is
        // non-null, its status is non-zero and it has a picture URL.
        UserRepository userRepository = new UserRepository();

        userRepository.getGuidePage().subscribe(new ResultSubscriber<GuidePage>(disposable) {
            @Override
            protected void onSuccess(GuidePage guidePage) {
                // A status of 0 or an empty picture means there is nothing to show, so no dialog
                // is built.
                if (guidePage == null || guidePage.getStatus() == 0 || TextUtils.isEmpty(guidePage.getPic())) {

                    return;
                }
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_guide_page, null);
                final Dialog dialog = createDialogWithRatio(view, 0.9f);
                final ImageView imageView = view.findViewById(R.id.imageView);
                view.findViewById(R.id.ll_dismiss).setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        super.onThrottledClick(v);
                        dialog.cancel();
                    }
                });
                Glide.with(mContext).load(guidePage.getPic()).into(imageView);
                // A long press saves the displayed image. Returning false leaves the long-click
                // event unconsumed.
                imageView.setOnLongClickListener(v -> {
                    BitmapUtils.saveImageView(imageView, mContext);
                    return false;
                });
                // With cancelable set first and outside taps then disabled, Back can close the
                // dialog but a tap outside it cannot.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);

                if (dialogQueue != null) {
                    dialog.setOnDismissListener(dialog1 -> dialogQueue.dismissDialog(dialog));
                    dialogQueue.addDialog(dialog);
                } else {
                    dialog.show();
                }
            }

            // Failures are deliberately ignored so a missing guide never interrupts the screen.
            @Override
            protected void onError(int code, String localizedMessage) {

            }
        });
    }

    /**
     * 显示引导图片
     *
     * @param eventName  图片地址对应的 key
     * @param disposable 订阅所用的 CompositeDisposable
     */
    public void showGuideImage(String eventName, CompositeDisposable disposable) {
        // Looks up an image URL by eventName and shows it full-bleed with the title bar hidden. A
        // null or empty URL, or a finishing activity, shows nothing.
        final UserRepository userRepository = new UserRepository();

        userRepository.getGuidePageByChannel(eventName).subscribe(new ResultSubscriber<String>(disposable) {
            @Override
            protected void onSuccess(String imageUrl) {
                if (imageUrl != null) {
                    if (ContextUtils.Companion.isActivityFinishing(mContext)) {
                        return;
                    }

                    if (TextUtils.isEmpty(imageUrl)) {
                        return;
                    }

                    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_guide_page, null);
                    LinearLayout titleLayout = view.findViewById(R.id.title_layout);
                    titleLayout.setVisibility(View.GONE);
                    final Dialog dialog = createDialogWithRatio(view, 0.9f);
                    // The window is resized to 90% of the screen width and 1.3 times that as
                    // height: a 1080 px screen gives 972 x 1263. The image view then takes the
                    // same height so it fills the window.
                    WindowManager.LayoutParams config = dialog.getWindow().getAttributes();
                    config.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.9f);
                    config.height = (int) (config.width * 1.3f);
                    dialog.getWindow().setAttributes(config);
                    final ImageView imageView = view.findViewById(R.id.imageView);
                    LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    imageLayoutParams.height = config.height;
                    imageView.setLayoutParams(imageLayoutParams);
                    view.findViewById(R.id.ll_dismiss).setOnClickListener(new ThrottledClickListener() {
                        @Override
                        public void onThrottledClick(View v) {
                            super.onThrottledClick(v);
                            dialog.cancel();
                        }
                    });
                    // The image is loaded through ImageLoader into the resized view, passing 0 as
                    // the third argument.
                    ImageLoader.loadImageResized(imageView, imageUrl, 0);

                    // A long press saves the image, as in showGuidePage, and returns false so the
                    // long click stays unconsumed.
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            BitmapUtils.saveImageView(imageView, mContext);
                            return false;
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);

                    // Unlike showGuidePage, this dialog is always shown directly and never goes
                    // through a DialogQueue.
                    dialog.show();
                }
            }

            @Override
            protected void onError(int code, String localizedMessage) {

            }
        });
    }

    /**
     * 类目解释说明
     * <p>
     * 显示的是富文本
     */
    public void showCategoryDescriptionHtml(RecycleProductCat recycleCategory) {

        // Renders rich-text category help. The HTML is displayed at once with placeholder images
        // and then rendered again once every referenced image has finished loading, whether it
        // succeeded or failed.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recycle_category_description_1, null);
        Dialog dialog = createDialogWithRatio(view, 0.8f);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        // A scrolling movement method lets long descriptions scroll inside the TextView.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(recycleCategory.getDialogTitle());

        if (!TextFormatUtils.isNullOrEmpty(recycleCategory.getDialogContent())) {
            // Target image width is the dialog's 80% width minus 40 dp. On a 1080 px screen at
            // density 3 that is 864 - 120 = 744 px.
            int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f) - ScreenUtils.dpToPx(40);
            String s = TextFormatUtils.defaultIfEmpty(recycleCategory.getDialogContent(), "<span></span>");
            // Jsoup parses the HTML only to collect the img tags, whose src values are the URLs to
            // load.
            Document doc = Jsoup.parse(s);
            final HashMap<String, Drawable> drawableMap = new HashMap<>();
            // Single-element array so the Glide callbacks can count finished loads. Success and
            // failure both increment it, so one broken image still lets the final render happen.
            final int[] count = {0};
            final Elements elements = doc.select("img");
            // The first render replaces every image with a plain white ColorDrawable so the text
            // appears before any download completes.
            tv_content.setText(Html.fromHtml(recycleCategory.getDialogContent(), source -> new ColorDrawable(Color.WHITE), null));
            for (int i = 0; i < elements.size(); i++) {
                final String url = elements.eq(i).attr("src");
                Glide.with(mContext).load(url).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Each loaded image is scaled to the target width with its aspect ratio
                        // kept. A 372 x 200 image at a 744 px target gives rate 2 and bounds of
                        // 744 x 800? No: 744 x 400.
                        float rate = 1f * width / (1f * resource.getIntrinsicWidth());
                        resource.setBounds(0, 0, (int) (resource.getIntrinsicWidth() * rate), (int) (resource.getIntrinsicHeight() * rate));

                        // The cache is keyed by src URL, so duplicate images share one drawable,
                        // while the counter still counts one per img element.
                        drawableMap.put(url, resource);
                        count[0]++;
                        // Only the last callback to arrive re-renders. The ImageGetter then
                        // returns cached drawables by source and white placeholders for any image
                        // that failed.
                        if (count[0] == elements.size()) {
                            tv_content.setText(Html.fromHtml(recycleCategory.getDialogContent(), new Html.ImageGetter() {
                                @Override
                                public Drawable getDrawable(String source) {
                                    if (drawableMap.containsKey(source)) {
                                        return drawableMap.get(source);
                                    }
                                    return new ColorDrawable(Color.WHITE);
                                }
                            }, null));

                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load counts toward completion in the same way as a success, but
                        // adds no drawable, so that image keeps its white placeholder in the final
                        // render.
                        count[0]++;
                        if (count[0] == elements.size()) {
                            tv_content.setText(Html.fromHtml(recycleCategory.getDialogContent(), new Html.ImageGetter() {
                                @Override
                                public Drawable getDrawable(String source) {
                                    if (drawableMap.containsKey(source)) {
                                        return drawableMap.get(source);
                                    }
                                    return new ColorDrawable(Color.WHITE);
                                }
                            }, null));
                        }
                    }
                });

            }
        }
        view.findViewById(R.id.bt_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                dialog.cancel();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        dialog.show();
    }

    /**
     * 检查品类dialog是否处于显示中
     */
    public boolean isCategoryDialogShowing() {
        // True only while a dialog created by showCategoryDescription or
        // showCategorySubTypeDescription exists and is on screen.
        return categoryDialog != null && categoryDialog.isShowing();
    }

    /**
     * 显示品类详情
     */
    public void showCategorySubTypeDescription(RecycleCategorySubType recycleCategorySubType) {
        // Same replace-the-previous rule as showCategoryDescription, but the content is rich-text
        // HTML in a TextView and the hide listener is not fired.
        if (categoryDialog != null && categoryDialog.isShowing()) {
            categoryDialog.dismiss();
            categoryDialog = null;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recycle_category_description_1, null);
        categoryDialog = createDialogWithRatio(view, 0.8f);
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(recycleCategorySubType.getDialogTitle());

        if (!TextFormatUtils.isNullOrEmpty(recycleCategorySubType.getDialogContent())) {
            // Same sizing as the category HTML dialog: 80% of the screen width minus 40 dp is the
            // width each image is scaled to.
            int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f) - ScreenUtils.dpToPx(40);
            String s = TextFormatUtils.defaultIfEmpty(recycleCategorySubType.getDialogContent(), "<span></span>");
            Document doc = Jsoup.parse(s);
            final HashMap<String, Drawable> drawableMap = new HashMap<>();
            final int[] count = {0};
            final Elements elements = doc.select("img");
            // Images first appear as white placeholders until all loads finish.
            tv_content.setText(Html.fromHtml(recycleCategorySubType.getDialogContent(), source -> new ColorDrawable(Color.WHITE), null));
            for (int i = 0; i < elements.size(); i++) {
                final String url = elements.eq(i).attr("src");
                Glide.with(mContext).load(url).into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        float rate = 1f * width / (1f * resource.getIntrinsicWidth());
                        resource.setBounds(0, 0, (int) (resource.getIntrinsicWidth() * rate), (int) (resource.getIntrinsicHeight() * rate));

                        drawableMap.put(url, resource);
                        count[0]++;
                        // As in showCategoryDescriptionHtml, the final render happens once the
                        // counter reaches the number of img elements, using cached drawables where
                        // available.
                        if (count[0] == elements.size()) {
                            tv_content.setText(Html.fromHtml(recycleCategorySubType.getDialogContent(), new Html.ImageGetter() {
                                @Override
                                public Drawable getDrawable(String source) {
                                    if (drawableMap.containsKey(source)) {
                                        return drawableMap.get(source);
                                    }
                                    return new ColorDrawable(Color.WHITE);
                                }
                            }, null));

                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        count[0]++;
                        if (count[0] == elements.size()) {
                            tv_content.setText(Html.fromHtml(recycleCategorySubType.getDialogContent(), new Html.ImageGetter() {
                                @Override
                                public Drawable getDrawable(String source) {
                                    if (drawableMap.containsKey(source)) {
                                        return drawableMap.get(source);
                                    }
                                    return new ColorDrawable(Color.WHITE);
                                }
                            }, null));
                        }
                    }
                });

            }
        }
        view.findViewById(R.id.bt_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                // Cancels through the field, which holds this dialog while no newer category
                // dialog has replaced it.
                categoryDialog.cancel();
            }
        });
        categoryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        categoryDialog.show();
    }

    /**
     * 普通的对话框
     * <p>
     * 内容是纯文本,带了两个button,支持指定button中的文案,以及对应的响应
     *
     * @param titleStr
     * @param contentStr
     * @param btRightRun 右侧button对应事件
     * @param btLeftRun  左侧button对应事件
     */
    public void showCommonDialog(String titleStr, String contentStr,
                                 final Runnable btRightRun,
                                 final Runnable btLeftRun) {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_layout, null);
        // Generic two-button dialog at 75% width. Either button closes it first and then runs its
        // callback if one was given.
        final Dialog dialog = createDialogWithRatio(contentView, 0.75f);
        TextView content = (TextView) contentView.findViewById(R.id.tv_content);
        TextView title = (TextView) contentView.findViewById(R.id.tv_title);
        title.setText(titleStr);
        content.setText(contentStr);
        contentView.findViewById(R.id.bt_left).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                // The dialog is cancelled before the callback runs, so a callback that opens
                // another dialog does not stack on top of this one.
                dialog.cancel();
                if (btLeftRun != null) {
                    btLeftRun.run();
                }

            }
        });
        contentView.findViewById(R.id.bt_right).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                dialog.cancel();
                if (btRightRun != null) {
                    btRightRun.run();
                }
            }
        });


        dialog.show();
    }

    /**
     * 显示应用商店评级的弹框
     * <p>
     * 三个按钮,反馈,去评价,以后再说
     *
     * @param btFeedback     反馈按钮对应的事件
     * @param btGotoAppStore 去商店对应事件
     * @param btNextTime     以后再说对应的事件
     */
    public void showAppStoreDialog(final Runnable btFeedback,
                                   final Runnable btGotoAppStore,
                                   final Runnable btNextTime) {
        View dialogLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_app_store, null);
        // Three-choice rating prompt. Each button closes the dialog and then runs its optional
        // callback.
        final Dialog dialog = createDialogWithRatio(dialogLayout, 0.75f);
        TextView content = (TextView) dialogLayout.findViewById(R.id.tv_content);
        dialogLayout.findViewById(R.id.feedback).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                dialog.cancel();
                if (btFeedback != null) {
                    btFeedback.run();
                }

            }
        });
        dialogLayout.findViewById(R.id.goto_app_store).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                dialog.cancel();
                if (btGotoAppStore != null) {
                    btGotoAppStore.run();
                }
            }
        });
        dialogLayout.findViewById(R.id.next_time).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                dialog.cancel();
                if (btNextTime != null) {
                    btNextTime.run();
                }
            }
        });
        // Both flags are false and in this order cancelling stays off, so neither Back nor an
        // outside tap can close it. Only the three buttons can.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示关闭的点对应的页面
     */
    public void showClosedChannelDialog(ChannelDetailByChannelCode channelDetailByChannelCode) {
        // Shows a recycle channel that is closed, with its picture and hours and a button that
        // starts recycling through another channel.
        if (ContextUtils.Companion.isActivityFinishing(mContext)) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recycler_channel_detail_closed, null);
        Dialog dialog = createDialogWithRatio(view, 0.9f);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show();
        TextView workTime = view.findViewById(R.id.tv_workTime);
        ImageView channelHeadPic = view.findViewById(R.id.v_headPic);
        Glide.with(mContext).load(channelDetailByChannelCode.getImg()).error(

                Glide.with(mContext).load(R.mipmap.personal_portrait_default)
        ).apply(RequestOptions.circleCropTransform()).into(channelHeadPic);
        // 日营业信息
        String workTimeContent;
        // The business-hours text is built by the same rules as in showOpenedChannelDialog: a
        // range only when both times exist, then a suffix chosen by onlineType.
        if (!TextFormatUtils.isNullOrEmpty(channelDetailByChannelCode.getOnlineBeginTime()) &&
                !TextFormatUtils.isNullOrEmpty(channelDetailByChannelCode.getOnlineEndTime())) {
            workTimeContent = String.format("%s-%s", TextFormatUtils.defaultIfEmptyToBlank(channelDetailByChannelCode.getOnlineBeginTime()),
                    TextFormatUtils.defaultIfEmptyToBlank(channelDetailByChannelCode.getOnlineEndTime()), "工作日");
        } else {
            workTimeContent = "全天营业";
        }
        if ("1".equals(channelDetailByChannelCode.getOnlineType())) {
            workTimeContent = workTimeContent + "(工作日)";
        } else if ("2".equals(channelDetailByChannelCode.getOnlineType())) {
            workTimeContent = workTimeContent + "(周末)";
        } else {
            workTimeContent = workTimeContent + "(每天)";
        }

        workTime.setText(workTimeContent);
        view.findViewById(R.id.bt_recycle).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                // Starts the channel recycle flow with the source code "18_2" and an empty
                // completion callback, then dismisses this dialog.
                RecycleTaskNavigator.openChannelRecycle(mContext, "18_2", new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                dialog.dismiss();

            }
        });
        view.findViewById(R.id.rl_close).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * 版本更新提示
     */
    public void showVersionUpdateDialog(Version version, Runnable dialogDismiss) {

        // No dialog is shown unless the offered versionCode is above 418.
        if (version.getVersionCode() <= 418) {
            return;
        }

        if (ContextUtils.Companion.isActivityFinishing(mContext)) {
            return;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_app_update_version_info, null);
        // Uses the full screen width. The optional callback runs on every dismissal, whatever the
        // cause.
        Dialog dialog = createDialogWithRatio(view, 1.0f);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface _dialog) {
                if (dialogDismiss != null) {
                    dialogDismiss.run();
                }
            }
        });

        View btNext = view.findViewById(R.id.bt_updateNext);
        View btClose = view.findViewById(R.id.bt_close);
        // When the lowest supported version code exceeds 418, the update is forced: the dialog
        // can't be cancelled and the later and close buttons are hidden. For example, versionCode
        // 420 with a lowest version of 419 is forced, while a lowest version of 400 leaves it
        // optional.
        if (version.getSupportLowestVersionCode() > 418) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            btNext.setVisibility(View.GONE);
            btClose.setVisibility(View.GONE);
        }

        // Shown before the button listeners are attached and the message is set. Both happen
        // within the same call.
        dialog.show();

        btNext.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                dialog.dismiss();
            }
        });

        View btUpdateNow = view.findViewById(R.id.bt_updateNow);
        btUpdateNow.setEnabled(true);
        btUpdateNow.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);

                // The download path needs an AppCompatActivity host. With any other context, the
                // tap does nothing.
                final Activity activity = ContextUtils.Companion.getActivity(mContext);

                if (activity == null || !(activity instanceof AppCompatActivity)) {
                    return;
                }

                // Asks for storage read/write and network-state permissions through Dexter before
                // any download starts.
                DexterCompat.requestPermissions(activity)
                        .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_NETWORK_STATE)
                        .build(new MultiPermissionResultListener() {
                            @Override
                            public void handleReport(MultiplePermissionsReport report) {
                                // Once every permission is granted, an optional update closes the
                                // dialog, while a forced update keeps it open with the button
                                // disabled so it can't be tapped twice.
                                if (report.areAllPermissionsGranted()) {
                                    if (version.getSupportLowestVersionCode() <= 418) {
                                        dialog.dismiss();
                                        btUpdateNow.setEnabled(false);
                                    } else {
                                        btUpdateNow.setEnabled(false);
                                    }

                                    // A download starts only for resource URLs beginning with
                                    // "http". ApkUpdateUtils is given the activity, the URL and a
                                    // file name made of the package name, an underscore, the
                                    // version string and ".apk".
                                    if (version.getResourceUrl().startsWith("http")) {
                                        // 下载apk
                                        new ApkUpdateUtils((AppCompatActivity) activity, version.getResourceUrl(),
                                                mContext.getPackageName() + "_" + version.getVersion() + ".apk");

                                    }

                                }
                            }

                            @Override
                            public void handlePermanentDenial(MultiplePermissionsReport report) {
                                // Permanent denial leads to the storage-permission explanation
                                // dialog, which offers a shortcut to the system settings.
                                TipDialogUtils.showPermissionDeniedDialog(mContext, PermissionType.STORAGE, null, null);
                            }
                        })
                        .check();
            }
        });


        btClose.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.tv_message)).setText(Html.fromHtml(version.getUpdateCont()));
    }

    /**
     * 版本更新提示
     */
    public void showVersionUpdateDialogWithCallback(Version version, Runnable dialogDismiss, DialogQueue dialogQueue) {


        // Queue-aware update prompt. Unlike showVersionUpdateDialog, it applies no minimum version
        // check and downloads through showDownloadProgressDialog instead of asking for
        // permissions.
        if (ContextUtils.Companion.isActivityFinishing(mContext)) {
            return;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_app_update_version_info, null);
        Dialog dialog = createDialogWithRatio(view, 1.0f);
        // On dismissal the caller's callback runs first, then the queue is told this dialog is
        // finished.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface _dialog) {
                if (dialogDismiss != null) {
                    dialogDismiss.run();
                }
                if (dialogQueue != null) {
                    dialogQueue.dismissDialog(dialog);
                }
            }
        });

        View btNext = view.findViewById(R.id.bt_updateNext);
        View btClose = view.findViewById(R.id.bt_close);
        // Same forced-update rule as above: a lowest supported version code above 418 removes
        // every way to close the dialog except updating.
        if (version.getSupportLowestVersionCode() > 418) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            btNext.setVisibility(View.GONE);
            btClose.setVisibility(View.GONE);
        }

        // A queued dialog is shown when the queue gets to it. Without a queue it is shown at once.
        if (dialogQueue != null) {
            dialogQueue.addDialog(dialog);
        } else {
            dialog.show();
        }

        btNext.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                dialog.dismiss();
            }
        });

        View btUpdateNow = view.findViewById(R.id.bt_updateNow);
        btUpdateNow.setEnabled(true);
        btUpdateNow.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);

                // In both the optional and the forced case, the update dialog ends up dismissed
                // before the progress dialog opens, so its dismiss listener and the queue
                // notification run here.
                ContextUtils.Companion.getActivity(mContext);

                if (version.getSupportLowestVersionCode() <= 418) {
                    dialog.dismiss();
                    btUpdateNow.setEnabled(false);
                } else {
                    btUpdateNow.setEnabled(false);
                }
                dialog.dismiss();
                showDownloadProgressDialog(version);
            }
        });


        btClose.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                super.onThrottledClick(v);
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.tv_message)).setText(Html.fromHtml(version.getUpdateCont()));
    }

    /**
     * Downloads the APK and shows progress in a dialog that only its cancel button or the download
     * outcome closes.
     */
    public void showDownloadProgressDialog(Version version) {
        final Dialog dialog = createDialogWithRatio(
                LayoutInflater.from(mContext).inflate(R.layout.dialog_app_download_progess, null),
                1.0f
        );

        // Cancelling is off, so Back and outside taps are ignored while downloading.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView cancel = dialog.findViewById(R.id.cancel);
        CornerProgressView progressView = dialog.findViewById(R.id.v_progress);
        // A download starts only when the URL begins with "http", the version directory path is
        // non-empty and the directory exists.
        if (version.getResourceUrl().startsWith("http")) {
            String baseDirPath = FileUtils.getOlaVersionDir(mContext.getFilesDir().getAbsolutePath());
            if (!TextUtils.isEmpty(baseDirPath)) {
                File baseDir = new File(baseDirPath);
                if (baseDir.exists()) {
                    // When the directory already holds three or more entries, it is deleted
                    // recursively before the new download.
                    if (baseDir.listFiles().length >= 3) {
                        FileUtils.deleteRecursively(baseDir);
                    }


                    // The file name is "oola_" plus the current time in milliseconds plus ".apk",
                    // so each attempt writes a new file.
                    FileDownloader downloader = new FileDownloader(baseDir, "oola_" + System.currentTimeMillis() + ".apk", version.getResourceUrl());
                    downloader.setListener(new FileDownloader.DownloadListener() {
                        @Override
                        public void onDownloadStart() {
                            ToastUtils.showShortToast("开始下载");
                        }

                        @Override
                        public void onDownloadProgress(int progress) {
                            // Progress values go straight to the progress view without animation.
                            progressView.setProgressWithOutAnimation(progress);
                        }

                        @Override
                        public void onDownloadError() {
                            // On failure a retry hint is shown as a toast and the dialog closes.
                            ToastUtils.showShortToast("更新失败，请稍后重试");
                            dialog.dismiss();
                        }

                        @Override
                        public void onDownloadComplete(File apk) {
                            ToastUtils.showShortToast("下载完成");
                            dialog.dismiss();
                            // The finished APK is installed through ApkInstaller, but only when
                            // the context resolves to an AppCompatActivity.
                            final Activity activity = ContextUtils.Companion.getActivity(mContext);
                            if (activity instanceof AppCompatActivity) {
                                new ApkInstaller(((AppCompatActivity) activity)).install(apk.getAbsolutePath());
                            }
                        }
                    });
                    downloader.start();
                    ((AppCompatActivity) (mContext)).getLifecycle().addObserver(new GenericLifecycleObserver() {
                        @Override
                        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                            if (event == Lifecycle.Event.ON_DESTROY) {
                                if (downloader != null) {
                                    downloader.cancel();
                                }
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stops the download and then closes the dialog.
                            downloader.cancel();
                            dialog.dismiss();
                        }
                    });

                }
            }
        }
        dialog.show();
    }

    /**
     * 显示权限异常，用户拒绝时的提示界面
     *
     * @param _type        权限类型，见 {@link PermissionType}
     * @param goSettingRun 点击"设置"时的回调
     * @param onDismissRun 点击"取消"时的回调
     */
    public static void showPermissionDeniedDialog(Context mContext, int _type,
                                                  final Runnable goSettingRun,
                                                  final Runnable onDismissRun) {

        // Title and message are chosen by the permission type. Any value not handled below leaves
        // both as empty strings.
        String title = "";
        String message = "";
        if (_type == PermissionType.CAMERA) {
            title = "无法拍照";
            message = "请打开\"设置-应用-噢啦-权限\"并允许噢啦获得您的相机权限";
        } else if (_type == PermissionType.LOCATION) {
            title = "无法获取位置信息";
            message = "请打开\"设置-应用-噢啦-权限\"并允许噢啦获得您的定位权限";
        } else if (_type == PermissionType.STORAGE) {
            title = "需使用存储权限";
            message = "请打开\"设置-应用-噢啦-权限\"并允许噢啦获得您的存储权限";
        } else if (_type == PermissionType.STORAGE_PICTURE) {
            title = "需使用相册权限";
            message = "请打开\"设置-应用-噢啦-权限\"并允许噢啦获得您的相册访问权限";
        } else if (_type == PermissionType.PHONE) {
            title = "无法获取手机状态信息";
            message = "请打开\"设置-应用-噢啦-权限\"并允许噢啦获得您的电话权限";
        } else if (_type == PermissionType.INTERNET) {
            title = "无法获取网络权限";
            message = "请打开\"设置-应用-噢啦-权限\"并允许噢啦获得您的网络权限";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.OOLaTheme_Dialog_Alert);
        // The button labelled with the settings text is the negative button and the cancel label
        // is the positive one. The settings button runs the caller's hook first and then opens the
        // app's permission settings page.
        builder.setTitle(title)
                .setMessage(message)
                .setNegativeButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (goSettingRun != null) {
                            goSettingRun.run();
                        }
                        new PermissionSettingPage(mContext).open();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The cancel button runs onDismissRun when it is non-null.
                if (onDismissRun != null) {
                    onDismissRun.run();
                }
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        // Builder.show creates and displays the AlertDialog in one step.
        builder.show();
    }

    /**
     * Fixed-text variant for the map screen, asking for location and phone-read permissions, with
     * the same button wiring as showPermissionDeniedDialog.
     */
    public static void showMapPermissionDialog(Context mContext,
                                               final Runnable goSettingRun,
                                               final Runnable onDismissRun) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.OOLaTheme_Dialog_Alert);
        String title = "无法显示地图";
        String message = "请打开\"设置-应用-噢啦-权限\"并允许噢啦获得您的定位与读取手机权限";

        builder.setTitle(title)
                .setMessage(message)
                .setNegativeButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (goSettingRun != null) {
                            goSettingRun.run();
                        }
                        // Runs the caller's hook before opening the system permission settings
                        // page for the app.
                        new PermissionSettingPage(mContext).open();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The cancel button runs onDismissRun when it is non-null. Back or an outside tap
                // runs neither callback.
                if (onDismissRun != null) {
                    onDismissRun.run();
                }
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        builder.show();
    }

    /**
     * Callback fired when the dialog from showCategoryDescription is dismissed, whether through
     * its buttons, an outside tap or replacement by a newer category dialog.
     */
    public interface OnTipHideListener {
        void onHide();
    }


}
