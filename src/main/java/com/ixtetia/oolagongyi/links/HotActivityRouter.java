/*
 * Opens a hot activity according to its click action: 1 opens a recycle channel, 2 a project
 * detail, and 3 a web page titled with the activity's name. Null beans, beans that cannot open,
 * and any other action do nothing.
 */
package com.ixtetia.oolagongyi.links;

import android.content.Context;

import com.ixtetia.oolagongyi.comm.beans.HotActivityBean;
import com.ixtetia.oolagongyi.core.RecycleTaskNavigator;
import com.ixtetia.oolagongyi.project.new1.detail.WelfareProjectDetailActivity;
import com.ixtetia.oolagongyi.web.WebViewActivity;

public class HotActivityRouter {

  /**
   * 处理点击事件的打开
   */
  public static void openHotActivity(Context context, HotActivityBean activityBean) {
    if (activityBean == null || !activityBean.isCanOpen()) {
      return;
    }

    switch (activityBean.getClickAction()) {
      case 1:
        // channelCode is passed on without an empty check.
        RecycleTaskNavigator
            .openChannelRecycle(context, activityBean.getChannelCode(), null);
        break;
      case 2:
        // 志愿项目
        WelfareProjectDetailActivity.open(context, activityBean.getClickProjectId());
        break;
      case 3: // h5
        WebViewActivity.startWithTitle(context, activityBean.getClickCustomLink(),
            activityBean.getName(),
            false);
        break;
    }
  }


}
