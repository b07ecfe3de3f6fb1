/*
 * Loads donor dynamics for a project and merges them with recommended projects into one typed list
 * for the view. The item types are: 1 for a section title, 2 for a donor dynamic, 3 for a
 * recommendation and 4 for an end tip. These match the delegates of LoveDynamicAdapter. If the
 * network fails, the recommendations are shown alone when there are any; otherwise the view gets
 * onError. View liveness is checked before every view call.
 */
package com.ixtetia.oolagongyi.project.detail.dynamic;

import com.ixtetia.oolagongyi.api.ProjectService;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;
import com.ixtetia.oolagongyi.comm.beans.LoveProjectDynamicParent;
import com.ixtetia.oolagongyi.comm.callback.ValueHolder;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;

import java.util.ArrayList;
import java.util.List;

public class DynamicPresenter extends ProjectDynamicContract.DynamicPresenterBase {

  @Override
  public void onStart() {

  }

  @Override
  public Destroyable getModel() {
    // This presenter has no model object.
    return null;
  }

  @Override
  void loadDynamics(int projectId, List<LoveProject> recommendList) {
    if (isViewAlive()) {
      new ProjectService().getDonorDynamics(projectId, 20).subscribe(new ResultSubscriber<LoveProjectDynamicParent>(getView().getSubscriber()) {
        @Override
        protected void onSuccess(LoveProjectDynamicParent data) {
          // Checked again because the view may have been destroyed before the response arrived.
          if (isViewAlive()) {
            mergeDynamics(data, recommendList);
          }
        }

        @Override
        protected void onFailure(int status, String msg) {
          if (isViewAlive()) {
            // A failed request still produces a list when recommendations exist; dynamics are
            // passed as null.
            if (recommendList != null && recommendList.size() > 0) {
              mergeDynamics(null, recommendList);
            } else {
              getView().onError(status, msg);
            }
          }
        }
      });
    }
  }

  private void mergeDynamics(LoveProjectDynamicParent dynamics, List<LoveProject> recommendList) {
    // getValue builds the merged list and setValue delivers it to the view. The work is tied to
    // the view's disposable container.
    RxUtils.requestData(new ValueHolder<List<LoveProject>>() {
      @Override
      public List<LoveProject> getValue() {
        List<LoveProject> projects = new ArrayList<>();
        // A null response or a null dynamic list gives an empty donor section.
        if (dynamics != null && dynamics.getDonorDynamicList() != null) {
          projects.addAll(dynamics.getDonorDynamicList());
        }
        for(LoveProject p : projects) {//捐赠动态
          p.setItemType(2);
        }
        if (projects.size() > 0) {
          // The section title is added only when there is at least one dynamic.
          projects.add(0, new LoveProject(1, "爱心动态"));
        }
        // The caller's list is modified in place. Its items get type 3 and their index, and the
        // "other recommendation" title is inserted at index 0 of that same list. Indices are set
        // before the title goes in, so they match the original order.
        if (recommendList != null) {//其他推荐
          int size = recommendList.size();
          for(int i = 0; i<size;i++) {
            LoveProject p = recommendList.get(i);
            p.setItemType(3);
            p.setOtherPosition(i);
          }
          if(recommendList.size() > 0) {
            recommendList.add(0, new LoveProject(1, "其他推荐"));
          }
          projects.addAll(recommendList);
        }

        // Example: 2 dynamics and 3 recommendations give [title, d, d, title, r0, r1, r2, end],
        // which is 8 items. With neither, the view gets an empty list and no end tip.
        if(projects.size() > 0) {
          projects.add(new LoveProject(4,""));
        }
        return projects;
      }

      @Override
      public void setValue(List<LoveProject> value) {
        if (isViewAlive()) {
          getView().showProjects(value);
        }
      }

      @Override
      public void clear() {

      }
    }, getView().getSubscriber());
  }

}
