/*
 * A vertical LinearLayout that inflates one fixed layout, fills its project, gift, partner and
 * star sections from separate network requests, and opens list or detail screens on taps while
 * logging analytics events. Each section owns one list instance that initView hands to its
 * adapter; response callbacks clear and refill that same instance and then notify the adapter, so
 * the lists must be mutated in place and never reassigned. Construction runs initView, which wires
 * views and listeners and then calls getData to start loading; refreshData runs getData again. The
 * analysisEventId flag picks which of two event-name families every click reports.
 */
package com.ixtetia.oolagongyi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.LoveActivityActivity;
import com.ixtetia.oolagongyi.activity.LoveActivityDetailActivity;
import com.ixtetia.oolagongyi.activity.LoveGiftDetailActivity;
import com.ixtetia.oolagongyi.activity.LoveProjectDetailActivity;
import com.ixtetia.oolagongyi.adapter.IndexLoveGiftAdapter;
import com.ixtetia.oolagongyi.adapter.LoveRecycleAdapter;
import com.ixtetia.oolagongyi.adapter.MainLoveProjectAdapter;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration;
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration;
import com.ixtetia.oolagongyi.core.Analytics;
import com.ixtetia.oolagongyi.frame.util.ToastHelper;
import com.ixtetia.oolagongyi.gift.LoveGiftListActivity;
import com.ixtetia.oolagongyi.main.love.OrganizationAdapter;
import com.ixtetia.oolagongyi.net.ApiCallback;
import com.ixtetia.oolagongyi.net.ApiClient;
import com.ixtetia.oolagongyi.net.ApiEnvelope;
import com.ixtetia.oolagongyi.net.api.BannerApi;
import com.ixtetia.oolagongyi.net.api.StarApi;
import com.ixtetia.oolagongyi.net.model.LoveActivity;
import com.ixtetia.oolagongyi.net.model.LoveGift;
import com.ixtetia.oolagongyi.net.model.LoveProject;
import com.ixtetia.oolagongyi.net.model.Partner;
import com.ixtetia.oolagongyi.project.LoveProjectListActivity;
import com.ixtetia.oolagongyi.star.activity.StarDetailActivity;
import com.ixtetia.oolagongyi.star.activity.StarListActivity;
import com.ixtetia.oolagongyi.star.adapter.StarListRecycleAdapter;
import com.umeng.analytics.MobclickAgent;
import com.zad.adapter.base.MultiItemTypeAdapter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles clicks on the project, activity-recommendation and gift "load more" views itself; the
 * star "load more" view has its own listener set in initView.
 */
public class LoveModuleView extends LinearLayout implements View.OnClickListener {

    private RecyclerView recommendRecycleView;
    private RecyclerView partnerRecycleView;
    private RecyclerView giftRecycleView;
    private TextView actionLoadMore;

    private LoveRecycleAdapter activityAdapter;
    private OrganizationAdapter partnerAdapter;
    private IndexLoveGiftAdapter giftAdapter;
    /**
     * These lists are the backing data of their adapters, so they are shared by reference between
     * this view and the adapters.
     */
    private List<LoveActivity> activityList;
    private List<LoveProject> projectList;
    private List<Partner> partnerList;
    private List<LoveGift> giftList;
    private TextView giftLoadMore;
    private LinearLayout giftLayout;

    /**
     * Response callbacks check this reference and skip all UI work once it has been cleared.
     */
    WeakReference<Context> contextRef;

    private LinearLayout projectLayoutTitle;
    private TextView projectLoadMore;
    private RecyclerView activityRecycleView;
    private MainLoveProjectAdapter projectAdapter;
    private ImageView stackImageView;
    private LinearLayout starLayout;
    private TextView starLoadMore;
    private RecyclerView starRecycleView;
    private List<StarListDetail.ResultEntity> starList;
    private StarListRecycleAdapter starAdapter;
    private ScrollView scrollView;
    /**
     * Read inside each click handler at click time, so setAnalysisEventId takes effect for later
     * clicks even after construction. True selects the "Click_oolaapp_" event names, false the
     * "Click_Oolalove_" names.
     */
    private boolean analysisEventId;
    /**
     * Maps a star's list index to its click listener; rebuilt on each successful star response and
     * handed to the star adapter as a whole.
     */
    private HashMap<Integer, SafeClickListener> starClickListeners = new HashMap<>();

    /**
     * Every constructor ends in initView, so inflation, listener wiring and the first network
     * requests all happen during construction.
     */
    public LoveModuleView(Context context) {
        super(context);
        initView(context);
    }

    public LoveModuleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoveModuleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoveModuleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        contextRef = new WeakReference<>(context);
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // the findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.include_oolalove_bottom, this, true);

        recommendRecycleView = findViewById(R.id.recommend_recycleView);
        giftRecycleView = findViewById(R.id.gift_recycleView);
        partnerRecycleView = findViewById(R.id.partner_recycleView);
        projectLayoutTitle = findViewById(R.id.project_layout_title);
        giftLayout = findViewById(R.id.gift_layout);
        stackImageView = findViewById(R.id.stackImageView);
        activityRecycleView = findViewById(R.id.love_activity);
        projectLoadMore = findViewById(R.id.project_load_more);
        actionLoadMore = findViewById(R.id.action_recommend_load_more);
        giftLoadMore = findViewById(R.id.gift_load_more);


        // Recommendation and partner rows scroll horizontally, each with its own
        // LinearLayoutManager, because a layout manager can serve only one RecyclerView.
        LinearLayoutManager layoutParent = new LinearLayoutManager(getContext());
        layoutParent.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager layoutPartner = new LinearLayoutManager(getContext());
        layoutPartner.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycleView.setLayoutManager(layoutParent);
        partnerRecycleView.setLayoutManager(layoutPartner);
        GridLayoutManager layoutGift = new GridLayoutManager(getContext(), 2);
        giftRecycleView.setLayoutManager(layoutGift);
        //给RecyclerView添加ItemDecoration，比较通用
        giftRecycleView
                .addItemDecoration(new GridSpacingItemDecoration(2, ResourceUtils.dpToPx(10.0F), false));
        // With nested scrolling off, the gift grid does not scroll by itself and moves with
        // whatever scrolling container holds this view.
        giftRecycleView.setNestedScrollingEnabled(false);

        // Lists are created empty before their adapters, so adapters start with zero items until a
        // response arrives.
        activityList = new ArrayList<>();
        activityAdapter = new LoveRecycleAdapter(activityList, getContext());

        giftList = new ArrayList<>();
        giftAdapter = new IndexLoveGiftAdapter(getContext(), giftList);
        giftRecycleView.setAdapter(giftAdapter);

        partnerList = new ArrayList<>();
        partnerAdapter = new OrganizationAdapter(getContext(), partnerList);
        partnerRecycleView.setAdapter(partnerAdapter);
        partnerRecycleView.addItemDecoration(new HorizontalSpacesItemDecoration(ResourceUtils.dpToPx(10.0F)));
         /*main的爱心项目*/
        projectList = new ArrayList<>();
        projectAdapter = new MainLoveProjectAdapter(projectList, getContext());
        // The project adapter tags each clicked view with its LoveProject, so the handler reads id
        // and position from the tag rather than indexing projectList.
        projectAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoveProject loveProject = (LoveProject) v.getTag();
                LoveProjectDetailActivity.start(getContext(), loveProject.getId());
                // The analytics value joins position and id with an underscore; for example,
                // position 2 and id 57 give "2_57".
                if (analysisEventId) {
                    Analytics.onEvent(getContext(), "position_projectId", loveProject.getPosition() + "_" + loveProject.getId(), "Click_oolaapp_loveProRcmd");
                } else {

                    Analytics
                            .onEvent(getContext(), "position_projectId", loveProject.getPosition() + "_" + loveProject.getId(), "Click_Oolalove_loveProRcmd");
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Project cards get 15dp of horizontal spacing, wider than the 10dp used for partners and
        // gifts.
        activityRecycleView.addItemDecoration(new HorizontalSpacesItemDecoration(ResourceUtils.dpToPx(15.0F)));
        activityRecycleView.setLayoutManager(layoutManager);
        activityRecycleView.setAdapter(projectAdapter);
        // All three load-more views share this class's onClick, which tells them apart by view id.
        projectLoadMore.setOnClickListener(this);
        actionLoadMore.setOnClickListener(this);
        giftLoadMore.setOnClickListener(this);


        activityAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must be an Integer index into activityList; a null tag would fail when
                // it is unboxed to int.
                int index = (int) v.getTag();
                LoveActivityDetailActivity.start(getContext(), activityList.get(index).getId());
                if (analysisEventId) {
                    Analytics
                            .onEvent(getContext(), "position_activityId", index + "_" + activityList.get(index).getId(), "Click_oolaapp_loveActRcmd");

                } else {
                    Analytics
                            .onEvent(getContext(), "position_activityId", index + "_" + activityList.get(index).getId(), "Click_Oolalove_loveActRcmd");
                }
            }
        });
        // The adapter passes the adapter position, used directly as an index into giftList; the
        // same position also goes into the analytics value.
        giftAdapter.setOnItemClickListener(new MultiItemTypeAdapter.d() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (giftList != null) {
                    LoveGiftDetailActivity.start(getContext(), giftList.get(position).getId());
                    if (analysisEventId) {
                        Analytics
                                .onEvent(getContext(), "position_giftId", position + "_" + giftList.get(position).getId(), "Click_oolaapp_loveGiftRcmd");
                    } else {
                        Analytics
                                .onEvent(getContext(), "position_giftId", position + "_" + giftList.get(position).getId(), "Click_Oolalove_loveGiftRcmd");

                    }
                }
            }
        });

        starLayout = (LinearLayout) findViewById(R.id.star_layout);

        starLoadMore = (TextView) findViewById(R.id.star_recommend_load_more);
        starRecycleView = (RecyclerView) findViewById(R.id.star_recycleView);
        // Stars are shown in a four-column grid.
        GridLayoutManager grid = new GridLayoutManager(getContext(), 4);
        starRecycleView.setLayoutManager(grid);
        starList = new ArrayList<>();
        starAdapter = new StarListRecycleAdapter(starList, getContext(), false);
        starRecycleView.setAdapter(starAdapter);

        starLoadMore = (TextView) findViewById(R.id.star_recommend_load_more);
        // Star "load more" only opens the star list and logs no event, unlike the other load-more
        // views.
        starLoadMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StarListActivity.start(getContext());
            }
        });

        // Called last because the response callbacks touch the adapters and views set up above.
        getData();
    }

    /**
     * Starts four independent asynchronous requests: gifts, partners, stars, and, through
     * getLoveProjectList, projects. Their responses can arrive in any order, and each callback
     * changes only its own section.
     */
    private void getData() {
        ApiClient.create(BannerApi.class)
                .getLoveGiftList(1, 4).enqueue(new ApiCallback<ApiEnvelope<LoveGift>>(getContext()) {
            @Override
            public void onSuccess(Call<ApiEnvelope<LoveGift>> call,
                    Response<ApiEnvelope<LoveGift>> response) {
                // If the weak context reference has been cleared, the callback returns before
                // touching any view.
                if (contextRef.get() == null) {
                    return;
                }
                // A response counts as successful only when the code is 200 and the status flag is
                // true; otherwise the server message is shown as a toast and the section is left
                // as it was.
                if (response.body().getCode() == 200 && response.body().isStatus()) {
                    // A null result keeps the previous gifts and visibility; only a non-null list
                    // replaces them.
                    if (response.body().getInfo().getResult() != null) {
                        giftList.clear();
                        giftList.addAll(response.body().getInfo().getResult());
                        giftAdapter.notifyDataSetChanged();
                        // An empty result hides both the gift header layout and the grid; any
                        // gifts show both again.
                        if (giftList.size() <= 0) {
                            giftLayout.setVisibility(View.GONE);
                            giftRecycleView.setVisibility(View.GONE);
                        } else {
                            giftLayout.setVisibility(View.VISIBLE);
                            giftRecycleView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastHelper.show(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ApiEnvelope<LoveGift>> call,
                    Response<ApiEnvelope<LoveGift>> response, String errorMsg) {
                if (contextRef.get() == null) {
                    return;
                }
                ToastHelper.show(errorMsg);
            }
        });
        ApiClient.create(BannerApi.class)
                .getPartnerList()
                .enqueue(new ApiCallback<com.ixtetia.oolagongyi.net.Response<List<Partner>>>(getContext()) {
                    @Override
                    public void onSuccess(Call<com.ixtetia.oolagongyi.net.Response<List<Partner>>> call,
                            retrofit2.Response<com.ixtetia.oolagongyi.net.Response<List<Partner>>> response) {
                        if (contextRef.get() == null) {
                            return;
                        }
                        if (response.body().getCode() == 200 && response.body().isStatus()) {
                            // The list is cleared before the null check, so a successful response
                            // with null info empties the partner row, and the row stays visible.
                            partnerList.clear();
                            if (response.body().getInfo() != null) {
                                partnerList.addAll(response.body().getInfo());
                            }
                            partnerAdapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.show(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<com.ixtetia.oolagongyi.net.Response<List<Partner>>> call,
                            retrofit2.Response<com.ixtetia.oolagongyi.net.Response<List<Partner>>> response,
                            String errorMsg) {
                        if (contextRef.get() == null) {
                            return;
                        }
                        ToastHelper.show(errorMsg);
                    }

                });
        // The star section is made visible before the request, so it stays shown unless a non-200
        // reply or a failure hides it.
        showStarSection();
        ApiClient.create(StarApi.class).getStarList(null, null, 1, null, 1,
                4)
                .enqueue(new ApiCallback<com.ixtetia.oolagongyi.net.Response<StarListDetail>>(getContext()) {
                    @Override
                    public void onSuccess(Call<com.ixtetia.oolagongyi.net.Response<StarListDetail>> call,
                            retrofit2.Response<com.ixtetia.oolagongyi.net.Response<StarListDetail>> response) {

                        // This callback also returns on a null body before reading the code.
                        if (contextRef.get() == null || response.body() == null) {
                            return;
                        }
                        if (response.body().getCode() == 200 && response.body().isStatus()) {
                            List<StarListDetail.ResultEntity> result = response.body().getInfo().getResult();
                            // A null or empty result keeps the previous stars and listeners, and
                            // the section stays visible.
                            if (result != null && result.size() != 0) {
                                starList.clear();
                                starList.addAll(result);
                                // Old listeners are dropped and one is made per index; four stars
                                // give keys 0 to 3.
                                starClickListeners.clear();
                                for (int i = 0; i < starList.size(); i++) {
                                    starClickListeners.put(i, new SafeClickListener() {
                                        @Override
                                        public void onSafeClick(View v) {
                                            // The position comes from the clicked view's tag at
                                            // click time, not from the loop index the listener was
                                            // stored under; a null tag makes the click do nothing.
                                            Integer pos = (Integer) v.getTag();
                                            if (pos != null) {
                                                ImageView imageView = (ImageView) v
                                                        .findViewById(R.id.icon);
                                                Intent intent = new Intent(getContext(),
                                                        StarDetailActivity.class);
                                                // The star entry is put into the intent under
                                                // "detail" as a Serializable extra.
                                                intent.putExtra("detail", (Serializable) starList.get(pos));
                                                // The shared-element transition animates the item's
                                                // icon into the detail screen using the transition
                                                // name from resources; the cast requires this view's
                                                // context to be an Activity.
                                                ActivityOptionsCompat activityOptionsCompat =
                                                        ActivityOptionsCompat
                                                                .makeSceneTransitionAnimation(
                                                                        (Activity) getContext(),
                                                                        imageView,
                                                                        getContext()
                                                                                .getResources()
                                                                                .getString(
                                                                                        R.string.share_element_name)
                                                                );
                                                ActivityCompat.startActivity(getContext(),
                                                        intent,
                                                        activityOptionsCompat.toBundle());
                                            }
                                        }
                                    });

                                }
                                // The whole listener map is handed over before notifying, so
                                // rebound items see the new listeners.
                                starAdapter.setItemClickListeners(starClickListeners);
                                starAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A reply whose code is not 200 or whose status is false hides the
                            // star header and grid.
                            hideStarSection();
                        }
                    }

                    @Override
                    public void onFailure(Call<com.ixtetia.oolagongyi.net.Response<StarListDetail>> call,
                            retrofit2.Response<com.ixtetia.oolagongyi.net.Response<StarListDetail>> response,
                            String errorMsg) {
                        if (contextRef.get() == null) {
                            return;
                        }
                        // On failure the star section is hidden instead of showing a toast, unlike
                        // the other sections.
                        hideStarSection();
                    }

                });

        getLoveProjectList();
    }


    private void hideStarSection() {
        starLayout.setVisibility(View.GONE);
        starRecycleView.setVisibility(View.GONE);
    }

    private void showStarSection() {
        starLayout.setVisibility(View.VISIBLE);
        starRecycleView.setVisibility(View.VISIBLE);
    }

    /**
     * Public so the project strip can be reloaded alone; getData also calls it on every load.
     */
    public void getLoveProjectList() {
        ApiClient.create(BannerApi.class)
                .getLoveProjectList("sort,id desc", 1, 5, null, true)
                .enqueue(new ApiCallback<ApiEnvelope<LoveProject>>(getContext()) {
                    @Override
                    public void onSuccess(Call<ApiEnvelope<LoveProject>> call,
                            Response<ApiEnvelope<LoveProject>> response) {
                        // Same success rule as the other requests: code 200 with status true,
                        // otherwise the server message is toasted.
                        if (response.body().getCode() == 200 && response.body().isStatus()) {
                            if (response.body().getInfo().getResult() != null) {
                                projectList.clear();
                                projectList.addAll(response.body().getInfo().getResult());
                                projectAdapter.notifyDataSetChanged();
                                // An empty result hides the title, the project strip and
                                // stackImageView; the non-empty branch shows the title and strip
                                // again and does not change stackImageView.
                                if (projectList.size() <= 0) {
                                    projectLayoutTitle.setVisibility(GONE);
                                    activityRecycleView.setVisibility(GONE);
                                    stackImageView.setVisibility(GONE);
                                } else {
                                    projectLayoutTitle.setVisibility(VISIBLE);
                                    activityRecycleView.setVisibility(VISIBLE);
                                }
                            }
                        } else {
                            ToastHelper.show(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiEnvelope<LoveProject>> call,
                            Response<ApiEnvelope<LoveProject>> response, String errorMsg) {
                        // The failure callback toasts the error message and changes no view.
                        ToastHelper.show(errorMsg);
                    }
                });
    }

    /**
     * Each case opens the matching list screen first and then logs a MobclickAgent event whose
     * name follows analysisEventId.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.project_load_more:
                LoveProjectListActivity.start(getContext());
                if (analysisEventId) {
                    MobclickAgent.onEvent(getContext(), "Click_oolaapp_loveProRcmdMore");
                } else {
                    MobclickAgent.onEvent(getContext(), "Click_Oolalove_loveProRcmdMore");
                }
                break;
            case R.id.action_recommend_load_more:
                LoveActivityActivity.start3(getContext());
                if (analysisEventId) {
                    MobclickAgent.onEvent(getContext(), "Click_oolaapp_loveActRcmdMore");
                } else {
                    MobclickAgent.onEvent(getContext(), "Click_Oolalove_loveActRcmdMore");
                }
                break;
            case R.id.gift_load_more:
                LoveGiftListActivity.start(getContext());
                if (analysisEventId) {
                    MobclickAgent.onEvent(getContext(), "Click_oolaapp_loveGiftRcmdMore");
                } else {
                    MobclickAgent.onEvent(getContext(), "Click_Oolalove_loveGiftRcmdMore");
                }
                break;
        }
    }

    /**
     * Stores the given ScrollView and returns this view so calls can be chained.
     */
    public LoveModuleView setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
        return this;
    }

    /**
     * Runs the same loading as construction: all four requests start again and each section is
     * replaced when its response arrives.
     */
    public void refreshData() {
        getData();
    }

    /**
     * Picks the event-name family for all later click events; see the field for the two prefixes.
     */
    public void setAnalysisEventId(boolean analysisEventId) {
        this.analysisEventId = analysisEventId;
    }
}
