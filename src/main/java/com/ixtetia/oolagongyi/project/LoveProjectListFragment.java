/*
 * Loads pages of projects through ProjectListPresenterImpl, ten per request, filtered by an
 * optional category and sorted by an order string. The results are shown in a
 * LoveProjectListAdapter. The fragment arguments supply the category, order and type name, while
 * setOrderAndReload and onRetryClick reload using the current field values. Presenter callbacks
 * replace or extend the shared projects list and append a null end marker once the current page
 * reaches the total page count. A debounced item tap opens the project's detail screen and records
 * a click event.
 */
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
import com.ixtetia.oolagongyi.comm.view.DebouncedItemClickListener;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.project.new1.list.ProjectListPresenterImpl;
import com.ixtetia.oolagongyi.project.new1.list.WelfareProjectContract;
import com.zad.adapter.base.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoveProjectListFragment extends LanLoadBaseListFragment implements
    WelfareProjectContract.ProjectListView {

  private static final int REQUEST_CODE = 2065;

  // 分类 ID
  private Integer cateId;
  // 排序规则 orderBy: 'sort,id desc'
  private String orderBy;
  private ProjectListPresenterImpl presenter;
  private String typeName;
  /**
   * The adapter renders from this same list; a null entry in it is the end marker.
   */
  private List<LoveProject> projects = new ArrayList<>();
  private LoveProject selectedProject;// 执行跳转逻辑存的外层参数

  @Override
  public int getLayoutId() {
    setUserVisibleHint(true);
    return super.getLayoutId();
  }

  @Override
  protected MultiItemTypeAdapter createAdapter() {
    return new LoveProjectListAdapter(activity, projects);
  }

  @Override
  public BasePresenter createPresenter() {
    presenter = new ProjectListPresenterImpl();
    return presenter;
  }

  @Override
  public void initView(View view) {
    super.initView(view);
    recyclerView.addItemDecoration(
        new GridSpacingItemDecoration(1, -ResourceUtils
            .dpToPx(15.0F), false));
  }

  @Override
  public void initListener() {
    super.initListener();
    adapter.setOnItemClickListener(new DebouncedItemClickListener() {
      @Override
      protected void onDebouncedItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
        // The end marker is null, so a tap on the end tip finds null and does nothing.
        selectedProject = projects.get(position);
        if (selectedProject != null) {
          WelfareProjectDetailActivity.open(activity, selectedProject.getId());
          EventTracker
              .trackEventWithParams(activity, "page_program_list",
                  "click", selectedProject.getName(), typeName);
        }
      }

    });
  }

  @Override
  protected void initData() {
    cateId = getArguments().getInt("cateId");
    // The activity puts -1 when no category was given, and that becomes null here before it is
    // passed to loadProjects.
    cateId = (cateId == -1) ? null : cateId;
    // Reads the arguments; retry does not come through here, so a tab-chosen order is kept.
    orderBy = getArguments().getString("orderBy");
    typeName = getArguments().getString("typeName");
    // Rewritten the same way as the activity's title, so click events report "全部".
    if (TextUtils.equals(typeName, "爱心项目")) {
      typeName = "全部";
    }
    showLoading();
    loadData();
  }

  @Override
  protected void loadData() {
    if (presenter != null) {
      presenter.setOrderBy(orderBy);
      // Requests page currentPage with a page size of 10. The order is pushed to the presenter
      // just before the request, so a tab change applies to this load.
      presenter.loadProjects(currentPage, 10, cateId);
    }
  }

  @Override
  public void onRetryClick() {
    showLoading();
    loadData();
  }

  public void setOrderAndReload(String orderBy) {
    // Resets to page 1 before loading with the new order.
    currentPage = 1;
    this.orderBy = orderBy;
    loadData();
  }

  @Override
  public io.reactivex.disposables.CompositeDisposable getSubscriber() {
    return getDisposables();
  }

  @Override
  public void showRefreshedProjects(int totalPage, List<? extends LoveProject> dataList) {
    hideLoading();
    // The list is cleared first, so a refresh replaces everything. An empty or null result leaves
    // an empty list, which is handed to setList.
    projects.clear();
    if (dataList != null && dataList.size() > 0) {
      projects.addAll(dataList);
      // For example, currentPage 3 of totalPage 3 appends the null end marker, while page 2 of 3
      // does not.
      if (currentPage >= totalPage) {
        // 添加结束标识
        projects.add(null);
      }
      onLoadComplete(totalPage);
    } else {
      setList(projects);
    }
  }

  @Override
  public void showRefreshError(int resultCode, String msg) {
    ToastUtils.showShortToast(msg);
    hideLoading();
    // Keeps whatever projects already holds and shows the error message with it.
    setListWithMessage(projects, msg, true);
  }

  @Override
  public void showMoreProjects(int totalPage, List<? extends LoveProject> dataList) {
    hideLoading();
    // A null page only ends the refresh state. An empty page that is not null still goes through
    // onPageLoaded and can add the end marker.
    if (dataList != null) {
      projects.addAll(dataList);
      if (currentPage >= totalPage) {
        projects.add(null);
      }
      onPageLoaded(totalPage);
    } else {
      finishRefresh();
    }
  }

  @Override
  public void showMoreError(int resultCode, String msg) {
    hideLoading();
    finishRefresh();
    ToastUtils.showShortToast(msg);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  public void trackEvent(String event) {
    // A null event name is ignored.
    if (event != null) {
      EventTracker.onEvent(activity, event);
    }
  }
}
