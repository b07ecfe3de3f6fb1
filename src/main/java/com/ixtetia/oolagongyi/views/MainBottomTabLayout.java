/*
 * Bottom bar of four tabs, each made of a container, an icon and a label. Only the two-argument
 * constructor inflates the tab layout. onFinishInflate finds the views, marks tab 0 as selected
 * and sends each container's click to onClick. Taps and the select*Tab methods all go through
 * onClick. It ignores the tab that is already current, clears the old icon and label, and records
 * the new container, icon and label. updateSelection then marks the new ones as selected and
 * reports the index to the listener.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixtetia.oolagongyi.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Function: 自定义BottomTabLayout
 */
public class MainBottomTabLayout extends LinearLayout implements View.OnClickListener {

  private int currentIndex;
  private int previousIndex;

  private OnBottomTabSwitchListener listener;
  private View tabContainer0;
  private View tabContainer1;
  private View tabContainer2;
  private View tabContainer3;

  /**
   * The selected container, icon and label are always changed together, and they decide which tab
   * counts as current.
   */
  private View selectedContainer;
  private ImageView tabIcon0;
  private ImageView tabIcon1;
  private ImageView tabIcon2;
  private ImageView tabIcon3;

  private ImageView selectedIcon;

  private TextView tabLabel0;
  private TextView tabLabel1;
  private TextView tabLabel2;
  private TextView tabLabel3;
  private TextView selectedLabel;

  /**
   * This constructor inflates nothing, so none of the tab views exist when it is used.
   */
  public MainBottomTabLayout(Context context) {
    super(context);
  }

  private void bindClickListeners() {
    tabContainer0.setOnClickListener(this);
    tabContainer1.setOnClickListener(this);
    tabContainer2.setOnClickListener(this);
    tabContainer3.setOnClickListener(this);
  }

  private void bindViews() {
    tabContainer0 = findViewById(R.id.ll_0);
    tabContainer1 = findViewById(R.id.ll_1);
    tabContainer2 = findViewById(R.id.ll_2);
    tabContainer3 = findViewById(R.id.ll_3);

    tabIcon0 = (ImageView) findViewById(R.id.iv_0);
    tabIcon1 = (ImageView) findViewById(R.id.iv_1);
    tabIcon2 = (ImageView) findViewById(R.id.iv_2);
    tabIcon3 = (ImageView) findViewById(R.id.iv_3);

    tabLabel0 = (TextView) findViewById(R.id.tv_0);
    tabLabel1 = (TextView) findViewById(R.id.tv_1);
    tabLabel2 = (TextView) findViewById(R.id.tv_2);
    tabLabel3 = (TextView) findViewById(R.id.tv_3);

    tabIcon0.setSelected(true);
    tabIcon1.setSelected(false);
    tabIcon2.setSelected(false);
    tabIcon3.setSelected(false);

    tabLabel0.setSelected(true);
    tabLabel1.setSelected(false);
    tabLabel2.setSelected(false);
    tabLabel3.setSelected(false);

    // Tab 0 starts as current, which matches the selected states set just above.
    selectedContainer = tabContainer0;
    selectedIcon = tabIcon0;
    selectedLabel = tabLabel0;
  }

  /**
   * 选择最后一个tab.
   */
  public void selectLastTab() {
    // Selecting in code goes through the same path as a tap, so the listener fires unless tab 3 is
    // already current.
    onClick(tabContainer3);
  }

  /**
   * 选择第一个tab.
   */
  public void selectFirstTab() {
    onClick(tabContainer0);
  }

  /**
   * 选择第三个tab.
   */
  public void selectThirdTab() {
    onClick(tabContainer2);
  }

  /**
   * 选择第二个tab.
   */
  public void selectSecondTab() {
    onClick(tabContainer1);
  }

  public int getRightTabWidth() {
    // Returns the fourth container's measured width, which is 0 until the layout has been
    // measured.
    return tabContainer3.getWidth();
  }

  @Override
  public void onClick(View v) {
    // Tabs are compared by id, so choosing the current tab again returns early and no callback
    // fires.
    if (selectedContainer != null && selectedContainer.getId() == v.getId()) {
      return;
    }

    if (selectedIcon != null) {
      selectedIcon.setSelected(false);
    }

    if (selectedLabel != null) {
      selectedLabel.setSelected(false);
    }

    // The AtomicInteger is used as a mutable holder that starts at 0. An id outside the four tabs
    // leaves the previous trio in place, so updateSelection reselects it and reports index 0.
    AtomicInteger clickIndex = new AtomicInteger();
    switch (v.getId()) {
      case R.id.ll_0:
        selectedContainer = tabContainer0;
        selectedIcon = tabIcon0;
        selectedLabel = tabLabel0;
        clickIndex.set(0);
        break;

      case R.id.ll_1:
        selectedContainer = tabContainer1;
        selectedIcon = tabIcon1;
        selectedLabel = tabLabel1;
        clickIndex.set(1);
        break;

      case R.id.ll_2:
        selectedContainer = tabContainer2;
        selectedIcon = tabIcon2;
        selectedLabel = tabLabel2;
        clickIndex.set(2);
        break;

      case R.id.ll_3:
        selectedContainer = tabContainer3;
        selectedIcon = tabIcon3;
        selectedLabel = tabLabel3;
        clickIndex.set(3);
        break;

      default:
        break;
    }
    updateSelection(clickIndex.get());
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The views must be found before listeners can be attached to the containers.
    bindViews();
    bindClickListeners();
  }

  public void setOnBottomTabSwitchListener(OnBottomTabSwitchListener listener) {
    this.listener = listener;
  }

  public MainBottomTabLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.layout_main_bottom_tab, this);
  }

  private void updateSelection(int index) {
    // These views were unselected in onClick just before the switch, so this marks the newly
    // chosen ones.
    selectedIcon.setSelected(true);
    selectedLabel.setSelected(true);

    if (listener != null) {
      // Fires after the selected state has been updated, and only if a listener has been set.
      listener.onTabSwitched(index);
    }
  }

  /**
   * Function: 底部Tab切换监听
   */
  public interface OnBottomTabSwitchListener {

    /**
     * 底部Tab切换
     * @param index 切换到的Tab下标
     */
    void onTabSwitched(int index);
  }
}
