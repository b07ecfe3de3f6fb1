/*
 * Two-button notice dialog whose left, right and title texts can be overridden.
 * showNotEnoughDialog shows it with the layout's own texts. showWithTexts first stores override
 * texts in the arguments, and setupViews applies each one that is non-empty. bindViews sets the
 * container width to 280/375 of the screen width. Any button click closes the dialog, then reports
 * the clicked view through the single listener method for both buttons.
 */
package com.ixtetia.oolagongyi.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;

public class OlaNotEnoughDialogFragment extends BaseNewDialogFragment implements
    View.OnClickListener {

  private TextView leftText, rightText, titleText;
  private ConstraintLayout container;
  private OnNotEnoughClickListener listener;

  private static final String leftTxtKey = "LEFT_TXT";
  private static final String rightTxtKey = "RIGHT_TXT";
  private static final String titleTxtKey = "TITLE_TXT";

  /**
   * No arguments are set here, so on a fresh instance setupViews leaves the layout's default texts
   * in place.
   */
  public void showNotEnoughDialog(AppCompatActivity activity) {
    super.showSafely(activity, "OlaNotEnoughDialogFragment");
  }

  @Override
  protected void setupViews() {

    Bundle extras = getArguments();
    if (null != extras) {
      String leftTxt = extras.getString(leftTxtKey);
      String rightTxt = extras.getString(rightTxtKey);
      String title = extras.getString(titleTxtKey);

      // A null or empty text keeps the layout's text, so callers can override only some of the
      // three.
      if (!TextUtils.isEmpty(leftTxt)) {
        leftText.setText(leftTxt);
      }
      if (!TextUtils.isEmpty(rightTxt)) {
        rightText.setText(rightTxt);
      }
      if (!TextUtils.isEmpty(title)) {
        titleText.setText(title);
      }
    }

  }

  @Override
  protected void setupData() {
    leftText.setOnClickListener(this);
    rightText.setOnClickListener(this);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_ola_not_enough;
  }

  @Override
  protected void bindViews(View rootView) {
    leftText = rootView.findViewById(R.id.tv_left);
    rightText = rootView.findViewById(R.id.tv_right);
    titleText = rootView.findViewById(R.id.tv_enough_tip);
    container = rootView.findViewById(R.id.ll_container);

    // Keeps the 280:375 proportion of the screen; e.g. 1080 px × 280 / 375 = 806.4, which is
    // truncated to 806 px.
    int width = (int) (ScreenUtils.getScreenWidth() * 1F * 280F / 375f);
    container.getLayoutParams().width = width;
  }

  @Override
  public void onClick(View v) {
    // The dialog closes before the listener runs, whichever button was pressed.
    dismiss();

    int id = v.getId();

    // Both buttons call the same listener method; the receiver tells them apart by the view passed
    // in.
    if (id == R.id.tv_left) {
      if (null != listener) {
        listener.onNotEnoughRightClick(leftText);
      }
    } else if (id == R.id.tv_right) {
      if (null != listener) {
        listener.onNotEnoughRightClick(rightText);
      }
    }

  }

  public void setOnOlaNotEnoughListener(OnNotEnoughClickListener l) {
    this.listener = l;
  }

  public void showWithTexts(AppCompatActivity activity, String leftTxt, String rightTxt, String title) {
    Bundle bundle = new Bundle();
    bundle.putString(leftTxtKey, leftTxt);
    bundle.putString(rightTxtKey, rightTxt);
    bundle.putString(titleTxtKey, title);

    setArguments(bundle);
    super.showSafely(activity, "OlaNotEnoughDialogFragment");
  }

  public interface OnNotEnoughClickListener {

    void onNotEnoughRightClick(View clickView);
  }

}
