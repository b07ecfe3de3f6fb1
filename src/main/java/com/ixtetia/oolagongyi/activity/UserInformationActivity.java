/*
 * Profile screen that shows the signed-in user's avatar, nickname, id, account tips and address.
 * From it the user can change the avatar, open the nickname, account and address editors, or log
 * out. Data loads once from setListeners during onCreate and again on every later resume, so edits
 * made in the opened screens appear on return. Changing the avatar runs a permission request, the
 * picture picker, a crop through UCropHelper, an upload and then a head-image update, with the
 * helper's listener calling back into onPictureSelected.
 */
package com.ixtetia.oolagongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.TaskProgressApi;
import com.ixtetia.oolagongyi.api.UserAddressApi;
import com.ixtetia.oolagongyi.address.manager.AddressManagerListActivity;
import com.ixtetia.oolagongyi.bean.UserAddressInfo;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.events.DismissLoadingEvent;
import com.ixtetia.oolagongyi.comm.events.UserLogoutEvent;
import com.ixtetia.oolagongyi.comm.permission.PermissionCallback;
import com.ixtetia.oolagongyi.comm.permission.PermissionNames;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequester;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ViewTipUtils;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.core.ActivityEventTracker;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.event.UserInfoChangedEvent;
import com.ixtetia.oolagongyi.frame.BaseActivity;
import com.ixtetia.oolagongyi.frame.EventDispatcher;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.networks.ApiObserver;
import com.ixtetia.oolagongyi.pictures.photos.GetPictureActivity;
import com.ixtetia.oolagongyi.pictures.photos.PictureFileUtils;
import com.ixtetia.oolagongyi.pictures.photos.UCropHelper;
import com.ixtetia.oolagongyi.ui.BaseClickListener;
import com.ixtetia.oolagongyi.upload.Analytics;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.util.StringUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息页
 */
@Deprecated
public class UserInformationActivity extends BaseActivity implements View.OnClickListener, UCropHelper.OnUCropListener {

  private ImageView avatarView;
  private Button logoutButton;

  private TitleBar titleBar;
  private View nicknameLayout, accountLayout, addressLayout;
  private TextView nicknameText, addressText, oolaIdText;

  private View weChatTipView, phoneTipView;

  /**
   * Created lazily on the first avatar click and reused afterwards; onActivityResult and
   * cropPicture do nothing while it is null.
   */
  private UCropHelper photoHelper;

  /**
   * Skips the reload in the first onResume because setListeners already loaded the data during
   * onCreate. Later resumes, such as returning from the nickname editor, reload it.
   */
  private boolean firstResume = true;

  public static void start(Context context) {
      Intent intent = new Intent(context, UserInformationActivity.class);
      context.startActivity(intent);
  }

  public static void startWithEvent(Context context, String event) {
      Intent intent = new Intent(context, UserInformationActivity.class);
      context.startActivity(intent);
    Analytics.onEvent(context, event);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_information);
    registerEventBus();
    bindViews();
    setListeners();
  }


  private void bindViews() {
    phoneTipView = findViewById(R.id.v_tip_phone);
    weChatTipView = findViewById(R.id.v_tip_weChat);

    avatarView = (ImageView) findViewById(R.id.iv_uesrhead);
    titleBar = (TitleBar) findViewById(R.id.v_titleBar);
    logoutButton = (Button) findViewById(R.id.bn_logout);
    nicknameLayout = findViewById(R.id.rl_changenickname);
    accountLayout = findViewById(R.id.rl_account);
    addressLayout = findViewById(R.id.rl_address);
    nicknameText = (TextView) findViewById(R.id.tv_userNickName);
    addressText = (TextView) findViewById(R.id.tv_address);
    oolaIdText = (TextView) findViewById(R.id.tv_oolaId);
  }

  private void setListeners() {
    titleBar.setTitleText(R.string.title_userInfo)
        .setShowBack(true);
    logoutButton.setOnClickListener(new BaseClickListener(this));

    nicknameLayout.setOnClickListener(new BaseClickListener(this));
    accountLayout.setOnClickListener(new BaseClickListener(this));
    addressLayout.setOnClickListener(new BaseClickListener(this));

    // The avatar gets its own listener instead of going through onClick, so it can pass the
    // clicked view to showPictureChooser. That view anchors both the crop helper and the denial
    // tip.
    avatarView.setOnClickListener(new BaseClickListener() {
      @Override
      public void onViewClick(View v) {
        super.onViewClick(v);
        Analytics.onEvent(UserInformationActivity.this, "Click_personal_profile_editIcon");
        showPictureChooser(v);
      }
    });

    // The first data load happens here inside onCreate; onResume relies on this and skips its own
    // first load.
    loadUserInfo();
  }

  @Override
  protected void onResume () {
    super.onResume();
    if (!firstResume) {
      loadUserInfo();
    }
    firstResume = false;
  }

  private void loadUserInfo() {
    UserHelper.getUserInfo(new UserHelper.UserInfoCallback() {
      @Override
      public void call(final UserInfo user) {
        Glide.with(UserInformationActivity.this).load(user.getHeadImgUrl())
            .apply(RequestOptions.d().f(R.mipmap.personal_portrait_default).h(R.mipmap.personal_portrait_default))
            .into(avatarView);
        nicknameText.setText(user.getNickname());
        // Concatenating an empty string converts the id to a String before it is passed to
        // setText.
        oolaIdText.setText(user.getId() + "");

        // Tip visibility by case: bindWeixin 1 with a phone shows both tips, and 1 without a phone
        // shows only the weChat tip. bindWeixin 0 with a phone shows only the phone tip. A value
        // of 0 without a phone, or any other flag value, matches no branch and leaves both views
        // as the layout or the previous load set them.
        if (user.getBindWeixin()==1&&!StringUtils.isEmpty(user.getTelephone())){
          weChatTipView.setVisibility(View.VISIBLE);
          phoneTipView.setVisibility(View.VISIBLE);
        }else if (user.getBindWeixin()==1&&StringUtils.isEmpty(user.getTelephone())){
          weChatTipView.setVisibility(View.VISIBLE);
          phoneTipView.setVisibility(View.GONE);
        }else if (user.getBindWeixin()==0&&!StringUtils.isEmpty(user.getTelephone())){
          weChatTipView.setVisibility(View.GONE);
          phoneTipView.setVisibility(View.VISIBLE);
        }


      }
    }, getCompositeDisposable());

    // The address request runs independently of the user-info request, and both observers are
    // given the same composite disposable from the activity.
    UserAddressApi userAddressApi
        = new UserAddressApi();
    userAddressApi.getUserAddress()
        .subscribe(new ApiObserver<UserAddressInfo>(getCompositeDisposable()) {

          @Override
          protected void onSuccess(UserAddressInfo data) {
            // A null record or empty address clears the text rather than showing the formatted
            // description, so a reload after the address is removed does not leave the old text
            // behind.
            if (data == null || StringUtils.isEmpty(data.getAddress())) {
              addressText.setText("");
            } else {
              addressText.setText(data.toDescription());
            }
          }

          @Override
          protected void onError(int code, String errMsg) {
            getLoadingHelper().showError(errMsg);
          }
        });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bn_logout:
          Analytics.onEvent(this, "Click_personal_profile_logout");
        // The tracking call, logout and finish all run only inside the confirm action of the
        // dialog.
        new TipDialogUtils(getActivityContext()).showConfirm("提示", "确定要退出登录吗？", new Runnable() {
              @Override
              public void run() {
                ActivityEventTracker
                    .track(getActivityContext(),"click_personal_profile_logout_logOff");
                UserHelper.logout();
                finish();
              }
            }, null);
        break;
      case R.id.rl_account:
          Analytics.onEvent(this, "Click_personal_profile_editLoginID");
          BindAccountActivity.start(this);
        break;
      case R.id.rl_address:
          Analytics.onEvent(this, "Click_personal_profile_editAdd");
          AddressManagerListActivity.start(this, false);
        break;
      case R.id.rl_changenickname:
          Analytics.onEvent(this, "Click_personal_profile_editName");
          ChangeNickNameActivity.start(this);
        break;
    }
  }

  /**
   * Receives the cropped file path from UCropHelper, registered as listener in cropPicture, and
   * runs two chained requests: a multipart upload of the file, then setting the returned URL as
   * the head image. The avatar view switches to the local file only after both succeed, so a
   * failure at either step keeps the old image and shows the error message instead.
   */
  @Override
  public void onPictureSelected(String path) {
    // 传到服务器
    final File file = new File(path);
    getLoadingHelper().showLoading("正在上传图片...");
    final TaskProgressApi taskApi = new TaskProgressApi();
    MediaType mediaType = MediaType.b("multipart/form-data");
    taskApi.uploadImage(RequestBody.create(mediaType, file))
        .subscribe(new ApiObserver<String>(getCompositeDisposable()) {

          @Override
          protected void onSuccess(String url) {
            getLoadingHelper().showLoading("正在更换头像...");
            // An empty URL from the upload ends the flow quietly: the loading state is dismissed
            // and no head-image update is sent.
            if (TextUtils.isEmpty(url)) {
              getLoadingHelper().dismissLoading();
              return;
            }

            taskApi.updateHeadImage(url)
                .subscribe(new ApiObserver<Object>(getCompositeDisposable()) {

                  @Override
                  protected void onSuccess(Object o) {
                    getLoadingHelper().dismissLoading();
                    Glide.with(avatarView)
                        .load(file)
                        .into(avatarView);
                    ToastUtils.show(R.string.update_success);
                    EventBus.a().d(new DismissLoadingEvent());
                            // The UserInfoChangedEvent goes through EventDispatcher.post so other
                            // screens holding user data are notified of the new avatar.
                            EventDispatcher.post(new UserInfoChangedEvent());
                  }

                  @Override
                  protected void onError(int code, String errorMsg) {
                    getLoadingHelper().showError(errorMsg);
                  }
                });
          }

          @Override
          protected void onError(int code, String errorMsg) {
            getLoadingHelper().showError(errorMsg);
          }
        });
  }

  private void showPictureChooser(final View view) {
    if (photoHelper == null) {
      photoHelper = new UCropHelper(view);
    }
    // The picture cache is cleared before every pick and again in onDestroy.
    PictureFileUtils.clearCache(this);

    PermissionRequester
        .with(this)
        .permissions(PermissionNames.PICTURE)
        .callback(new PermissionCallback() {

          @Override
          public void onGranted() {
            GetPictureActivity.start(UserInformationActivity.this);
          }

          @Override
          public void onDenied() {
            ViewTipUtils.show(view, ResourceUtils.getString(R.string
                .string_picture_permission_tip));
          }
        }).request();
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // Only a picker result with request code 51 and a non-empty pictures_url list starts a crop,
      // and only its first entry is used. For example, a list of two paths crops just the first
      // one, and a null or empty list crops nothing.
      if (requestCode == 51 && data != null) {
        List<String> list = data.getStringArrayListExtra("pictures_url");
        if (list != null && list.size() > 0) {
          cropPicture(list.get(0));
        }
      }
      // Every OK result, including the picker result just handled, is also forwarded to the crop
      // helper. Results with other request codes reach only the helper, and results that are not
      // OK reach neither.
      if (photoHelper != null) {
        photoHelper.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  /** 裁剪图片 */
  private void cropPicture(String path) {
    // Does nothing while the helper has not been created, since only showPictureChooser creates
    // it. This is the case, for example, when this instance has not yet handled an avatar click.
    if (photoHelper != null) {
      photoHelper.startCrop(this, path);
      photoHelper.setOnUCropListener(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserLogoutEvent(UserLogoutEvent event) {
    // Closes the screen when a logout event arrives on the main thread, whichever part of the app
    // sent it.
    finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    PictureFileUtils.clearCache(this);
  }
}
