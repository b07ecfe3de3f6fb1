/*
 * Custom LinearLayout row that shows one linked login account, either a phone number or a
 * third-party account, and lets the user bind, change or unbind it. Construction inflates the
 * layout and, if an XML tag is present, renders the row from it. Callers then set the mode flags
 * and call updateAccountView, which picks the icon, title, text and the visible ViewFlipper child.
 * Bind buttons open the phone-binding page or start WeChat authorization. Unbind actions go
 * through showUnbindDialog to UnbindConfirmListener and UnbindCallback, which reads
 * compositeDisposable from this view and redraws it as unbound on success.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.dialogs.CommonDialog;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.login.LoginLauncher;
import com.ixtetia.oolagongyi.util.TextFormatUtils;
import com.ixtetia.oolagongyi.wxapi.WXEntryActivity;

import io.reactivex.disposables.CompositeDisposable;

public class ItemActivityBindAccountView extends LinearLayout {

    private TextView titleView;
    private ImageView iconView;

    private TextView contentView;
    private ViewFlipper buttonSwitcher;

    private TextView weixinStatusView;
    private TextView weixinNameView;
    private TextView weixinUnbindView;

    /**
     * When true, the row uses the settings layout: the icon is hidden, and third-party accounts
     * use the status, name or unbind text views instead of the button flipper.
     */
    private boolean inSetting = false;

    /**
     * When true, the flipper is hidden for phone accounts and for third-party accounts outside
     * settings, so the row only displays the current account.
     */
    private boolean onlyShowNowLoginInfor = false;

    public ItemActivityBindAccountView(Context context) {
        super(context);

        initViews();
    }

    /**
     * Read by UnbindConfirmListener when the unbind dialog is confirmed, then handed to
     * UnbindCallback; it stays null until setCompositeDisposable is called.
     */
    CompositeDisposable compositeDisposable;

    public void setButtonSwitcherIsVisible(boolean isVisible) {
        buttonSwitcher.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setCompositeDisposable(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    /**
     * Both flags are read only inside updateAccountView, so they affect the next update only; the
     * update run from the tag during construction always sees both as false.
     */
    public void setInSetting(boolean inSetting) {
        this.inSetting = inSetting;
    }

    public void setOnlyShowNowLoginInfor(boolean onlyShowNowLoginInfor) {
        this.onlyShowNowLoginInfor = onlyShowNowLoginInfor;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_activity_bind_account, this);

        titleView = findViewById(R.id.tv_name);
        contentView = findViewById(R.id.tv_content);
        buttonSwitcher = findViewById(R.id.v_buttonSwitcher);

        weixinStatusView = findViewById(R.id.weixin_status);
        weixinNameView = findViewById(R.id.weixin_name);
        weixinUnbindView = findViewById(R.id.weixin_unbind);

        iconView = findViewById(R.id.v_icon);

        // A tag from XML is already set here because the attribute constructor reads it. The
        // string is split on '&' into type, content, a bind flag where only "1" means bound, and
        // an optional fourth field where "0" sets the flipper GONE before the update. For example,
        // "weixin&nick&1&0" gives a bound third-party row with content nick.
        if (getTag() != null) {
            String[] args = ("" + getTag()).split("&");
            String type = args.length > 0 ? args[0] : null;
            String content = args.length > 1 ? args[1] : null;
            String bind = args.length > 2 ? args[2] : null;
            if (args.length > 3 && "0".equals(args[3])) {
                buttonSwitcher.setVisibility(View.GONE);
            }
            updateAccountView(type, content, "1".equals(bind));
        }
    }

    public ItemActivityBindAccountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public ItemActivityBindAccountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    @RequiresApi(api = 21)
    public ItemActivityBindAccountView(Context context, AttributeSet attrs,
                                       int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews();
    }

    /**
     * Each call replaces the click listeners set by the previous call, because a view keeps only
     * one click listener, so repeated updates do not stack handlers.
     */
    public void updateAccountView(@NonNull final String type, String content, boolean bind) {
        if ("phone".equals(type)) {
            if (!inSetting) {
                weixinStatusView.setVisibility(GONE);
                weixinNameView.setVisibility(GONE);
                weixinUnbindView.setVisibility(GONE);
                iconView.setVisibility(VISIBLE);

            } else {
                iconView.setVisibility(GONE);
            }

            contentView.setText(TextFormatUtils.maskPhone(content));

            if (!onlyShowNowLoginInfor) {
                // Phone accounts use flipper child 0 when unbound and child 2 when bound.
                int loginIndex = bind ? 2 : 0;
                buttonSwitcher.setVisibility(View.VISIBLE);
                buttonSwitcher.setDisplayedChild(loginIndex);
                // Makes the displayed child itself visible, not only the flipper.
                buttonSwitcher.getChildAt(loginIndex).setVisibility(VISIBLE);

                // Child 2, shown for a bound phone, opens the phone-binding page with false; child
                // 0, shown for an unbound phone, opens it with true.
                buttonSwitcher.getChildAt(2).setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        super.onThrottledClick(v);

                        // When hasInstitution returns true, the page opens only after the
                        // agreement dialog is accepted; refusing does nothing.
                        if (UserAgreementHelper.hasInstitution()) {
                            UserAgreementHelper.showAgreementDialog(getContext(), new UserAgreementHelper.AgreementCallback() {
                                @Override
                                public void onAccepted() {
                                    LoginLauncher.openBindNewPhonePage(getContext(), false);
                                }

                                @Override
                                public void onRefused() {
                                }
                            });
                        } else {
                            LoginLauncher.openBindNewPhonePage(getContext(), false);

                        }
                    }
                });

                buttonSwitcher.getChildAt(0).setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        super.onThrottledClick(v);

                        if (UserAgreementHelper.hasInstitution()) {
                            UserAgreementHelper.showAgreementDialog(getContext(), new UserAgreementHelper.AgreementCallback() {
                                @Override
                                public void onAccepted() {
                                    LoginLauncher.openBindNewPhonePage(getContext(), true);
                                }

                                @Override
                                public void onRefused() {
                                }
                            });
                        } else {
                            LoginLauncher.openBindNewPhonePage(getContext(), true);
                        }
                    }
                });

            } else {
                buttonSwitcher.setVisibility(GONE);
            }

        } else {
            // In settings, a bound third-party account shows the status and name views, and an
            // unbound one shows only the unbind text view; the flipper and content view stay
            // hidden in both cases.
            if (inSetting) {
                iconView.setVisibility(GONE);
                if (bind) {
                    weixinUnbindView.setVisibility(GONE);
                    contentView.setVisibility(GONE);
                    buttonSwitcher.setVisibility(GONE);
                    weixinStatusView.setVisibility(VISIBLE);
                    weixinNameView.setVisibility(VISIBLE);

                    TextFormatUtils.setHtmlText(weixinNameView, content);
                } else {
                    weixinUnbindView.setVisibility(VISIBLE);

                    buttonSwitcher.setVisibility(GONE);
                    contentView.setVisibility(GONE);
                    weixinStatusView.setVisibility(GONE);
                    weixinNameView.setVisibility(GONE);
                }
            } else {
                iconView.setVisibility(VISIBLE);
                weixinUnbindView.setVisibility(GONE);
                weixinStatusView.setVisibility(GONE);
                weixinNameView.setVisibility(GONE);

                buttonSwitcher.setVisibility(View.VISIBLE);
                // Outside settings, a third-party account uses child 0 when unbound and child 1
                // when bound.
                int loginIndex = bind ? 1 : 0;
                buttonSwitcher.setDisplayedChild(loginIndex);
                buttonSwitcher.getChildAt(loginIndex).setVisibility(VISIBLE);

                buttonSwitcher.getChildAt(0).setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        super.onThrottledClick(v);
                        // Sets a progress message on the hosting activity's loading dialog through
                        // consumeBaseActivity, with no fallback runnable, before authorization
                        // starts.
                        BaseLoadingDialog.consumeBaseActivity(getContext(), dialog -> dialog.setProgressMessageIfActive("正在绑定..."), null);
                        WXEntryActivity.startWeChatAuth(getContext(), false, null);
                    }
                });

                if (bind) {
                    contentView.setVisibility(VISIBLE);
                    TextFormatUtils.setHtmlText(contentView, content);
                } else {
                    contentView.setVisibility(GONE);
                }

                // Runs after the flipper was made visible above, so this flag decides the final
                // visibility.
                if (onlyShowNowLoginInfor) buttonSwitcher.setVisibility(GONE);
            }

            // These three listeners are set in both the settings and non-settings branches. Child
            // 1 and the status view ask for unbind confirmation, while weixinUnbindView, shown
            // when unbound in settings, starts WeChat authorization.
            buttonSwitcher.getChildAt(1).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    showUnbindDialog(type);
                }
            });

            weixinUnbindView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    WXEntryActivity.startWeChatAuth(getContext(), false, null);
                }
            });

            weixinStatusView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    super.onThrottledClick(v);
                    showUnbindDialog(type);
                }
            });
        }


        // Icon and title are set after both branches for phone, weixin and weibo; any other type
        // keeps the previous icon and title.
        if ("phone".equals(type)) {
            iconView.setImageResource(R.mipmap.information_modify_binding_phone);
            titleView.setText(R.string.phone);

        } else if ("weixin".equals(type)) {
            iconView.setImageResource(R.mipmap.information_modify_binding_letter);
            titleView.setText(R.string.wechat);
        } else if ("weibo".equals(type)) {
            iconView.setImageResource(R.mipmap.information_modify_binding_weibo);
            titleView.setText(R.string.phone);
        }
    }

    /**
     * The dialog has no body text, and its title depends on whether type is phone. Only the right
     * button acts, through UnbindConfirmListener, which carries this view and the type so the
     * callback can redraw this row.
     */
    private void showUnbindDialog(String type) {
        final String msg = (type.equals("phone") ? "是否" + "更换电话？" : "是否" + "解绑微信？");
        new CommonDialog(getContext())
                .hideContent()
                .setTitle(msg)
                .setLeftText("取消")
                .setRightText("确定")
                .setClickListener(new UnbindConfirmListener(this, type))
                .show();
    }

}
