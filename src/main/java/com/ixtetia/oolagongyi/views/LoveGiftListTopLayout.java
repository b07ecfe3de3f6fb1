/*
 * Top bar with a title and four sort tabs; the fourth tab and its arrow icon switch the price
 * order back and forth. onFinishInflate finds the views, marks the first tab as selected and sends
 * every click to onClick. onClick keeps selectedTab up to date, moves the selected state and
 * reports an index from 0 to 4 to the listener. Indexes 0 to 2 mean the first three tabs; 4 means
 * the price arrow has just switched to up, and 3 means it has switched to down.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtetia.oolagongyi.R;

/**
 * Function: 心品列表主界面 TOP Layout
 */
public class LoveGiftListTopLayout extends ConstraintLayout implements View.OnClickListener {

  private TextView titleView;
  private TextView tab1;
  private TextView tab2;
  private TextView tab3;
  private TextView tab4;
  private ImageView priceIcon;

  /**
   * Must be non-null before any click arrives, because onClick calls setSelected on it without
   * checking.
   */
  private View selectedTab;
  private OnTopTabSelectedListener listener;

  /**
   * Starts at STATE_NONE and goes back to it whenever one of the first three tabs is chosen.
   */
  private int priceState = -1;
  private static final int STATE_NONE = -1;
  private static final int STATE_DOWN = 0;
  private static final int STATE_UP = 1;

  public LoveGiftListTopLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.layout_love_gift_list_top, this);
  }

  /**
   * Stores the state and picks the icon; any value other than NONE or UP shows the down icon.
   */
  private void setPriceDownUpSrc(int state) {
    priceState = state;
    if (state == STATE_NONE) {
      priceIcon.setImageResource(R.mipmap.radio_select_normal);
    } else if (state == STATE_UP) {
      priceIcon.setImageResource(R.mipmap.radio_select_selected);
    } else {
      priceIcon.setImageResource(R.mipmap.radio_select_bottom);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_1:
        // Tapping the tab that is already selected does nothing and fires no callback.
        if (selectedTab != v) {
          selectedTab.setSelected(false);
          v.setSelected(true);
          setPriceDownUpSrc(STATE_NONE);
          if (listener != null) {
            listener.onTabSelected(0);
          }
        }
        selectedTab = v;
        break;

      case R.id.tv_2:
        if (selectedTab != v) {
          selectedTab.setSelected(false);
          v.setSelected(true);
          setPriceDownUpSrc(STATE_NONE);
          if (listener != null) {
            listener.onTabSelected(1);
          }
        }
        selectedTab = v;
        break;

      case R.id.tv_3:
        if (selectedTab != v) {
          selectedTab.setSelected(false);
          v.setSelected(true);
          setPriceDownUpSrc(STATE_NONE);
          if (listener != null) {
            listener.onTabSelected(2);
          }
        }
        selectedTab = v;
        break;

      // The icon and the fourth tab share one branch, but they count as different views, so moving
      // from one to the other clears the selected state of the first.
      case R.id.iv_price_down_up:
      case R.id.tv_4:
        if (selectedTab != v) {
          selectedTab.setSelected(false);
        }
        // Unlike the other tabs, this branch reselects the view and notifies the listener on every
        // tap, repeat taps included.
        v.setSelected(true);

        // From NONE or DOWN the state goes to UP and reports 4; from UP it goes to DOWN and
        // reports 3. Three taps in a row therefore report 4, 3, 4.
        if (priceState == STATE_UP) {
          setPriceDownUpSrc(STATE_DOWN);
          if (listener != null) {
            listener.onTabSelected(3);
          }
        } else {
          setPriceDownUpSrc(STATE_UP);
          if (listener != null) {
            listener.onTabSelected(4);
          }
        }
        selectedTab = v;
        break;

      default:
        selectedTab = v;
        break;
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    titleView = (TextView) findViewById(R.id.tv_title);
    priceIcon = (ImageView) findViewById(R.id.iv_price_down_up);
    tab1 = (TextView) findViewById(R.id.tv_1);
    tab2 = (TextView) findViewById(R.id.tv_2);
    tab3 = (TextView) findViewById(R.id.tv_3);
    tab4 = (TextView) findViewById(R.id.tv_4);

    // The first tab's selected state is set here to match selectedTab = tab1 below.
    tab1.setSelected(true);
    priceIcon.setOnClickListener(this);
    tab1.setOnClickListener(this);
    tab2.setOnClickListener(this);
    tab3.setOnClickListener(this);
    tab4.setOnClickListener(this);
    selectedTab = tab1;
  }

  public void setOnListTopLayoutChangeListener(OnTopTabSelectedListener listener) {
    this.listener = listener;
  }

  public void setTitle(String title) {
    // Does nothing if the title view was not found.
    if (titleView != null) {
      titleView.setText(title);
    }
  }

  /**
   * Function: Tab切换监听
   */
  public interface OnTopTabSelectedListener {

    /**
     * 切换item
     * @param index 切换到第几个
     */
    void onTabSelected(int index);
  }
}
