/*
 * Receives WeChat payment results. The SDK handles the intent from onCreate or onNewIntent and
 * calls onResp. A pay response posts its errCode, wrapped in CounterHolder, on EventBus and closes
 * the screen.
 */
package com.ixtetia.oolagongyi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.event.CounterHolder;
import com.ixtetia.oolagongyi.comm.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses post an event and finish. The errCode of every response is logged,
        // whatever its type.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post( new CounterHolder(resp.errCode));
            finish();
        }
        LogUtils.debug("onPayFinish, errCode = " + resp.errCode);
    }
}
