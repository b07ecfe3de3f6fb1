/*
 * Shows one article. The caller passes an ArticleDetail through start, and the screen binds its
 * title, date, read count and HTML body right away. It then fetches the full detail by id and
 * binds again. The HTML goes into a WebView whose link taps open WebViewActivity. After each page
 * load, a script gives every img a click handler that calls openImage through the JavaScript
 * bridge, and openImage opens the image viewer on URLs pulled from the same HTML by a regex. A
 * successful fetch also wires the share button and posts an ArticleReadEvent with the list
 * position, and scroll callbacks slide a floating layout out and back.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.ArticleApi;
import com.ixtetia.oolagongyi.config.AppUrls;
import com.ixtetia.oolagongyi.comm.beans.ArticleDetail;
import com.ixtetia.oolagongyi.comm.beans.ShareModel;
import com.ixtetia.oolagongyi.comm.networks.NetworkErrorCodes;
import com.ixtetia.oolagongyi.comm.utils.HtmlUtils;
import com.ixtetia.oolagongyi.comm.utils.WebViewUtils;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.event.ArticleReadEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventBus;
import com.ixtetia.oolagongyi.frame.toast.ToastHelper;
import com.ixtetia.oolagongyi.images.ImagesShowActivity;
import com.ixtetia.oolagongyi.networks.ApiObserver;
import com.ixtetia.oolagongyi.ui.BaseClickListener;
import com.ixtetia.oolagongyi.ui.MyScrollView;
import com.ixtetia.oolagongyi.ui.SharePopupWindow;
import com.ixtetia.oolagongyi.upload.Analytics;
import com.ixtetia.oolagongyi.util.StringUtils;
import com.ixtetia.oolagongyi.web.WebViewActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Describe:文章详情
 */
public class ArticleDetailActivity extends BaseActivity implements MyScrollView.ScrollViewListener {

  /**
   * Intent extra keys used by both start and initData, so the strings must match on both sides.
   */
  private static final String EXTRA_ARTICLE_DETAIL = "ArticleDetail";
  private static final String EXTRA_CATEGORY = "category";
  private static final String EXTRA_POSITION = "position";
  private LoadingLayout loadingLayout;
  private TitleBar titleBar;
  private TextView titleView;
  private TextView updateTimeView;
  private TextView readCountView;
  private MyScrollView scrollView;
  private WebView webView;
  private ArticleDetail article;

  private LinearLayout animationLayout;
  /**
   * Resting X of animationLayout, read in initViews; both scroll animations translate relative to
   * it.
   */
  private float layoutX;

  private int category;
  private int position;
  /**
   * Name under which this activity is exposed to the page's JavaScript. injectImageScript builds
   * window.<name>.openImage from the same field, so the two stay in step.
   */
  private String jsBridgeName = "method";
  /**
   * dateTimeFormat parses the server's full timestamp, and dateFormat renders only the date part
   * with dots, dropping the time.
   */
  private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
  SharePopupWindow sharePopup;
  /**
   * Image URLs in the order their img tags appear in the HTML. openImage passes the list with the
   * tapped index, so index i must be the i-th img. It is null when no tag matched or no content
   * was bound.
   */
  ArrayList<String> imageUrls;

  /**
   * category ends up in the share URL, and position is echoed back in ArticleReadEvent so the list
   * can find the row.
   */
  public static void start(Context mContext, ArticleDetail articleDetail, int category, int position) {
    Intent intent = new Intent(mContext, ArticleDetailActivity.class);
    intent.putExtra(EXTRA_ARTICLE_DETAIL, articleDetail);
    intent.putExtra(EXTRA_CATEGORY, category);
    intent.putExtra(EXTRA_POSITION, position);
    mContext.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_article_detail);
    // Created before initData because the share click handler, set up after a successful fetch,
    // shows this popup.
    sharePopup = new SharePopupWindow(getActivity(), 2);
    initViews();
    initData();
  }

  @Override
  public void onResume() {
    super.onResume();
    // WebView lifecycle calls are forwarded so the page resumes, pauses and is torn down with the
    // activity.
    WebViewUtils.resume(webView);
  }

  @Override
  public void onPause() {
    super.onPause();
    WebViewUtils.pause(webView);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    WebViewUtils.destroy(webView);
  }

  private void initViews() {
    loadingLayout = findViewById(R.id.v_loadingLayout);
    titleBar = findViewById(R.id.v_titleBar);
    titleView = findViewById(R.id.tv_articleTitle);
    updateTimeView = findViewById(R.id.tv_updateTime);
    readCountView = findViewById(R.id.tv_readCount);
    webView = findViewById(cn.jzvd.R.id.webView);

    WebViewUtils.init(webView);
    scrollView = (MyScrollView) findViewById(cn.jzvd.R.id.scrollView);
    scrollView.setScrollViewListener(this);

    animationLayout = findViewById(R.id.animation_outer);

    layoutX = animationLayout.getX();
  }

  private void initData() {
    // Defaults are category 1 and position -1; a negative position makes the list ignore the read
    // event.
    category = getIntent().getIntExtra(EXTRA_CATEGORY, 1);
    position = getIntent().getIntExtra(EXTRA_POSITION, -1);
    // Must be non-null, because bindArticle, loadDetail and the analytics call below all
    // dereference it.
    article = (ArticleDetail) getIntent().getSerializableExtra(EXTRA_ARTICLE_DETAIL);

    titleBar.setRightIcon(R.mipmap.project_details_share);
    titleBar.setRightVisible(true);

    // Binds the passed-in summary first so the screen has content while loadDetail runs; a
    // successful fetch replaces article and binds again.
    bindArticle();
    loadDetail();

    Analytics.track(this, "article_detail", "pagevisit", "", article.getTitle());
  }

  // 设置详情
  private void bindArticle() {
    titleBar.setTitle(article.getTitle());
    titleView.setText(article.getTitle());
    // An empty time leaves the view as it is, and a parse failure is only printed, so the date
    // view keeps its previous text.
    if (!StringUtils.isEmpty(article.getUpdatedTime())) {
      try {
        updateTimeView.setText(dateFormat.format(dateTimeFormat.parse(article.getUpdatedTime())));
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    // The count follows a separator, e.g. a total of 42 displays as "| 阅读42".
    readCountView.setText("| 阅读" + article.getTotalRead());
    // With no content, the WebView, its clients and imageUrls are left untouched, so an earlier
    // binding stays in place.
    if (!StringUtils.isEmpty(article.getContent())) {
      String html = HtmlUtils.wrapHtml(article.getContent());
      webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
      webView.setWebChromeClient(new WebChromeClient() {
      });
      // Exposes openImage to the page under jsBridgeName; the injected script calls it on image
      // taps.
      webView.addJavascriptInterface(this, jsBridgeName);
      webView.setWebViewClient(new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
          WebViewActivity.start(ArticleDetailActivity.this, url, R.string.env_information);
          return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
          // Injected on each finish because the img elements exist only once the document has
          // loaded.
          injectImageScript(view, jsBridgeName);
        }
      });

      // Extracted from the same wrapped HTML the WebView loads, so the list order matches the
      // indexes the script assigns.
      imageUrls = extractImageUrls(html);
    }
  }

  /**
   * Called from the page's JavaScript; src is not used, and pos selects the image to start on
   * within imageUrls.
   */
  @JavascriptInterface
  public void openImage(String src, int pos) {
    ImagesShowActivity.start(this, imageUrls, pos);
  }

  /**
   * 调用JS
   *
   * @param webView
   */

  public void injectImageScript(WebView webView, String bridgeName) {
    // Gives each img a pos equal to its index (the third image gets pos 2), and its onclick passes
    // its src and pos to the bridge.
    String injectImage = "javascript:(function(){" +
        "var imgs=document.getElementsByTagName(\"img\");" +
        "for(var i=0;i<imgs.length;i++){imgs[i].pos = i;imgs[i].onclick=function(){" +
        "window." + bridgeName + ".openImage(this.src,this.pos);" +
        "}}" +
        "})()";
    // Loading a javascript: URL runs the function inside the current page instead of navigating
    // away.
    webView.loadUrl(injectImage);
  }

  /**
   * 加载数据
   */
  private void loadDetail() {
    loadingLayout.showLoading();
    // Fetches by the id of the article passed in; the observer is registered with the activity's
    // disposables.
    new ArticleApi().getDetail(article.getId()).subscribe(new ApiObserver<ArticleDetail>(getDisposables()) {
      @Override
      protected void onSuccess(ArticleDetail result) {
        if (result != null) {
          // Replaces the passed-in summary, so share clicks and the rebind below use the fetched
          // data.
          article = result;
          // The share button gets its listener only after a successful, non-null fetch.
          titleBar.setRightClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
              super.onViewClick(v);
              // The share model takes the title, a value derived from the HTML content, the
              // picture, the share URL built with id, title and category, and this URL without a
              // token.
              String shareUrlWithoutToken = AppUrls.getArticleUrl(article.getId());
              sharePopup.show(new ShareModel(
                  article.getTitle(), org.jsoup.a.a(article.getContent()).N(), article.getPic(),
                  AppUrls.getShareUrl(article.getId(), article.getTitle(), category), shareUrlWithoutToken
              ), true);
              sharePopup.setDismissible(true);
              Analytics.track(ArticleDetailActivity.this, "article_detail", "click", "share_component");
            }
          });
          // Sends the fetched read count back with the original list position so the list can
          // patch that row.
          EventBus.post(new ArticleReadEvent(article, position));
        }
        // Both outcomes rebind from article (still the passed-in one if result was null) and hide
        // the loader.
        if (StringUtils.isEmpty(article.getContent())) {
          bindArticle();
          loadingLayout.hideLoading();
        } else {
          bindArticle();
          loadingLayout.hideLoading();
        }
      }

      @Override
      protected void onFailure(int errorCode, String message) {
        ToastHelper.show(message);
        loadingLayout.hideLoading();
        // Only the generic network error code installs a retry hook, and the hook repeats the
        // whole detail request.
        if (errorCode == NetworkErrorCodes.ErrorCode.getCode()) {
          loadingLayout.setRetryCallback(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
              super.onViewClick(v);
              loadDetail();
            }
          });
        }
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards activity results to the Umeng share SDK so share flows started from the popup can
    // complete.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onScrollChanged(int y) {
  }

  @Override
  public void onScrollDown() {
    // Scrolling down slides the layout 200 pixels right of its resting X over 500 ms, and
    // scrolling up returns it.
    animationLayout.animate()
        .translationX(layoutX + 200)
        .setDuration(500)
        .start();
  }

  @Override
  public void onScrollUp() {
    animationLayout.animate()
        .translationX(layoutX)
        .setDuration(500)
        .start();
  }

  /**
   * 从html里面提取所有图片的url
   *
   * @param htmlCode
   */

  public ArrayList<String> extractImageUrls(String htmlCode) {
    ArrayList<String> imageSrcList = new ArrayList<String>();
    // Matches img tags case-insensitively. Group 1 is the optional opening quote and group 2 the
    // src value, ending in a listed image extension or at a word boundary.
    Pattern p = Pattern.compile("<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic|\\b)\\b)[^>]*>", Pattern.CASE_INSENSITIVE);
    Matcher m = p.matcher(htmlCode);
    while (m.find()) {
      String quote = m.group(1);
      // An unquoted value is cut at its first whitespace, so src=a.png alt=x yields a.png. A
      // quoted value stops at the quote and is kept whole.
      String src = (quote == null || quote.trim().length() == 0) ? m.group(2).split("\\s+")[0] : m.group(2);
      imageSrcList.add(src);
    }
    // Returns null rather than an empty list when no tag matches.
    if (imageSrcList.size() == 0) {
      return null;
    } else {
      return imageSrcList;
    }
  }
}
