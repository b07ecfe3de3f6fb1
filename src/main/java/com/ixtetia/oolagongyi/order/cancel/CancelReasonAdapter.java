/*
 * Binds cancel reasons to tappable text chips and keeps at most one of them selected, reporting
 * each tap to the listener set by the activity.
 */
package com.ixtetia.oolagongyi.order.cancel;

import android.content.Context;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.beans.CancelReason;
import com.zad.adapter.base.CommonAdapter;
import com.zad.adapter.base.ViewHolder;

import java.util.List;

public class CancelReasonAdapter extends CommonAdapter<CancelReason> {

  private CancelReasonListener mListener;
  /**
   * Reason tapped last; it stays set even after a tap clears its selection.
   */
  private CancelReason mSelectedReason;

  public CancelReasonAdapter(Context context, List<CancelReason> datas) {
    super(context, R.layout.item_cancel_reason, datas);
  }

  public void setOnCancelReasonListener(CancelReasonListener listener) {
    mListener = listener;
  }

  @Override
  protected void convert(ViewHolder holder, CancelReason item, int position) {
    TextView mTvContent = (TextView) holder.getView(R.id.tv_content);
    mTvContent.setText(item.getName());
    mTvContent.setSelected(item.isSelected());
    mTvContent.setOnClickListener(v -> {
      // Tapping the first or current reason toggles it, and tapping another selects it and clears
      // the old one. For example, with A selected, tapping B turns B on and A off, and tapping B
      // again turns B off.
      if (mSelectedReason == null || mSelectedReason == item) {
        item.setSelected(!item.isSelected());
      } else {
        item.setSelected(true);
        mSelectedReason.setSelected(false);
      }
      mSelectedReason = item;
      // 通知外部当前选择的理由
      if (mListener != null) {
        mListener.onReasonSelected(item);
      }
      // Full refresh so both the old and the new chip redraw their state.
      notifyDataSetChanged();
    });
  }

  public interface CancelReasonListener {

    void onReasonSelected(CancelReason reason);
  }
}
