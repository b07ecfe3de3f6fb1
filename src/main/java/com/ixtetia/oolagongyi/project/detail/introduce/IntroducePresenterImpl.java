/*
 * Turns introduction text into the view's next state. Empty or null text goes straight to
 * showNoData. Otherwise the text is wrapped as HTML and handed, with the image URLs extracted from
 * it, to showContent through RxUtils.requestData, using the view's own subscriber.
 */
package com.ixtetia.oolagongyi.project.detail.introduce;

import android.text.TextUtils;

import com.ixtetia.oolagongyi.comm.base.Destroyable;
import com.ixtetia.oolagongyi.comm.callback.ValueHolder;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;
import com.ixtetia.oolagongyi.comm.utils.WebUtils;

import java.util.List;

public class IntroducePresenterImpl extends IntroduceContract.IntroducePresenter {

  @Override
  public Destroyable getModel() {
    return null;
  }

  @Override
  public void onStart() {

  }

  @Override
  void loadContent(final String content) {
    // Nothing runs, not even showNoData, once the view is gone.
    if (isViewAlive()) {
      if (TextUtils.isEmpty(content)) {
        getView().showNoData();
      } else {
        final String html = WebUtils.wrapHtmlWithImageStyle(content);
        RxUtils.requestData(new ValueHolder<List<String>>() {
              @Override
              public void setValue(List<String> value) {
                // Checked again here so that a view released after the request began is not
                // touched.
                if(isViewAlive()){
                  getView().showContent(html, value);
                }
              }
              @Override
              public List<String> getValue() {
                // URLs are taken from the wrapped html, the same markup later shown, not from the
                // raw content.
                return WebUtils.extractImageUrls(html);
              }
              @Override
              public void clear() {
                if(isViewAlive()){
                  getView().showNoData();
                }
              }
            }, getView().getSubscriber());
      }
    }
  }
}
