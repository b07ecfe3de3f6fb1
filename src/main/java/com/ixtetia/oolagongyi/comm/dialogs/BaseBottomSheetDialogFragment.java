/*
 * Bottom-sheet dialog base class that inflates a subclass layout as its content and, once the
 * activity is created, binds views, loads data and then sets up views, in that order.
 * createFragment builds instances by reflection, and showSafely skips repeated shows and swallows
 * failing ones. The height helpers resize the sheet container and adjust its BottomSheetBehavior.
 * Those helpers read getView(), so they only work after onCreateView has run, for example from
 * setupViews.
 */
package com.ixtetia.oolagongyi.comm.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.R;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Layout returned by onCreateView; it is null until then, and it is what bindViews receives.
     */
    protected View rootView;

    /**
     * Instantiates the given class through its no-argument constructor. Returns null when that
     * constructor is inaccessible or instantiation fails, so callers must check the result.
     */
    public static <T extends AppCompatDialogFragment> T createFragment(Class clazz) {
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
     * 重新设置弹窗高度.
     */
    protected void setSheetHeight(View sheet, int height) {
        // The dialog is null when the fragment is not shown as a dialog; in that case only the
        // peek height below is changed.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // design_bottom_sheet is the container the sheet content sits in, so setting its
            // height fixes the sheet at the given pixel size.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = height;
        }
        View view = getView();
        // Posted so it runs after the view has been laid out. Before layout the given view's
        // measured height is usually 0, which would make the peek height 0.
        view.post(() -> {
            // The content view's parent is the sheet container, and its CoordinatorLayout params
            // carry the BottomSheetBehavior.
            View parent = (View) view.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent)
                    .getLayoutParams();
            BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
            // The peek height equals the measured height of the given view, so the collapsed sheet
            // shows all of that view.
            behavior.setPeekHeight(sheet.getMeasuredHeight());
        });
    }

    /**
     * 设置为不可隐藏
     */
    protected void makeNotHideable() {
        View view = getView();
        view.post(() -> {
            View parent = (View) view.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent)
                    .getLayoutParams();
            BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
            // With hideable off, the behavior cannot enter the hidden state, so swiping down no
            // longer dismisses the sheet. The change is posted because the behavior is reached
            // through the view's parent.
            behavior.setHideable(false);
        });
    }

    /**
     * wrap content
     */
    protected void setWrapContentHeight(View sheet) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            // WRAP_CONTENT lets the container shrink to its content instead of keeping a fixed
            // height. The posted step then peeks at the content's measured height, so the whole
            // content shows at once.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        View view = getView();
        view.post(() -> {
            View parent = (View) view.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent)
                    .getLayoutParams();
            BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
            behavior.setPeekHeight(sheet.getMeasuredHeight());
        });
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView was set by onCreateView, which runs before this callback. Here data is set up
        // before views.
        bindViews(rootView);

        setupData();
        setupViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be in place before the dialog is created
        // for the theme to apply.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.bottomSheetDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background (color 0) lets the layout's own shape show through, and
        // no title bar is requested.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with container as the root. When container is null, as for a fragment shown
        // only as a dialog, the layout itself is returned. Otherwise the layout is attached and
        // container is returned.
        rootView = inflater.inflate(getLayoutResId(), container);
        return rootView;
    }

    public void showSafely(AppCompatActivity context, String tag) {
        // Shows only when an activity is given and the fragment is not already added, visible or
        // being removed, so a second call while it is showing does nothing. Exceptions from show,
        // such as one thrown after the activity has saved its state, are printed and swallowed.
        if (context != null && !isAdded() && !isVisible() && !isRemoving()) {
            try {
                show(context.getSupportFragmentManager(), tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
