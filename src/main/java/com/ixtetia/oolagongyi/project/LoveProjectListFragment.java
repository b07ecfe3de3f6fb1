package com.ixtetia.oolagongyi.project;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration;
import com.ixtetia.oolagongyi.comm.view.ItemClickListener;
import com.ixtetia.oolagongyi.frame.toast.ToastHelper;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.upload.Analytics;
import com.zad.adapter.base.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of love projects, 10 per page, filtered by an optional category and a changeable sort
 * order.
 */
public class LoveProjectListFragment extends LanLoadBaseListFragment implements
    LoveProjectListContract.LoveGiftListView {

  private static final int REQUEST_CODE = 2065;

  // 分类 ID
  private Integer cateId;
  // 排序规则 orderBy: 'sort,id desc'
  private String orderBy;
  private ListPresenter presenter;
  private String typeName;
  private List<LoveProject> projects = new ArrayList<>();
  private LoveProject selectedProject;// 执行跳转逻辑存的外层参数

  @Override
  public BasePresenter initPresenter() {
    return createPresenter();
  }

  @Override
  public int getLayoutId() {
    // Marks the fragment visible whenever its layout is requested.
    setUserVisibleHint(true);
    return super.getLayoutId();
  }

  @Override
  protected MultiItemTypeAdapter createAdapter() {
    return new LoveProjectListAdapter(context, projects);
  }

  public ListPresenter createPresenter() {
    presenter = new ListPresenter();
    return presenter;
  }

  @Override
  public void initView(View view) {
    super.initView(view);
    setHomeButtonEvent("Click_Oolalove_proList_homeButton");
    recyclerView.addItemDecoration(
        new GridSpacingItemDecoration(1, -ResourceUtils
            .dpToPx(15.0F), false));
  }

  @Override
  public void initListener() {
    super.initListener();
    adapter.setOnItemClickListener(new ItemClickListener() {
      @Override
      protected void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
        selectedProject = projects.get(position);
        // The end-of-list marker is a null entry, so a tap on it is ignored.
        if (selectedProject != null) {
          WelfareProjectDetailActivity.open(context, selectedProject.getId());
          Analytics
              .trackEvent(context, "page_program_list",
                  "click", selectedProject.getName(), typeName);
        }
      }

    });
  }

  @Override
  protected void initData() {
    // Maps the -1 default back to null, so the request carries no category.
    cateId = getArguments().getInt("cateId");
    cateId = (cateId == -1) ? null : cateId;
    // Rereads the arguments each time. A reload through onReload therefore returns to the argument
    // order, discarding a tab-chosen order.
    orderBy = getArguments().getString("orderBy");
    typeName = getArguments().getString("typeName");
    if (TextUtils.equals(typeName, "爱心项目")) {
      typeName = "全部";
    }
    showLoading();
    loadData();
  }

  @Override
  protected void loadData() {
    if (presenter != null) {
      presenter.requestProjectList(orderBy, currentPage, 10, cateId);
    }
  }

  @Override
  protected void onReload() {
    initData();
  }

  public void setOrderAndReload(String orderBy) {
    // Starts again from page 1 so the new order is not applied to a later page.
    currentPage = 1;
    this.orderBy = orderBy;
    loadData();
  }

  @Override
  public io.reactivex.disposables.CompositeDisposable getDisposable() {
    return obtainDisposable();
  }

  @Override
  public boolean isActive() {
    return this.isAdded();
  }

  @Override
  public void onProjectListSuccess(int totalPage, List<LoveProject> dataList) {
    hideLoading();
    // A first-page result replaces the list rather than appending to it.
    projects.clear();
    if (dataList != null && dataList.size() > 0) {
      projects.addAll(dataList);
      // Appends the null end marker when the last page is already loaded. The adapter renders it
      // as the end tip.
      if (currentPage >= totalPage) {
        // 添加结束标识
        projects.add(null);
      }
      updateFirstPage(totalPage);
    } else {
      // An empty or null first page shows the empty view, with no end marker.
      showEmptyView(projects);
    }
  }

  @Override
  public void onProjectListError(int resultCode, String msg) {
    ToastHelper.show(msg);
    hideLoading();
    showError(projects, msg, true);
  }

  @Override
  public void onMoreProjectListSuccess(int totalPage, List<LoveProject> dataList) {
    hideLoading();
    // An empty list is still accepted here. Only null counts as a load-more failure.
    if (dataList != null) {
      projects.addAll(dataList);
      if (currentPage >= totalPage) {
        projects.add(null);
      }
      updateLoadMore(totalPage);
    } else {
      onLoadMoreFail();
    }
  }

  @Override
  public void updateLoadMore(int pageCount) {
    refreshLayout.a(true);
    // On the last page, further loading is turned off and currentPage stays put. Otherwise
    // currentPage advances for the next request.
    if (currentPage >= pageCount) {
      refreshLayout.l();
      refreshLayout.a(false);
    } else {
      refreshLayout.l();
      currentPage++;
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onMoreProjectListError(int resultCode, String msg) {
    hideLoading();
    onLoadMoreFail();
    ToastHelper.show(msg);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void trackEvent(String event) {
    if (event != null) {
      Analytics.onEvent(context, event);
    }
  }
}
