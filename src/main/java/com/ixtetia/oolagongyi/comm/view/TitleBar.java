/*
 * Builds a title bar by inflating a layout that holds a back button, title, right-side text or
 * icon, bottom divider and a top spacer. Construction gives the back button a click that finishes
 * the hosting Activity and takes the initial title from the view's tag. When the context is an
 * Activity, it also makes the status bar transparent and sizes the spacer to the status bar's
 * height. Most setters return this so calls can be chained. For fade-on-scroll effects,
 * setBackAlpha stores a ratio in the container's tag and tints the background, getBackAlpha reads
 * that tag back, and setBackImageColor switches icon tint between dark and light around 0.5.
 */
package com.ixtetia.oolagongyi.comm.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.StatusBarUtils;

public class TitleBar extends LinearLayout {

  private LinearLayout containerLayout;
  private LinearLayout backLayout;
  private LinearLayout rightLayout;
  private TextView rightTextView;
  private TextView titleView;
  private FrameLayout titleContainer;
  private ImageView backTipView;
  private ImageView rightIconView;
  private View bottomLine;
  /**
   * Cached tint colours, loaded lazily by setBackImageColor; 0 means not yet loaded.
   */
  private int darkTintColor;
  private int lightTintColor;

  public TitleBar(Context context) {
    super(context);
    initViews();
  }

  public TitleBar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public TitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews();
  }

  public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  private void initViews() {
    // Attaching to this view adds the inflated children directly into the bar, so the findViewById
    // calls below can find them.
    LayoutInflater.from(getContext()).inflate(R.layout.view_tool_bar, this, true);
    titleContainer = (FrameLayout) findViewById(R.id.title_container);
    bottomLine = findViewById(R.id.v_bottom_line);
    containerLayout = (LinearLayout) findViewById(R.id.ll_container);
    backTipView = (ImageView) findViewById(R.id.v_backTip);

    backLayout = (LinearLayout) findViewById(R.id.bt_goBack);
    rightLayout = (LinearLayout) findViewById(R.id.bt_right);
    rightTextView = (TextView) findViewById(R.id.bt_rightText);
    rightIconView = (ImageView) findViewById(R.id.bt_rightIcon);
    //默认点击返回按钮finish当前活动
    if (null != backLayout) {
      backLayout.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // When the view's context is not directly an Activity, for example a wrapped context,
          // the click does nothing.
          if (v.getContext() instanceof Activity) {
            try {
              ((Activity) v.getContext()).finish();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      });
    }
    //设置标题
    titleView = (TextView) findViewById(R.id.tv_title);
    // String concatenation turns whatever object is in the tag into text.
    if (null != getTag() && null != titleView) {
      titleView.setText(getTag() + "");
    }
    //设置状态栏占位高度
    if (getContext() instanceof Activity) {
      setStatueBarViewHeight((Activity) getContext());
    }
  }

  /**
   * 设置标题背景颜色
   */
  public void setTitleBackgroundColor(int colorRes) {
    if (null != containerLayout) {
      containerLayout.setBackgroundResource(colorRes);
    }
  }

  public void setBackVisible(boolean visibility) {
    // Hiding removes every back listener, including one set via setBackClickListener or
    // setBackIcon. Showing again puts back the finish-Activity listener and replaces any custom
    // one.
    backLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    if (visibility) {
      backLayout.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (v.getContext() instanceof Activity) {
            try {
              ((Activity) v.getContext()).finish();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      });
    } else {
      //去掉默认返回点击事件
      backLayout.setOnClickListener(null);
    }
  }

  /**
   * Forces the back button visible and replaces its listener; passing null leaves the button with
   * no click action.
   */
  public void setBackIcon(int resId, OnClickListener listener) {
    backLayout.setVisibility(View.VISIBLE);
    backTipView.setImageResource(resId);
    backLayout.setOnClickListener(listener);
  }

  public TitleBar setBackClickListener(OnClickListener onClickListener) {
    backLayout.setOnClickListener(onClickListener);
    return this;
  }

  public TitleBar setRightVisible(boolean visibility) {
    rightLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    return this;
  }

  public void setTitleStringAlpha(float alpha) {
    titleView.setAlpha(alpha);
  }

  public TitleBar setRightClickListener(OnClickListener onClickListener) {
    rightLayout.setOnClickListener(onClickListener);
    return this;
  }

  public TitleBar setRightIcon(@DrawableRes int resId) {
    // The right icon and right text are mutually exclusive; this method and setRightText leave
    // rightLayout's own visibility unchanged, unlike setRightTextWithColor.
    rightTextView.setVisibility(View.GONE);
    rightIconView.setVisibility(View.VISIBLE);
    rightIconView.setImageResource(resId);
    return this;
  }

  public TitleBar setRightText(String text) {
    rightTextView.setVisibility(View.VISIBLE);
    rightIconView.setVisibility(View.GONE);
    rightTextView.setText(text);
    return this;
  }

  public TitleBar setRightTextWithColor(String text, int color) {
    rightLayout.setVisibility(View.VISIBLE);
    rightTextView.setVisibility(View.VISIBLE);
    rightIconView.setVisibility(View.GONE);
    rightTextView.setText(text);
    rightTextView.setTextColor(color);
    return this;
  }

  public TitleBar setTitle(String title) {
    titleView.setText(title);
    return this;
  }

  public TitleBar setTitleRes(@StringRes int titleRes) {
    titleView.setText(titleRes);
    return this;
  }

  public void showTitle() {
    if (null != titleView) {
      titleView.setVisibility(View.VISIBLE);
    }
  }

  public void hideTitle() {
    if (null != titleView) {
      titleView.setVisibility(View.GONE);
    }
  }


  public void showBottomLine() {
    if (null != bottomLine) {
      bottomLine.setVisibility(View.VISIBLE);
    }
  }

  public void hideBottomLine() {
    if (null != bottomLine) {
      bottomLine.setVisibility(View.GONE);
    }
  }

  public TitleBar setTranslucentBackground() {
    // Applies white at 0x66 alpha to the bar itself, not to containerLayout, which setBackAlpha
    // colours.
    setBackgroundColor(Color.parseColor("#66ffffff"));
    return this;
  }


  public int blendColor(float ratio, int color) {
    // The ratio is clamped to an alpha of 0..255 and replaces the colour's alpha bits while its
    // low 24 bits are kept. Example: 0.5 gives 127, and 1.2 gives 306, clamped to 255. For alpha
    // 128 and above, the shift gives a negative int, but the bit pattern is still the right ARGB
    // value.
    int a = Math.min(255, Math.max(0, (int) (ratio * 255)));
    return (a << 24) + (0x00ffffff & color);
  }

  public void setBackAlpha(float ratio) {
    // The ratio is stored as a Float in the tag, so getBackAlpha works only after this has been
    // called; with no tag, unboxing null throws.
    containerLayout.setTag(ratio);
    int color = Color.parseColor("#ffffff");
    containerLayout.setBackgroundColor(blendColor(ratio, color));
    bottomLine.setAlpha(ratio);
  }

  public float getBackAlpha() {
    return (float) containerLayout.getTag();
  }

  public void setBackImageColor(float ratio) {
    // Only the top is clamped. Above 0.5, the icons are tinted dark with alpha ratio; at or below
    // it, they are tinted white with alpha 1 - ratio. For example, 0.8 gives dark at 0.8, and 0.2
    // gives white at 0.8.
    if (ratio > 1) {
      ratio = 1;
    }
    if (ratio > 0.5) {
      if (darkTintColor == 0) {
        darkTintColor = ResourceUtils.getColor(R.color.alpha_black);
      }
      backTipView.setAlpha(ratio);
      backTipView.setColorFilter(darkTintColor);
      rightIconView.setAlpha(ratio);
      rightIconView.setColorFilter(darkTintColor);
    } else {
      if (lightTintColor == 0) {
        lightTintColor = ResourceUtils.getColor(R.color.white);
      }
      backTipView.setAlpha(1 - ratio);
      backTipView.setColorFilter(lightTintColor);
      rightIconView.setAlpha(1 - ratio);
      rightIconView.setColorFilter(lightTintColor);
    }
  }

  public TextView getRightText() {
    return rightTextView;
  }

  /**
   * 设置标题栏距离顶部的高度
   */
  public void setStatueBarViewHeight(Activity activity) {
    // ImmersionBar makes the status bar transparent with dark icons each time a bar is built in an
    // Activity.
    com.gyf.immersionbar.ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(true).init();
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // The spacer takes the status bar's height so the bar's content sits below it; the try
        // block absorbs failures such as the layout having no v_top.
        View topView = findViewById(R.id.v_top);
        topView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(getContext());
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public TextView getTitle() {
    return titleView;
  }

  public LinearLayout getRightLayout() {
    return rightLayout;
  }

  public FrameLayout getTitleContainer() {
    return titleContainer;
  }
}
