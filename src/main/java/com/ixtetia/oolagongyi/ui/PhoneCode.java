/*
 * Shows a six-cell verification-code input: one EditText holds the text, while six TextViews and
 * six underline views display it one character per cell. Each text change goes through the
 * TextWatcher in setupListeners, which normalizes the text with TextFormatUtils.removeSpaces, cuts
 * it to six characters, redraws the cells, controls the blinking underline and reports the result
 * to the OnInputListener. The blink animator runs while the view is attached and fewer than six
 * characters are entered. The constructors call initView, which inflates the layout, binds the
 * views and then sets up the listeners.
 */
package com.ixtetia.oolagongyi.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.util.TextFormatUtils;

/**
 * XML中添加控件，代码：
 * <p>
 * <com.ixtetia.oolagongyi.ui.PhoneCode-->
 * <p>
 * 需要验证码的地方需要添加如下代码设置验证码应答
 * private void setPhoneCodeListener() {
 * mPhoneCode.setOnInputListener(new PhoneCode.OnInputListener() {
 *
 * @Override public void onSuccess(String code) {
 * 处理验证码输入完成之后的逻辑
 * ..
 * }
 * @Override public void onIncomplete() {
 * 处理验证码输入未完成时的逻辑
 * }
 * });
 * }
 */
public class PhoneCode extends RelativeLayout {
  private EditText codeInput;
  private ValueAnimator cursorAnimator;
  private OnInputListener inputListener;
  /**
   * Index i of codeViews and of underlines refers to the same cell, so both arrays must hold
   * exactly six entries in matching order.
   */
  private TextView[] codeViews = new TextView[6];
  private View[] underlines = new View[6];
  private int inactiveLineColor = Color.parseColor("#cdced3");
  private int activeLineColor = Color.parseColor("#191d21");
  private int accentColor;
  private Context context;

  public interface OnInputListener {
    void onSuccess(String code);

    void onIncomplete();
  }

  public PhoneCode(Context context) {
    super(context);
    // initView inflates the layout from this context.
    this.context = context;
    initView();
  }

  public PhoneCode(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView();
  }

  /**
   * The watcher handles this change, so the cells are blanked and onIncomplete is called if a
   * listener is set.
   */
  public void clearInput() {
    codeInput.setText("");
  }

  public String getPhoneCode() {
    return codeInput.getText().toString();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The animator also runs when all six characters are entered, but its update listener does
    // nothing at length six.
    if (!cursorAnimator.isRunning()) {
      cursorAnimator.start();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (cursorAnimator.isRunning()) {
      cursorAnimator.cancel();
    }
  }

  public void setOnInputListener(OnInputListener listener) {
    this.inputListener = listener;
  }

  /**
   * 自动填充验证码
   */
  public void setSmsCode(String smsCode) {
    // Null or empty input is ignored; the watcher truncates longer codes, so "12345678" ends up as
    // "123456".
    if (!TextUtils.isEmpty(smsCode) && codeInput != null) {
      codeInput.setText(smsCode);
    }
  }

  private void bindViews(View view) {
    codeViews[0] = view.findViewById(R.id.tv_code1);
    codeViews[1] = view.findViewById(R.id.tv_code2);
    codeViews[2] = view.findViewById(R.id.tv_code3);
    codeViews[3] = view.findViewById(R.id.tv_code4);
    codeViews[4] = view.findViewById(R.id.tv_code5);
    codeViews[5] = view.findViewById(R.id.tv_code6);

    codeInput = view.findViewById(R.id.et_code);

    underlines[0] = view.findViewById(R.id.v1);
    underlines[1] = view.findViewById(R.id.v2);
    underlines[2] = view.findViewById(R.id.v3);
    underlines[3] = view.findViewById(R.id.v4);
    underlines[4] = view.findViewById(R.id.v5);
    underlines[5] = view.findViewById(R.id.v6);
  }

  /**
   * onSuccess is called only at exactly six characters; any shorter text, including empty, reports
   * onIncomplete.
   */
  private void dispatchInput() {
    if (inputListener == null) {
      return;
    }
    String code = getPhoneCode();
    if (code.length() == 6) {
      inputListener.onSuccess(code);
    } else {
      inputListener.onIncomplete();
    }
  }

  private void setupListeners() {
    final int ANIM_INDEX_IDLE = 0;
    // The value moves through 0, 1 and 2 in each one-second cycle. While it is 0 the underline
    // shows accentColor, otherwise inactiveLineColor, which makes it blink.
    cursorAnimator = ValueAnimator.ofInt(0, 2);
    cursorAnimator.setDuration(1000).setRepeatCount(ValueAnimator.INFINITE);
    cursorAnimator.setRepeatMode(ValueAnimator.RESTART);
    cursorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // The current length is the index of the next empty cell; at length six there is none, so
        // nothing is painted.
        int index = codeInput.getText().toString().length();
        if (index < underlines.length) {
          View view = underlines[index];
          int value = (Integer) animation.getAnimatedValue();
          if (value == ANIM_INDEX_IDLE) {
            view.setBackgroundColor(accentColor);
          } else {
            view.setBackgroundColor(inactiveLineColor);
          }
        }
      }
    });
    this.accentColor = ResourceUtils.getColor(R.color.colorAccent);
    codeInput.addTextChangedListener(new TextWatcher() {

      private String lastText;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Keeps the cursor at the end so new characters are always appended.
        codeInput.setSelection(codeInput.getText().length());
        String curText = s.toString();
        curText = TextFormatUtils.removeSpaces(curText);
        // The setText call below runs this method again; on that pass the text matches lastText
        // and returns here, which stops the recursion. If normalization changed the raw text,
        // lastText is restored.
        if (curText.equals(lastText)) {
          if (!curText.equals(s.toString())) {
            codeInput.setText(lastText);
          }
          return;
        }
        // Truncates the text so no more than six cells are ever filled.
        if (curText.length() > 6) {
          lastText = curText.substring(0, 6);
        } else {
          lastText = curText;
        }
        codeInput.setText(lastText);


        for (int i = 0; i < 6; i++) {
          if (lastText.length() > i) {
            codeViews[i].setText(lastText.substring(i, i + 1));
            underlines[i].setBackgroundColor(activeLineColor);
          } else {
            codeViews[i].setText("");
            underlines[i].setBackgroundColor(inactiveLineColor);
          }
        }
        // The blink stops when all cells are full and starts again as soon as a character is
        // removed.
        if (lastText.length() == 6) {
          if (cursorAnimator.isRunning()) {
            cursorAnimator.cancel();
          }
        } else if (!cursorAnimator.isRunning()) {
          cursorAnimator.start();
        }

        dispatchInput();
      }
    });
  }

  private void initView() {
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.phone_code, this);
    bindViews(view);
    setupListeners();
  }

  // 移除输入框 Handler 上所有待执行的回调
  public void clearPendingCallbacks() {
    // getHandler can be null when the view is not attached. The null token removes every pending
    // callback, which can also cancel a queued showKeyboard request.
    if (codeInput.getHandler() != null) {
      codeInput.getHandler().removeCallbacksAndMessages(null);
    }
  }

  public void showKeyboard() {
    // Shows the keyboard 200 ms later rather than at once.
    codeInput.postDelayed(() -> {
      KeyboardUtils.showKeyboard(codeInput);
    }, 200);
  }

  public void openKeyboard() {
    // Same as showKeyboard.
    showKeyboard();
  }

}
