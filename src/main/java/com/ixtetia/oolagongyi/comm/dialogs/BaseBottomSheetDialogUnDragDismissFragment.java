/*
 * Bottom-sheet dialog base that cannot be dragged away and that owns a presenter for its lifetime.
 * It builds on the handler-based dismiss wiring of NoLeakBottomSheetDialogFragment. onCreate sets
 * the style and creates and attaches the presenter. onCreateDialog hooks a show listener that
 * turns off hiding, onCreateView inflates the subclass layout, and onActivityCreated binds views,
 * sets up views and then loads data. onDestroy detaches the presenter.
 */
package com.ixtetia.oolagongyi.comm.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;

public abstract class BaseBottomSheetDialogUnDragDismissFragment<P extends BasePresenter> extends NoLeakBottomSheetDialogFragment {

    protected View rootView;
    /**
     * Presenter created in onCreate. When createPresenter returns null this stays null, and both
     * attach and detach are skipped.
     */
    private P mPr;

    /**
     * Returns null if the no-argument constructor is inaccessible or instantiation fails, so
     * callers must check the result.
     */
    public static <T extends BottomSheetDialogFragment> T createFragment(Class clazz) {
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

    /**
     * Returns null before onCreate, and always returns null when createPresenter returned null.
     */
    public P getPresenter() {
        return mPr;
    }

    /**
     * 获取资源资源文件 id.
     *
     * @return 资源文件 id
     */
    protected abstract @LayoutRes
    int getLayoutResId();

    /**
     * 初始化Presenter.
     */
    public abstract P createPresenter();

    /**
     * 初始化控件.
     */
    protected abstract void setupViews();

    protected abstract void bindViews(View root);

    /**
     * 初始化数据.
     */
    protected abstract void setupData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews(rootView);
        // Views are set up before data here, which is the reverse of
        // BaseBottomSheetDialogFragment.
        setupViews();
        setupData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.bottomSheetDialog);
        // The presenter is created after setStyle but before the dialog and views exist, so
        // setupViews and setupData can already reach it through getPresenter.
        mPr = createPresenter();
        if (mPr != null) {
            mPr.attachView(this);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // BottomSheetDialogFragment creates a BottomSheetDialog, so this cast holds and the sheet
        // container can be found by the id design_bottom_sheet.
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Hiding is turned off on show because the sheet container is looked up among the dialog's
        // views, which are in place by then. EmptyShowListener only supplies a no-op onShow for
        // this anonymous override.
        dialog.setOnShowListener(new EmptyShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // disable drag-to-dismiss
                FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                // If the dialog has no sheet container, nothing is changed and the sheet stays
                // hideable.
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).setHideable(false);
                }
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists here because onCreateDialog runs first. Its window gets a
        // transparent background and no title.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated with container as the root. If container is null, the inflated layout itself is
        // returned.
        rootView = inflater.inflate(getLayoutResId(), container);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches only when a presenter was created, mirroring the attach in onCreate.
        if (mPr != null) {
            mPr.detachView();
        }
    }

    /**
     * Implements onShow as a no-op so that onCreateDialog can override just that one method in an
     * anonymous subclass.
     */
    static class EmptyShowListener implements DialogInterface.OnShowListener {

        @Override
        public void onShow(DialogInterface dialog) {

        }
    }

    public void showSafely(AppCompatActivity context, String tag) {
        // Shows only with a non-null activity and while the fragment is not added, visible or
        // being removed. Exceptions from show are printed, not rethrown.
        if (context != null && !isAdded() && !isVisible() && !isRemoving()) {
            try {
                show(context.getSupportFragmentManager(), tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * wrap content
     */
    protected void setWrapContentHeight(View sheet) {
        // Call this only after onCreateView, because getView() must be non-null. The container
        // height switches to WRAP_CONTENT at once. The peek height is set in a posted task once
        // the given view has been measured, so the collapsed sheet shows it fully.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        View view = getView();
        view.post(() -> {
            // The content view's parent is the sheet container whose CoordinatorLayout params hold
            // the BottomSheetBehavior.
            View parent = (View) view.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent)
                    .getLayoutParams();
            BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
            behavior.setPeekHeight(sheet.getMeasuredHeight());
        });
    }
}
