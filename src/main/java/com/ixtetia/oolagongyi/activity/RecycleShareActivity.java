/*
 * Shows a shareable card with the user's nickname and head image over a randomly chosen
 * background. A tap captures the window below the title area and hands that bitmap to a share
 * popup. onCreate wires the views and the tap listener, then loadShareData starts two independent
 * asynchronous requests. The order's share data supplies the shareBgs list that picks the
 * background, and the user info fills the nickname and avatar. The capture happens at tap time, so
 * it shows whatever has arrived by then.
 */
package com.ixtetia.oolagongyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.d.a.m;
import com.bumptech.glide.d.g;
import com.bumptech.glide.f;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.toast.ToastHelper;
import com.ixtetia.oolagongyi.net.ApiCallback;
import com.ixtetia.oolagongyi.net.ApiClient;
import com.ixtetia.oolagongyi.net.Response;
import com.ixtetia.oolagongyi.net.api.InstructionApi;
import com.ixtetia.oolagongyi.net.model.RecycleShare;
import com.ixtetia.oolagongyi.net.model.UserInfo;
import com.ixtetia.oolagongyi.ui.SharePopupWindow;
import com.ixtetia.oolagongyi.util.DensityUtils;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;

public class RecycleShareActivity extends BaseActivity {
    /**
     * Local backgrounds used when the share data has no shareBgs string; one is picked at random.
     */
    private int[] SHARE_BACKGROUNDS = new int[]{
            R.mipmap.project_share_picture,
            R.mipmap.project_share_picture2,
            R.mipmap.project_share_picture3
    };
    private TextView nickName;
    private ImageView headImage;
    private RelativeLayout backgroundLayout;
    private SharePopupWindow sharePopupWindow;
    private RecycleShare recycleShare;
    private TitleBar titleBar;
    /**
     * Read from the launching intent under "orderNo" and sent as the only argument of the
     * share-data request.
     */
    private String orderNo;

    /**
     * The extra key written here must match the one onCreate reads.
     */
    public static void start(Context context, String orderNo) {
        Intent intent = new Intent(context, RecycleShareActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_share1);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleRes(R.string.image_share).setShowBack(true);
        orderNo = getIntent().getStringExtra("orderNo");
        nickName = findViewById(R.id.nick_name);
        headImage = findViewById(R.id.headImage);
        backgroundLayout = findViewById(R.id.background_layout);
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while the popup is showing does nothing, so the image in an open popup is
                // not replaced.
                if (sharePopupWindow.isPopupShowing() ) {
                    return;
                }
                // A fresh screenshot is taken on each accepted tap, whether or not the requests
                // have finished.
                sharePopupWindow.setShareImage(captureScreen(RecycleShareActivity.this));
                sharePopupWindow.showAtAnchor(nickName);
            }
        });
        // The click listener reads this field only when a tap arrives, which is after onCreate has
        // returned and the field is set.
        sharePopupWindow = new SharePopupWindow(this, "image");

        loadShareData();
    }

    /**
     * Fires both requests without waiting on either; each callback updates different views, so
     * they may complete in either order.
     */
    private void loadShareData() {
        ApiClient
                .create(InstructionApi.class)
                .getRecycleShare(orderNo)
                .enqueue(new ApiCallback<Response<RecycleShare>>(this) {
                    @Override
                    public void onSuccess(Call<Response<RecycleShare>> call, retrofit2.Response<Response<RecycleShare>> response) {
                        // Success needs both code 200 and a true status; otherwise the server
                        // message is shown, recycleShare stays unset and no background is applied
                        // here.
                        if (response.body().getCode() == 200 && response.body().isStatus()) {
                            recycleShare = response.body().getInfo();
                            applyRandomBackground();
                        } else {
                            ToastHelper.show(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Call<Response<RecycleShare>> call,
                                  retrofit2.Response<Response<RecycleShare>> response, String msg) {
                        ToastHelper.show(msg);
                    }
                });
        UserHelper.getUserInfo(this, new UserHelper.UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfo userInfo) {
                nickName.setText(userInfo.getNickname());
                ImageLoader.loadHeadImage(headImage, userInfo.getHeadImgUrl(), R.mipmap.personal_portrait_default);
            }
        });
    }

    private void applyRandomBackground() {
        // The remote path is taken only for a non-empty shareBgs string, which is parsed as a JSON
        // array of background sources.
        if (recycleShare != null && recycleShare.getShareBgs() != null && !TextUtils.isEmpty(recycleShare.getShareBgs())) {
            // 使用远程图片
            try {
                JSONArray array = new JSONArray(recycleShare.getShareBgs());
                // With 4 entries and Math.random() returning 0.6, 0.6*4 = 2.4 truncates to index
                // 2, and the index stays within 0..length-1. An empty "[]" gives index 0,
                // array.get throws JSONException, and the catch leaves the background unset.
                int index = (int) (Math.random() * array.length());
                // The chosen element and project_share_picture go into the chain imported from
                // com.bumptech.glide, and the override below sets the Drawable it receives as the
                // layout background.
                f.c(getApplicationContext()).l().
                        b(array.get(index)).
                        a(g.b(R.mipmap.project_share_picture)).a(new m<Drawable>() {
                    @Override
                    public void a(@NonNull Drawable resource, @Nullable com.bumptech.glide.d.b.f<? super Drawable> transition) {
                        backgroundLayout.setBackground(resource);
                    }
                });
            } catch (JSONException e) {
                // A shareBgs string that is not valid JSON only prints the trace, and no local
                // fallback is applied in that case.
                e.printStackTrace();
            }
        } else {
            // This uses the same truncation over the three local resources: 0.9*3 = 2.7 gives
            // index 2.
            backgroundLayout.setBackgroundResource(SHARE_BACKGROUNDS[(int) (Math.random() * SHARE_BACKGROUNDS.length)]);
        }
    }

    /**
     * Crops the decor view's drawing cache, dropping rows above the visible frame's top plus dp2px
     * of 42. For example, a top of 72 and a dp2px result of 126 start at row 198, so a
     * 2340-pixel-high display gives a 2142-row bitmap.
     */
    private Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        Rect statusBarHeight = new Rect();
        view.getWindowVisibleDisplayFrame(statusBarHeight);
        int statusBarHeight2 = statusBarHeight.top + DensityUtils.dp2px(this, 42.0F);
        Display disp = activity.getWindowManager().getDefaultDisplay();
        // Width and height come from the display, not the view, so the crop region follows the
        // display size.
        int windowWidth = disp.getWidth();
        int windowHeight = disp.getHeight();
        view.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeight2, windowWidth, windowHeight - statusBarHeight2);
        // The cache is released after the crop, so the next tap rebuilds it from the current
        // screen.
        view.destroyDrawingCache();
        return bmp;
    }
}
