/*
 * Base fragment without a presenter that defers its setup until it is shown. onCreateView wraps
 * the subclass layout in the base layout's LoadingLayout once and caches the tree. initView,
 * initData and initListener then run a single time, after both onActivityCreated and a visible
 * user hint. The fragment registers itself on the default EventBus in onCreate, and in onDestroy
 * it unregisters and disposes its RxJava container. Inline loading and the loading dialog keep
 * separate reference counts, and Umeng page tracking follows onResume and onPause.
 */
package com.ixtetia.oolagongyi.comm.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.callback.TextPairCallback;
import com.ixtetia.oolagongyi.comm.dialogs.LoadingDialog;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

public abstract class LanLoadBaseFragmentMVVM extends Fragment {

    /**
     * handleError and handleErrorWithListener react only to these two values.
     */
    protected static final int TYPE_MESSAGE = 1024;
    protected static final int TYPE_RETRY = 1024 + 4;
    protected Activity activity;
    protected LoadingLayout loadingLayout;
    private LoadingDialog loadingDialog;
    /**
     * Counter for inline loading, clamped at zero.
     */
    private volatile int loadingCount = 0;
    /**
     * Counter for the loading dialog, clamped at zero.
     */
    private volatile int loadingDialogCount = 0;
    /**
     * These three flags gate loadDataIfNeeded; firstLoad is never reset, so a recreated view is
     * not set up again.
     */
    private boolean userVisible = false;
    private boolean viewCreated = false;
    private boolean firstLoad = true;
    private Unbinder unbinder;
    /**
     * Cached across onDestroyView so the same inflated tree, and the views bound from it, are
     * reused.
     */
    protected ViewGroup rootView;// 显示内容布局
    private CompositeDisposable disposables;

    /**
     * 传递参数，构建fragment
     *
     * @param classT 设置需要创建的fragment class
     * @param bundle 携带参数
     * @return fragment实体
     */
    public static <T extends Fragment> T createFragment(Class classT, Bundle bundle) {
        // Returns null when the class cannot be instantiated reflectively; a class that is not a
        // Fragment throws an uncaught ClassCastException.
        T t = null;
        try {
            t = (T) classT.newInstance();
            t.setArguments(bundle);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }

        return t;
    }

    protected abstract void initView(ViewGroup rootView);

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void onRetryClick();


    /**
     * 清除加载时自身的rxjava订阅
     */
    protected void disposeRequests() {
        if (null == disposables) {
            return;
        }

        disposables.dispose();
        // Nulling lets getDisposables create a fresh container, since a disposed
        // CompositeDisposable would dispose anything added to it.
        disposables = null;
    }

    protected CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }

        return disposables;
    }

    public void hideLoading() {
        // Only the inline counter changes here, so hiding inline loading never closes the loading
        // dialog.
        loadingCount--;
        if (loadingCount < 0) {
            loadingCount = 0;
        }

        if (loadingLayout != null && loadingCount == 0) {
            loadingLayout.hideLoading();
        }
    }

    public void dismissLoadingDialog() {
        // Example: showLoadingDialog twice sets the count to 2; the first dismiss keeps the
        // dialog, the second closes it, and extra calls stay at 0.
        loadingDialogCount--;

        if (loadingDialogCount < 0) {
            loadingDialogCount = 0;
        }

        if (loadingDialog != null && loadingDialogCount == 0) {
            loadingDialog.dismiss();
        }
    }

    /**
     * activity create后才加载数据
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onCreateView, so the first load also waits for the host
        // activity's onCreate.
        viewCreated = true;
        loadDataIfNeeded();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();

        // Registration is automatic for every subclass; greenrobot EventBus throws on register
        // when the class has no @Subscribe method.
        registerEventBus();
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            // The base layout is fixed and must contain fl_loading_layout, which receives the
            // subclass layout.
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_base_layout, container, false);
            loadingLayout = rootView.findViewById(R.id.fl_loading_layout);

            int layoutId = getLayoutId();

            View view = inflater.inflate(layoutId, null);
            loadingLayout.addView(view);
        }
        // Rebound on every call because onDestroyView unbinds.
        unbinder = ButterKnife.bind(this, rootView); // 绑定到butterknife
        return rootView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        unregisterEventBus();

        disposeRequests();
    }


    /**
     * It is called when the Fragment's view hierarchy is being removed. It is called after onStop()
     * and before onDestroy(). It is called regardless of whether onCreateView(LayoutInflater,
     * ViewGroup, Bundle) returned a non-null View or not.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != rootView) {
            // Detaches the cached rootView so it can be attached again later; a missing parent
            // throws a NullPointerException, which is caught and printed.
            try {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();

        // Uses the runtime subclass name, matching onPageStart in onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        // Uses the same runtime class name as onPageEnd, so the page start and end match.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    /**
     * 显示错误
     *
     * @param type ：error 状态
     * @param msg  ：错误信息
     */
    public void handleError(int type, String msg) {
        if (type == TYPE_MESSAGE) {
            loadingLayout.showEmpty(msg);
        } else if (type == TYPE_RETRY) {
            // Needs loadingLayout from onCreateView; any other type value leaves the layout
            // unchanged.
            loadingLayout.showNoNet(v -> onRetryClick());
        }
    }

    /**
     * 是否用户可见
     *
     * @param isVisibleToUser ：boolean
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may arrive before onActivityCreated; loading then waits until viewCreated is
        // set.
        if (getUserVisibleHint()) {
            userVisible = true;
            loadDataIfNeeded();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    protected void onInvisible() {

    }

    protected void loadDataIfNeeded() {
        if (userVisible && viewCreated && firstLoad) {
            // Cleared first, so the setup below runs at most once per instance.
            firstLoad = false;
            initView(rootView);
            initData();
            initListener();
        }
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void showLoading() {
        loadingCount++;
        // Counted even when already showing, so each call needs its own hideLoading before the
        // layout is hidden.
        if (loadingLayout != null && !loadingLayout.isLoading()) {
            loadingLayout.showLoading();
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            // Needs activity to be set, which holds from onCreate onward.
            loadingDialog = new LoadingDialog(activity);
        }

        loadingDialogCount++;

        loadingDialog.show();
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void handleErrorWithListener(int type, String msg, TextPairCallback listener) {
        if (type == TYPE_MESSAGE) {
            // A TYPE_MESSAGE error shows the empty state with the caller's action; TYPE_RETRY
            // behaves exactly as in handleError.
            loadingLayout.showEmptyWithAction(msg, listener);
        } else if (type == TYPE_RETRY) {
            loadingLayout.showNoNet(v -> onRetryClick());
        }
    }
}
