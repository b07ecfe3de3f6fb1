/*
 * Wraps a WeChat SDK response and routes its error code to a callback. Denied shows a toast and
 * calls onDenied, success passes the auth code to onAuthCode, and user cancel shows a toast and
 * calls cancel.
 */
package com.ixtetia.oolagongyi.event;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.frame.EventBusCompat;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WechatAuthEvent implements EventBusCompat.BusEvent {

    private BaseResp response;

    public WechatAuthEvent(BaseResp resp) {
        this.response = resp;
    }

    public void dispatch(AuthCallback callback) {
        // With a null callback nothing happens, not even the toast.
        if (callback == null) {
            return;
        }
        // Any other error code matches no case, so it produces neither a toast nor a callback.
        switch (response.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showResourceToastShort(R.string.errcode_deny);
                callback.onDenied();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // On success the response must be a SendAuth.Resp, or this cast throws a
                // ClassCastException.
                final String code = ((SendAuth.Resp) response).code;
                callback.onAuthCode(code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showResourceToastShort(R.string.errcode_cancel);
                callback.cancel();
                break;
        }
    }

    public interface AuthCallback {
        void onDenied();

        void onAuthCode(String code);

        void cancel();
    }
}
