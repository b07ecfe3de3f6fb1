/*
 * Pairs a presenter that takes raw introduction text with a view that shows either rendered HTML
 * plus its image URLs or a no-data state.
 */
package com.ixtetia.oolagongyi.project.detail.introduce;

import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.base.HasSubscriber;

import java.util.List;

public interface IntroduceContract {

  abstract class IntroducePresenter extends BasePresenter<IntroduceView, Destroyable> {
    abstract void loadContent(String content);
  }

  interface IntroduceView extends HasSubscriber {
    void showNoData();
    void showContent(String content, List<String> imageUrls);
  }
}
