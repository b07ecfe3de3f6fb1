/*
 * Base fragment for MVP screens that defers its setup until it is actually shown. onCreate builds
 * and attaches the presenter, and onCreateView inflates the base layout once, nesting the subclass
 * layout in its LoadingLayout. The one-time setup waits until both onActivityCreated and a visible
 * user hint have been seen. The cached rootView survives view destruction, so a returning fragment
 * reuses its views and is not set up again. One counter tracks both inline loading and the loading
 * dialog. onDestroy unregisters EventBus, disposes RxJava work, detaches the presenter and drops
 * the activity reference; the class also offers a block dialog for status 429, scroll helpers and
 * Umeng page tracking.
 */
package com.ixtetia.oolagongyi.comm.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.callback.TextPairCallback;
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment;
import com.ixtetia.oolagongyi.comm.dialogs.BlockDialogFragment;
import com.ixtetia.oolagongyi.comm.dialogs.LoadingDialog;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Base fragment that loads lazily. initView, presenter.onStart, initData and initListener run once,
 * only after the activity is created and the fragment is visible to the user.
 */
public abstract class LanLoadBaseFragment<P extends BasePresenter> extends Fragment {

    /**
     * These are the error kinds accepted by handleError and handleErrorWithListener; other values
     * are ignored.
     */
    protected static final int TYPE_MESSAGE = 1024;
    protected static final int TYPE_RETRY = 1024 + 4;
    public Activity activity;
    public LoadingLayout loadingLayout;
    /**
     * finishLoadMore only acts while this is false and then resets it to true; nothing in this
     * class sets it to false.
     */
    protected boolean loadMoreFinished = true;
    private LoadingDialog loadingDialog;

    private P presenter;

    /**
     * Counts outstanding loading requests; it is shared by showLoading/hideLoading and
     * showLoadingDialog/dismissLoadingDialog and is clamped at zero on decrement.
     */
    private volatile int loadingCount = 0;

    /**
     * userVisible, viewCreated and needLoad together gate loadDataIfNeeded; needLoad never becomes
     * true again after the first load.
     */
    private boolean userVisible = false;

    private boolean viewCreated = false;

    private boolean needLoad = true;

    private Unbinder unbinder;

    /**
     * 屏蔽dialog
     */
    private BlockDialogFragment blockDialog;

    private CompositeDisposable disposables;
    /**
     * fragment根视图
     */
    protected View rootView;

    /**
     * Lazily creates the block dialog once; the check is repeated under a second lock on
     * BlockDialogFragment.class before creating it.
     */
    private synchronized void initBlockDialog() {
        if (null == blockDialog) {
            synchronized (BlockDialogFragment.class) {
                if (null == blockDialog) {
                    blockDialog = BaseNewDialogFragment.createFragment(BlockDialogFragment.class);
                }
            }
        }
    }

    /**
     * 传递参数，构建fragment
     *
     * @param classT 设置需要创建的fragment class
     * @param bundle 携带参数
     * @return fragment实体
     */
    public static <T extends Fragment> T createFragment(Class classT, Bundle bundle) {
        // Returns null when reflection fails, for example with no accessible no-argument
        // constructor or an abstract class, and those exceptions are only printed. A class that is
        // not a Fragment throws an uncaught ClassCastException.
        T t = null;

        try {
            t = (T) classT.newInstance();
            t.setArguments(bundle);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }

        return t;
    }


    /**
     * 注销eventbus
     */
    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 被屏蔽了吗?
     *
     * @param code 状态码
     * @return true 没有屏蔽
     */
    public boolean isNotBlocked(final int code) {
        // This calls showBlockIfNeeded, so a 429 code also opens the block dialog as a side
        // effect.
        return !showBlockIfNeeded(code);
    }

    /**
     * 设置背景颜色
     *
     * @param color 背景颜色
     */
    public void setContentBackground(int color) {
        if (null != rootView) {
            View contentView = rootView.findViewById(R.id.lyBaseContainer);
            if (null != contentView) {
                // setBackgroundResource takes a resource id, so color must be a color or drawable
                // resource, not a packed ARGB value.
                contentView.setBackgroundResource(color);
            }
        }
    }


    /**
     * 显示锁定页面
     *
     * @param code 网络数据接口状态码
     * @return T 显示锁定页面  F 无需显示
     */
    public boolean showBlockIfNeeded(final int code) {
        // Returns true both when a 429 has just opened the dialog and when the dialog is already
        // showing, whatever the code; for example, code 200 while the dialog is visible still
        // returns true.
        initBlockDialog();
        boolean showBlock = isDialogShowing(blockDialog);
        // 429：请求过于频繁
        if (code == 429 && !showBlock) {
            // The cast assumes the host is an AppCompatActivity; activity is null after onDestroy.
            blockDialog.show((AppCompatActivity) activity);
            return true;
        }

        return showBlock;
    }

    protected Float getScrollRatio(int scrollY, int maxScrollY) {
        if (maxScrollY > 0) {
            // Negative scrollY counts by its magnitude and the ratio is not clamped: scrollY -150
            // over 300 gives 0.5, and 600 over 300 gives 2.0.
            return 1.0f * Math.abs(scrollY) / maxScrollY;
        }

        return 0f;
    }

    /**
     * 清除加载时自身的rxjava订阅
     */
    protected void disposeRequests() {
        if (null == disposables) {
            return;
        }

        disposables.dispose();
        disposables = null;
    }

    public abstract P createPresenter();

    protected abstract int getLayoutId();

    /**
     * An override must still contain fl_loading_layout, which onCreateView fills, and
     * lyBaseContainer if setContentBackground is used.
     */
    protected int getBaseLayoutId() {
        return R.layout.fragment_base_layout;
    }

    protected abstract void initView(View rootView);

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void onRetryClick();

    protected CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }

        return disposables;
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * activity create后才加载数据
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view-ready flag is set here rather than in onCreateView, so loading also waits for
        // the host activity's onCreate.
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

        // The presenter is attached here, but its onStart waits for the first visible load in
        // loadDataIfNeeded.
        presenter = createPresenter();

        if (null != presenter) {
            presenter.attachView(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated only once per instance; later calls return the same tree after
        // onDestroyView has detached it from its old container.
        if (null == rootView) {
            rootView = inflater.inflate(getBaseLayoutId(), container, false);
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

        // Registration happens only when a subclass calls registerEventBus; the unregister is
        // skipped if it never did.
        unregisterEventBus();

        disposeRequests();

        if (presenter != null) {
            presenter.detachView();
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // After this, methods that use activity, such as showBlockIfNeeded and showLoadingDialog,
        // must not be called.
        activity = null;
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
            // Detaches the cached rootView from its container so it can be added again when
            // onCreateView returns it; a missing parent throws a NullPointerException, which is
            // caught and printed.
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

        if (presenter != null) {
            presenter.onPause();
        }


        // The page name is the runtime subclass name, paired with onPageStart in onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are also forwarded to the static PermissionRequest dispatcher.
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        if (presenter != null) {
            presenter.onResume();
        }


        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    public void hideLoading() {
        // Example: two showLoading calls give a count of 2; the first hideLoading leaves the
        // layout loading, the second hides it, and further calls stay at 0.
        loadingCount--;
        if (loadingCount < 0) {
            loadingCount = 0;
        }

        if (loadingLayout != null && loadingCount == 0) {
            loadingLayout.hideLoading();
        }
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
            // loadingLayout must exist, so this is only valid after onCreateView; other type
            // values do nothing.
            loadingLayout.showNoNet(v -> onRetryClick());
        }
    }

    protected void disposeAll(List<Disposable> list) {
        if (null == list || list.isEmpty()) {
            return;
        }

        // Null entries are skipped, and the list is emptied afterwards so the same disposables are
        // not disposed again through it.
        for (Disposable disposable : list) {
            if (null != disposable) {
                disposable.dispose();
            }
        }

        list.clear();
    }

    public void dismissLoadingDialog() {
        // Decrements the same counter as hideLoading, so the dialog closes only when every inline
        // and dialog request has been balanced.
        loadingCount--;

        if (loadingCount < 0) {
            loadingCount = 0;
        }

        if (loadingDialog != null && loadingCount == 0) {
            loadingDialog.dismiss();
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

        // The hint can arrive before onActivityCreated; in that case loadDataIfNeeded does nothing
        // until viewCreated is set.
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
        if (userVisible && viewCreated && needLoad) {
            // Cleared first, so the setup below runs at most once per instance, even when the view
            // is later recreated.
            needLoad = false;

            // Unlike the activity, presenter.onStart runs here before initData.
            initView(rootView);

            if (presenter != null) {
                presenter.onStart();
            }

            initData();
            initListener();
        }
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void showContent() {
        if (loadingLayout != null) {
            loadingLayout.showContent();
        }
    }

    public void showLoading() {
        // The count rises even when the layout is already in its loading state, so each call needs
        // a matching hideLoading.
        loadingCount++;

        if (loadingLayout != null && !loadingLayout.isLoading()) {
            loadingLayout.showLoading();
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            // Needs activity to be set, which holds between onCreate and onDestroy.
            loadingDialog = new LoadingDialog(activity);
        }

        loadingCount++;

        loadingDialog.show();
    }

    public void handleErrorWithListener(int type, String msg, TextPairCallback listener) {
        if (type == TYPE_MESSAGE) {
            loadingLayout.showEmptyWithAction(msg, listener);
        } else if (type == TYPE_RETRY) {
            loadingLayout.showNoNet(v -> onRetryClick());
        }
    }

    protected void finishLoadMore(SmartRefreshLayout refreshLayout) {
        if (!loadMoreFinished && null != refreshLayout) {
            loadMoreFinished = true;
            refreshLayout.finishRefresh();
        }
    }

    private boolean isDialogShowing(DialogFragment dialogFragment) {
        // Returns false when the dialog fragment or its dialog has not been created yet.
        return null != dialogFragment &&
                null != dialogFragment.getDialog()
                && dialogFragment.getDialog().isShowing();
    }

    protected void setScrollListener(NestedScrollView nestedScrollView) {
        if (null != nestedScrollView) {
            // Routes scroll events to the overridable onScrollChanged hook, where getScrollRatio
            // can turn scrollY into a ratio.
            nestedScrollView.setOnScrollChangeListener(
                    (NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to scrolling once setScrollListener
     * has been called.
     */
    public void onScrollChanged(
            NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX,
            int oldScrollY) {

    }

}
