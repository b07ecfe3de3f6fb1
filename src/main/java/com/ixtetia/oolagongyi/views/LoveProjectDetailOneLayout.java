/*
 * Project detail panel showing a heat text, a people count, a status marker and a donate button.
 * ButterKnife binds the fields in the constructor, straight after inflation. onFinishInflate then
 * attaches the button's click handler, which passes this layout to the listener. updateProject
 * refreshes the texts and the marker, and hides the button once the project has ended.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtetia.oolagongyi.R;

/**
 * Function: 项目详情布局
 */
public class LoveProjectDetailOneLayout extends ConstraintLayout {

  @BindView(R.id.tv_hot)
  TextView mTvHot;

  @BindView(R.id.tv_people)
  TextView mTvPeople;

  @BindView(R.id.tv_marker)
  TextView mTvMarker;

  @BindView(R.id.fl_donation)
  FrameLayout mLayoutDonation;

  private OnDonationClickListener listener;

  public LoveProjectDetailOneLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.layout_project_detail_one, this);
    ButterKnife.bind(this);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // The listener receives this whole layout rather than the view that was clicked.
    mLayoutDonation.setOnClickListener(view -> {
      if (listener != null) {
        listener.onDonationClick(this);
      }
    });
  }

  public void setOnLoveProjectDetailOneLayoutListener(OnDonationClickListener listener) {
    this.listener = listener;
  }

  public void updateProject(String hot, String people, boolean isEnd) {
    if (mTvHot != null) {
      mTvHot.setText(hot);
    }
    if (mTvPeople != null) {
      mTvPeople.setText(people);
    }
    // The marker's selected state follows isEnd, so a state-based background can tell ended
    // projects apart from running ones.
    mTvMarker.setSelected(isEnd);

    if (isEnd) {
      // INVISIBLE keeps the button's space in the layout, so the other views do not shift when it
      // is hidden.
      mLayoutDonation.setVisibility(INVISIBLE);
      mTvMarker.setText("已结束");
    } else {
      mTvMarker.setText("进行中");
      mLayoutDonation.setVisibility(VISIBLE);
    }
  }

  public interface OnDonationClickListener {

    void onDonationClick(View v);
  }
}
