/*
 * Draws one home screen tab: an icon and title inside a shadowed card, an optional text label at
 * the right, and a repeating bounce of the icon. The constructor reads the title and icon from XML
 * attributes, and onFinishInflate applies them and builds the animation. startAnimation and
 * stopAnimation toggle the animating flag. The animation's end callback reads that flag to decide
 * whether to post another pass on the handler.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.view.ShadowDrawable;

public class MainIndexTabLayout extends ConstraintLayout {


  private String title;
  private int iconRes;

  @BindView(R.id.fl_cardView)
  FrameLayout mFlCardView;
  @BindView(R.id.ll_child)
  LinearLayout mLyChild;
  @BindView(R.id.tv_tab_title)
  TextView mTvTabTitle;
  @BindView(R.id.iv_left)
  ImageView mImageView;
  @BindView(R.id.tv_right)
  TextView mTvRight;

  private TranslateAnimation animation;

  private boolean animating;

  private Handler handler = new Handler();

  public MainIndexTabLayout(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Index 1 of the styled attributes supplies the title, and index 0 supplies the icon, falling
    // back to R.mipmap.ic_launcher. The array is recycled before inflation since nothing else
    // reads it.
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MainIndexTabLayout);
    title = typedArray.getString(1);
    iconRes = typedArray.getResourceId(0, R.mipmap.ic_launcher);
    typedArray.recycle();

    LayoutInflater.from(context).inflate(R.layout.layout_main_index_tab, this);
    ButterKnife.bind(this);
  }

  private void setupFloatAnimation() {
    // The offsets come from the icon's x and y at the moment this runs. x stays fixed while y
    // moves from 30 px above the end value down to it over 2000 ms.
    animation = new TranslateAnimation(mImageView.getX(), mImageView.getX(), mImageView.getY() - 30, mImageView.getY());
    animation.setDuration(2000);
    // damped elastic bounce
    animation.setInterpolator(new Interpolator() {
      @Override
      public float getInterpolation(float input) {
        // The curve is 0 at input 0 and reaches 1 at input 0.1. It overshoots to 1.25 at input 0.2
        // (2^-2 times sin of pi/2, plus 1), then oscillates with shrinking amplitude to about
        // 1.001 at input 1.
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - 0.1f) * (2 * Math.PI) / 0.4f) + 1);
      }
    });
    // replay after a 3 second pause while animating
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (animating && handler != null) {
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              // Rechecked because stopAnimation may have cleared the flag during the wait.
              if (animating) {
                mImageView.startAnimation(animation);
              }
            }
          }, 3000);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
  }

  public MainIndexTabLayout showRightText() {
    if (mTvRight != null) {
      mTvRight.setVisibility(VISIBLE);
    }
    return this;
  }

  public void startAnimation() {
    if (handler != null) {
      // Pending replays are removed first, so a restart during the pause does not leave two passes
      // queued.
      handler.removeCallbacksAndMessages(null);
    }
    animating = true;
    if (mImageView != null && animation != null) {
      mImageView.startAnimation(animation);
    }
  }

  public void stopAnimation() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    // A pass already playing runs to its end; its end callback then sees the flag cleared and
    // posts nothing.
    animating = false;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (handler == null) {
      handler = new Handler();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      // The handler is recreated on attach, so while detached the bounce plays at most one more
      // pass and does not loop.
      handler = null;
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    mImageView.setImageResource(iconRes);
    mTvTabTitle.setText(title);

    ShadowDrawable.applyColoredShadow(mFlCardView, Color.WHITE, ResourceUtils.dp2px(10.0F), Color.parseColor("#997B7B7B"),
                                      ResourceUtils.dp2px(10.0F), 0, 0);


    setupFloatAnimation();
  }

  public void setRightTextColor(int rightTextColor) {
    if (mTvRight != null) {
      mTvRight.setTextColor(rightTextColor);

    }
  }

  public void setRightTextViewBgRes(int resId) {
    if (mTvRight != null) {
      mTvRight.setBackgroundResource(resId);
    }
  }

  public void setRightTxt(String rightTxt) {
    if (mTvRight != null) {
      mTvRight.setText(rightTxt);
    }
  }

  public MainIndexTabLayout setIconSize(int measuredHeight, int tabHeight) {
    if (mImageView != null) {
      mImageView.getLayoutParams().width = measuredHeight;
      mImageView.getLayoutParams().height = tabHeight;
    }
    return this;
  }


  public void setCardSize(int tabWidth, int tabHeight) {
    if (mFlCardView != null) {
      // Measuring with spec 0 (unspecified) gives the content row's natural width. The card takes
      // the larger of that and tabWidth, e.g. 350 px of content in a 320 px tab yields a 350 px
      // card.
      mLyChild.measure(0, 0);
      int specSize = mLyChild.getMeasuredWidth();
      if (tabWidth < specSize) {
        tabWidth = specSize;
      }
      mFlCardView.getLayoutParams().width = tabWidth;
      mFlCardView.getLayoutParams().height = tabHeight;
    }
  }

  public MainIndexTabLayout hideRightText() {
    if (mTvRight != null) {
      mTvRight.setVisibility(GONE);
    }
    return this;
  }
}
