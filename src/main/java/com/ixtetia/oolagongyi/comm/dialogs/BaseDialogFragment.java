/*
 * Legacy dialog fragment that shows an AlertDialog whose body comes from createContentView, in a
 * transparent window without a title. Touches and normal back handling cannot cancel the dialog.
 * Instead, its key listener dismisses it when back is pressed.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.ixtetia.oolagongyi.comm.R;

@Deprecated
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Builder created in onCreateDialog; it is null before that.
     */
    protected AlertDialog.Builder builder;

    public AlertDialog.Builder getBuilder() {
        return builder;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        builder = new AlertDialog.Builder(getActivity(), R.style.Dialog_Base);
        builder.setView(createContentView());
        // Makes the fragment non-cancellable, so the key listener below is the only thing that
        // closes the dialog on back.
        setCancelable(false);
        builder.setOnKeyListener(keyListener);
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The superclass result is returned, so the fragment adds no view of its own and the
        // content is the builder's view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract View createContentView();

    private DialogInterface.OnKeyListener keyListener = (dialog, keyCode, event) -> {
        // Acts on the down event only, so one press dismisses the dialog once rather than again on
        // the up event. Returning false leaves the event to the dialog's own handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
        }
        return false;
    };

    public void showSafely(AppCompatActivity context, String tag) {
        // There is no try/catch here, so an exception from show reaches the caller.
        if (context != null && !isAdded() && !isVisible() && !isRemoving()) {
            show(context.getSupportFragmentManager(), tag);
        }
    }
}
