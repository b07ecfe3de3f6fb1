/*
 * Dialog fragment that shows a subclass layout in an AlertDialog anchored to the bottom of the
 * screen, with its own window animation. onCreateDialog inflates the layout into contentView and
 * configures the window, and onCreateView clears the background and title. onActivityCreated then
 * passes contentView to bindViews before calling setupViews and setupData. The fragment is
 * non-cancellable, so back closes it only through the key listener.
 */
package com.ixtetia.oolagongyi.comm.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.ixtetia.oolagongyi.comm.R;

public abstract class BaseNewBottomDialogFragment extends DialogFragment {
    protected AlertDialog.Builder builder;
    /**
     * Layout inflated in onCreateDialog and set as the builder's view; it is what bindViews
     * receives.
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
        // contentView is non-null here because onCreateDialog ran earlier in the lifecycle.
        bindViews(contentView);

        setupViews();
        setupData();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        builder = new AlertDialog.Builder(getContext(), R.style.Dialog_Base);
        // Inflated without a parent, so the layout root's layout_ attributes are not applied.
        contentView = LayoutInflater.from(getActivity()).inflate(getLayoutResId(), null);
        builder.setView(contentView);
        // Outside touches and default back handling do not close the dialog. The key listener
        // below dismisses it on back instead.
        setCancelable(false);
        builder.setOnKeyListener(keyListener);
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Gravity BOTTOM pins the window to the bottom edge, and the animation style controls how
        // the window enters and leaves.
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.OOlaDialogBottom);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Errors from the window setup, such as a null dialog, are printed and ignored so that
        // view creation still continues.
        try {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The superclass result is returned, so the content is the builder's view rather than a
        // fragment view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private DialogInterface.OnKeyListener keyListener = (dialog, keyCode, event) -> {
        // Reacts only to the down event of back, so one press dismisses the dialog once. Returning
        // false lets the dialog handle the event too.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
        }
        return false;
    };

    public void showSafely(AppCompatActivity context, String tag) {
        // Shows only with a non-null activity and while the fragment is not added, visible or
        // being removed. Exceptions from show are printed and swallowed.
        if (context != null && !isAdded() && !isVisible() && !isRemoving()) {
            try {
                show(context.getSupportFragmentManager(), tag);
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
}
