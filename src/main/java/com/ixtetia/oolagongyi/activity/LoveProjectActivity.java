/*
 * Shows a refreshable list of projects sorted by a radio group, and opens a project's detail
 * screen for a result. The radio listener writes an order string into sortOrder and reloads. The
 * adapter reads that string through a DataSupplier, and every completed refresh scrolls to the
 * top. When the detail screen returns OK, the supporter count it reports is written into the
 * clicked project and the list is redrawn without a new load.
 */
package com.ixtetia.oolagongyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.a.k;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.adapter.ProjectListAdapter;
import com.ixtetia.oolagongyi.comm.base.ViewConsumer;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.AlphaImageView;
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.ixtetia.oolagongyi.core.Analytics;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.DataSupplier;
import com.ixtetia.oolagongyi.frame.refresh.CustomRefreshRecyclerView;
import com.ixtetia.oolagongyi.net.model.LoveProject;
import com.ixtetia.oolagongyi.ui.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public class LoveProjectActivity extends BaseActivity implements ProjectListAdapter.ProjectItemListener {

  /**
   * Request code that onActivityResult matches to recognise returns from the detail screen.
   */
  private static final int DETAIL_REQUEST_CODE = 2065;
  private CustomRefreshRecyclerView customList;
  private TitleBar titleBar;
  private RadioGroup orderGroup;
  private AlphaImageView homeButton;
  private float homeButtonX;

  private ProjectListAdapter projectAdapter;

  /**
   * The order string used for each load. It starts at the same value the comprehensive radio case
   * sets.
   */
  private String sortOrder = "sort,id desc";
  /**
   * The project last clicked, kept so onActivityResult knows which item to update with the count
   * returned by the detail screen.
   */
  private LoveProject selectedProject;

  public static void launch(Context context) {
    context.startActivity(new Intent(context, LoveProjectActivity.class));
  }

  public static void launchWithEvent(Context context, String event) {
    context.startActivity(new Intent(context, LoveProjectActivity.class));
    MobclickAgent.onEvent(context, event);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_love_project);
    initViews();
  }

  private void initViews() {
    titleBar = findViewById(R.id.v_titleBar);
    titleBar.setTitle(R.string.public_project).showBack(true);
    orderGroup = findViewById(R.id.orderGroup);
    homeButton = findViewById(R.id.home_action);

    customList = findViewById(R.id.v_customList);
    // Adds an item decoration built from a 15 dp spacing.
    customList.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(1, ResourceUtils.dp2px(15.0F), false));

    homeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BaseActivity.goHome(LoveProjectActivity.this);
        MobclickAgent.onEvent(LoveProjectActivity.this, "Click_Oolalove_proList_homeButton");
      }
    });

    homeButtonX = homeButton.getX();

    customList.setOnRefreshNoDataListener(new CustomRefreshRecyclerView.NoDataRefreshListener() {
      @Override
      public void onRefreshNoData(CustomRefreshRecyclerView customList, LoadingLayout loadingLayout, SmartRefreshLayout smartRefreshLayout) {
        loadingLayout.setupEmptyText(new ViewConsumer<TextView>() {
          @Override
          public void accept(TextView view) {
            view.setText(getResources().getString(R.string.load_no_data));
          }
        });
      }
    });

    // Kept in a field so that onActivityResult can call refreshItems and so the item listener can
    // be attached at the end of initViews. The supplier returns sortOrder's current value on each
    // call.
    projectAdapter = new ProjectListAdapter(getDisposables(), new DataSupplier() {
      @Override
      public Object get() {
        return getSortOrder();
      }

      public String getSortOrder() {
        return sortOrder;
      }
    });
    customList.bindAdapter(projectAdapter, new k());
    // Every refresh ends with the list scrolled to its first item.
    customList.setOnRefreshCompleteListener(new CustomRefreshRecyclerView.RefreshCompleteListener() {
      @Override
      public void onRefreshComplete() {
        customList.scrollToPosition(0);
      }
    });
    customList.refreshData();

    // 排序
    orderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside the three cases leaves sortOrder unchanged, but the list is still reloaded
        // below.
        switch (checkedId) {
          case R.id.comprehensive:
            sortOrder = "sort,id desc";
            MobclickAgent.onEvent(LoveProjectActivity.this, "Click_Oolalove_proList_zonghe");
            break;

          case R.id.newest:
            sortOrder = "createAt desc, id desc";
            MobclickAgent.onEvent(LoveProjectActivity.this, "Click_Oolalove_proList_new");
            break;

          case R.id.hottest:
            sortOrder = "countPerson desc, id desc";
            MobclickAgent.onEvent(LoveProjectActivity.this, "Click_Oolalove_proList_hot");
            break;
        }
        customList.refreshData();
      }
    });

    customList.addScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }

      /**
       * Callback method to be invoked when RecyclerView's scroll state changes.
       *
       * @param recyclerView The RecyclerView whose scroll state has changed.
       * @param newState     The updated scroll state. One of {@link RecyclerView#SCROLL_STATE_IDLE},
       *                     {@link RecyclerView#SCROLL_STATE_DRAGGING} or {@link RecyclerView#SCROLL_STATE_SETTLING}.
       */
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 拖动时把首页按钮移到一边，停止后移回
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          // Same behaviour as the gift list: dragging offsets the button 200 pixels right over 500
          // ms, idle restores it, and SETTLING changes nothing.
          homeButton.animate().translationX(homeButtonX).setDuration(500).start();
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          homeButton.animate().translationX(homeButtonX + 200).setDuration(500).start();
        }
      }
    });

    // Registers this activity for item clicks, which routes them to onProjectItemClick.
    if (projectAdapter != null) {
      projectAdapter.setOnLoveProjectListItemListener(this);
    }
  }

  @Override
  public void onProjectItemClick(LoveProject object, int position) {
    // Stored before the null check, so a null click clears the previous selection and a later
    // result then updates nothing.
    this.selectedProject = object;
    if (object != null) {
      LoveProjectDetailActivity.startForResult(this, object.getId(), DETAIL_REQUEST_CODE);
      // The analytics value joins list position and project id with an underscore; for example,
      // position 3 and id 57 give 3_57.
      Analytics.onEvent(this, "position_projectId", position + "_" + object.getId(), "Click_Oolalove_proList");
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == DETAIL_REQUEST_CODE) {
        if (data != null) {
          // A missing extra reads as 0. For example, a returned 12 becomes countPerson "12" on the
          // stored project, and refreshItems redraws the list without a new load.
          int extra = data.getIntExtra("TAG_SUPPORT_PROJECT_NUM", 0);
          if (selectedProject != null && projectAdapter != null) {
            selectedProject.setCountPerson(String.valueOf(extra));
            projectAdapter.refreshItems();
          }
        }
      }
    }
  }
}
