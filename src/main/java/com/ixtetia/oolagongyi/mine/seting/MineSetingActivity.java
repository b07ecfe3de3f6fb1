/*
 * Runs the account settings screen: it shows the signed-in user's avatar, nickname, ID, gender,
 * birthday and bound phone and WeChat accounts, and lets the user edit them. initData asks the
 * presenter for the user's info, and onUserInfoLoaded keeps the result in the shared userInfo
 * field. The gender and birthday pickers change that object in place, then saveUserInfo sends
 * nickname, gender and birthday back through the presenter. After a successful update or avatar
 * change, a new UserInfoChangedEvent is handed to the EventBus, and onUserInfoChangeEvent requests
 * the info again. The avatar path runs permission request, picture selection, cropping, upload,
 * then the head-image API call.
 */
package com.ixtetia.oolagongyi.mine.seting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.UserApi;
import com.ixtetia.oolagongyi.activity.ChangeNickNameActivity;
import com.ixtetia.oolagongyi.UserInfoCache;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.base.MvpPresenter;
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.beans.UserInformation;
import com.ixtetia.oolagongyi.comm.beans.Version;
import com.ixtetia.oolagongyi.comm.events.UserInfoChangedEvent;
import com.ixtetia.oolagongyi.comm.permission.PermissionCallback;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.comm.permission.PermissionType;
import com.ixtetia.oolagongyi.comm.utils.DimenUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.SnackbarUtils;
import com.ixtetia.oolagongyi.core.ClickTracker;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.event.WxBindEvent;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.imageupload.ImageUploader;
import com.ixtetia.oolagongyi.imageupload.UploadCallback;
import com.ixtetia.oolagongyi.launcher.LoginChecker;
import com.ixtetia.oolagongyi.login.LoginNavigator;
import com.ixtetia.oolagongyi.networks.ApiSubscriber;
import com.ixtetia.oolagongyi.pictures.photos.GetPictureActivity;
import com.ixtetia.oolagongyi.pictures.photos.PictureCropper;
import com.ixtetia.oolagongyi.pictures.photos.PictureHelper;
import com.ixtetia.oolagongyi.ui.ItemActivityBindAccountView;
import com.ixtetia.oolagongyi.ui.LoadingDialog;
import com.ixtetia.oolagongyi.ui.SafeClickListener;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.util.PhoneUtils;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.web.WebViewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as the presenter's view through the MineSetingContract callbacks (user info, version,
 * institutions, update results) and as the PictureCropper callback that receives the cropped
 * avatar path in uploadAvatar.
 */
public class MineSetingActivity extends BaseMvpActivity implements MineSetingContract.MineSetingView, PictureCropper.Callback {

  @BindView(R.id.icon)
  CircleImageView icon;
  @BindView(R.id.nick_name)
  TextView nick_name;
  @BindView(R.id.exit)
  TextView exit;
  @BindView(R.id.sex)
  TextView sex;
  @BindView(R.id.birth)
  TextView birth;
  @BindView(R.id.oolaid)
  TextView oolaID;
  @BindView(R.id.v_wechat)
  ItemActivityBindAccountView wechat;
  @BindView(R.id.v_phone)
  ItemActivityBindAccountView phone;
  @BindView(R.id.nick_name_outer)
  View nickNameOuter;
  @BindView(R.id.sex_outer)
  View sexOuter;
  @BindView(R.id.birth_outer)
  View birthOuter;
  @BindView(R.id.show_icon)
  View showIcon;
  @BindView(R.id.auto_add)
  LinearLayout auto;

  private LoadingDialog loadingDialog;// loading提示框
  /**
   * birthFormat gives display text and dateFormat gives the stored value; a birthday stored as
   * "2001-03-05" is shown as "2001年03月05日".
   */
  private SimpleDateFormat birthFormat, dateFormat;
  /**
   * Null until onUserInfoLoaded gets a non-null object; both pickers return early while it is
   * null, so saveUserInfo never reads it unset.
   */
  private UserInfo userInfo;
  private final List<String> sexOptions = new ArrayList<>();
  /**
   * Display text of the birthday as last loaded from the server; the birthday picker compares its
   * selection with it to skip an unchanged save.
   */
  private String lastBirthText;
  /**
   * Created on the first avatar tap with the tapped view and kept for the activity's life;
   * cropPicture and onActivityResult do nothing with it while it is null.
   */
  private PictureCropper pictureCropper;
  /**
   * Key under which start stores the UserInformation that initData and onUserInfoChangeEvent read
   * back.
   */
  public static final String EXTRA_INFO = "info";
  /**
   * Kept in a field because the custom layout's cancel and submit listeners run after the builder
   * expression finishes and need the built picker.
   */
  private TimePickerView birthPicker;

  @Override
  public MvpPresenter createPresenter() {
    // getPresenter is cast to MineSetingPresenter throughout, which holds because the presenter
    // always comes from here.
    return newPresenter();
  }

  public MineSetingPresenter newPresenter() {
    return new MineSetingPresenter();
  }

  @Override
  public void initData() {
    // Both formats are created together, once, and reused by the pickers and showUserInfo.
    if (birthFormat == null || dateFormat == null) {
      this.birthFormat = new SimpleDateFormat("yyyy年MM月dd日");
      this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    sexOptions.add("男");
    sexOptions.add("女");

    wechat.setInSetting(true);
    phone.setInSetting(true);

    initTitleBar();
    // loadingDialog is only created on this branch, and onBindWXSuccess reads it through
    // getLoadingDialog.
    if (UserHelper.isLogin()) {
      loadingDialog = new LoadingDialog(this);
      exit.setVisibility(View.VISIBLE);
      bindExitListener();

      ((MineSetingPresenter) getPresenter()).requestUserInfo();
      // The passed-in info fills nickname and ID at once; showUserInfo overwrites them when the
      // requested info arrives.
      if (getIntent().hasExtra(EXTRA_INFO)) {
        showBaseInfo((UserInformation) getIntent().getSerializableExtra(EXTRA_INFO));
      }
    } else {
      exit.setVisibility(View.GONE);
      showLoginGuard();
    }
  }

  @Override
  public void bindListeners() {
    showIcon.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        super.onSafeClick(v);
        pickAvatar(v);
      }
    });
    nickNameOuter.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        super.onSafeClick(v);
        ChangeNickNameActivity.start(MineSetingActivity.this);
      }
    });
    sexOuter.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        super.onSafeClick(v);
        //选项选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(MineSetingActivity.this, new OnOptionsSelectListener() {

          @Override
          public void onOptionsSelect(int options1, int option2, int options3, View v) {
            try {
              if (userInfo == null) {
                return;
              }
              String text = sexOptions.get(options1);
              sex.setText(text);
              // Index 0 ("男") maps to gender 1 and anything else to 2, so the order of sexOptions
              // matters. Any exception is logged and nothing is saved. Before userInfo has loaded,
              // nothing changes.
              userInfo.setGender(text.equals("男") ? 1 : 2);
              saveUserInfo();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        })//
            .h(20)//
            .a(Color.BLUE)
            .b(Color.BLUE)
            .l(Color.BLACK)
            .a();
        pvOptions.a(sexOptions);
        pvOptions.d();
      }
    });
    birthOuter.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        super.onSafeClick(v);
        if (userInfo == null) {
          return;
        }
        // Today minus 70 years, handed to the builder along with the current time.
        Calendar startDateTime = Calendar.getInstance();
        startDateTime.add(Calendar.YEAR, -70);//70年前
        birthPicker = new TimePickerBuilder(MineSetingActivity.this, new OnTimeSelectListener() {
          @Override
          public void onTimeSelect(Date date, View v) {
            String birthText = birthFormat.format(date);
            String value = dateFormat.format(date);//存储值
            // The check uses display text, so choosing the day already loaded sends no request.
            if (birthText != null && birthText.equals(lastBirthText)) {//假如更新过,则不请求修改了
              return;
            }
            birth.setText(birthText);
            // Only the birthday changes here; saveUserInfo still sends nickname and gender too,
            // taken from the same object.
            userInfo.setBirthday(value);
            saveUserInfo();
          }
        })
            .a(new boolean[]{true, true, true, false, false, false})//只显示年月日
            .a(R.layout.set_time_detail, new CustomListener() {
              @Override
              public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.btnSubmit);
                TextView ivCancel = (TextView) v.findViewById(R.id.btnCancel);
                ivCancel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    birthPicker.f();
                  }
                });
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    birthPicker.f();
                    birthPicker.m();
                  }
                });
              }

            })
            .i(20)
            .d(true)
            .c(false)
            .n(Color.BLACK)
            .a(startDateTime, Calendar.getInstance())
            .f(false)
            .a();

        //从userInfo中取出时间
        if (TextUtils.isEmpty(userInfo.getBirthday())) {//本地没有值,取当前时间
          birthPicker.a(Calendar.getInstance());

        } else {//本地有
          // A stored "1990-07-15" parses and preselects that day; text in another form throws, is
          // logged, and the picker starts at today.
          String birthdayText = userInfo.getBirthday();
          try {
            Date date = dateFormat.parse(birthdayText);
            Calendar userCal = Calendar.getInstance();
            userCal.setTime(date);
            birthPicker.a(userCal);
          } catch (Exception e) {
            e.printStackTrace();
            birthPicker.a(Calendar.getInstance());
          }
        }
        birthPicker.d();
      }
    });
  }

  /**
   * Sends all three editable fields from userInfo in one presenter call with null as the last
   * argument; callers must make sure userInfo is loaded.
   */
  private void saveUserInfo() {
    ((MineSetingPresenter) getPresenter()).updateUserInfo(userInfo.getNickname(), userInfo.getGender(), userInfo.getBirthday(), null);
  }

  /**
   * Builds a new formatter per call with the same pattern as birthFormat, so it shares no
   * formatter state; a Date for 5 March 2001 becomes "2001年03月05日".
   */
  public String formatBirthday(Date date) {
    SimpleDateFormat tempFormat = new SimpleDateFormat("yyyy年MM月dd日");
    String birthText = tempFormat.format(date);
    return birthText;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_mine_set;
  }

  @Override
  protected void onPostCreate() {
  }

  @Override
  protected void initExtras() {
  }

  @Override
  public String getTitleText() {
    return "设置中心";
  }

  /**
   * Repeats the logged-in part of initData but does not create loadingDialog or handle the
   * logged-out case; rebinding replaces the earlier exit listener.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserInfoChangeEvent(UserInfoChangedEvent event) {
    if (UserHelper.isLogin()) {
      exit.setVisibility(View.VISIBLE);
      bindExitListener();

      ((MineSetingPresenter) getPresenter()).requestUserInfo();
      if (getIntent().hasExtra(EXTRA_INFO)) {
        showBaseInfo((UserInformation) getIntent().getSerializableExtra(EXTRA_INFO));
      }
    }
  }

  /**
   * Packs the UserInformation under EXTRA_INFO so the new screen can show it before its own
   * request returns.
   */
  public static void start(Context context, UserInformation info) {
    Intent intent = new Intent();
    intent.setClass(context, MineSetingActivity.class);
    intent.putExtra(EXTRA_INFO, info);
    context.startActivity(intent);
  }


  /**
   * Logging out needs a second confirmation: the click is tracked, a dialog asks, and only its
   * confirm action logs out and closes the screen; the cancel action is null.
   */
  private void bindExitListener() {
    exit.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        super.onSafeClick(v);
        EventTracker.onEvent(MineSetingActivity.this,"Click_personal_profile_logout");
        TipDialogUtils tipDialogUtils = new TipDialogUtils(MineSetingActivity.this);
        tipDialogUtils.showTipDialog("提示", "确定要退出登录吗？",
            new Runnable() {
              @Override
              public void run() {
                ClickTracker.track(MineSetingActivity.this, "click_personal_profile_logout_logOff");
                UserHelper.logout();
                finish();
              }
            }, null);

      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshUserInfo() {
    ((MineSetingPresenter) getPresenter()).requestUserInfo();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBindWXSuccess(WxBindEvent event) {
    // On a successful WeChat authorization the returned code is sent to the bind API; success
    // re-requests user info so the WeChat row shows the new binding, and an error message is shown
    // in the loading dialog.
    event.handle(new WxBindEvent.Listener() {
      @Override
      public void onSuccess(String code) {
        getLoadingDialog().showLoading("正在绑定...");
        new UserApi().bindWeixin(code)
            .subscribe(new ApiSubscriber<Object>(getDisposables()) {
              @Override
              protected void _onNext(Object res) {
                getLoadingDialog().showSuccess("绑定成功!");
                ((MineSetingPresenter) getPresenter()).requestUserInfo();
              }

              @Override
              protected void _onError(int errorCode, String message) {
                getLoadingDialog().showError(message);
              }
            });
      }

      @Override
      public void onCancel() {

      }

      @Override
      public void onFailure() {

      }
    });
  }

  /**
   * 展示用户信息
   */
  private void showUserInfo(UserInfo userInfo) {
    ImageLoader.loadImage(this.icon, userInfo.getHeadImgUrl(), R.mipmap.mine_head_big);
    this.nick_name.setText(userInfo.getNickname());
    this.oolaID.setText(userInfo.getId() + "");
    String birthdayText = userInfo.getBirthday()==null?"":userInfo.getBirthday();
    //给txt赋值
    if (!TextUtils.isEmpty(birthdayText)) {
      try {
        Date date = dateFormat.parse(birthdayText);
        this.lastBirthText = birthFormat.format(date);
        this.birth.setText(lastBirthText);
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    // Gender null shows nothing, 1 shows "男" and any other value "女", matching the 1 and 2 the
    // gender picker saves.
    this.sex.setText(userInfo.getGender() == null ? "" : userInfo.getGender() == 1 ? "男" : "女");
    this.phone.setAccountInfo("phone", userInfo.getTelephone(), !PhoneUtils.isEmpty(userInfo.getTelephone()));
    // The WeChat row counts as bound only when getBindWeixin equals BIND_STATUS (1); the phone row
    // counts as bound when PhoneUtils reports the number non-empty.
    this.wechat.setAccountInfo("weixin", userInfo.getWeixinNickname(), userInfo.getBindWeixin() == BIND_STATUS);
  }

  private static final int BIND_STATUS = 1;

  private void showBaseInfo(UserInformation info) {
    // Tolerates a missing extra or missing base info by leaving the views untouched.
    if (info != null && info.getBaseInfo() != null) {
      nick_name.setText(info.getBaseInfo().getNickname());
      oolaID.setText("噢啦ID " + info.getBaseInfo().getUserId());
    }
  }

  private void showLoginGuard() {
    new SafeClickListener() {

      @Override
      public void onSafeClick(View v) {
        super.onSafeClick(v);
        if (LoginChecker.needsConfirm()) {
          LoginChecker.confirm(mContext, this::goLogin);
        } else {
          LoginNavigator.toLogin(mContext);
        }
      }

      private void goLogin() {
        LoginNavigator.toLogin(mContext);
      }
    };
  }

  /*****
   * 选择头像
   *****/

  private void pickAvatar(View v) {
    // Created with the first tapped view only; later taps reuse that cropper.
    if (pictureCropper == null) {
      pictureCropper = new PictureCropper(v);
    }
    PictureHelper.prepare(this);
    // With permission the picture picker opens; without it a snackbar on the tapped view shows the
    // permission tip.
    PermissionRequest.with(this)
        .permission(PermissionType.PICTURE)
        .callback(new PermissionCallback() {
          @Override
          public void onGranted() {
            GetPictureActivity.start(MineSetingActivity.this);
          }

          @Override
          public void onDenied() {
            SnackbarUtils.show(v, DimenUtils.getString(R.string.string_picture_permission_tip));
          }
        }).request();

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results other than RESULT_OK are ignored entirely; for request code 51 with data, the first
    // entry of "pictures_url" goes to cropping and an empty or missing list does nothing.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 51 && data != null) {
        List<String> pictureList = data.getStringArrayListExtra("pictures_url");
        if (pictureList != null && pictureList.size() > 0) {
          cropPicture(pictureList.get(0));
        }
      }
      // Every OK result, whatever its request code, is then also forwarded to pictureCropper when
      // one exists.
      if (pictureCropper != null) {
        pictureCropper.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  private void cropPicture(String image) {
    if (pictureCropper != null) {
      pictureCropper.startCrop(this, image);
      // Registers this activity so the cropper can call uploadAvatar with the cropped image.
      pictureCropper.setOnUCropListener(this);
    }
  }

  public LoadingDialog getLoadingDialog() {
    return loadingDialog;
  }

  @Override
  public void uploadAvatar(String image) {
    // An empty path is dropped before any upload starts.
    if (TextUtils.isEmpty(image)) {
      return;
    }
    ImageUploader.getInstance()
        .upload(getDisposables(), image, new UploadCallback() {
          @Override
          public void onFailure(int errorCode, @Nullable String message) {
            ToastUtils.show(message);
          }

          @Override
          public void onSuccess(@Nullable List<String> result) {
            // Only the first uploaded URL is sent as the new head image; an empty or null result
            // list does nothing and shows no message.
            if (result != null && result.size() > 0) {
              new UserApi().updateHeadImg(result.get(0))
                  .subscribe(new ApiSubscriber<Object>(getDisposables()) {
                    @Override
                    protected void _onNext(Object res) {
                      ToastUtils.show(R.string.update_success);
                      // Sending this event makes onUserInfoChangeEvent request the info again, so
                      // the avatar refreshes from the server.
                      EventBus.getDefault().d(new UserInfoChangedEvent());//更新信息
                    }

                    @Override
                    protected void _onError(int errorCode, String message) {
                      ToastUtils.show(message);
                    }
                  });
            }
          }
        });

  }

  /**
   * 用户信息加载完毕
   */
  @Override
  public void onUserInfoLoaded(UserInfo userInfo) {
    // Null info is treated as broken session data: a toast asks the user to log in again and the
    // user is logged out.
    if (userInfo != null) {
      this.userInfo = userInfo;
      UserInfoCache.getInstance().setUserInfo(userInfo);
      showUserInfo(userInfo);
    } else {
      ToastUtils.show("数据异常,请重新登录!");
      UserHelper.logout();
    }
  }

  /**
   * 数据加载异常
   */
  @Override
  public void onUserInfoError(int status, String message) {
    ToastUtils.show(message);
  }

  @Override
  public void onVersionLoaded(Version version) {
    // A version code above the fixed 358 opens the update dialog; 359 shows it, while 358 or lower
    // shows the already-latest toast.
    if (version.getVersionCode() > 358) {
      TipDialogUtils utils = new TipDialogUtils(this);
      utils.showUpdateDialog(version, null, null);
    } else {
      Toast.makeText(this, "已是最新版，无需更新", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onUpdateError(int status, String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onInstitutionsLoaded(List<IndexInstitution> list) {
    // A null or empty list hides the institution container; otherwise each item whose status is
    // not 0 adds one row, so statuses 1, 0, 1 give two rows.
    if (list == null || list.size() == 0) {
      addInstitutionView(false, null, null);
    } else {
      for (int i = 0; i < list.size(); i++) {
        IndexInstitution ins = list.get(i);
        if (ins.getStatus() == 0) {
          continue;
        }
        //加载富文本的地址
        String richTreasure = null;
        // The first extends field's content, if any, becomes the row's link; without one the row
        // gets no page to open.
        if (ins.getExtendsFieldList() != null && ins.getExtendsFieldList().size() > 0) {
          richTreasure = ins.getExtendsFieldList().get(0).getContent();
        }
        addInstitutionView(true, richTreasure, ins.getTitle());
      }
    }
  }

  @Override
  public void onInstitutionsError(int status, String message) {
    addInstitutionView(false, null, null);
  }

  @Override
  public void onUpdateSuccess() {
    // Sends the event that makes this screen request the info again, so the server's saved values
    // replace the local edits.
    EventBus.getDefault().d(new UserInfoChangedEvent());//更新信息
    ToastUtils.show("修改成功");
  }

  @Override
  public void onUpdateFailed(int errorCode, String message) {
    ToastUtils.show("修改失败，请稍后重试");
  }

  private void addInstitutionView(boolean isShow, String url, String title) {
    // false hides the whole container and adds nothing, which is how the empty-list and error
    // cases clear it.
    if (!isShow) {
      auto.setVisibility(View.GONE);
      return;
    }
    if (auto.getVisibility() != View.VISIBLE) {
      auto.setVisibility(View.VISIBLE);
    }
    // Inflated with the container as parent but not attached, so the row's layout parameters fit
    // the container before addView appends it.
    final View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_org_open, auto, false);
    final View show = view.findViewById(R.id.show_cooperate);
    final TextView cName = view.findViewById(R.id.c_name);
    final View right = view.findViewById(R.id.right);
    show.setVisibility(View.VISIBLE);
    cName.setText(title);
    // A row with a link opens it in WebViewActivity with its title; a row without one hides its
    // right-hand view and gets the row-level click handler onInstitutionClick.
    if (!TextUtils.isEmpty(url)) {
      show.setOnClickListener(new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
          WebViewActivity.start(MineSetingActivity.this, url, title,false);
        }
      });
    } else {
      right.setVisibility(View.GONE);
      view.setOnClickListener(MineSetingActivity::onInstitutionClick);
    }
    auto.addView(view);
  }

  @Override
  public io.reactivex.b.b createDisposables() {
    return new io.reactivex.b.b();
  }

  private void trackEvent(Context context, String action, String text) {
    HashMap<String, String> map = new HashMap<>();
    map.put("pageType", "page_setting");
    map.put("action", action);
    if (text != null) {
      map.put("text", text);
    }
    EventTracker.onEvent(context, map);
  }

  private static void onInstitutionClick(View v) {
  }
}
