/*
 * Shows a paged two-column grid of star entries that StarListPresenter fetches, with results
 * coming back through onLoadSuccess or onLoadError. On the first page, showData rebuilds both
 * lists. When the first item has isRecommend equal to 1, showData takes it out of the grid and
 * places it in an inflated header holding a video player and title. Later pages are appended to
 * both lists. displayedResults is the list handed to StarGridAdapter, so it is what the grid
 * shows. setUp must run after createPresenter because it uses presenter, and it creates handler
 * before the first load so that showData can post to it.
 */
package com.ixtetia.oolagongyi.star.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.d.g;
import com.bumptech.glide.f;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.BaseMvpListActivityWithGridVIew;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.beans.StarListDetail;
import com.ixtetia.oolagongyi.comm.utils.NetUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.star.contract.StarListContract.StarListView;
import com.ixtetia.oolagongyi.star.adapter.StarGridAdapter;
import com.ixtetia.oolagongyi.star.presenter.StarListPresenter;
import com.ixtetia.oolagongyi.upload.Analytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class StarListActivity extends BaseMvpListActivityWithGridVIew<StarListPresenter> implements StarListView {

    /**
     * Every loaded item in load order, including a recommended first item, which showData reads at
     * index 0 for the header.
     */
    ArrayList<StarListDetail.ResultEntity> allResults = new ArrayList<>();

    /**
     * The grid's backing list: the same items as allResults minus the recommended first item when
     * there is one.
     */
    ArrayList<StarListDetail.ResultEntity> displayedResults = new ArrayList<>();

    View headView;

    JzvdStd player;

    @BindString(R.string.star_channel)
    String title;

    /**
     * Set only from the first item of page 1; when true, list position 0 is the header rather than
     * a grid item.
     */
    boolean hasRecommend = false;

    MessageHandler handler;

    private StarListPresenter presenter;

    @Override
    public BasePresenter createPresenter() {
        return initPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, StarListActivity.class);
        context.startActivity(intent);
    }

    public static void startWithEvent(Context context, String eventId) {
        Intent intent = new Intent(context, StarListActivity.class);
        context.startActivity(intent);
        Analytics.onEvent(context, eventId);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new StarGridAdapter(this, displayedResults);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a header present, position 0 is the header view, so clicks on it are
                // ignored here.
                if (hasRecommend && position == 0) {
                    return;
                }
                ImageView imageView = view.findViewById(R.id.icon);
                int index = hasRecommend ? position : position + 1;
            }
        });
    }

    /**
     * Holds the activity weakly so that a delayed message still queued after the activity is gone
     * does not keep it in memory.
     */
    public static class MessageHandler extends Handler {
        WeakReference<StarListActivity> activityRef;

        public MessageHandler(StarListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            StarListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.player.f();
        }
    }

    @Override
    protected void loadMoreData() {
        // Both paging paths request the current page with a page size of 10; the base class keeps
        // page.
        presenter.loadStarList(page, 10);
    }

    @Override
    protected void refreshData() {
        presenter.loadStarList(page, 10);
    }

    public StarListPresenter initPresenter() {
        presenter = new StarListPresenter(this);
        return presenter;
    }

    @Override
    public String getTitle2() {
        return title;
    }

    @Override
    protected void initData() {
        loadFirstPage();
    }

    @Override
    public void setUp() {
        initView();
        handler = new MessageHandler(this);
        presenter.loadStarList(page, 10);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onLoadError(int errorCode, String errorMsg) {
        this.hideLoading();
        // Errors show the error state only on the first page, passing true as the last argument
        // only for error code 1; later-page errors just hide loading.
        if (page == 1) {
            if (errorCode == 1) {
                showErrorState(true, errorMsg, true);
            } else {
                showErrorState(true, errorMsg, false);
            }
        }
    }

    @Override
    public void onLoadSuccess(int total, List<StarListDetail.ResultEntity> newData) {
        this.hideLoading();
        if (page == 1) {
            showData(total, newData);
        } else {
            // Pages after the first are appended to both lists unchanged, so only the first item
            // of page 1 can become the header.
            allResults.addAll(newData);
            displayedResults.addAll(newData);
            finishLoad(total, true);
        }
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposable() {
        return createDisposable();
    }

    /**
     * 显示数据
     */
    private void showData(int total, List<StarListDetail.ResultEntity> newData) {
        // Removes any header from a previous first-page load so that a refresh does not stack a
        // second header.
        if (listView.getHeaderViewCount() > 0 && headView != null) {
            listView.removeHeaderView(headView);
            JzvdStd.a();
        }
        allResults.clear();
        displayedResults.clear();
        allResults.addAll(newData);
        if (newData.size() > 0) {
            hasRecommend = allResults.get(0).getIsRecommend() == 1;
        } else {
            hasRecommend = false;
        }
        if (hasRecommend) {
            // Skips index 0, which is now in the header; a one-item result gives subList(1, 1),
            // leaving the grid empty.
            displayedResults.addAll(newData.subList(1, newData.size()));
        } else {
            displayedResults.addAll(newData);
        }
        if (hasRecommend) {
            headView = LayoutInflater.from(this).inflate(R.layout.item_star_list_head_layout, null);
            player = headView.findViewById(R.id.player);
            player.setWindowTranslat(true);

            CardView cardView = headView.findViewById(R.id.cardView);
            // The card spans the screen minus 10dp on each side, and its height keeps a 690:380
            // ratio. For example, at width 1080 with dp2px(10) = 30, cardWidth is 1020 and the
            // height is (int)(1020 / 690 * 380) = 561.
            final int cardWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(10.0F) * 2;
            LinearLayout.LayoutParams cardLayoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            cardLayoutParams.width = cardWidth;
            cardLayoutParams.height = (int) (1.0f * cardWidth / 690 * 380);
            cardView.setLayoutParams(cardLayoutParams);

            TextView textTitle = headView.findViewById(R.id.head_title);
            f.a(this).b(allResults.get(0).getCover()).a(g.a(R.mipmap.loading_failure_517_270)
                    .h(R.mipmap.loading_failure_517_270)).a(player.ay);
            JzvdStd.setVideoImageDisplayType(1);
            player.a(allResults.get(0).getLocalMedia(), "", 1);
            JzvdStd.v = 0;
            JzvdStd.w = 7;
            textTitle.setText(allResults.get(0).getTitle());
            textTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    player.ay.setVisibility(View.VISIBLE);
                }
            });
            headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            // The adapter is set again in both branches so the list rebinds to the cleared and
            // refilled displayedResults; finishLoad gets false here and true for appended pages.
            listView.addHeaderView(headView);
            listView.setAdapter(adapter);
            finishLoad(total, false);

            // The delayed message reaches MessageHandler, which calls the player 300 ms later, and
            // is sent only when a network is available.
            if (NetUtils.isNetworkAvailable()) {
                handler.sendEmptyMessageDelayed(0, 300);
            }

        } else {
            listView.setAdapter(adapter);
            finishLoad(total, false);
        }
    }

    @Override
    public void onBackPressed() {
        // When the static Jzvd.b() returns true, the back press ends here and the activity stays
        // open.
        if (Jzvd.b()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JzvdStd.a();
    }
}
