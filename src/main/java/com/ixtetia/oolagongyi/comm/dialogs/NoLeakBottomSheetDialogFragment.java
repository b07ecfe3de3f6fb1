/*
 * Bottom-sheet dialog fragment that routes the dialog's cancel and dismiss events as messages to a
 * handler that holds the fragment weakly. onActivityCreated does the dialog setup itself with the
 * superclass setup switched off. It sets handler messages as the dialog's cancel and dismiss
 * messages and restores saved dialog state. On a dismiss message, the handler calls the optional
 * listener and then onDismiss, which clears pending messages and drops the handler. The next
 * onActivityCreated creates a new handler.
 */
package com.ixtetia.oolagongyi.comm.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.ref.WeakReference;

public class NoLeakBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Message codes that tell the handler which event it received; only dismiss and cancel are
     * handled.
     */
    private static final int MSG_DISMISS = 67;
    private static final int MSG_CANCEL = 68;
    private static final int MSG_RESERVED = 69;

    /**
     * Set to null in onDismiss and rebuilt in onActivityCreated; the listener setters need it to
     * be non-null.
     */
    private DismissCancelHandler handler = new DismissCancelHandler(this);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // With showsDialog off, the superclass call skips its own dialog setup, and the rest of
        // this method does that setup instead. The flag is turned back on right after.
        if (getShowsDialog()) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
        setShowsDialog(true);

        View view = getView();
        // DialogFragment already puts the view into the dialog when the view is created, and then
        // it is left there.
        if (view != null && view.getRootView() != getDialog().getWindow().getDecorView()) {
            if (view.getParent() != null) {
                // A view that already has a parent cannot become the dialog's content, so this
                // case is rejected.
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            getDialog().setContentView(view);
        }

        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // Ties the dialog to the hosting activity when one is attached.
            getDialog().setOwnerActivity(activity);
        }

        if (handler == null) {
            handler = new DismissCancelHandler(this);
        }

        // The dialog is given handler messages instead of the fragment as listener, so it refers
        // to the handler, which holds the fragment only weakly.
        getDialog().setCancelMessage(handler.obtainMessage(MSG_CANCEL));
        getDialog().setDismissMessage(handler.obtainMessage(MSG_DISMISS));

        if (savedInstanceState != null) {
            // Restores the dialog's view state from the bundle saved under this key, if there is
            // one.
            Bundle sDialogState = savedInstanceState.getBundle("android:savedDialogState");
            if (sDialogState != null) {
                getDialog().onRestoreInstanceState(sDialogState);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Once dismissed, drops any queued messages and releases the handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Replaces the cancel message. A non-null listener travels in obj and runs before onCancel,
     * and null gives a plain message. Call this only after onActivityCreated and before dismissal,
     * while both the dialog and the handler exist.
     */
    public void setOnCancelListener(final @Nullable DialogInterface.OnCancelListener listener) {
        if (listener != null) {
            getDialog().setCancelMessage(handler.obtainMessage(MSG_CANCEL, listener));
        } else {
            getDialog().setCancelMessage(handler.obtainMessage(MSG_CANCEL));
        }
    }

    /**
     * Replaces the dismiss message in the same way. The listener runs before onDismiss, and the
     * same precondition on the dialog and handler applies.
     */
    public void setOnDismissListener(final @Nullable DialogInterface.OnDismissListener listener) {
        if (listener != null) {
            getDialog().setDismissMessage(handler.obtainMessage(MSG_DISMISS, listener));
        } else {
            getDialog().setDismissMessage(handler.obtainMessage(MSG_DISMISS));
        }
    }

    // Holds the fragment weakly so pending dismiss/cancel messages do not leak it
    private static final class DismissCancelHandler extends Handler {
        private final WeakReference<AppCompatDialogFragment> fragmentRef;

        public DismissCancelHandler(AppCompatDialogFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DISMISS) {
                // If the fragment has been collected, the message is dropped. Otherwise the
                // listener runs first and then onDismiss, which also releases this handler.
                final AppCompatDialogFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    if (msg.obj != null && msg.obj instanceof DialogInterface.OnDismissListener) {
                        ((DialogInterface.OnDismissListener) msg.obj).onDismiss(fragment.getDialog());
                    }
                    fragment.onDismiss(fragment.getDialog());
                }
                // Clears the message's handler reference after handling.
                msg.setTarget(null);
            } else if (msg.what == MSG_CANCEL) {
                // Same order as dismiss: the carried listener first, then the fragment's onCancel.
                final AppCompatDialogFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    if (msg.obj != null && msg.obj instanceof DialogInterface.OnCancelListener) {
                        ((DialogInterface.OnCancelListener) msg.obj).onCancel(fragmentRef.get().getDialog());
                    }
                    fragment.onCancel(fragment.getDialog());
                }
                // Clears the message's handler reference after handling.
                msg.setTarget(null);
            }
        }

    }
}
