/*
 * Shows the blocking user-agreement popup, with agree and disagree buttons and the HTML terms in a
 * WebView. Accepting also triggers third-party SDK setup. showAgreement stores an IndexInstitution
 * in the arguments, and setupViews shows its title and loads its getRightTitle() text as HTML with
 * a JavaScript bridge. bindViews computes the dialog size from the screen width and gives the
 * WebView a share of that height; onStart applies the size to the window. Agree runs applyConfig
 * before notifying the listener, while disagree only closes and notifies.
 */
package com.ixtetia.oolagongyi.dialogs;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.WebUtils;
import com.ixtetia.oolagongyi.project.detail.introduce.NormalWebJsBridge;
import com.ixtetia.oolagongyi.util.ThirdPartySdkInit;

public class UserAgreementDialogFragment extends BaseNewDialogFragment {

    private static final String AGREEMENT_KEY = "TAG_AGREEMENT";

    private TextView titleView;
    private TextView agreeView;
    private TextView disagreeView;
    private WebView webView;

    private UserAgreementListener listener;

    private int dialogWidth;
    private int dialogHeight;

    public void showAgreement(final AppCompatActivity activity, IndexInstitution  item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(AGREEMENT_KEY, item);
        this.setArguments(bundle);
        super.showSafely(activity, "UserAgreementDialogFragment");
    }

    @Override
    protected void setupViews() {
        Bundle args = getArguments();
        if (args != null) {
            IndexInstitution  agreementModel = (IndexInstitution ) args.getSerializable(AGREEMENT_KEY);
            if (agreementModel != null) {
                String title = agreementModel.getTitle();
                String html = WebUtils.wrapHtmlWithImageStyle(agreementModel.getRightTitle());
                // A null title is shown as empty text.
                titleView.setText(title == null ? "" : title);
                WebUtils.initWebSettings(webView);
                webView.addJavascriptInterface(new NormalWebJsBridge(getActivity()), "jsCallJavaObj");
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Uses the same name as the registered interface, so both strings must
                        // stay equal.
                        WebUtils.injectLinkBridge(view, "jsCallJavaObj");
                    }
                });
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                // Consumes long presses, so the WebView's default long-press handling does not
                // run.
                webView.setOnLongClickListener(v -> true);
            }
        }
    }

    private void applyConfig() {
        // This is called only from the agree button, so none of these setup calls happen before
        // the user accepts.
        ThirdPartySdkInit.applyConsent(true);
        ThirdPartySdkInit.initMapSdk(true);
        ThirdPartySdkInit.initQiyuSdk();
        ThirdPartySdkInit.applyUmengPolicy(true);
        ThirdPartySdkInit.setPushEnabled(true);
        ThirdPartySdkInit.initX5(true);
    }

    @Override
    protected void setupData() {
        agreeView.setOnClickListener(v -> {
            dismiss();
            // The order is dismiss, then SDK setup, then the listener, so the listener runs after
            // the SDK calls have been made.
            applyConfig();
            if (listener != null) {
                listener.onAgree(v);
            }
        });
        disagreeView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onDisagree(v);
            }
        });
        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Consumes the back key, so with cancel and outside touches also off, only the two
            // buttons close the dialog.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
    }

    @Override
    protected void bindViews(View view) {
        this.titleView = view.findViewById(R.id.tv_title);
        this.agreeView = view.findViewById(R.id.tv_agree);
        this.disagreeView = view.findViewById(R.id.tv_disagree);
        this.webView = view.findViewById(R.id.webView);

        // Computed once per instance. For example, a 1080 px screen gives 1080 * 269 / 360 = 807
        // wide and 807 * 470 / 269 = 1410 high.
        if (dialogWidth == 0) {
            dialogWidth = (int) (ScreenUtils.getScreenWidth() * 1.0f * 269f / 360f);
            dialogHeight = (int) (dialogWidth * 1.0f * 470f / 269f);
        }

        ViewGroup.LayoutParams lp = webView.getLayoutParams();
        // The WebView takes 280/470 of the dialog height; with a height of 1410 that is 840 px.
        lp.height = (int) (dialogHeight * 1.0f * 280f / 470f);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_user_agreement_1;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                // Uses the size computed in bindViews; if that had not run yet, both values would
                // still be 0.
                dialogWindow.setLayout(dialogWidth, dialogHeight);
            }
        }
    }

    public interface UserAgreementListener {

        void onAgree(View view);

        void onDisagree(View view);

    }

    public void setOnUserAgreementListener(UserAgreementListener listener) {
        this.listener = listener;
    }
}
