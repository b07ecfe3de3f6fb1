/*
 * Test screen that hosts a RecyclerOderCoreView and a WebView. It requests a location and posts a
 * CityChangedEvent built from the result. When the view reports a channel change, it picks
 * tailImgUrl: the channel's own tail image if it has one, otherwise a cached online or offline
 * illustration chosen by recycle type. loadInstruction fetches those illustrations only while
 * tailImgUrl is still null. channelChangeSeq keeps a late response from overwriting the choice
 * made for a newer channel.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.event.CityChangedEvent;
import com.ixtetia.oolagongyi.frame.EventBus;
import com.ixtetia.oolagongyi.net.ApiCallback;
import com.ixtetia.oolagongyi.net.ApiClient;
import com.ixtetia.oolagongyi.net.Response;
import com.ixtetia.oolagongyi.net.api.InstructionApi.RecycleInstructionApi;
import com.ixtetia.oolagongyi.net.model.ChannelDetailByChannelCode;
import com.ixtetia.oolagongyi.net.model.RecycleInstruction;
import com.ixtetia.oolagongyi.recyclerCore.RecyclerOderCoreView;
import com.ixtetia.oolagongyi.recyclerCore.listener.OnChangeChannelListener;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.b.b;

import retrofit2.Call;

public class DebugActivity extends AppCompatActivity {

    RecyclerOderCoreView recyclerView;
    /**
     * Set by startWithUri instead of being put in the intent; cleared in onDestroy.
     */
    private static Uri pendingUri;
    protected static boolean debugEnabled = false;
    private String tailImgUrl;
    /**
     * Cached online illustration URL from the last successful type-1 instruction request; null
     * until one arrives.
     */
    private String onlineIllustrationUrl;
    private String offlineIllustrationUrl;
    private b disposables = new b();
    /**
     * Incremented on every channel change; loadInstruction captures it so that a response can tell
     * whether the channel changed while the request was in flight.
     */
    private int channelChangeSeq;

    /**
     * Passes the URI through the static field rather than the intent, then finishes the calling
     * activity so the new screen replaces it.
     */
    public static void startWithUri(AppCompatActivity activity, Uri uri, Runnable exitMethod) {
        pendingUri = uri;
        Intent intent = new Intent(activity, DebugActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Copies only the "extras" string extra from the original intent; the caller is finished after
     * the new screen starts.
     */
    public static void startWithIntent(AppCompatActivity activity, Intent originIntent, Runnable exitMethod) {
        Intent intent = new Intent(activity, DebugActivity.class);
        intent.putExtra("extras", originIntent.getStringExtra("extras"));
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        recyclerView = (RecyclerOderCoreView) findViewById(R.id.recycle);
        webView = (WebView) findViewById(R.id.web_img);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        // Only success does anything: the Tencent city code is mapped to an internal city id and
        // posted; on failure no event is sent.
        LocationHelper.requestLocation(this, new LocationHelper.LocationResultListener() {
            @Override
            public void onLocationSuccess(TencentLocation location) {
                String cityId = LocationHelper.toCityId(location.getCityCode());
                String city = location.getCity();
                EventBus.post(new CityChangedEvent(cityId, city));

            }

            @Override
            public void onLocationFailed(String reason) {
            }
        });
        recyclerView.setOnChangeChannelListener(new OnChangeChannelListener() {
            @Override
            public void onChannelChanged(ChannelDetailByChannelCode channelDetail) {
                channelChangeSeq++;
                // Recycle type 1 takes the online path. A null channel detail or any other type
                // takes the offline path, falling back to the offline illustration when there is
                // no tail image.
                if (channelDetail != null && channelDetail.getRecycleType() == 1) {
                    if (!TextUtils.isEmpty(channelDetail.getTailImg())) {
                        tailImgUrl = channelDetail.getTailImg();
                    }else{
                        tailImgUrl = onlineIllustrationUrl;
                    }
                    loadInstruction(1 );
                } else {
                    if (channelDetail == null || TextUtils.isEmpty(channelDetail.getTailImg())) {
                        tailImgUrl = offlineIllustrationUrl;
                    }else{
                        tailImgUrl = channelDetail.getTailImg();
                    }
                    loadInstruction(0 );
                }
            }
        });
    }
    private WebView webView;

    private void loadInstruction(int type)
    {
        // Taken together the two guards return whenever tailImgUrl is already set, whatever the
        // type. A request is therefore made only when neither a tail image nor a cached
        // illustration was available.
        if(type == 1 && tailImgUrl != null){
            return ;
        }
        if(type != 1 && tailImgUrl != null){
            return ;
        }
        // Example: change A sets seq 1 and sends a request; change B raises the counter to 2
        // before the reply. The reply then sees 1 != 2, so it only fills the cache and leaves B's
        // tailImgUrl alone.
        final int seq = channelChangeSeq;
        ApiClient.create(RecycleInstructionApi.class).getRecycleInstruction().enqueue(new ApiCallback<com.ixtetia.oolagongyi.net.Response<RecycleInstruction>>(this) {
            @Override
            public void onSuccess(Call<com.ixtetia.oolagongyi.net.Response<RecycleInstruction>> call, retrofit2.Response<com.ixtetia.oolagongyi.net.Response<RecycleInstruction>> response) {
                if (response != null && response.body() != null) {
                    final RecycleInstruction data = response.body().getInfo();
                    if (data != null) {
                        // The response carries both illustrations, but only the one matching the
                        // requested type is cached.
                        if (type == 1) {
                            onlineIllustrationUrl = data.getOnLineIllustration();
                            if (seq == channelChangeSeq) {
                                tailImgUrl = onlineIllustrationUrl;
                            }
                        } else {
                            offlineIllustrationUrl = data.getOffLineIllustration();
                            if (seq == channelChangeSeq) {
                                tailImgUrl = offlineIllustrationUrl;
                            }
                        }
                    }
                }
            }

            // On error nothing changes, so tailImgUrl stays null and the next channel change of
            // the same kind will request again.
            @Override
            public void onError(Call<com.ixtetia.oolagongyi.net.Response<RecycleInstruction>> call, retrofit2.Response<com.ixtetia.oolagongyi.net.Response<RecycleInstruction>> response, String msg) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        pendingUri = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK before the channel check.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1365 that carries a ChannelCode extra switches the
        // view's channel.
        if (resultCode == RESULT_OK && requestCode == 1365) {
            if (data != null && data.hasExtra("ChannelCode")) {
                String ChannelCode = data.getStringExtra("ChannelCode");
                recyclerView.setChannelCode(ChannelCode);
            }
        }
    }

    /**
     * Public with a single View parameter, the signature that layout onClick attributes require;
     * the variants reload with no argument, "10000" or "98_3".
     */
    public void onClick(View view) {
        recyclerView.reload();
    }
    public void onClick1(View view) {
        recyclerView.reload("10000");
    }
    public void onClick2(View view) {
        recyclerView.reload("98_3");
    }
    public native String getAuth(String s,String color);
}
