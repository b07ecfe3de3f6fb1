/*
 * Hosts the main screen through a MainPresenter, forwarding new intents, activity results and
 * resumes to it. On creation it registers with the event bus, closes the launcher if it is still
 * running, and asks a server whether a newer hot-fix patch exists. That request is signed with a
 * native method. Back must be pressed twice within two seconds to exit.
 */
package com.ixtetia.oolagongyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.activity.presenter.MainPresenter;
import com.ixtetia.oolagongyi.comm.beans.HotFix;
import com.ixtetia.oolagongyi.comm.utils.AppContextHolder;
import com.ixtetia.oolagongyi.comm.utils.AppUtils;
import com.ixtetia.oolagongyi.comm.utils.EventBusManager;
import com.ixtetia.oolagongyi.comm.utils.SharedPrefs;
import com.ixtetia.oolagongyi.core.LocationHelper;
import com.ixtetia.oolagongyi.frame.ActivityPresenter;
import com.ixtetia.oolagongyi.frame.ModelPresenterActivity;
import com.ixtetia.oolagongyi.frame.toast.ToastHelper;
import com.ixtetia.oolagongyi.networks.RequestSubscriber;
import com.ixtetia.oolagongyi.api.HotFixService;
import com.taobao.sophix.SophixManager;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.b.b;

@Deprecated
public class MainActivity extends ModelPresenterActivity {

  static {
    // Loads the native library that implements getAuth. This runs when the class is loaded, before
    // checkHotFix can call getAuth.
    try {
      System.loadLibrary("native-lib");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static final int EXIT_INTERVAL_MS = 2000;
  protected b disposable;
  private MainPresenter presenter;
  /**
   * Stays -1 until the first back press, so the first press can never exit.
   */
  private long lastBackPressTime = -1;
  private boolean firstResume = true;

  @Override
  protected ActivityPresenter providePresenter() {
    return createPresenter();
  }

  @Override
  protected Class<MainActivity> getActivityClass() {
    return MainActivity.class;
  }

  protected MainPresenter createPresenter() {
    presenter = new MainPresenter(this);
    return presenter;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBusManager.getInstance().register(this);
    setContentView(R.layout.activity_main);
    LauncherActivity.finishIfRunning();
    // 检查热修复
    checkHotFix();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    ((MainPresenter) getPresenter()).handleIntent(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is also handed to the share library before this activity's own handling.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      // Only request code 1365 with RESULT_OK is handled. Its fromWhere extra, 0 if absent, goes
      // to the presenter's onPageChanged.
      if (requestCode == 1365) {
        if (data != null) {
          int formWhere = data.getIntExtra("fromWhere", 0);
          ((MainPresenter) getPresenter()).onPageChanged(formWhere);
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    long timeStamp = System.currentTimeMillis();
    // For example, a first press at 10000 ms stores that time. A second press at 11500 is 1500 ms
    // later, under 2000, so the activity exits. A press at 12500 instead shows the toast again and
    // restarts the window.
    if (lastBackPressTime > 0 && timeStamp - lastBackPressTime < EXIT_INTERVAL_MS) {
      super.onBackPressed();
      ToastHelper.cancel();

    } else {
      ToastHelper.show("再次点击退出噢啦");
      LauncherActivity.finishIfRunning();
      lastBackPressTime = timeStamp;
    }
  }

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    LocationHelper.b();
    // Unregisters the bus subscription made in onCreate.
    EventBusManager.getInstance().unregister(this);
    if (disposable != null) {
      disposable.dispose();
    }
  }

  /**
   * Creates the field's object lazily on the first call; onDestroy disposes it only if it was
   * created.
   */
  protected b getDisposable() {
    if (disposable == null) {
      disposable = new b();
    }
    return disposable;
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (!firstResume) {
      // 第一次创建时不需要刷新爱心号
      ((MainPresenter) getPresenter()).refreshBenevolenceFragment();
    }
    firstResume = false;
  }

  // 热修复
  private void checkHotFix() {
    String channel = AppUtils.getChannel(AppContextHolder.getContext());
    // Reads as -1 when no version has been stored.
    int fixVersion = SharedPrefs.getInstance().getInt("KEY_FIX_VERSION", -1);
    String auth = getAuth(channel, String.valueOf(fixVersion));
    new HotFixService().getHotFix(channel, fixVersion, auth).subscribe(new RequestSubscriber<HotFix>(getDisposable()) {
      @Override
      protected void onSuccess(HotFix data) {
        if (data != null) {
          // A null response is ignored. Otherwise the code proceeds only when the server reports a
          // fix with a version above the stored one; for example, stored 3 with server 5 proceeds,
          // but server 3 does not.
          if (!data.isFix() || data.getFixVersion() <= fixVersion) {
            return;
          }
          // 保存新的补丁版本号
          SharedPrefs.getInstance().putInt("KEY_TEMP_FIX_VERSION", data.getFixVersion());
          SophixManager.getInstance().queryAndLoadNewPatch();
        }
      }

      @Override
      protected void onError(int code, String msg) {
      }
    });
  }

  public native String getAuth(String channel, String version);
}
