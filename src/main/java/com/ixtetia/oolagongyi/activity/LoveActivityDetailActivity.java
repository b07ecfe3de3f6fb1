/*
 * Shows the detail page of one love activity, identified by the "activityId" intent extra.
 * onCreate binds the views in initView and then asks LoveActivityPresenter for the detail; the
 * presenter answers through the LoveActivityView callbacks below (showDetail, showProgress,
 * showCredit, updateAmount and others). bindData fills the banner, the organisation cards, the
 * rich-text content and the recommendations, builds the support dialog and starts scroll tracking,
 * which keeps the tab bar pinned and highlights the tab for the visible section. Supporting runs
 * from the support button through runSupportFlow, the dialog shown by showCredit and
 * supportWithAmount to updateAmount, and finish reports the new supporter count to the caller.
 */
package com.ixtetia.oolagongyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.presenter.LoveActivityPresenter;
import com.ixtetia.oolagongyi.adapter.GiftBannerAdapter;
import com.ixtetia.oolagongyi.adapter.LoveRecycleAdapter;
import com.ixtetia.oolagongyi.adapter.ProjectProgressAdapter;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.beans.LoveActivity;
import com.ixtetia.oolagongyi.comm.beans.LoveActivityDetail;
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress;
import com.ixtetia.oolagongyi.comm.beans.ShareModel;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.core.EventTracker;
import com.ixtetia.oolagongyi.core.RecycleTaskNavigator;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventParam;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.loveactivity.LoveActivityListActivity;
import com.ixtetia.oolagongyi.main.recycle.channel.ChannelRecycleActivity;
import com.ixtetia.oolagongyi.org.OrganizationIndexActivity;
import com.ixtetia.oolagongyi.ui.MyScrollView;
import com.ixtetia.oolagongyi.ui.SharePopupWindow;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.umeng.socialize.UMShareAPI;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;

@Deprecated
public class LoveActivityDetailActivity extends BaseActivity implements View.OnClickListener, MyScrollView.ScrollViewListener, LoveActivityPresenter.LoveActivityView {

    /**
     * Key under which finish returns supportPersonCount to the caller, set only after a support
     * has gone through in this screen.
     */
    public static final String EXTRA_SUPPORT_LOVE_NUM = "TAG_SUPPORT_LOVE_NUM";

    /**
     * Read from the "activityId" extra in initView, defaulting to 0, and passed to every presenter
     * call.
     */
    private int                                   activityId;
    /**
     * Set in onCreate; onWindowFocusChanged subtracts it to report how long the page took to first
     * gain focus.
     */
    private long                                  startTime;
    private LoadingLayout                         loadingLayout;
    private LoadingLayout                         processLoadingLayout;
    private TitleBar                              titleBar;
    /**
     * The detail content starts collapsed at a fixed 300 dp height; the unfold action swaps
     * between this and expandedParams, which wraps the full content.
     */
    private LinearLayout.LayoutParams             collapsedParams;
    private LinearLayout.LayoutParams             expandedParams;
    private LoveActivityPresenter                 presenter;
    /**
     * Balance delivered by showCredit; the all-in action copies it into the amount field.
     */
    private int                                   userBeanCount;
    /**
     * Mirrors the activity's getCountPerson after each completed support and is what finish
     * returns.
     */
    private int                                   supportPersonCount;
    /**
     * Passed to the presenter for both the detail load and the progress reload.
     */
    private int                                   sourceType = 2;
    /**
     * Makes sure the load-time event in onWindowFocusChanged is sent only on the first focus gain.
     */
    private boolean                               firstFocus = true;
    /**
     * 控件
     */
    private ImageView                             materialsImage;
    private ViewPager                             bannerPager;
    private TextView                              pagerNumText;
    /**
     * Banner pages: the first entry is always the getDetailPic image, followed by one image per
     * comma-separated entry of getDetailPics.
     */
    private ArrayList<ImageView>                  bannerImages;
    private GiftBannerAdapter                     bannerAdapter;
    private ImageView                             partnerImage;
    private ImageView                             hostImage;
    private TextView                              titleText;
    private TextView                              contentText;
    private TextView                              supportBeanText;
    private TextView                              supportPersonText;
    private TextView                              hostNameText;
    private TextView                              partnerNameText;
    private TextView                              detailContentText;
    private TextView                              unfoldText;
    /**
     * Tracks which of collapsedParams and expandedParams is applied to detailContentText.
     */
    private boolean                               contentExpanded = false;
    /**
     * Null until showDetail; bindData, onScrolledY, the support dialog and the card and donate
     * click cases all read it and assume it has been delivered.
     */
    private LoveActivityDetail detail;
    //支持
    private Dialog                                supportDialog;
    private View                                  dialogView;
    private ImageView                             dialogCloseButton;
    private TextView                              beanCountText;
    private TextView                              allInText;
    private EditText                              beanEditText;
    private Button                                supportConfirmButton;
    //Tab
    private LinearLayout                          processTab;
    private LinearLayout                          materialsTab;
    private LinearLayout                          materialsTop;
    private TextView                              introTabText;
    private TextView                              processTabText;
    private View                                  introTabLine;
    private View                                  processTabLine;
    private TextView                              materialsTabText;
    private View                                  materialsTabLine;
    private TextView                              recommendTabText;
    private View                                  recommendTabLine;
    //分享
    private SharePopupWindow                      sharePopupWindow;
    private LinearLayout                          floatActionLayout;
    private ImageView                             homeButton;
    private ImageView                             listButton;
    /**
     * Value read from getX() in initView and used as the resting translationX for the floating
     * buttons during scroll animations.
     */
    private float                                 floatActionX;
    // 过程
    private LinearLayout                          processTitle;
    private CardView                              partnerCardView;
    private CardView                              singleCardView;
    private LinearLayout                          contentLayout;
    private LinearLayout                          noDataLayout;
    private TextView                              progressLoadMoreText;
    /**
     * True while only the first two progress entries are listed.
     */
    private boolean                               progressCollapsed      = true;
    /**
     * Set by updateSupportCount; finish sets a result only when this is true.
     */
    private boolean                               supportChanged       = false;
    private ListView                              progressListView;
    /**
     * Backing list of progressAdapter, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ProjectProgress> progressList;
    /**
     * Holds every progress entry, filled only when more than two arrived; the load-more toggle
     * copies from it.
     */
    private ArrayList<ProjectProgress> allProgressList;
    private ProjectProgressAdapter                progressAdapter;
    private RecyclerView                          recommendRecyclerView;
    private LoveRecycleAdapter                    recommendAdapter;
    /**
     * Backing list of recommendAdapter; bindData replaces its contents in place.
     */
    private ArrayList<LoveActivity> recommendList;
    private TextView                              supportButton;
    private LinearLayout                          donateWasteButton;
    //固定
    private LinearLayout                          tabLayout;
    /**
     * Its top is where the tab bar sits before pinning, the scroll target of the intro tab and the
     * anchor for scrolling back after collapsing the content.
     */
    private TextView                              hereText;
    private MyScrollView                          scrollView;
    private RelativeLayout leftCardLayout;
    private RelativeLayout rightCardLayout;
    private ImageView singlePartnerImage;
    private TextView singlePartnerName;
    private TextView singlePartnerIntro;

    /**
     * Each of the four select methods sets all four tab texts and underlines, so exactly one tab
     * shows the accent colour and a visible line; a new tab must be handled in all four.
     */
    private void selectMaterialsTab() {
        introTabText.setTextColor(ResourceUtils.getColor(R.color.colorTextNormal));
        introTabLine.setVisibility(View.INVISIBLE);
        processTabLine.setVisibility(View.INVISIBLE);
        processTabText.setTextColor(ResourceUtils.getColor(R.color.colorTextNormal));
        materialsTabLine.setVisibility(View.VISIBLE);
        materialsTabText.setTextColor(ResourceUtils.getColor(R.color.colorAccent));
        recommendTabText.setTextColor(ResourceUtils.getColor(R.color.colorTextNormal));
        recommendTabLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Highlights the progress tab and resets the other three.
     */
    private void selectProcessTab() {
        introTabText.setTextColor(ResourceUtils.getColor(R.color.colorTextNormal));
        introTabLine.setVisibility(View.INVISIBLE);
        processTabLine.setVisibility(View.VISIBLE);
        processTabText.setTextColor(ResourceUtils.getColor(R.color.colorAccent));
        materialsTabLine.setVisibility(View.INVISIBLE);
        materialsTabText.setTextColor(ResourceUtils.getColor(R.color.colorTextNormal));
        recommendTabText.setTextColor(ResourceUtils.getColor(R.color.colorTextNormal));
        recommendTabLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Highlights the recommendation tab and resets the other three.
     */
    private void selectRecommendTab() {
        introTabText.setTextColor(getResources().getColor(R.color.colorTextNormal));
        introTabLine.setVisibility(View.INVISIBLE);
        processTabLine.setVisibility(View.INVISIBLE);
        processTabText.setTextColor(getResources().getColor(R.color.colorTextNormal));
        materialsTabLine.setVisibility(View.INVISIBLE);
        materialsTabText.setTextColor(getResources().getColor(R.color.colorTextNormal));
        recommendTabText.setTextColor(getResources().getColor(R.color.colorAccent));
        recommendTabLine.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the intro tab and resets the other three.
     */
    private void selectIntroTab() {
        introTabText.setTextColor(ResourceUtils.getColor(R.color.colorAccent));
        introTabLine.setVisibility(View.VISIBLE);
        processTabLine.setVisibility(View.INVISIBLE);
        processTabText.setTextColor(ResourceUtils.getColor(R.color.colorTextNormal));
        materialsTabLine.setVisibility(View.INVISIBLE);
        materialsTabText.setTextColor(ResourceUtils.getColor(R.color.colorTextNormal));
        recommendTabText.setTextColor(ResourceUtils.getColor(R.color.colorTextNormal));
        recommendTabLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Used for the first load and as the retry action from showNetworkError and showError; results
     * come back through this class's view callbacks.
     */
    private void loadData() {
        presenter.loadActivityDetail(activityId, sourceType, getDisposables());
    }

    /**
     * The dialog layout depends on the activity image: with one, the activity layout is used and
     * the image is loaded into it; without one, the project layout is used. Both layouts must
     * contain every view id looked up below, since the lookups run for either choice.
     */
    @SuppressLint("WrongConstant")
    private void createSupportDialog() {
        if (detail.getLoveActivity().getImg() != null && !TextUtils.isEmpty(detail.getLoveActivity().getImg())) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.popupwindow_support_activity, null);
            Glide.with(this).load(detail.getLoveActivity().getImg()).apply(
                RequestOptions.placeholderOf(R.mipmap.loading_failure_517_270).error(R.mipmap.loading_failure_517_270)).into((ImageView) dialogView.findViewById(R.id.popupwindow_activity_materials));
        } else {
            dialogView = LayoutInflater.from(this).inflate(R.layout.popupwindow_support_project, null);
        }
        supportDialog = new Dialog(this, R.style.bottomSheetDialog);
        supportDialog.setContentView(dialogView);
        supportDialog.setCanceledOnTouchOutside(true);
        supportDialog.setCancelable(true);
        Window window = supportDialog.getWindow();
        if (window != null) {
            // Places the dialog as a full-width bottom sheet; the keyboard starts hidden and the
            // window resizes when it opens.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        dialogCloseButton = (ImageView) dialogView.findViewById(R.id.dimiss_action);
        dialogCloseButton.setOnClickListener(this);
        beanCountText = dialogView.findViewById(R.id.ola_bean_number);
        beanEditText = dialogView.findViewById(R.id.bean_editText);
        allInText = dialogView.findViewById(R.id.all_in_action);
        dialogView.findViewById(R.id.getMoreAction).setOnClickListener(this);
        allInText.setOnClickListener(this);
        supportConfirmButton = dialogView.findViewById(R.id.support_action);
        supportConfirmButton.setText(getResources().getString(R.string.join_activity));
        supportConfirmButton.setOnClickListener(this);
        // Two checks gate the confirm button: onTextChanged disables it on empty text and
        // afterTextChanged disables it on a value of 0. For example "0" disables it and "05"
        // parses to 5 and enables it; text too long for a long fails to parse and keeps the state
        // onTextChanged set.
        beanEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit, so clearing the field shows the prompt toast and disables
                // confirm each time.
                if (charSequence.length() == 0) {
                    ToastUtils.showShortToast("请输入噢啦豆数量");
                    supportConfirmButton.setEnabled(false);
                } else {
                    supportConfirmButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    // Parsed as long. Text that is not a valid long skips the zero check.
                    long value;
                    try {
                        value = Long.parseLong(editable.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Only zero is refused here; any other parsed value enables confirm.
                    if (value == 0) {
                        ToastUtils.showShortToast("噢啦豆数量不能小于1");
                        supportConfirmButton.setEnabled(false);
                    } else {
                        supportConfirmButton.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Does nothing until bindData has built the dialog. Each opening resets the amount to "1" with
     * the cursor at the end; that text change runs the watcher, which enables confirm.
     */
    private void showSupportDialog() {
        if (supportDialog != null) {
            beanEditText.setText("1");
            beanEditText.setSelection("1".length());
            supportDialog.show();
        }
    }

    /**
     * Called once from showDetail, so it assumes detail is set and that initView has already
     * created the views and lists it fills.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void bindData() {
        ImageView header = new ImageView(this);
        Glide.with(this).load(detail.getLoveActivity().getDetailPic()).apply(
            RequestOptions.placeholderOf(R.mipmap.loading_failure_517_270).error(R.mipmap.loading_failure_517_270)).into(header);
        // The header image is added before the extra pictures so it is always banner page one.
        bannerImages.add(header);
        if (detail.getLoveActivity().getDetailPics() != null && !TextUtils.isEmpty(detail.getLoveActivity().getDetailPics())) {
            String[] arr = detail.getLoveActivity().getDetailPics().split(",");
            // Each URL from the comma split becomes one page, loaded without placeholder options.
            for (int i = 0; i < arr.length; i++) {
                ImageView imageView = new ImageView(this);
                Glide.with(this).load(arr[i]).into(imageView);
                bannerImages.add(imageView);
            }
        }
        // The counter appears only with more than one page and starts at "1/N"; for example a
        // detail picture plus "a,b" gives three pages and "1/3".
        if (bannerImages.size() > 1) {
            pagerNumText.setVisibility(View.VISIBLE);
        }
        bannerAdapter = new GiftBannerAdapter(this, bannerImages);
        bannerPager.setAdapter(bannerAdapter);
        pagerNumText.setText(String.format("1/%d", bannerImages.size()));
        //bindDataForPartner
        if (detail.getFaqi() != null) {
            // Nothing is changed when getFaqi is null. With both getFaqi and getHezuo, the
            // two-organisation card shows getHezuo on the partner side and getFaqi on the host
            // side; with only getFaqi, the single card shows its logo, name and intro instead.
            if (detail.getHezuo() != null) {
                partnerCardView.setVisibility(View.VISIBLE);
                singleCardView.setVisibility(View.GONE);
                partnerNameText.setText(detail.getHezuo().getName());
                if (detail.getHezuo().getImgLogo() != null && !TextUtils.isEmpty(detail.getHezuo().getImgLogo())) {
                    Glide.with(this).load(detail.getHezuo().getImgLogo()).apply(
                        RequestOptions.placeholderOf(R.mipmap.loading_failure_517_270).error(R.mipmap.loading_failure_517_270)).into(partnerImage);
                }
                hostNameText.setText(detail.getFaqi().getName());
                if (detail.getFaqi().getImgLogo() != null && !TextUtils.isEmpty(detail.getFaqi().getImgLogo())) {
                    Glide.with(this).load(detail.getFaqi().getImgLogo()).apply(
                        RequestOptions.placeholderOf(R.mipmap.loading_failure_517_270).error(R.mipmap.loading_failure_517_270)).into(hostImage);
                }
            } else {
                if (detail.getFaqi().getImgLogo() != null && !TextUtils.isEmpty(detail.getFaqi().getImgLogo())) {
                    Glide.with(this).load(detail.getFaqi().getImgLogo()).apply(
                        RequestOptions.placeholderOf(R.mipmap.loading_failure_517_270).error(R.mipmap.loading_failure_517_270)).into(singlePartnerImage);
                }
                singlePartnerName.setText(detail.getFaqi().getName());
                singlePartnerIntro.setText(detail.getFaqi().getIntro());
            }
        }
        titleText.setText(detail.getLoveActivity().getName());
        contentText.setText(detail.getLoveActivity().getDetailIntro());
        // Both totals are turned into strings before being placed into their format resources.
        supportBeanText.setText(String.format(getResources().getString(R.string.support_ola_bean), detail.getLoveActivity().getCountMoney() + ""));
        supportPersonText.setText(String.format(getResources().getString(R.string.support_project_person), detail.getLoveActivity().getCountPerson() + ""));
        // Non-empty content is rendered as HTML with RichText after its cache directory is set up;
        // empty or null content hides the content block and shows the no-data layout.
        if (detail.getLoveActivity().getDetailContent() != null && !TextUtils.isEmpty(detail.getLoveActivity().getDetailContent())) {
            RichText.initCacheDir(this);
            RichText.fromHtml(detail.getLoveActivity().getDetailContent()).into(detailContentText);
        } else {
            contentLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
        //推荐活动
        recommendList.clear();
        // Replaces the recommendations wholesale, so a repeat bind cannot leave stale items.
        recommendList.addAll(detail.getLoveActivityRelationList());
        recommendAdapter.notifyDataSetChanged();
        // Without an activity image the materials tab and section are hidden; onScrolledY makes
        // the same check so that tab is never selected.
        if (detail.getLoveActivity().getImg() != null && !TextUtils.isEmpty(detail.getLoveActivity().getImg())) {
            Glide.with(this).load(detail.getLoveActivity().getImg()).into(materialsImage);
        } else {
            materialsTab.setVisibility(View.GONE);
            materialsTop.setVisibility(View.GONE);
        }
        // Built here rather than in initView because its layout choice depends on the loaded
        // image.
        createSupportDialog();
        // Re-runs onScrolledY after every layout pass, so the tab bar position and highlight
        // follow size changes such as expanding the content or images finishing loading.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScrolledY(scrollView.getScrollY());
            }
        });
        // Registered only after detail is set, because onScrolledY reads it.
        scrollView.setScrollViewListener(this);
    }

    /**
     * Must run before loadData, because the presenter callbacks write into the views and lists
     * created here.
     */
    private void initView() {
        titleBar = findViewById(R.id.v_titleBar);
        titleBar.setTitleRes(R.string.activity_detail).setBackVisible(true);
        // The share icon opens sharePopupWindow anchored to the support button; its content comes
        // later from showShare.
        titleBar.setRightIcon(R.mipmap.project_details_share).setRightClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(final View v) {
                super.onThrottledClick(v);
                sharePopupWindow.onShareButtonClick(supportButton);
            }
        }).setRightVisible(true);
        loadingLayout = findViewById(R.id.v_loading_layout);
        processLoadingLayout = findViewById(R.id.process_load_layout);

        activityId = getIntent().getIntExtra("activityId", 0);
        //header
        bannerPager = findViewById(R.id.titleViewPager);
        pagerNumText = findViewById(R.id.pagerNum);
        partnerImage = findViewById(R.id.partnerImageView);
        hostImage = findViewById(R.id.hostImageView);
        titleText = findViewById(R.id.titleTv);
        contentText = findViewById(R.id.contentTv);
        supportBeanText = findViewById(R.id.support_beanNum);
        supportPersonText = findViewById(R.id.support_personNum);
        partnerNameText = findViewById(R.id.partner_content);
        hostNameText = findViewById(R.id.host_content);
        detailContentText = findViewById(R.id.webView);
        unfoldText = findViewById(R.id.unfold_action);
        scrollView = findViewById(R.id.scrollView);
        processTab = findViewById(R.id.tab_process);
        materialsTab = findViewById(R.id.tab_materials);
        materialsTab.setOnClickListener(this);
        processTab.setOnClickListener(this);
        findViewById(R.id.tab_project_introduce).setOnClickListener(this);
        findViewById(R.id.tab_recommend_activity).setOnClickListener(this);
        materialsTop = findViewById(R.id.activity_materials_top);
        sharePopupWindow = new SharePopupWindow(this, 2);
        introTabText = findViewById(R.id.project_introduce_text);
        processTabText = findViewById(R.id.project_process_text);
        introTabLine = findViewById(R.id.project_introduce_line);
        processTabLine = findViewById(R.id.project_process_line);
        materialsTabText = findViewById(R.id.activity_materials_text);
        materialsTabLine = findViewById(R.id.activity_materials_line);
        recommendTabText = findViewById(R.id.recommend_activity_text);
        recommendTabLine = findViewById(R.id.recommend_activity_line);
        floatActionLayout = findViewById(R.id.animation_outer);
        homeButton = findViewById(R.id.home_action);
        listButton = findViewById(R.id.list_action);
        homeButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        floatActionX = floatActionLayout.getX();
        processTitle = findViewById(R.id.process_title);
        partnerCardView = findViewById(R.id.cardView);
        singleCardView = findViewById(R.id.cardView1);
        singleCardView.setOnClickListener(this);
        leftCardLayout = findViewById(R.id.left_card_layout);
        rightCardLayout = findViewById(R.id.right_card_layout);
        leftCardLayout.setOnClickListener(this);
        rightCardLayout.setOnClickListener(this);
        singlePartnerImage = findViewById(R.id.partnerImageView1);
        singlePartnerName = findViewById(R.id.partnerName1);
        singlePartnerIntro = findViewById(R.id.partner_content1);
        floatActionLayout = findViewById(R.id.animation_outer);
        // The detail content starts in the collapsed 300 dp state that matches the "展开详情" label
        // set just below.
        collapsedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(300, this));
        expandedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailContentText.setLayoutParams(collapsedParams);
        unfoldText.setText("展开详情");
        unfoldText.setOnClickListener(this);
        recommendRecyclerView = findViewById(R.id.recommend_recycleView);
        recommendList = new ArrayList<>();
        recommendAdapter = new LoveRecycleAdapter(recommendList, this);
        // Adapter items carry their list position in the view tag; a click opens another detail
        // screen for that recommended activity's id.
        recommendAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                startActivity(LoveActivityDetailActivity.this, recommendList.get(i).getId());
            }

        });
        // The recommendation list scrolls horizontally.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager llm2 = new LinearLayoutManager(this);
        llm2.setOrientation(LinearLayoutManager.VERTICAL);
        recommendRecyclerView.setLayoutManager(llm);
        recommendRecyclerView.setAdapter(recommendAdapter);
        progressListView = findViewById(R.id.progressRecycleView);
        progressList = new ArrayList<>();
        allProgressList = new ArrayList<>();
        progressAdapter = new ProjectProgressAdapter(progressList, this);
        progressListView.setAdapter(progressAdapter);
        contentLayout = findViewById(R.id.webView_layout);
        noDataLayout = findViewById(R.id.no_data_layout);
        progressLoadMoreText = findViewById(R.id.progress_load_more);
        progressLoadMoreText.setOnClickListener(this);
        supportButton = findViewById(R.id.support_project_action);
        supportButton.setOnClickListener(this);
        donateWasteButton = findViewById(R.id.waste_for_donate_action);
        donateWasteButton.setOnClickListener(this);
        tabLayout = findViewById(R.id.tabLayout);
        hereText = findViewById(R.id.hereTv);
        materialsImage = findViewById(R.id.activity_materials);
        bannerImages = new ArrayList<>();
        // Page indices start at 0, so the counter shows i + 1; for example the third of four pages
        // reads "3/4".
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                pagerNumText.setText(String.format("%d/%d", i + 1, bannerImages.size()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Created last, with this activity as both context and view, once every field a callback
        // can touch exists.
        presenter = new LoveActivityPresenter(this, this);
    }

    /**
     * 支持完成后，更新数据
     */
    private void updateSupportCount(String num) {
        // Returns early if the views or detail are missing. Otherwise each call adds one
        // supporter, then adds the amount parsed as an int to the bean total: 10 supported on a
        // total of 500 shows 510. A non-numeric amount leaves the total unchanged but still counts
        // the supporter and marks supportChanged.
        if (supportPersonText == null || detail == null || detail.getLoveActivity() == null) {
            return;
        }
        LoveActivity bean = detail.getLoveActivity();
        //更新支持人数
        bean.setCountPerson(bean.getCountPerson() + 1);
        // Keeps the field in step with the bean so finish returns the current count.
        supportPersonCount = bean.getCountPerson();
        supportPersonText.setText(String.format(ResourceUtils.getString(R.string.support_project_person), supportPersonCount + ""));
        //更新贡献数量
        try {
            int result = Integer.parseInt(num) + detail.getLoveActivity().getCountMoney();
            detail.getLoveActivity().setCountMoney(result);
            supportBeanText.setText(String.format(getResources().getString(R.string.support_ola_bean), result + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        supportChanged = true;
    }

    /**
     * Shows the no-network state on the main loading layout with a full reload as retry.
     */
    @Override
    public void showNetworkError() {
        loadingLayout.showNoNet(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    /**
     * While scrolling, the floating buttons slide 200 px right of their resting translation over
     * 500 ms; onScrollEnd slides them back.
     */
    @Override
    public void onScrollStart() {
        floatActionLayout.animate().translationX(floatActionX + 200.0F).setDuration(500L).start();
    }

    @Override
    public void onScrollEnd() {
        floatActionLayout.animate().translationX(floatActionX).setDuration(500L).start();
    }

    /**
     * The tab bar is translated to max(y, hereText top), so it stays in place until the scroll
     * passes hereText and then moves with the scroll. For example with hereText at 800, y = 300
     * gives 800 and y = 1200 gives 1200. Tabs are then tested in order, and the first match wins:
     * bottom reached, materials (200 px early, image only), progress (200 px early, entries only),
     * else intro.
     */
    @Override
    public void onScrolledY(int y) {
        int startShowY = hereText.getTop();
        tabLayout.setTranslationY(Math.max(y, startShowY));
        // The bottom is reached when the content's bottom equals the visible height plus the
        // scroll offset.
        if (scrollView.getChildAt(0).getBottom() == scrollView.getHeight() + scrollView.getScrollY()) {
            //底部
            selectRecommendTab();
        } else if (y >= materialsTop.getTop() - 200 && detail.getLoveActivity().getImg() != null && !TextUtils.isEmpty(detail.getLoveActivity().getImg())) {
            selectMaterialsTab();
        } else if (y >= processTitle.getTop() - 200 && progressList.size() > 0) {
            selectProcessTab();
        } else {
            selectIntroTab();
        }
    }

    /**
     * The result extra is put on the launching intent itself and sent back only when a support
     * happened.
     */
    @Override
    public void finish() {
        if (supportChanged) {
            setResult(Activity.RESULT_OK, getIntent().putExtra(EXTRA_SUPPORT_LOVE_NUM, supportPersonCount));
        }
        super.finish();
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        loadingLayout.showContent();
    }

    /**
     * Shows the empty state with a tappable retry text; the throttled listener limits repeated
     * reload requests.
     */
    @Override
    public void showError() {
        loadingLayout.showNothing(new ViewConsumer<TextView>() {
            @Override
            public void accept(TextView textView) {
                textView.setText("数据加载失败,点击此处重新加载");
                textView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(final View v) {
                        super.onThrottledClick(v);
                        loadData();
                    }
                });
            }
        });
    }

    /**
     * Affects only the progress section; its retry reloads just the progress list, not the whole
     * detail.
     */
    @Override
    public void showEmptyState() {
        processLoadingLayout.showNoNet(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.loadProgress(sourceType, activityId, getDisposables());
            }
        });
    }

    /**
     * The payload is cast to LoveActivityDetail, so any other type would throw here before
     * binding.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void showDetail(Object info) {
        detail = (LoveActivityDetail) info;
        bindData();
    }

    /**
     * More than two entries: only the first two are listed and the full set is kept for load-more
     * (five arrive, two show, five stored). None: the progress section and tab are hidden. One or
     * two: all are listed and load-more is hidden, leaving allProgressList empty so that toggle
     * does nothing.
     */
    @Override
    public void showProgress(ArrayList<ProjectProgress> info) {
        progressList.clear();
        if (info.size() > 2) {
            progressList.add(info.get(0));
            progressList.add(info.get(1));
            progressAdapter.notifyDataSetChanged();
            allProgressList.addAll(info);
        } else if (info.size() == 0) {
            processTitle.setVisibility(View.GONE);
            processTab.setVisibility(View.GONE);
        } else {
            progressList.addAll(info);
            progressAdapter.notifyDataSetChanged();
            progressLoadMoreText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showText(String info) {
        // Stores the token that the confirm action later passes to supportWithAmount.
        detail.setLoveActivityToken(info);
    }

    /**
     * Shows the balance in the dialog and then opens it; beanCountText exists only once
     * createSupportDialog has run in bindData.
     */
    @Override
    public void showCredit(int info) {
        userBeanCount = info;
        beanCountText.setText(Html.fromHtml(String.format("<font color='#9D9DA5'>当前：</font><font color='#FFB717'> %s </font>", info + "")));
        showSupportDialog();
    }

    @Override
    public void showDonation(int info) {
        // The count argument is not used; this always opens the recycle channel screen with the
        // same fixed channel value.
        ChannelRecycleActivity.launchWithChannel(this, "18_2");
    }

    @Override
    public void updateAmount(String info) {
        // Closes the dialog before updating, so a completed support leaves the page with the new
        // totals visible.
        supportDialog.dismiss();
        updateSupportCount(info);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so share flows started from this screen can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showShare(ShareModel info) {
        sharePopupWindow.setShareModel(info);
    }

    @Override
    public void onDataLoaded() {
        processLoadingLayout.showContent();
    }

    /**
     * Handles every click listener this activity registered on itself, including the dialog
     * buttons added in createSupportDialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_action:
                returnToMain(this);
                break;
            case R.id.list_action:
                // finish runs first, so any support result is set before the list screen starts.
                finish();
                LoveActivityListActivity.startActivity(this);
                break;
            case R.id.unfold_action:
                // Collapsing restores the 300 dp height and scrolls back to 100 px above hereText;
                // expanding only swaps to the wrapping params.
                if (contentExpanded) {
                    unfoldText.setText("展开详情");
                    detailContentText.setLayoutParams(collapsedParams);
                    contentExpanded = false;
                    scrollView.scrollTo(0, hereText.getTop() - 100);
                } else {
                    unfoldText.setText("收起");
                    contentExpanded = true;
                    detailContentText.setLayoutParams(expandedParams);
                }
                break;
            case R.id.tab_materials:
                selectMaterialsTab();
                // Each tab click highlights its tab and scrolls to 150 px above its section's top;
                // onScrolledY then recomputes the highlight from the new position.
                scrollView.scrollTo(0, materialsTop.getTop() - 150);
                break;
            case R.id.tab_process:
                selectProcessTab();
                scrollView.scrollTo(0, processTitle.getTop() - 150);
                break;
            case R.id.tab_recommend_activity:
                selectRecommendTab();
                scrollView.scrollTo(0, scrollView.getChildAt(0).getBottom());
                break;
            case R.id.tab_project_introduce:
                selectIntroTab();
                scrollView.scrollTo(0, hereText.getTop());
                break;
            //进展
            case R.id.progress_load_more:
                // Only works when more than two entries arrived, because only then is
                // allProgressList filled. It toggles between the full list and the first two, and
                // collapsing scrolls back to the progress title.
                if (allProgressList.size() > 0) {
                    if (progressCollapsed) {
                        progressLoadMoreText.setText("收起");
                        progressCollapsed = false;
                        progressList.clear();
                        progressList.addAll(allProgressList);
                        progressAdapter.notifyDataSetChanged();
                    } else {
                        progressLoadMoreText.setText("更多进展");
                        progressCollapsed = true;
                        progressList.clear();
                        progressList.add(allProgressList.get(0));
                        progressList.add(allProgressList.get(1));
                        progressAdapter.notifyDataSetChanged();
                        scrollView.scrollTo(0, processTitle.getTop());
                    }
                }
                break;
            //支持活动按钮
            case R.id.support_project_action:
                // Starts the support flow with the id as a string; the dialog opens later, when
                // the presenter calls showCredit.
                presenter.runSupportFlow(String.valueOf(activityId));
                break;
            //支持逻辑
            case R.id.getMoreAction:
                // Leaves the dialog to open the task center.
                supportDialog.dismiss();
                RecycleTaskNavigator.openTaskCenter(this);
                break;
            case R.id.all_in_action:
                // Fills the whole balance as the amount with the cursor at the end; the watcher
                // then checks it like typed text.
                beanEditText.setText(userBeanCount + "");
                beanEditText.setSelection((userBeanCount + "").length());
                break;
            case R.id.support_action:
                // Sends the trimmed amount together with the token stored by showText; an empty
                // field sends nothing.
                if (!TextUtils.isEmpty(beanEditText.getText())) {
                    presenter.supportWithAmount(beanEditText.getText().toString().trim(), activityId, detail.getLoveActivityToken(), getDisposables());
                }
                break;
            case R.id.dimiss_action:
                supportDialog.dismiss();
                break;
            case R.id.cardView1:
                // The single card and the right side of the two-organisation card open getFaqi's
                // organisation page; the left side opens getHezuo's.
                OrganizationIndexActivity.start(this, detail.getFaqi().getId());
                break;
            case R.id.left_card_layout:
                OrganizationIndexActivity.start(this, detail.getHezuo().getId());
                break;
            case R.id.right_card_layout:
                OrganizationIndexActivity.start(this, detail.getFaqi().getId());
                break;

            case R.id.waste_for_donate_action:
                // Passes the activity's intro text to the presenter; the reply arrives in
                // showDonation.
                presenter.donate(activityId, detail.getLoveActivity().getDetailIntro(), getDisposables());
                break;
            default:
                break;
        }
    }

    /**
     * Records the start time before inflating, then binds views before loading so the callbacks
     * find their targets.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_activity_detail);
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases RichText after the activity is destroyed and dismisses the dialog when it was
        // built.
        RichText.recycle();
        if (supportDialog != null) {
            supportDialog.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports the milliseconds from onCreate to the first window focus, tagged with the
        // activity id, and then clears the flag.
        if (hasFocus && firstFocus) {
            EventTracker.trackEventWithValue(this, "Time_Oolalove_loveAct_Loading", System.currentTimeMillis() - startTime,
                new EventParam[]{new EventParam("activityId", activityId)});
            firstFocus = false;
        }
    }

    /**
     * All three launchers put the id under "activityId", the key initView reads.
     */
    public static void startActivity(Context context, int cur) {
        Intent intent = new Intent(context, LoveActivityDetailActivity.class);
        intent.putExtra("activityId", cur);
        context.startActivity(intent);
    }

    public static void startActivityNewTask(Context context, int cur) {
        Intent intent = new Intent(context, LoveActivityDetailActivity.class);
        intent.putExtra("activityId", cur);
        // Needed when launching from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Context context, int cur, int code) {
        Intent intent = new Intent(context, LoveActivityDetailActivity.class);
        intent.putExtra("activityId", cur);
        // Launches only when given an Activity, since only an Activity can receive a result; any
        // other context starts nothing.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, code);
        }
    }
}
