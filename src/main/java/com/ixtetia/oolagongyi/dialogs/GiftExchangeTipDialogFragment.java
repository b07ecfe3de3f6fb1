/*
 * Confirmation dialog that tells the user how many beans a gift exchange costs. showWithBeansCount
 * stores the count and gift name in the arguments before showing. setupViews formats them into the
 * tip text and colors the count, which relies on bindViews having already bound tipText. setupData
 * attaches the click handlers. Any button click closes the dialog, and only the right button
 * reports back through OnTipClickListener. onStart sizes the window to 70% of the screen width and
 * splits the remaining width between the two buttons.
 */
package com.ixtetia.oolagongyi.dialogs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;

public class GiftExchangeTipDialogFragment extends BaseNewDialogFragment implements
    View.OnClickListener {

  private TextView leftText, rightText, tipText;
  private ConstraintLayout container;
  private int dialogWidth;

  /**
   * Bundle keys written by showWithBeansCount and read back in setupViews.
   */
  public static String beansCountArgKey = "TAG_BEANS_COUNT";
  public static String giftNameArgKey = "TAG_GIFT_NAME";

  private OnTipClickListener listener;

  public void showWithBeansCount(AppCompatActivity activity, int beansCount, String giftName) {
    Bundle bundle = new Bundle();
    bundle.putInt(beansCountArgKey, beansCount);
    bundle.putString(giftNameArgKey, giftName);

    setArguments(bundle);
    super.showSafely(activity, "GiftExchangeTipDialogFragment");
  }

  @Override
  protected void setupViews() {
    if (null != getArguments()) {
      // A missing count falls back to 0.
      int beansCount = getArguments().getInt(beansCountArgKey, 0);
      String giftName = getArguments().getString(giftNameArgKey);

      String tip = String.format(ResourceUtils.getString(R.string.string_gift_exchange_tip), beansCount, giftName);
      tipText.setText(tip);


      // Highlights the count's digits inside the tip; e.g. a count of 500 colors the text "500".
      TextSpanUtils.colorAllKeywords(tipText, ResourceUtils.getColor(R.color.color_FF8E00), new String[]{String.valueOf(beansCount)});
    }
  }

  @Override
  protected void setupData() {

    leftText.setOnClickListener(this);
    rightText.setOnClickListener(this);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_gift_exchange_tip;
  }

  @Override
  protected void bindViews(View rootView) {
    leftText = rootView.findViewById(R.id.tv_left);
    rightText = rootView.findViewById(R.id.tv_right);
    tipText = rootView.findViewById(R.id.tv_exchange_tip);
    container = rootView.findViewById(R.id.ll_container);
  }

  @Override
  public void onClick(View v) {

    // The dialog closes on every click, so the left button needs no branch of its own.
    dismiss();
    int id = v.getId();

    if (id == R.id.tv_right) {
      if (null != listener) {
        listener.onTipClick(rightText);
      }
    }
  }


  @Override
  public void onStart() {
    super.onStart();
    // Recomputed on each start; a 1080 px wide screen gives 756 px.
    dialogWidth = (int) (ScreenUtils.getScreenWidth() * 0.7F);


    // Each button gets half of what remains after 60 dp; e.g. at 3 px per dp, (756 − 180) × 0.5 =
    // 288 px.
    int btnWidth = (int) ((dialogWidth - ResourceUtils.dpToPx(60.0F)) * 0.5f);

    ViewGroup.LayoutParams layoutParams = leftText.getLayoutParams();
    ViewGroup.LayoutParams layoutParams2 = rightText.getLayoutParams();

    layoutParams2.width = btnWidth;
    layoutParams.width = btnWidth;
    if (null != getDialog() && null != getDialog().getWindow()) {
      getDialog().getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  public void setOnGiftExchangeTipListener(OnTipClickListener l) {
    this.listener = l;
  }

  public interface OnTipClickListener {

    void onTipClick(View rightView);
  }
}
