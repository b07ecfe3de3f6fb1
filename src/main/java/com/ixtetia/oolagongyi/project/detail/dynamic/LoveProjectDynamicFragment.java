/*
 * Shows a project's love dynamics and recommended projects as one vertical list. initData reads
 * projectId and the optional recommendList from the arguments. It then attaches the adapter over
 * the fragment's own projects list and asks the presenter to load. The presenter replies through
 * showProjects or onError. A ProjectHolder event on EventBus inserts a project right after the
 * dynamics title. Clicking a recommendation row opens its detail screen and records a tracking
 * event. EventBus is registered in initView and unregistered in onDestroy.
 */
package com.ixtetia.oolagongyi.project.detail.dynamic;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.event.ProjectHolder;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.DebouncedItemActionListener;
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.upload.EventTracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 爱心动态
 */
@Deprecated
public class LoveProjectDynamicFragment extends LanLoadBaseFragment<DynamicPresenter> implements
    ProjectDynamicContract.ContractView {

  RecyclerView recyclerView;

  private LoveDynamicAdapter adapter;
  /**
   * The adapter holds this same list instance. showProjects and onRecommendEvent change it in
   * place and then call notifyDataSetChanged.
   */
  private List<LoveProject> projects = new ArrayList<>();
  private int projectId;

  @Override
  protected void initView(View rootView) {
    recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_dynamic);
    // Registration is needed for onRecommendEvent to receive events. It is paired with
    // unregisterEventBus in onDestroy.
    registerEventBus();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterEventBus();
  }

  @Override
  protected void initData() {
    // Arguments must be present. recommendList may be absent, in which case null is passed on and
    // the presenter handles it.
    projectId = getArguments().getInt("projectId");
    List<LoveProject> recommendList = (List<LoveProject>) getArguments().getSerializable("recommendList");
    adapter = new LoveDynamicAdapter(activity, projects);
    recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, ResourceUtils.dpToPx(2), false));
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    recyclerView.setAdapter(adapter);
    // loadDynamics runs only once the adapter and layout manager are in place, so the presenter's
    // result always has a list to fill.
    getPresenter3().loadDynamics(projectId, recommendList);
  }

  @Override
  protected void onRetryClick() {

  }

  @Override
  protected void initListener() {
    // The listener is attached only if initData has already created the adapter.
    if(adapter != null) {
      adapter.setOnItemClickListener(new DebouncedItemActionListener() {
        @Override
        protected void onDebouncedItemAction(View view, RecyclerView.ViewHolder viewHolder, int position) {
          // The position indexes the projects list directly, because it is the adapter's data.
          // Only type 3 rows react. The event label uses the original recommendation index, for
          // example "other_project_0" for the first one.
          LoveProject project = projects.get(position);
          if (project != null && project.getItemType() == 3) {
            WelfareProjectDetailActivity.open(activity, project.getId());
            EventTracker.trackEventWithAttrs(activity, "project_detail", "click", "other_project_" + project.getOtherPosition());
          }
        }
      });
    }
  }

  @Override
  protected int getLayoutId6() {
    return R.layout.fragment_love_project_dynamic;
  }

  @Override
  public void showProjects(List<LoveProject> projectParents) {
    projects.clear();
    if (projectParents != null && projectParents.size() > 0) {
      projects.addAll(projectParents);
      adapter.notifyDataSetChanged();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRecommendEvent(ProjectHolder holder) {
    // At least two items are needed. If index 1 is a donor row, the list already begins with the
    // dynamics title, so the project goes directly under it. Otherwise a title is added first. For
    // example, [other title, r0, r1, end] becomes [dynamics title, P, other title, r0, r1, end].
    if (holder != null && holder.getProject() != null && projects != null && projects.size() >= 2) {
      if (projects.get(1).getItemType() == 2) {
        projects.add(1, holder.getProject());
      } else {
        projects.add(0, new LoveProject(1, "爱心动态"));
        projects.add(1, holder.getProject());
      }
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public DynamicPresenter createPresenter() {
    return new DynamicPresenter();
  }

  @Override
  public void onError(int code, String errorMessage) {
    // Only reached when the load fails and there are no recommendations to fall back on.
    ToastUtils.showShortToast(errorMessage);
  }

  @Override
  public io.reactivex.disposables.CompositeDisposable getSubscriber() {
    // Supplies the base fragment's disposables to the presenter's subscriptions.
    return getDisposables();
  }

  public void initBlockDialog() {
    // Does nothing if called before initView has found the list.
    if (null != recyclerView) {
      recyclerView.smoothScrollToPosition(0);
    }
  }
}
