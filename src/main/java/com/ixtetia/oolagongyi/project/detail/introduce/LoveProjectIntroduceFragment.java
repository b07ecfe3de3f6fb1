/*
 * Shows a project introduction as HTML in a Tencent WebView placed inside a NestedScrollView.
 * initView builds the WebView and inserts it into the container. initData reads the
 * "introduceContent" argument and hands it to the presenter, which calls back showContent or
 * showNoData. showContent wires a JS bridge named jsCallJavaObj whose resize call sizes the
 * WebView to its content height, leaving the scrolling to the outer scroll view.
 */
package com.ixtetia.oolagongyi.project.detail.introduce;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.WebUtils;
import com.ixtetia.oolagongyi.comm.utils.WebUtils2;
import com.ixtetia.oolagongyi.project.detail.introduce.IntroduceContract.IntroduceView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

@Deprecated
public class LoveProjectIntroduceFragment extends LanLoadBaseFragment<IntroducePresenterImpl> implements
    IntroduceView {

  private LinearLayout webContainer;
  private WebView webView;
  private NestedScrollView scrollView;
  private String introduceContent;

  /**
   * Returns the WebView built in initView, or whatever setWebView last stored; it is null before
   * initView runs.
   */
  public WebView initBlockDialog() {
    return webView;
  }

  public void scrollToTop() {
    if (scrollView != null) {
      scrollView.fullScroll(NestedScrollView.FOCUS_UP);
    }
  }

  @Override
  protected int getLayoutId6() {
    return R.layout.fragment_love_project_introduce;
  }

  @Override
  protected void initListener() {
  }

  @Override
  protected void onRetryClick() {
  }

  @Override
  public void showNoData() {
    // The 30dp top margin is applied only when the loading layout's params are FrameLayout params;
    // other parent types keep their margins.
    if (loadingLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
      ((FrameLayout.LayoutParams) loadingLayout.getLayoutParams()).topMargin = ResourceUtils
          .dpToPx(30);
    }
    handleError(1024, ResourceUtils.getString(R.string.load_no_data));
  }

  @Override
  public io.reactivex.disposables.CompositeDisposable getSubscriber() {
    return getDisposables();
  }

  @Override
  protected void initView(View view) {
    scrollView = view.findViewById(R.id.base_scrollView);
    webContainer = view.findViewById(R.id.ll_web_container);
    // Created in code rather than inflated; the width fills the parent and the height wraps
    // content until the page reports its real height.
    webView = new WebView(activity);
    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
    int padding = ResourceUtils.dpToPx(15);
    webView.setPadding(padding, 0, padding, 0);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    webView.setLayoutParams(layoutParams);
    // Index 1 places the WebView after the container's first child, so the layout must already
    // hold at least one child or addView throws.
    webContainer.addView(webView, 1);
  }

  @Override
  public void onPause() {
    super.onPause();
    WebUtils2.pauseWebView(webView);
  }

  @Override
  public void onResume() {
    super.onResume();
    WebUtils2.resumeWebView(webView);
  }

  @Override
  protected int getBaseLayoutId() {
    return R.layout.fragment_base_scroll_layout;
  }

  @Override
  protected void initData() {
    // getArguments() must be non-null, so the fragment has to be created with a bundle; a missing
    // key yields null, which the presenter turns into showNoData.
    this.introduceContent = this.getArguments().getString("introduceContent");
    getPresenter3().loadContent(introduceContent);
  }

  @Override
  public void showContent(String content, List<String> imageUrls) {
    WebUtils.initTencentWebSettings(webView);
    // The name jsCallJavaObj must match the object name used in the resize script and in the image
    // and link injections below.
    webView.addJavascriptInterface(new WebJsBridge(activity, webView, imageUrls), "jsCallJavaObj");
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // let the page report its content height so the view can be resized to fit it
        LoveProjectIntroduceFragment.this.webView.loadUrl("javascript:jsCallJavaObj.resize(document.body.getBoundingClientRect().height)");
        WebUtils.injectImageBridge(webView, "jsCallJavaObj");
        WebUtils.injectLinkBridge(webView, "jsCallJavaObj");
      }
    });
    webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
  }

  @Override
  public IntroducePresenterImpl createPresenter() {
    return new IntroducePresenterImpl();
  }

  public void setWebView(WebView webView) {
    this.webView = webView;
  }
}
