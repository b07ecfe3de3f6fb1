/*
 * Lazily creates one shared IWXAPI bound to the application context and registered with its app
 * ID. getApi uses double-checked locking on the class, and api is volatile so other threads see it
 * only after registration.
 */
package com.ixtetia.oolagongyi.pay;

import com.ixtetia.oolagongyi.comm.utils.AppHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Wx Api 持有者
 */
public class WxApiHolder {

  private static WxApiHolder INSTANCE = new WxApiHolder();
  private volatile IWXAPI api;

  public static IWXAPI getApi() {
    if (INSTANCE.api == null) {
      synchronized (WxApiHolder.class) {
        if (INSTANCE.api == null) {
          INSTANCE.register();
        }
      }
    }

    return INSTANCE.api;
  }

  public void register() {
    //初始化微信api，并注册给微信
    IWXAPI wxApi = WXAPIFactory.createWXAPI(AppHolder.getApplication(), "YOUR_WECHAT_APP_ID");
    wxApi.registerApp("YOUR_WECHAT_APP_ID");
    api = wxApi;
  }

}
