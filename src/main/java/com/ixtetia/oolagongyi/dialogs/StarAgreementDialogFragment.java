/*
 * Shows a blocking agreement popup whose HTML body renders in a WebView, with a single agree
 * button that closes it. showAgreement stores an IndexInstitution in the arguments. setupViews
 * wraps the model's getRightTitle() text as HTML, registers a JavaScript bridge and loads the
 * page. setupData wires the agree button and blocks back, outside touches and cancel. bindViews
 * sets the WebView height and onStart sets the window size, both scaled from the screen width by
 * fixed ratios.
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
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.WebUtils;
import com.ixtetia.oolagongyi.project.detail.introduce.WebJsBridge;

public class StarAgreementDialogFragment extends BaseNewDialogFragment {

    private static final String AGREEMENT_KEY = "TAG_AGREEMENT";

    private TextView titleView;
    private TextView agreeView;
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
            // When the arguments or the model are missing, nothing is loaded and the WebView stays
            // empty.
            IndexInstitution  agreementModel = (IndexInstitution ) args.getSerializable(AGREEMENT_KEY);
            if (agreementModel != null) {
                String html = WebUtils.wrapHtmlWithImageStyle(agreementModel.getRightTitle());
                WebUtils.initWebSettings(webView);
                webView.addJavascriptInterface(new WebJsBridge(getActivity()),
                        "jsCallJavaObj");
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Runs after each page load with the same name passed to
                        // addJavascriptInterface, so the two strings must stay equal.
                        WebUtils.injectLinkBridge(view, "jsCallJavaObj");
                    }
                });
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                // Returning true consumes long presses, so the WebView's own long-press handling
                // does not run.
                webView.setOnLongClickListener(v -> true);
            }
        }
    }

    @Override
    protected void setupData() {
        agreeView.setOnClickListener(v -> {
            // Dismisses before notifying, so the listener runs while the dialog is already
            // closing.
            dismiss();
            if (listener != null) {
                listener.onAgree(v);
            }
        });
        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Returning true for the back key consumes it, so back cannot close the dialog; other
            // keys fall through.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
    }

    @Override
    protected void bindViews(View view) {
        this.titleView = view.findViewById(R.id.tv_title);
        this.agreeView = view.findViewById(R.id.tv_agree);
        this.webView = view.findViewById(R.id.webView);

        ViewGroup.LayoutParams lp = webView.getLayoutParams();

        // Screen width minus 40 dp on each side. For example, 1080 px at 3x density gives 1080 -
        // 240 = 840, and the height below is 840 * 377 / 295 = 1073 px after truncation.
        int  w = (int) ((ScreenUtils.getScreenWidth() * 1.0f - 2 * ResourceUtils.dp2px(40f)));
        int h = (int) (w * 1.0f * 377f / 295f);
        // Only the height of the existing params is changed; the width stays as the layout defines
        // it.
        lp.height = h;

    }



    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_star_agree;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                // Computed once per instance and reused on later onStart calls. For example, 1080
                // px at 3x density gives 1080 - 120 = 960 wide and 960 * 470 / 269 = 1677 px high.
                if (dialogWidth == 0) {
                    dialogWidth = (int) ((ScreenUtils.getScreenWidth() * 1.0f - 2 * ResourceUtils.dp2px(20f)));
                    dialogHeight = (int) (dialogWidth * 1.0f * 470f / 269f);
                }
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
