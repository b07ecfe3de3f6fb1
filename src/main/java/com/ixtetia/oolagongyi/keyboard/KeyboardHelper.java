/*
 * Detects and toggles the soft keyboard for one activity by comparing the window's visible frame
 * with the root view height. isKeyboardShown is checked before every toggle, because
 * toggleSoftInput flips the current state rather than setting it. A delayed show is scheduled into
 * a lazily created composite, which hideKeyboard clears before it hides.
 */
package com.ixtetia.oolagongyi.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtetia.oolagongyi.App;
import com.ixtetia.oolagongyi.comm.callback.ActionCallback;
import com.ixtetia.oolagongyi.comm.utils.RxUtils;

import io.reactivex.disposables.CompositeDisposable;

public class KeyboardHelper {

    private View contentView;
    private CompositeDisposable disposable;
    private boolean fullScreen = true;

    private KeyboardHelper(Activity activity, boolean fullScreen) {
        // The first child of the content frame is the activity's own layout root, so attach must
        // come after setContentView; without a child this is null.
        this.contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        setFullScreen(fullScreen);
    }

    public static KeyboardHelper attach(AppCompatActivity activity, boolean fullScreen) {
        return new KeyboardHelper(activity, fullScreen);
    }


    /**
     * Full-screen mode takes the frame's bottom edge, so a top inset counts as visible; otherwise
     * the height is bottom minus top.
     */
    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        if (this.fullScreen) {
            return rect.bottom;
        }
        return (rect.bottom - rect.top);
    }


    public boolean isKeyboardShown() {
        int visibleHeight = getVisibleHeight();
        int rootHeight = contentView.getRootView().getHeight();
        // The keyboard counts as shown when more than a quarter of the root is hidden: a 2000 px
        // root with 1200 px visible gives 800 > 500.
        return rootHeight - visibleHeight > rootHeight / 4;
    }

    public final void showKeyboardDelayed() {
        if (disposable == null) {
            disposable = new CompositeDisposable();
        }
        RxUtils.startTimer(300L, new ActionCallback() {
            @Override
            public void execute() {
                // Checked again when the timer fires, since a keyboard opened during the 300 ms
                // would otherwise be toggled closed.
                if (!isKeyboardShown()) {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) App.getApplication()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, disposable);
    }

    public final void hideKeyboard() {
        if (disposable != null) {
            // Clears the composite handed to startTimer before hiding.
            disposable.clear();
        }

        // 隐藏键盘
        if (isKeyboardShown()) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) App.getApplication()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
