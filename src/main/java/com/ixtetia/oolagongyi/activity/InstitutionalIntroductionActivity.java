/*
 * Shows one institution's profile and, below it, a two-tab list of that institution's projects and
 * gifts, all keyed by the institution id passed in the launch intent. onCreate builds the views,
 * loads the first page of the initially selected tab through selectTab, then fetches the
 * institution with loadInstitution, which fills the header, hides empty detail rows, parses
 * certificate and report JSON, and prepares the QR-code dialog. Both tabs share one RecyclerView
 * and one page counter, so switching tabs resets paging to 1, and scrolling to the bottom fetches
 * the next page of the current tab. A failed institution load offers a reload of the profile and
 * the current list, and the time from creation to first window focus is reported once.
 */
package com.ixtetia.oolagongyi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.InstitutionService;
import com.ixtetia.oolagongyi.api.LoveGiftService;
import com.ixtetia.oolagongyi.api.LoveProjectService;
import com.ixtetia.oolagongyi.api.HotActivityApi;
import com.ixtetia.oolagongyi.adapter.LoveActivityInstitutionlAdapter;
import com.ixtetia.oolagongyi.adapter.LoveGiftAdapter;
import com.ixtetia.oolagongyi.adapter.LoveProjectAdapter;
import com.ixtetia.oolagongyi.adapter.CertificateGridAdapter;
import com.ixtetia.oolagongyi.adapter.CertificateListAdapter;
import com.ixtetia.oolagongyi.comm.base.Callback;
import com.ixtetia.oolagongyi.comm.beans.Certificate;
import com.ixtetia.oolagongyi.comm.beans.Institution;
import com.ixtetia.oolagongyi.comm.beans.LoveActivity;
import com.ixtetia.oolagongyi.comm.beans.LoveGift;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.networks.NetworkErrorCodes;
import com.ixtetia.oolagongyi.comm.utils.ColorTextUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.core.ActivityEventTracker;
import com.ixtetia.oolagongyi.doc.DocPreViewActivity;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventParam;
import com.ixtetia.oolagongyi.frame.ToastHelper;
import com.ixtetia.oolagongyi.networks.ResultList;
import com.ixtetia.oolagongyi.networks.ApiObserver;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.ui.DialogUtils;
import com.ixtetia.oolagongyi.ui.MyGridView;
import com.ixtetia.oolagongyi.ui.MyListView;
import com.ixtetia.oolagongyi.ui.BaseClickListener;
import com.ixtetia.oolagongyi.upload.Analytics;
import com.ixtetia.oolagongyi.util.ConnectionUtils;
import com.ixtetia.oolagongyi.util.QrCodeUtils;
import com.ixtetia.oolagongyi.util.TabLayoutUtils;
import com.ixtetia.oolagongyi.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构详情界面
 */
@Deprecated
public class InstitutionalIntroductionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys written by launch. Every read of the id below falls back to 0 when the extra is
     * missing.
     */
    private static final String INTENT_INSTITUTION_ID = "institutionId";
    /**
     * Holds the tab position to open first: 0 for projects, 1 for gifts.
     */
    private static final String INTENT_TYPE = "type";
    /**
     * 查看二维码
     */
    private Dialog codeDialog;
    private LoadingLayout loadingLayout;
    /**
     * Accumulates every page fetched so far for the projects tab. The same instance backs
     * projectAdapter, so the list is cleared and appended in place rather than replaced.
     */
    private List<LoveProject> projects;
    private LoveProjectAdapter projectAdapter;
    /**
     * Filled from the institution's certificate JSON. It is the same instance handed to
     * certificateAdapter, so refilling it and notifying updates the grid.
     */
    private List<Certificate> certificates = new ArrayList<>();
    private CircleImageView headerImage;
    private ImageView codeImage;
    private TextView nameText;
    private TextView typeText;
    private TextView introText;
    private TextView codeText;
    private TextView establishedText;
    private TextView areaText;
    private TextView phoneText;
    private TextView addressText;
    private TextView websiteText;
    private TextView registrationBodyText;
    private MyGridView certificateGrid;
    private LinearLayout toggleLayout;
    private LinearLayout foldLayout;
    private ImageView toggleImage;
    private TextView toggleText;
    /**
     * Tracks whether the fold section is open. Each tap on the toggle flips it, and it decides
     * which label, arrow rotation and tracking event apply.
     */
    private boolean expanded = false;
    /**
     * Sort expressions passed unchanged to the list services as their ordering parameter, one per
     * list type.
     */
    private String projectSortOrder = "sort,id desc";
    private String activitySortOrder = "sort,id desc";
    private String giftSortOrder = "sticky desc,recommend_position,id desc";
    private RecyclerView recyclerView;
    private List<LoveActivity> activities;
    private LoveActivityInstitutionlAdapter activityAdapter;
    private List<LoveGift> gifts;
    private LoveGiftAdapter giftAdapter;
    /**
     * One page counter shared by every tab. selectTab and reloadCurrentList reset it to 1, and the
     * scroll listener increments it before each next-page request, so it always names the page
     * currently being requested.
     */
    private int page = 1;
    /**
     * Starts as the raw tab position from the intent, then selectTab remaps it to 1 for projects
     * and 2 for gifts. The scroll listener and reloadCurrentList both test the remapped values.
     */
    private int currentTab;
    private TabLayout tabLayout;
    private List<String> tabTitles;
    private CertificateGridAdapter certificateAdapter;
    private ImageView dialogLogo;
    private TextView dialogNameText;
    private ImageView dialogQrImage;
    private float scale;
    private TitleBar titleBar;
    private LinearLayout reportLayout;
    private MyListView reportListView;
    private CertificateListAdapter reportAdapter;
    private List<Certificate> reports;
    private List<Fragment> fragments;

    /**
     * 启动页
     *
     * @param context
     */
    public static void launch(Context context, int id,int type) {
        // Both extras must be set here: the id drives every request on this screen and the type
        // picks the opening tab.
        Intent intent = new Intent(context, InstitutionalIntroductionActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_INSTITUTION_ID, id);
        context.startActivity(intent);
    }


    /**
     * Set in onCreate and read once in onWindowFocusChanged to measure how long the screen took to
     * show.
     */
    private long startTime;
    /**
     * True means the load time is still pending. It is cleared after the first report, so the
     * duration is sent only once per instance.
     */
    private boolean loadTimeReported = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();//用户进入页面时间
        setContentView(R.layout.activity_institutional_introduction);
        // initViews must run before loadInstitution because the success callback writes into the
        // views and dialog fields it assigns; initViews also already starts the first list request
        // through selectTab.
        initViews();
        loadInstitution();
    }

    private void initViews() {
        titleBar = findViewById(R.id.v_titleBar);
        titleBar.setTitle(R.string.insititution_explain).setBackVisible(true);
        loadingLayout = findViewById(R.id.v_loading_layout);
        headerImage = findViewById(R.id.iv_header);
        codeImage = findViewById(R.id.iv_code);
        nameText = findViewById(R.id.tv_name);
        typeText = findViewById(R.id.tv_type);
        introText = findViewById(R.id.tv_exlain);
        foldLayout = findViewById(R.id.ll_fold);
        reportLayout = findViewById(R.id.insititution_report_layout);
        reportListView = findViewById(R.id.report_listView);
        //财报列表
        reports = new ArrayList<>();
        // The adapter shares the reports list, so entries added after the institution loads appear
        // once the adapter is notified.
        reportAdapter = new CertificateListAdapter(reports,this);
        reportListView.setAdapter(reportAdapter);
        reportListView.setOnItemClickListener(new MyListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i maps straight into reports because the adapter renders that same list,
                // so each row opens the preview of its own name and url.
                DocPreViewActivity.start(InstitutionalIntroductionActivity.this, reports.get(i).getName(),reports.get(i).getUrl());
            }
        });
        codeText = findViewById(R.id.tv_institutionCode);
        establishedText = findViewById(R.id.tv_establishedAt);
        areaText = findViewById(R.id.tv_institution_area);
        phoneText = findViewById(R.id.tv_institution_phone);
        addressText = findViewById(R.id.tv_institution_address);
        websiteText = findViewById(R.id.tv_website);
        registrationBodyText = findViewById(R.id.tv_registrationbody);
        certificateGrid = findViewById(R.id.gd_certificate);
        certificateAdapter = new CertificateGridAdapter(this, certificates);
        certificateGrid.setAdapter(certificateAdapter);
        /**
         * 机构二维码对话框布局
         */
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The QR dialog layout is inflated with no parent and its views are kept in fields, so the
        // institution callback can fill the logo, name and QR image later, before the dialog is
        // ever shown.
        View layout = inflater.inflate(R.layout.dialog_institution_code, null);
        dialogLogo = layout.findViewById(R.id.dialog_iv_logo);
        dialogNameText = layout.findViewById(R.id.dialog_tv_name);
        dialogQrImage = layout.findViewById(R.id.dialog_iv_code);
        //机构二维码
        View ll_institution = layout.findViewById(R.id.ll_institution);
        // A long press on the institution block in the dialog saves the currently shown QR bitmap
        // through QrCodeUtils.
        ll_institution.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                QrCodeUtils.saveImage(dialogQrImage, InstitutionalIntroductionActivity.this);
                // Returning false leaves the long press unconsumed, so other long-click handling
                // on the view can still run.
                return false;
            }
        });
        layout.findViewById(R.id.ll_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // codeDialog is assigned a few lines below, before this listener can ever fire, so
                // the reference is set by the time it is clicked.
                codeDialog.dismiss();
            }
        });
        codeDialog = new Dialog(this, R.style.dialog_scale);
        codeDialog.setContentView(layout);
        TextView bottomTip = layout.findViewById(R.id.tv_tipBottom);
        bottomTip.setText("绿益GREEN“以废代捐”环保公益新生活");
        // Only the keyword passed here is recolored; the rest of the tip keeps the layout's text
        // color.
        ColorTextUtils.setKeywordColor(bottomTip, ResourceUtils.getColor(R.color.color_FFB717), new String[]{"绿益GREEN"});
        toggleLayout = findViewById(R.id.ll_toggle);
        toggleImage = findViewById(R.id.iv_toggle);
        toggleText = findViewById(R.id.tv_toggle);
        // The QR thumbnail goes through BaseClickListener wrapping this activity, while the toggle
        // row calls onClick directly; both end in the same switch.
        codeImage.setOnClickListener(new BaseClickListener(this));
        toggleLayout.setOnClickListener(this);
        /**
         * recyclerView 添加数据视图
         */
        recyclerView = findViewById(R.id.recycleView);
        projects = new ArrayList<>();
        // Item clicks come from the adapter with the row's view, whose tag carries the position.
        projectAdapter = new LoveProjectAdapter(projects, this);
        projectAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to store an Integer position as the view tag; the
                // position indexes projects, which is the adapter's own list.
                int position = (int) v.getTag();
                WelfareProjectDetailActivity.start(InstitutionalIntroductionActivity.this, projects.get(position).getId());
                // Tracks the click with the project id as a string value under the projectId key.
                ActivityEventTracker.onEvent(InstitutionalIntroductionActivity.this, "projectId", projects.get(position).getId() + "", "Click_Oolalove_loveInst_lovePro");
            }
        });
        gifts = new ArrayList<>();
        giftAdapter = new LoveGiftAdapter(gifts, this);
        giftAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same tag-to-position contract as the project adapter, here indexing gifts.
                int position = (int) v.getTag();
                LoveGiftDetailActivity.start(InstitutionalIntroductionActivity.this, gifts.get(position).getId());
                ActivityEventTracker.onEvent(InstitutionalIntroductionActivity.this, "giftId", gifts.get(position).getId() + "", "Click_Oolalove_loveInst_loveGift");
            }
        });
        final NestedScrollView scrollView = findViewById(R.id.nestedScrollview);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滑动到底部时加载下一页
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // Uses the remapped tab codes set by selectTab, 1 for projects and 2 for
                    // gifts, not the TabLayout positions.
                    switch (currentTab) {
                        case 1:
                            // An empty list on page 1 means the first page returned nothing or has
                            // not arrived yet, so no further page is requested.
                            if (projects.size() == 0 && page == 1) {
                                return;
                            }
                            // The page is advanced before the request so loadProjects sends the
                            // next page number; the counter is not rolled back if the request
                            // fails.
                            page++;
                            loadProjects(false);
                            break;
                        case 2:
                            if (gifts.size() == 0 && page == 1) {
                                return;
                            }
                            page++;
                            loadGifts(false);
                            break;
                        case 3:
                            if (activities.size() == 0 && page == 1) {
                                return;
                            }
                            page++;
                            loadActivities(false);
                            break;
                    }
                }
            }
        });
        // At this point currentTab holds a tab position; selectTab below replaces it with its own
        // tab code.
        currentTab = getIntent().getIntExtra(INTENT_TYPE, 0);
        //添加TabLayout
        tabLayout = findViewById(R.id.tl_tab);
        // Deferred with post so the indicator adjustment runs after the tabs added below have been
        // laid out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtils.adjustIndicator(tabLayout);
            }
        });
        tabTitles = new ArrayList<>();
        tabTitles.add("爱心项目");
        tabTitles.add("爱心礼物");
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));
        // getTabAt returns null for a position with no tab, so an out-of-range intent type selects
        // nothing here and falls through selectTab without loading.
        if (tabLayout.getTabAt(currentTab) != null) {
            tabLayout.getTabAt(currentTab).select();
        }
        // Called explicitly because the selection listener is attached only afterwards. Position 0
        // is already selected when the first tab is added, so it would never fire a selection
        // event anyway.
        selectTab(currentTab);
        // Attached after the initial selection so that selecting the starting tab does not trigger
        // a second load of the same list.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Switches the shared RecyclerView between a one-column list of projects and a two-column grid
     * of gifts. Each switch restarts paging at page 1 and reloads with clearing, so the previous
     * tab's paging state is discarded.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                // Reset before loadProjects so the request and the later updateListState both
                // treat this as a first page.
                page = 1;
                // Remaps tab position 0 to code 1, which the scroll listener and reloadCurrentList
                // test.
                currentTab = 1;
                // The request completes asynchronously, so the adapter set just after is already
                // attached when the results arrive and are merged into projects.
                loadProjects(true);
                recyclerView.setAdapter(projectAdapter);
                projectAdapter.notifyDataSetChanged();
                Analytics.onEvent(this, "Click_Oolalove_loveInst_lovePro_tab");
                break;
            case 1:
                // Two equal columns for the gift cards; the orientation set below stays vertical.
                GridLayoutManager layoutManager1 = new GridLayoutManager(this, 2);
                layoutManager1.setOrientation(OrientationHelper.VERTICAL);
                recyclerView.setLayoutManager(layoutManager1);
                page = 1;
                currentTab = 2;
                loadGifts(true);
                recyclerView.setAdapter(giftAdapter);
                giftAdapter.notifyDataSetChanged();
                Analytics.onEvent(this, "Click_Oolalove_loveInst_loveGift_tab");
                break;
        }
    }

    /**
     * 载入机构信息
     */
    private void loadInstitution() {
        // Without a connection no request is made and only a retry view is shown, in the else
        // branch at the end of this method.
        if (ConnectionUtils.ActivityUtils.isNetworkConnected(this)) {
            loadingLayout.showLoading();
            // The id extra defaults to 0 if absent, and the subscription is registered through
            // getSubscriptions for the observer.
            new InstitutionService().getInstitution(getIntent().getIntExtra(INTENT_INSTITUTION_ID, 0)).subscribe(new ApiObserver<Institution>(getSubscriptions()) {
                @Override
                protected void onSuccess(Institution institution) {
                    // The loading view is replaced before the fields are filled, so content
                    // appears even if later parsing fails.
                    loadingLayout.showContent();
                    nameText.setText(institution.getName());
                    ImageLoader.loadImage(headerImage, institution.getImgLogo(), R.mipmap.mine_head_big);
                    introText.setText(institution.getIntro());
                    // Null parts become empty strings before joining, so for province "A", a null
                    // city, district "C" and address "D" the result is "ACD"; the result is empty
                    // only when all four parts are null or empty.
                    String allAddress = StringUtils.nullToEmpty(institution.getProvinceName()) + StringUtils.nullToEmpty(institution.getCityName()) + StringUtils.nullToEmpty(institution.getDistrictName()) + StringUtils.nullToEmpty(institution.getAddress());
                    String allArea = StringUtils.nullToEmpty(institution.getInstitutionProvinceCodeName()) + StringUtils.nullToEmpty(institution.getInstitutionCityCodeName());
                    // The whole information block is hidden only when all seven values are empty;
                    // otherwise each row below decides its own visibility.
                    if (StringUtils.isEmpty(institution.getInstitutionCode()) && StringUtils.isEmpty(institution.getEstablishedAt()) && StringUtils.isEmpty(allArea) && StringUtils.isEmpty(institution.getPhone()) && StringUtils.isEmpty(allAddress) && StringUtils.isEmpty(institution.getWebsite()) && StringUtils.isEmpty(institution.getRegistrationBody())) {
                        findViewById(R.id.ll_information).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_information).setVisibility(View.VISIBLE);
                    }
                    // Each row follows the same rule: hidden when its value is empty, otherwise
                    // shown with the value filled in.
                    if (StringUtils.isEmpty(institution.getInstitutionCode())) {
                        findViewById(R.id.ll_institutionCode).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_institutionCode).setVisibility(View.VISIBLE);
                        codeText.setText(institution.getInstitutionCode());
                    }
                    if (StringUtils.isEmpty(institution.getEstablishedAt())) {
                        findViewById(R.id.ll_establishedAt).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_establishedAt).setVisibility(View.VISIBLE);
                        establishedText.setText(institution.getEstablishedAt());
                    }
                    if (StringUtils.isEmpty(allArea)) {
                        findViewById(R.id.ll_institution_area).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_institution_area).setVisibility(View.VISIBLE);
                        areaText.setText(allArea);
                    }
                    if (StringUtils.isEmpty(institution.getPhone())) {
                        findViewById(R.id.ll_institution_phone).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_institution_phone).setVisibility(View.VISIBLE);
                        phoneText.setText(institution.getPhone());
                    }
                    if (StringUtils.isEmpty(allAddress)) {
                        findViewById(R.id.ll_institution_address).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_institution_address).setVisibility(View.VISIBLE);
                        addressText.setText(allAddress);
                    }
                    if (StringUtils.isEmpty(institution.getWebsite())) {
                        findViewById(R.id.ll_website).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_website).setVisibility(View.VISIBLE);
                        websiteText.setText(institution.getWebsite());
                    }
                    if (StringUtils.isEmpty(institution.getRegistrationBody())) {
                        findViewById(R.id.ll_registrationbody).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_registrationbody).setVisibility(View.VISIBLE);
                        registrationBodyText.setText(institution.getRegistrationBody());
                    }
                    // The characters value picks the label and background: 1 and 2 each have their
                    // own style, and any other value hides the label.
                    if (institution.getCharacters() == 1) {
                        typeText.setText(R.string.institution_type1);
                        typeText.setBackgroundResource(R.drawable.gradual_orange_with_corner);
                    } else if (institution.getCharacters() == 2) {
                        typeText.setText(R.string.institution_type2);
                        typeText.setBackgroundResource(R.drawable.gradual_grey_with_corner);
                    } else {
                        typeText.setVisibility(View.GONE);
                    }
                    // The dialog header reuses the institution logo and name so the QR dialog
                    // matches the profile.
                    Glide.with(InstitutionalIntroductionActivity.this).load(institution.getImgLogo()).into(dialogLogo);
                    dialogNameText.setText(institution.getName());
                    try {
                        // Encodes a web page address carrying the institution id, with size
                        // argument 200. If encoding throws, the dialog's QR image is left unset
                        // and the error is only printed.
                        dialogQrImage.setImageBitmap(QrCodeUtils.createQrCode("https://www.charity-app.example/h5/#/org-detail?id=" + getIntent().getIntExtra(INTENT_INSTITUTION_ID, 0), 200));
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    // The certificate field is a JSON array of objects with name and url. The list
                    // is cleared first, so a repeated success replaces earlier entries instead of
                    // duplicating them.
                    if (!TextUtils.isEmpty(institution.getCertificate())) {
                        certificates.clear();
                        try {
                            JSONArray array = new JSONArray(institution.getCertificate());
                            // An empty array hides the certificate section the same way a missing
                            // field does.
                            if (array.length() <= 0){
                                findViewById(R.id.ll_certificate).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.ll_certificate).setVisibility(View.VISIBLE);
                                // A missing name or url key throws JSONException, which ends the
                                // loop; entries parsed before it stay in the list and the adapter
                                // refresh below is skipped.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    Certificate certificate = new Certificate();
                                    certificate.setName(object.getString("name"));
                                    certificate.setUrl(object.getString("url"));
                                    certificates.add(certificate);
                                }
                                certificateAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        findViewById(R.id.ll_certificate).setVisibility(View.GONE);
                    }
                    //财务报告
                    if (institution.getReportFileUrl() != null && !TextUtils.isEmpty(institution.getReportFileUrl())){
                        try{
                            JSONArray array = new JSONArray(institution.getReportFileUrl());
                            for (int i = 0; i < array.length(); i++) {
                                Certificate certificate = new Certificate();
                                certificate.setName(array.getJSONObject(i).getString("name"));
                                certificate.setUrl(array.getJSONObject(i).getString("url"));
                                reports.add(certificate);
                            }
                            reportAdapter.notifyDataSetChanged();
                            if (reports.size() > 0) {
                                reportLayout.setVisibility(View.VISIBLE);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    /**
                     * 如果机构信息、证书、财报都为空，隐藏展开按钮
                     */
                    if (findViewById(R.id.ll_information).getVisibility() == View.GONE && findViewById(R.id.ll_certificate).getVisibility() == View.GONE && reportLayout.getVisibility() == View.GONE) {
                        findViewById(R.id.ll_toggle).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_toggle).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                protected void onError(int code, String msg) {
                    // The loading view is cleared first, then the message is shown and a retry or
                    // error view replaces it.
                    loadingLayout.showContent();
                    ToastHelper.ToastUtils.show(msg);
                    // The network error code gets the retry view; any other code gets a tappable
                    // error message. Both reload the institution and page 1 of the current tab's
                    // list.
                    if (code == NetworkErrorCodes.ErrorCode.getNetworkErrorCode()) {
                        // A network error offers retry. Other errors show a tappable message. Both
                        // reload the institution and page 1 of the current tab's list, with clearing.
                        loadingLayout.showRetry(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadInstitution();
                                reloadCurrentList();
                            }
                        });
                    } else {
                        // The callback receives the error view's TextView, sets the reload prompt
                        // and makes the text itself the reload trigger.
                        loadingLayout.showError(new Callback<TextView>() {
                            @Override
                            public void accept(TextView textView) {
                                textView.setText("数据加载失败,点击此处重新加载");
                                textView.setOnClickListener(new BaseClickListener() {
                                    @Override
                                    public void onSingleClick(View v) {
                                        super.onSingleClick(v);
                                        loadInstitution();
                                        reloadCurrentList();
                                    }
                                });
                            }
                        });
                    }
                }
            });
        } else {
            // Reached only when the network check fails. The retry reruns the check, the profile
            // request and a fresh first-page load of the current list.
            loadingLayout.showRetry(new BaseClickListener() {
                @Override
                public void onSingleClick(View v) {
                    super.onSingleClick(v);
                    loadInstitution();
                    reloadCurrentList();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. The QR thumbnail opens the code dialog, the toggle
        // row folds or unfolds the details, and the home action returns home; each case also sends
        // a tracking event with the institution id.
        switch (v.getId()) {
            case R.id.iv_code:
                DialogUtils.showDialog(this, codeDialog);
                ActivityEventTracker.onEvent(this, "organizationId", getIntent().getIntExtra(INTENT_INSTITUTION_ID, 0) + "", "Click_Oolalove_loveInst_qrcode");
                break;
            case R.id.ll_toggle:
                // Collapsing resets the arrow to 0 degrees and hides the fold section; expanding
                // rotates it to 180 degrees and shows it. The label switches to match the next
                // action.
                if (expanded) {
                    toggleText.setText(R.string.open);
                    expanded = false;
                    toggleImage.animate().rotation(0);
                    foldLayout.setVisibility(View.GONE);
                    ActivityEventTracker.onEvent(this, "organizationId", getIntent().getIntExtra(INTENT_INSTITUTION_ID, 0) + "", "Click_Oolalove_loveInst_stop");
                } else {
                    toggleText.setText(R.string.close);
                    expanded = true;
                    toggleImage.animate().rotation(180);
                    foldLayout.setVisibility(View.VISIBLE);
                    ActivityEventTracker.onEvent(this, "organizationId", getIntent().getIntExtra(INTENT_INSTITUTION_ID, 0) + "", "Click_Oolalove_loveInst_full");
                }
                break;
            case R.id.home_action:
                goHome(this);
                ActivityEventTracker.onEvent(this, "organizationId", getIntent().getIntExtra(INTENT_INSTITUTION_ID, 0) + "", "Click_Oolalove_loveInst_homeButton");
                break;
        }
    }

    /**
     * 载入项目
     */
    public void loadProjects(final boolean load) {
        // Requests the page in page with 10 items per page for this institution, with the flag and
        // last filter left at false and null.
        new LoveProjectService().getProjects(
                projectSortOrder,
                page,
                10,
                getIntent().getIntExtra(INTENT_INSTITUTION_ID, 0),
                false,
                null).subscribe(new ApiObserver<ResultList<LoveProject>>(getSubscriptions()) {

            @Override
            protected void onSuccess(ResultList<LoveProject> projectResultList) {
                // A null result leaves the list and its state views untouched.
                if (projectResultList != null) {
                    // load is true for first-page loads from selectTab and reloadCurrentList,
                    // which replace the list; scroll paging passes false and appends.
                    if (load) {
                        projects.clear();
                    }
                    projects.addAll(projectResultList.getList());
                    projectAdapter.notifyDataSetChanged();
                    // Receives the accumulated list, so the no-more check compares everything
                    // loaded so far with the server total.
                    updateListState(projects,projectResultList.getTotal());
                }
            }

            @Override
            protected void onError(int code, String msg) {
                ToastHelper.ToastUtils.show(msg);
            }
        });
    }

    /**
     * 载入捐赠活动
     */
    private void loadActivities(final boolean load) {

        // Requests this institution's activities for page in page, with the sort order and a null
        // filter.
        new HotActivityApi().getActivities(activitySortOrder, page, null, getIntent().getIntExtra(INTENT_INSTITUTION_ID, 0)).subscribe(new ApiObserver<ResultList<LoveActivity>>(getSubscriptions()) {

            @Override
            protected void onSuccess(ResultList<LoveActivity> activityResultList) {
                if (activityResultList != null) {
                    // Receives only the page just fetched, called before that page is merged into
                    // activities.
                    updateListState(activityResultList.getList(),activityResultList.getTotal());
                    if (load) {
                        activities.clear();
                    }
                    activities.addAll(activityResultList.getList());
                    activityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onError(int code, String msg) {
                ToastHelper.ToastUtils.show(msg);
            }
        });
    }

    /**
     * 载入礼物
     */
    private void loadGifts(final boolean load) {
        // Same paging scheme as projects, but no page size is passed, so the service decides how
        // many gifts a page holds.
        new LoveGiftService().getGifts(
                giftSortOrder,
                page,
                null,
                getIntent().getIntExtra(INTENT_INSTITUTION_ID, 0)
        ).subscribe(new ApiObserver<ResultList<LoveGift>>(getSubscriptions()) {

            @Override
            protected void onSuccess(ResultList<LoveGift> lovegiftList) {
                if (lovegiftList != null) {
                    if (load) {
                        gifts.clear();
                    }
                    gifts.addAll(lovegiftList.getList());
                    giftAdapter.notifyDataSetChanged();
                    // As with projects, the accumulated gifts list drives the empty and no-more
                    // states.
                    updateListState(gifts,lovegiftList.getTotal());
                }
            }

            @Override
            protected void onError(int code, String msg) {
                ToastHelper.ToastUtils.show(msg);
            }
        });
    }

    /**
     * Restarts paging at page 1 and reloads with clearing. Tab code 2 reloads gifts; every other
     * value, including 1 and any raw intent value left unmapped, reloads projects.
     */
    private void reloadCurrentList() {
        page = 1;
        if (currentTab == 2) {
            loadGifts(true);
        } else {
            loadProjects(true);
        }
    }

    /**
     * 更新列表空数据、没有更多数据的状态
     *
     * @param list
     * @param total
     */
    private void updateListState(List list, int total) {
        // The empty view can appear only on page 1: an empty first page hides the data area, while
        // an empty later page just means nothing more was returned.
        if (page == 1) {
            if (list.size() == 0) {
                findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_data).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                findViewById(R.id.rl_data).setVisibility(View.VISIBLE);
            }
        } else {
            // Both branches keep the data area visible, so items already loaded stay shown
            // whatever a later page returns.
            if (list.size() == 0) {
                findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                findViewById(R.id.rl_data).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                findViewById(R.id.rl_data).setVisibility(View.VISIBLE);
            }
        }
        // Shown when the list size equals the server total. With total 23 and 10 per page, sizes
        // go 10, 20, 23, and the label appears after the third page; an empty result with total 0
        // also matches.
        if (list.size() == total) {
            findViewById(R.id.tv_nomoredata).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_nomoredata).setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first gain of focus is reported, as the time since onCreate, tagged with the
        // institution id; loadTimeReported then blocks later focus changes from reporting again.
        if (hasFocus && loadTimeReported) {
            ActivityEventTracker.onDurationEvent(this,
                    "Time_Oolalove_loveInst_Loading",
                    System.currentTimeMillis() - startTime,
                    new EventParam[]{new EventParam("organizationId", getIntent().getIntExtra(INTENT_INSTITUTION_ID, 0) + "")}
            );
            loadTimeReported = false;
        }
    }
}
