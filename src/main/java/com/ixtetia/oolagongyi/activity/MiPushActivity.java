/*
 * Receives a notification click and forwards the payload's extra object to the launcher screen,
 * then closes itself.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixtetia.oolagongyi.launcher.LauncherActivity;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONObject;

public class MiPushActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        // 把推送的extra转交给启动页处理
        try {
            JSONObject obj = new JSONObject(body);
            Intent it = new Intent(this, LauncherActivity.class);
            JSONObject extra = obj.getJSONObject("extra");
            it.putExtra("extras", extra.toString());
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

}
