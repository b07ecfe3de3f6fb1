/*
 * Centered dialog fragment that wraps a subclass layout in an AlertDialog, then binds, sets up and
 * fills its views once the activity is created. The fragment is non-cancellable, so a back press
 * is caught by the key listener, which calls onBackKeyPressed and then dismisses. showSafely adds
 * the fragment synchronously.
 */
package com.ixtetia.oolagongyi.comm.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.ixtetia.oolagongyi.comm.R;

public abstract class BaseNewDialogFragment extends DialogFragment {
    protected AlertDialog.Builder builder;
    /**
     * Layout inflated in onCreateDialog and passed to bindViews in onActivityCreated.
     */
    protected View contentView;

    /**
     * Returns null if the no-argument constructor is inaccessible or instantiation fails.
     */
    public static <T extends DialogFragment> T createFragment(Class clazz) {
        T t = null;
        try {
            //noinspection unchecked
            t = (T) clazz.newInstance();

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return t;
    }

    public AlertDialog.Builder getBuilder() {
        return builder;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // contentView exists by now because onCreateDialog has run.
        bindViews(contentView);

        setupViews();
        setupData();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        builder = new AlertDialog.Builder(getContext(), R.style.Dialog_Base);
        // Inflated without a parent, so the layout root's layout_ attributes are dropped.
        contentView = LayoutInflater.from(getActivity()).inflate(getLayoutResId(), null);
        builder.setView(contentView);
        // Cancelling is turned off, so back reaches only the key listener below.
        setCancelable(false);
        builder.setOnKeyListener(keyListener);
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A null dialog or window throws here; the error is printed and view creation continues.
        try {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private DialogInterface.OnKeyListener keyListener = (dialog, keyCode, event) -> {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The hook runs before dismiss, while the dialog is still showing.
            onBackKeyPressed();
            dismiss();
        }
        return false;
    };

    public void showSafely(AppCompatActivity context, String tag) {
        if (context != null && !isAdded() && !isVisible() && !isRemoving()) {
            try {
                // showNow commits the transaction immediately, so the fragment is added by the
                // time this returns rather than on a later pass. Exceptions are printed and
                // swallowed.
                showNow(context.getSupportFragmentManager(), tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取资源资源文件 id.
     *
     * @return 资源文件 id
     */
    protected abstract @LayoutRes
    int getLayoutResId();

    /**
     * 初始化数据.
     */
    protected abstract void setupData();

    /**
     * 初始化控件.
     */
    protected abstract void setupViews();

    protected abstract void bindViews(View root);

    /**
     * Called on back down just before dismissal. It does nothing by default; subclasses override
     * it to react to back.
     */
    protected void onBackKeyPressed() {

    }
}
