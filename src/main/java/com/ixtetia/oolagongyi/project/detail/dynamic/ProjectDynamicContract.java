/*
 * MVP contract for the dynamics list. The view takes the merged list or an error and supplies a
 * disposable container through HasSubscriber. The presenter base declares a package-private
 * loadDynamics, so implementations must sit in this package.
 */
package com.ixtetia.oolagongyi.project.detail.dynamic;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;
import com.ixtetia.oolagongyi.comm.beans.LoveProject;

import java.util.List;

public interface ProjectDynamicContract {

  interface ContractView extends HasSubscriber {

    void onError(int status, String errorMessage);

    void showProjects(List<LoveProject> projects);
  }

  abstract class DynamicPresenterBase extends BasePresenter<ContractView, Destroyable> {

    abstract void loadDynamics(int projectId, List<LoveProject> recommendList);
  }
}
