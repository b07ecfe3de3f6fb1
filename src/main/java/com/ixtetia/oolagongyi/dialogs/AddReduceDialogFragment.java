/*
 * Dialog that lets the user pick an integer inside a range through an AddReduceCommLayout.
 * showWithRange packs min, max and current into the fragment arguments and shows the dialog.
 * onActivityCreated reads them back and applies them to the layout bound in createContentView, so
 * the content view must exist by then. Submit rejects values below the stored minimum with a
 * toast; otherwise it closes the dialog and hands the value to the listener. Cancel only closes,
 * and onStart sizes the window to 85% of the screen width.
 */
package com.ixtetia.oolagongyi.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.dialogs.BaseDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.views.AddReduceCommLayout;

public class AddReduceDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private View rootView;
    private TextView titleText, cancelText, submitText;

    private AddReduceCommLayout commLayout;
    private OnValueConfirmListener listener;

    private int dialogWidth;
    /**
     * Lower bound kept for the submit check; it stays 0 when no arguments were supplied.
     */
    private int minValue;


    /**
     * Arguments are set before showing because onActivityCreated reads them back; e.g.
     * showWithRange(a, 1, 10, 3) opens with 3 selected in 1..10.
     */
    public void showWithRange(AppCompatActivity activity, int min, int max, int current) {
        Bundle bundle = new Bundle();
        bundle.putInt("minValue", min);
        bundle.putInt("maxValue", max);
        bundle.putInt("currentValue", current);
        setArguments(bundle);
        showSafely(activity, "AddReduceDialogFragment");
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(this.getContext())
                .inflate(R.layout.dialog_fragment_add_reduce, null);
        commLayout = rootView.findViewById(R.id.ll_add_reduce);
        titleText = rootView.findViewById(R.id.tv_title);
        cancelText = rootView.findViewById(R.id.tv_cancle);
        submitText = rootView.findViewById(R.id.tv_submit);

        cancelText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments, the layout keeps its own range and value, and minValue stays 0.
        if(null == bundle) {
            return;
        }
        int min = bundle.getInt("minValue");
        minValue = min;
        int max = bundle.getInt("maxValue");
        int current = bundle.getInt("currentValue");
        // Guard so a content view that was not inflated does not cause a crash.
        if(null != commLayout) {
            commLayout.setRange(min, max);
            commLayout.setCurrentValue(current);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == submitText) {
            int value = commLayout.getCurrentValue();
            // A value below the stored minimum keeps the dialog open and shows a toast instead of
            // confirming.
            if (value < minValue) {
                ToastUtils.showShortToast(ResourceUtils.getString(R.string.string_number_min));
                return;
            }
            // Dismissal comes before the callback, so the listener runs while the dialog is
            // already closing.
            dismiss();

            if (null != listener) {
                listener.onValueConfirmed(value);
            }
        } else if (v == cancelText) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is computed once and reused on later starts; e.g. a 1080 px wide screen gives 918
        // px.
        if (dialogWidth == 0) {
            dialogWidth = (int) (ScreenUtils.getScreenWidth() * 0.85);
        }

        if (null != getDialog()) {
            Window window = getDialog().getWindow();
            if (null != window) {
                window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }


    /**
     * The listener is optional; with none set, submit just closes the dialog.
     */
    public void setOnAddReduceDialogListener(OnValueConfirmListener l) {
        this.listener = l;
    }

    public interface OnValueConfirmListener {

        void onValueConfirmed(int value);
    }
}
