/*
 * Lets the user type a bean amount in a bottom sheet and passes it to a SupportLoveProjectListener
 * as trimmed text. showWithBeanNum stores the available bean count in the arguments; setupData
 * displays that count and prefills the input with 1. A text watcher keeps the support button and
 * the side button in step with the input. Empty input disables support and turns the side button
 * into a fill-all action, non-empty input turns it into a clear action, and an amount of zero
 * disables support again. The get-more button closes the sheet, but the support button leaves it
 * open.
 */
package com.ixtetia.oolagongyi.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;

public class SupportLoveProjectDialogFragment extends BaseBottomSheetDialogFragment {

    private TextView supportView;
    private TextView getMoreView;
    private TextView numBeansView;
    private EditText numEditText;
    private TextView fullSelectView;

    private SupportLoveProjectListener listener;

    private int beanNum;
    @Override
    protected void setupData() {
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0 when the key is absent, so in that case the count shows 0
            // and the fill-all action fills in 0.
            beanNum = args.getInt("beanNum");
        }
        numBeansView.setText(String.valueOf(beanNum));
        numEditText.setText("1");
        // Moves the cursor to the end of the prefilled text.
        numEditText.setSelection(numEditText.getText().length());
    }

    @Override
    protected void setupViews() {
        getMoreView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClickGetMoreBean(getMoreView);
            }
        });
        supportView.setOnClickListener(v -> {
            if (listener != null) {
                // The sheet stays open here, so dismissing is up to the listener. The text is
                // passed on unparsed.
                listener.onSupportClick(getMoreView, numEditText.getText().toString().trim());
            }
        });

        fullSelectView.setOnClickListener(view -> {
            // 显示“全部”时填入全部数量，否则清空输入
            if(TextUtils.equals(fullSelectView.getText(),"全部")){
                // For example, with beanNum 250 the field becomes "250", and the watcher below
                // switches the label to the clear text.
                numEditText.setText(String.valueOf(beanNum));
                numEditText.setSelection(numEditText.getText().length());
            }else{
                numEditText.setText("");
                numEditText.setSelection(numEditText.getText().length());
            }
        });

        numEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input shows a prompt, disables support and offers the fill-all action. The
                // selected state follows which label is showing.
                if(s.length() == 0) {
                    ToastUtils.showShortToast("请输入噢啦豆数量");
                    supportView.setEnabled(false);
                    fullSelectView.setText("全部");
                    fullSelectView.setSelected(false);
                }else {
                    supportView.setEnabled(true);
                    fullSelectView.setText("清除");
                    fullSelectView.setSelected(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s.toString())){
                    // This runs after onTextChanged has already re-enabled support, so zero has to
                    // be checked here to disable it again. Both "0" and "000" parse to 0, and
                    // parsing as long admits amounts beyond int range.
                    if(Long.parseLong(s.toString()) == 0){
                        ToastUtils.showShortToast("噢啦豆数量不能小于1");
                        supportView.setEnabled(false);
                    }else {
                        supportView.setEnabled(true);
                    }
                }
            }
        });
    }

    @Override
    protected void bindViews(View view) {
        fullSelectView = view.findViewById(R.id.tv_select);
        numEditText = view.findViewById(R.id.edit_num_bean);
        supportView = view.findViewById(R.id.tv_support);

        // 先测量这个View
        fullSelectView.measure(0,0);
        // 再用其宽度作为输入框的右内边距
        int width = fullSelectView.getMeasuredWidth();
        // 10 dp on the left and the measured label width on the right, so typed digits stop before
        // the label's area.
        numEditText.setPadding(ResourceUtils.dp2px(10f),0,width,0);

        getMoreView = view.findViewById(R.id.tv_get_more_bean);
        numBeansView = view.findViewById(R.id.tv_num_beans);
    }

    public void setOnSupportLoveProjectDialogListener(SupportLoveProjectListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_support_love_project;
    }

    public interface SupportLoveProjectListener {

        void onClickGetMoreBean(View view);

        void onSupportClick(View view,String num);

    }

    public void showWithBeanNum(final AppCompatActivity activity, int beanNum) {
        Bundle bundle = new Bundle();
        // The key must match the one read in setupData.
        bundle.putInt("beanNum",beanNum);
        this.setArguments(bundle);
        super.showSafely(activity, "SupportLoveProjectDialogFragment");
    }
}
