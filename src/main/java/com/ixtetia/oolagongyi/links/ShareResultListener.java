/*
 * Reports share outcomes from the share SDK callback. Success shows a toast and posts a
 * SharedValues event to the default EventBus for subscribers; an error shows a toast with the
 * exception message; start and cancel are ignored.
 */
package com.ixtetia.oolagongyi.links;

import com.ixtetia.oolagongyi.comm.event.SharedValues;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

public class ShareResultListener implements UMShareListener {

  @Override
  public void onStart(SHARE_MEDIA share_media) {
  }

  @Override
  public void onResult(SHARE_MEDIA platform) {
    ToastUtils.showShortToast("分享成功");
    EventBus.getDefault().post(new SharedValues());
  }

  @Override
  public void onError(SHARE_MEDIA share_media, Throwable throwable) {
    ToastUtils.showShortToast("失败" + throwable.getMessage());
  }

  @Override
  public void onCancel(SHARE_MEDIA share_media) {
  }
}
