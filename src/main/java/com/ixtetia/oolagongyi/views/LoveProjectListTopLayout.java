/*
 * Top bar with a title and a radio group of three tabs. onFinishInflate finds both views and
 * listens for check changes on the group, turning the three radio ids into indexes 0 to 2 for the
 * listener. setTitle does nothing if the title view was not found.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtetia.oolagongyi.R;

/**
 * Function: 爱心+ 项目筛选界面 顶部布局
 */
public class LoveProjectListTopLayout extends ConstraintLayout {

  private TextView titleView;
  private RadioGroup tabGroup;
  private OnRadioTabChangedListener listener;

  public LoveProjectListTopLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.layout_love_project_list_top, this);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    titleView = (TextView) findViewById(R.id.tv_title);
    tabGroup = (RadioGroup) findViewById(R.id.rg_container);

    tabGroup.setOnCheckedChangeListener(
        new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            // With no listener set, the change is dropped. RadioGroup only calls this when the
            // checked button changes, so tapping the current tab again reports nothing.
            if (listener != null) {
              switch (checkedId) {
                case R.id.rbt_1:

                  listener.onTabChanged(0);
                  break;

                case R.id.rbt_2:
                  listener.onTabChanged(1);
                  break;

                case R.id.rbt_3:
                  listener.onTabChanged(2);
                  break;

                // Any checked id other than the three tabs, including -1 when the group is
                // cleared, is ignored.
                default:
                  break;
              }
            }
          }
        });
  }

  public void setOnListTopLayoutChangeListener(OnRadioTabChangedListener listener) {
    this.listener = listener;
  }

  public void setTitle(String title) {
    if (titleView != null) {
      titleView.setText(title);
    }
  }

  /**
   * Function: Tab切换监听
   */
  public interface OnRadioTabChangedListener {

    /**
     * 切换item
     * @param index 切换到第几个
     */
    void onTabChanged(int index);
  }
}
