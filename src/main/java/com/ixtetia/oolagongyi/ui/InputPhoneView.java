/*
 * Wraps a phone number field with a status icon and a clear button, inflated from a layout
 * resource into this LinearLayout. Each edit strips spaces, keeps at most 11 characters, writes
 * the text back in spaced form, updates both icons and tells the PhoneChangeListener whether a
 * full, valid mobile number is present. The field requests the soft keyboard 200 ms after
 * construction, and callbacks still queued on its handler are dropped on detach.
 */
package com.ixtetia.oolagongyi.ui;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils;
import com.ixtetia.oolagongyi.util.TextFormatUtils;

public class InputPhoneView extends LinearLayout {
    private ImageView tagIcon;
    private EditText phoneInput;
    private ImageView clearButton;
    private PhoneChangeListener phoneChangeListener;

    public InputPhoneView(Context context) {
        super(context);
        initView();
    }

    public InputPhoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InputPhoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InputPhoneView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public EditText getInputView() {
        return phoneInput;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // getHandler gives null while the input has no attach info; otherwise all callbacks and
        // messages on that handler are removed, which covers the delayed keyboard request if it
        // has not run yet.
        if (phoneInput.getHandler() != null) {
            phoneInput.getHandler().removeCallbacksAndMessages(null);
        }
    }

    public void setOnPhoneChangeListener(PhoneChangeListener listener) {
        this.phoneChangeListener = listener;
    }

    private void initView() {
        // attachToRoot true adds the inflated views under this layout, so the findViewById calls
        // below resolve its children; those ids must exist in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_input_phone_number, this, true);
        tagIcon = findViewById(R.id.v_tag);
        phoneInput = findViewById(R.id.et_phone);
        clearButton = findViewById(R.id.bt_clear);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing goes through the watcher, which hides this button and reports
                // onPhoneInvalid, unless the text was already empty.
                phoneInput.setText("");
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            // Null until the first change, so the first edit always passes the equality check;
            // afterwards it holds the last accepted digits without spaces.
            private String lastText;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String currentPhone = TextFormatUtils.removeSpaces(editable.toString());
                // setText below calls back into this method; when the re-read text with spaces
                // removed equals lastText the call returns here, which ends the recursion and
                // keeps listener calls to one per edit.
                if (currentPhone.equals(lastText)) {
                    return;
                }
                if (currentPhone.length() <= 11) {
                    lastText = currentPhone;
                } else {
                    // Example: pasting 12 digits keeps only the first 11.
                    lastText = currentPhone.substring(0, 11);
                }

                String codeText = TextFormatUtils.formatPhoneSpaced(lastText);
                phoneInput.setText(codeText);

                // Only a full 11-character value is checked; onPhoneValid receives the value
                // without spaces.
                if ((lastText.length() == 11)) {
                    if (TextFormatUtils.isMobileNumber(lastText)) {
                        tagIcon.setImageResource(R.mipmap.login_phone_have);
                        clearButton.setImageResource(R.mipmap.login_delete);
                        if (phoneChangeListener != null) {
                            phoneChangeListener.onPhoneValid(lastText);
                        }
                    } else {
                        tagIcon.setImageResource(R.mipmap.login_phone_nor);
                        clearButton.setImageResource(R.mipmap.login_abnormal);
                        if (phoneChangeListener != null) {
                            phoneChangeListener.onPhoneInvalid();
                        }
                    }
                } else {
                    // Any shorter value reports invalid on every edit, so listeners get
                    // onPhoneInvalid repeatedly while typing.
                    tagIcon.setImageResource(R.mipmap.login_phone_nor);
                    clearButton.setImageResource(R.mipmap.login_delete);
                    if (phoneChangeListener != null) {
                        phoneChangeListener.onPhoneInvalid();
                    }
                }

                if (lastText.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

                // Moves the cursor after the last character, since setText replaced the whole
                // text.
                phoneInput.setSelection(phoneInput.getText().length());
            }
        });

        // The keyboard request runs 200 ms later; onDetachedFromWindow removes it if it is still
        // queued on the handler at detach.
        phoneInput.postDelayed(() -> KeyboardUtils.showKeyboard(phoneInput), 200);
    }

    /**
     * Both callbacks fire from afterTextChanged, once for each edit that changes the unspaced
     * digits.
     */
    public interface PhoneChangeListener {
        /**
         * 手机号有效
         */
        public void onPhoneValid(String phone);

        /**
         * 手机号无效
         */
        public void onPhoneInvalid();
    }
}
