/*
 * Settings screen where a logged-in user views and edits their nickname, gender, birthday and
 * avatar. Each edit changes the cached userInfo and sends it through the presenter. A successful
 * update posts UserInfoChangeEvent, and this activity's own subscriber reloads the profile from
 * the server. The avatar takes a longer path: a permission check, the picture picker, then
 * cropping in onActivityResult, then upload in onCropped and a direct profile update. The gender
 * and birthday pickers do nothing until onUserInfoLoaded has stored userInfo.
 */
package com.ixtetia.oolagongyi.mine.seting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.UserManager;
import com.ixtetia.oolagongyi.activity.ChangeNickNameActivity;
import com.ixtetia.oolagongyi.api.UserRepository;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.beans.IndexInstitution;
import com.ixtetia.oolagongyi.comm.beans.UserInfo;
import com.ixtetia.oolagongyi.comm.beans.UserInformation;
import com.ixtetia.oolagongyi.comm.beans.Version;
import com.ixtetia.oolagongyi.comm.event.UserInfoChangeEvent;
import com.ixtetia.oolagongyi.comm.event.UserLogoutEvent;
import com.ixtetia.oolagongyi.comm.permission.DialogPermissionListener;
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.core.UserHelper;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.main.MainNewActivity;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.oss.OssCredentialManager;
import com.ixtetia.oolagongyi.oss.UploadResultListener;
import com.ixtetia.oolagongyi.pictures.photos.GetPictureActivity;
import com.ixtetia.oolagongyi.pictures.photos.PhotoCropper;
import com.ixtetia.oolagongyi.pictures.photos.PictureUtils;
import com.ixtetia.oolagongyi.ui.LoadingDialog;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.web.WebViewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

public class MineSettingActivity extends BaseMvpActivity<SettingPresenter> implements
    MineSettingContract.MineSettingView, PhotoCropper.OnCropListener {

  public static final String EXTRA_INFO = "info";
  @BindView(R.id.icon)
  CircleImageView icon;
  @BindView(R.id.nick_name)
  TextView nick_name;
  @BindView(R.id.sex)
  TextView sex;
  @BindView(R.id.birth)
  TextView birth;
  @BindView(R.id.oolaid)
  TextView oolaID;
  @BindView(R.id.nick_name_outer)
  View nickNameOuter;
  @BindView(R.id.sex_outer)
  View sexOuter;
  @BindView(R.id.birth_outer)
  View birthOuter;
  @BindView(R.id.show_icon)
  View showIcon;
  @BindView(R.id.safe_outer)
  View safeOuter;
  @BindView(R.id.auto_add)
  LinearLayout auto;
  @BindView(R.id.private_law_outer)
  View privateLawOuter;
  private PhotoCropper photoCropper;
  private LoadingDialog loadingDialog;
  /**
   * Set only by onUserInfoLoaded. While it is null, the gender and birthday handlers return early,
   * and the picker callbacks write into this same object before sending it.
   */
  private UserInfo userInfo;
  /**
   * Display and storage forms of the birthday. For example, the stored value "2001-03-05" is shown
   * as "2001年03月05日".
   */
  private SimpleDateFormat displayDateFormat;
  private SimpleDateFormat isoDateFormat;
  private TimePickerView birthPicker;
  private final List<String> genderOptions = new ArrayList<>();
  /**
   * Display-form birthday taken from the last profile loaded from the server. A picked date equal
   * to it is ignored, so re-confirming the current birthday sends no update.
   */
  private String lastDisplayedBirth;

  /**
   * Sends every editable field from userInfo at once, so a gender change also resends the current
   * nickname and birthday. Passing null for the last argument leaves the avatar out of this path.
   */
  private void updateUserInfo() {
    getPresenter().updateUserInfo(userInfo.getNickname(), userInfo.getGender(), userInfo.getBirthday(), null);
  }

  /**
   * Does nothing if pickAvatar has not yet created the cropper. The crop result comes back through
   * onCropped on this activity.
   */
  private void startCrop(String picturePath) {
    if (photoCropper != null) {
      photoCropper.cropImage(this, picturePath);
      photoCropper.setOnUCropListener(this);
    }
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_mine_set;
  }

  @Override
  protected void onRetry() {

  }

  @Override
  public void initPresenterData() {
    // The formats are created before anything below can parse or format a birthday.
    if (displayDateFormat == null || isoDateFormat == null) {
      displayDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
      isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }
    genderOptions.add("男");
    genderOptions.add("女");
    registerEventBus();
    // The profile request is asynchronous. Meanwhile the intent extra, if present, fills the
    // nickname and a prefixed ID at once, and showUserInfo later overwrites the ID with the bare
    // number.
    if (UserHelper.isLoggedIn()) {
      loadingDialog = new LoadingDialog(this);
      getPresenter().loadUserInfo();
      if (getIntent().hasExtra(EXTRA_INFO)) {
        UserInformation userInformation = (UserInformation) getIntent().getSerializableExtra(EXTRA_INFO);
        showBaseInfo(userInformation);
      }
    }
  }

  @Override
  public void onInstitutionsLoaded(List<IndexInstitution> institutions) {
    // A null or empty result hides the whole institution container.
    if (institutions == null || institutions.size() == 0) {
      addInstitutionView(false, null, null);
      return;
    }

    for (int i = 0; i < institutions.size(); i++) {
      IndexInstitution corp = institutions.get(i);
      // Only entries with a non-zero status get a row. The first extended field's content becomes
      // the row's link, or null when that field list is missing or empty.
      if (corp.getStatus() != 0) {
        String cooperateUrl = corp.getExtendsFieldList() != null && corp.getExtendsFieldList().size() > 0 ? corp.getExtendsFieldList().get(0).getContent() : null;
        addInstitutionView(true, cooperateUrl, corp.getTitle());
      }
    }
  }

  @Override
  public void onLoadError(int errorCode, String message) {
    if (isNotBlocked(errorCode)) {
      ToastUtils.showShortToast(message);
    }
  }

  @Override
  public void onUpdateSuccess() {
    // The event reaches onUserInfoChangeEvent here and reloads the profile, so the screen shows
    // what the server stored.
    EventBus.getDefault().post(new UserInfoChangeEvent());
    ToastUtils.showShortToast("修改成功");
  }

  @Override
  public void onRequestError(int errorCode, String message) {
    if (isNotBlocked(errorCode)) {
      ToastUtils.showShortToast(message);
    }
  }

  @Override
  public void onInstitutionsFailed(int errorCode, String message) {
    addInstitutionView(false, null, null);
  }

  public LoadingDialog ensureBlockDialog() {
    return loadingDialog;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshUserInfo() {
    getPresenter().loadUserInfo();
  }

  @Override
  public io.reactivex.disposables.CompositeDisposable getSubscriber() {
    return getDisposables();
  }

  @Override
  public void initListener() {

    showIcon.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        super.onThrottledClick(v);
        pickAvatar(v);
      }
    });

    // Finishing and then opening the user tab returns to the main screen, not whatever lay
    // underneath, unless the screen was launched from the task center.
    titleBar.setBackClickListener(v -> {
      finish();
      if (!getIntent().getBooleanExtra("isFromTaskCenter", false)) MainNewActivity.startUser(this);
    });

    nickNameOuter.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        super.onThrottledClick(v);
        ChangeNickNameActivity.start(MineSettingActivity.this);//修改昵称
      }
    });

    sexOuter.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        super.onThrottledClick(v);//修改性别
        if (userInfo == null) {
          return;
        }
        // A picker of the two gender strings, with the chosen index mapped back to the stored
        // code. For example, index 0 ("男") is stored as 1 and index 1 as 2, matching the 1/other
        // split in showUserInfo.
        OptionsPickerView<String> genderPicker = new OptionsPickerBuilder(MineSettingActivity.this, new OnOptionsSelectListener() {
          @Override
          public void onOptionsSelect(int options1, int option2, int options3, View v) {
            try {
              String gender = genderOptions.get(options1);
              sex.setText(gender);
              userInfo.setGender(gender.equals("男") ? 1 : 2);
              //更新数据
              updateUserInfo();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }).setContentTextSize(20).setSubmitColor(Color.BLUE).setCancelColor(Color.BLUE).setTextColorCenter(Color.BLACK).build();
        genderPicker.setPicker(genderOptions);
        genderPicker.show();
      }
    });
    birthOuter.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        super.onThrottledClick(v);//修改出生日期
        if (userInfo == null) {
          return;
        }
        // The selectable range runs from 70 years ago up to now, so future dates cannot be picked.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -70);
        birthPicker = new TimePickerBuilder(MineSettingActivity.this, new OnTimeSelectListener() {
          @Override
          public void onTimeSelect(Date date, View v) {//选中事件回调
            // The same date is formatted twice: the display form is compared and shown, and the
            // ISO form is saved into userInfo and sent.
            String birthString = displayDateFormat.format(date);
            String ios = isoDateFormat.format(date);
            if (birthString != null && birthString.equals(lastDisplayedBirth)) {
              return;
            }
            birth.setText(birthString);
            userInfo.setBirthday(ios);
            //更新数据
            updateUserInfo();
          }
        }).setType(new boolean[]{true, true, true, false, false, false}).setLayoutRes(R.layout.set_time_detail, new CustomListener() {
          @Override
          public void customLayout(View v) {
            TextView cancel = (TextView) v.findViewById(R.id.btnCancel);
            TextView confirm = (TextView) v.findViewById(R.id.btnSubmit);
            cancel.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                birthPicker.dismiss();
              }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The custom layout replaces the picker's own buttons. Confirm closes the dialog,
                // and returnData then passes the selected date to the onTimeSelect callback above.
                birthPicker.dismiss();
                birthPicker.returnData();
              }
            });
          }
        }).setContentTextSize(20).setOutSideCancelable(true).isCyclic(false).setTextColorCenter(Color.BLACK).setRangDate(startDate, Calendar.getInstance()).isCenterLabel(false).build();
        // The picker opens at the saved birthday. It falls back to today when no birthday is saved
        // or the saved one fails to parse.
        if (TextUtils.isEmpty(userInfo.getBirthday())) {
          birthPicker.setDate(Calendar.getInstance());
        } else {
          String birth = userInfo.getBirthday();
          try {
            Date bDate = isoDateFormat.parse(birth);
            Calendar bCalendar = Calendar.getInstance();
            bCalendar.setTime(bDate);
            birthPicker.setDate(bCalendar);
          } catch (Exception e) {
            e.printStackTrace();
            birthPicker.setDate(Calendar.getInstance());
          }
        }
        birthPicker.show();
      }
    });
    safeOuter.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        IdActivity.start(MineSettingActivity.this, userInfo);
      }
    });
    privateLawOuter.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SetPropertyActivity.startSettings(MineSettingActivity.this);
      }
    });
  }
  @Override
  protected void initData() {
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Nothing happens unless the result is OK. Request code 51 carrying picker data starts a crop
    // of the first chosen path, and every OK result is then passed on to the cropper, which is how
    // its own crop result gets back to onCropped.
    if (resultCode == RESULT_OK) {
      if (requestCode == 51 && data != null) {
        List<String> paths = data.getStringArrayListExtra("pictures_url");
        if (paths != null && paths.size() > 0) {
          startCrop(paths.get(0));
        }
      }
      if (photoCropper != null) {
        photoCropper.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @Override
  public String getTitleText() {
    return "设置中心";
  }

  @Override
  public void onBackPressed() {
    // The superclass is not called; the screen finishes itself and, unless it was opened from the
    // task center, starts the main screen on the user tab.
    finish();
    boolean isFromTaskCenter = getIntent().getBooleanExtra("isFromTaskCenter", false);
    if (!isFromTaskCenter) MainNewActivity.startUser(this);
  }

  /**
   * Runs after every profile update from this screen and after every avatar upload. It reloads the
   * profile and shows the intent's base info again.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserInfoChangeEvent(UserInfoChangeEvent event) {
    if (UserHelper.isLoggedIn()) {
      getPresenter().loadUserInfo();
      if (getIntent().hasExtra(EXTRA_INFO)) {
        UserInformation userInformation = (UserInformation) getIntent().getSerializableExtra(EXTRA_INFO);
        showBaseInfo(userInformation);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserLogoutEvent(UserLogoutEvent mineUnloggedEvent) {
    finish();
  }

  @Override
  public void onUpdateError(int errorCode, String message) {
    if (isNotBlocked(errorCode)) {
      ToastUtils.showShortToast("修改失败，请稍后重试");
    }
  }

  private void showUserInfo(UserInfo userInfo) {

    ImageLoader.loadBitmap(icon, userInfo.getHeadImgUrl(), R.mipmap.mine_head_big);
    nick_name.setText(userInfo.getNickname());
    oolaID.setText(String.valueOf(userInfo.getId()));
    // A birthday that is null, empty or unparsable leaves the birth text as it was and does not
    // reset lastDisplayedBirth.
    String birthdayDisplay = userInfo.getBirthday() == null ? "" : userInfo.getBirthday();
    if (!TextUtils.isEmpty(birthdayDisplay)) {
      try {
        Date date = isoDateFormat.parse(birthdayDisplay);
        lastDisplayedBirth = displayDateFormat.format(date);
        birth.setText(lastDisplayedBirth);
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    // A null gender shows an empty label; 1 shows "男" and any other value shows "女".
    sex.setText(userInfo.getGender() == null ? "" : (userInfo.getGender() == 1 ? "男" : "女"));
  }

  private void showBaseInfo(UserInformation userInfo) {
    if (userInfo == null || userInfo.getBaseInfo() == null) return;
    nick_name.setText(userInfo.getBaseInfo().getNickname());
    oolaID.setText("噢啦ID " + userInfo.getBaseInfo().getUserId());
  }

  @Override
  public SettingPresenter createPresenter() {
    return new SettingPresenter();
  }

  /**
   * Normal entry point. The profile summary goes in as a serializable extra, which
   * initPresenterData reads to fill the header before the network load finishes.
   */
  public static void start(Context context, UserInformation information) {
    Intent intent = new Intent();
    intent.setClass(context, MineSettingActivity.class);
    intent.putExtra(EXTRA_INFO, information);
    context.startActivity(intent);
  }

  @Override
  public void onCropped(String path) {
    if (TextUtils.isEmpty(path)) {
      return;
    }

    // The cropped file is uploaded first. Only the first returned URL is then saved as the avatar,
    // with every other profile field passed as null, and an empty or null URL list makes no
    // update.
    OssCredentialManager.getInstance().uploadFile(getDisposables(), path, new UploadResultListener() {
      @Override
      public void onError(int code, @Nullable String errorMsg) {
        ToastUtils.showShortToast(errorMsg);
      }

      @Override
      public void onSuccess(@Nullable List<String> urlResult) {
        if (urlResult != null && urlResult.size() > 0) {
          new UserRepository().modifyUserInfo(null, null, null, urlResult.get(0))
              .subscribe(new ResultSubscriber<Object>(getDisposables()) {
                @Override
                protected void onSuccess(Object s) {
                  ToastUtils.showResourceToastShort(R.string.update_success);
                  // Posting the change event reloads the profile, which redraws the avatar from
                  // the new URL.
                  EventBus.getDefault().post(new UserInfoChangeEvent());
                }

                @Override
                protected void onError(int code, String msg) {
                  ToastUtils.showShortToast(msg);
                }
              });
        }
      }
    });
  }



  /**
   * Sets the flag that stops back navigation from opening the main user tab.
   */
  public static void startFromTaskCenter(Context context){
    Intent intent = new Intent();
    intent.setClass(context, MineSettingActivity.class);
    intent.putExtra("isFromTaskCenter", true);
    context.startActivity(intent);
  }

  @Override
  public void onUserInfoLoaded(UserInfo userInfo) {
    // A null profile is treated as a broken session: the user is logged out, not left on the
    // screen.
    if (userInfo != null) {
      this.userInfo = userInfo;
      // The loaded profile is also stored in the shared UserManager instance, not just in this
      // activity.
      UserManager.getInstance().setUserInfo(userInfo);
      showUserInfo(userInfo);
    } else {
      ToastUtils.showShortToast("数据异常,请重新登录!");
      UserHelper.logout();
    }
  }

  private void pickAvatar(View v) {
    // The cropper is created once, on the first avatar tap, and reused afterwards. startCrop
    // depends on it already existing.
    if (photoCropper == null) {
      photoCropper = new PhotoCropper(v);
    }
    PictureUtils.clearCache(this);

    PermissionRequest.of(this).setPermissions(PermissionGroups.STORAGE_PERMISSIONS)
        .setRationale("访问相册权限说明", "用于上传您的个性化头像")
        .setCallback(new DialogPermissionListener() {
          @Override
          public void onGranted() {
            GetPictureActivity.start(MineSettingActivity.this);
          }

          @Override
          public void onDenied() {
            // The denial dialog is shown when the system would not show a rationale for at least
            // one of the two storage permissions.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(MineSettingActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(MineSettingActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              TipDialogUtils.showPermissionDeniedDialog(MineSettingActivity.this, 5, () -> {
              }, () -> {
              });
            }
          }
        }).request();
  }

  private static final int VERSION_CODE = 418;

  @Override
  public void onVersionLoaded(Version version) {
    // Only a server version code strictly above this build's constant opens the update dialog.
    // Equal or lower codes just show the up-to-date toast.
    if (version.getVersionCode() > VERSION_CODE) {
      TipDialogUtils pop = new TipDialogUtils(this);
      pop.showVersionUpdateDialogWithCallback(version,null,null);
    }else{
      Toast.makeText(this,"已是最新版，无需更新",Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * With show false the whole container is hidden. Each call with show true inflates one more row
   * and appends it, so a list of three active institutions adds three rows.
   */
  private void addInstitutionView(boolean show, String cooperateUrl, String cooperateName) {

    if (!show) {
      auto.setVisibility(View.GONE);
      return;
    }

    if (auto.getVisibility() != View.VISIBLE) {
      auto.setVisibility(View.VISIBLE);
    }

    LayoutInflater inflater = LayoutInflater.from(getBaseContext());
    View view = inflater.inflate(R.layout.item_org_open, auto, false);
    View show_cooperate = view.findViewById(R.id.show_cooperate);
    TextView c_name = (TextView) view.findViewById(R.id.c_name);
    View v_right = view.findViewById(R.id.right);

      show_cooperate.setVisibility(View.VISIBLE);
      c_name.setText(cooperateName);

      // Only a row with a link opens the web page. A row without one hides its arrow and gets an
      // empty click listener.
      if (!TextUtils.isEmpty(cooperateUrl)) {
        show_cooperate.setOnClickListener(new ThrottledClickListener() {
          @Override
          public void onThrottledClick(View v) {
            WebViewActivity.startWithTitle(MineSettingActivity.this, cooperateUrl, cooperateName, false);
          }
        });
      }else{
        v_right.setVisibility(View.GONE);
        view.setOnClickListener(v -> {
        });
      }

    auto.addView(view);
  }

}
