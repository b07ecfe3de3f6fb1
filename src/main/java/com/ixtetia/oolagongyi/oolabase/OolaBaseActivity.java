/*
 * Hosts an Ola panel that is found in the activity layout and keeps the panel's shown flag in step
 * with the activity lifecycle. The panel is marked shown on create, hidden on each pause and shown
 * again on every resume after the first. The static starters open the activity plainly, in a new
 * task, or for a result, and finishWithOk returns RESULT_OK to the caller.
 */
package com.ixtetia.oolagongyi.oolabase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.fragment.MainOlaFragment;
import com.ixtetia.oolagongyi.frame.BaseActivity;

@Deprecated
public class OolaBaseActivity extends BaseActivity {
  private MainOlaFragment mainFragment;
  /**
   * Stays true until the first onResume, which follows onCreate. That resume is skipped because
   * initFragment has already marked the panel shown.
   */
  private boolean firstResume = true;

  /**
   * Start ola.
   *
   * @param context the context
   */
  public static void startOla(Context context) {
    Intent intent = new Intent(context, OolaBaseActivity.class);
    context.startActivity(intent);
  }

  public static void startOlaNewTask(Context context) {
    Intent intent = new Intent(context, OolaBaseActivity.class);
    // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Start ola for result.
   *
   * @param activity    the activity
   * @param requestCode the request code
   */
  public static void startOlaForResult(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, OolaBaseActivity.class);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_oola_base);
    initFragment();
  }

  private void initFragment() {
    // The panel is looked up as a view of the inflated layout, so this has to run after
    // setContentView.
    mainFragment = findViewById(R.id.ll_oola_base);
    mainFragment.setShown(true);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (firstResume) {
      firstResume = false;
      return;
    }
    mainFragment.setShown(true);
  }

  @Override
  protected void onPause() {
    super.onPause();
    mainFragment.setShown(false);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // mainFragment stays null if onCreate never reached initFragment.
    if (mainFragment != null) {
      mainFragment.onDestroy();
    }
  }

  public void finishWithOk() {
    setResult(RESULT_OK);
    finish();
  }
}
