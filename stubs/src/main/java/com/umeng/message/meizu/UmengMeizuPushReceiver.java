// Stand-in for the Umeng push SDK's Meizu-channel receiver, not the real SDK: there is no Meizu push
// channel, so it receives nothing.
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UmengMeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
