/*
 * Shows the hot-activity list on top of BaseListFrgment and supplies its adapter and presenter.
 * Before each page is appended, it installs a debounced item-click listener. The listener logs a
 * tracking event and opens the clicked activity: it first asks the presenter to record the click,
 * then picks a destination from the item's click action.
 */
package com.ixtetia.oolagongyi.newInformation.activity;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetia.oolagongyi.comm.analytics.ButtonNames;
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.comm.view.DebouncedItemActionListener;
import com.ixtetia.oolagongyi.core.RecycleTaskNavigator;
import com.ixtetia.oolagongyi.newInformation.BaseListFrgment;
import com.ixtetia.oolagongyi.newInformation.activity.adapter.ActivityAdapter;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.web.WebViewActivity;

import java.util.HashMap;

public class ActivityFragment extends BaseListFrgment<HotActivityBean, ActivityPresenter, ActivityAdapter> {


  @Override
  public void beforeDataLoad() {
    adapter.setOnItemClickListener(new DebouncedItemActionListener() {
      @Override
      protected void onDebouncedItemAction(View view, RecyclerView.ViewHolder holder, int position) {
        // Positions are shifted down by one both for the tracked text and for indexing dataList,
        // so position 1 is the first item and its text ends in 0.
        trackEvent(getContext(), "click", ButtonNames.h5act + (position - 1));
        handleClick(dataList.get(position - 1));
      }
    });
  }

  private void handleClick(HotActivityBean item) {
    if (item == null) {
      return;
    }
    if (presenter != null) {
      presenter.markRead(item.getId());
    }
    // The read record is requested before this check, so it is sent even when no context is
    // available to navigate.
    if (getContext() == null) {
      return;
    }
    // Action 1 opens the channel recycle page by channel code. Action 2 opens the project detail
    // by project id. Action 3 opens the custom link in a web view titled with the item name. Any
    // other value only records the read.
    switch (item.getClickAction()) {
      case 1: {
        RecycleTaskNavigator.openChannelRecycle(getContext(), item.getChannelCode(), null);
        break;
      }
      case 2: {
        WelfareProjectDetailActivity.open(getContext(), item.getClickProjectId());
        break;
      }
      case 3: {
        WebViewActivity.startWithTitle(getContext(), item.getClickCustomLink(),
            item.getName(), false);
        break;
      }
      default:
    }

  }

  @Override
  public ActivityAdapter createAdapter() {
    // Gets the base class's dataList, which onActivityCreated creates before it calls this.
    return new ActivityAdapter(getContext(), dataList);
  }

  @Override
  public ActivityPresenter createPresenter() {
    return new ActivityPresenter();
  }

  /**
   * Builds a fixed pageType entry plus the action, and adds the text entry only when the value is
   * non-null.
   */
  private void trackEvent(final Context context,
      final String key, final String value) {
    final HashMap<String, String> map = new HashMap<>();
    map.put("pageType", "page_underbar_2");
    map.put("action", key);
    if (value != null) {
      map.put("text", value);
    }
    EventTracker.onEvent(context, map);
  }
}
