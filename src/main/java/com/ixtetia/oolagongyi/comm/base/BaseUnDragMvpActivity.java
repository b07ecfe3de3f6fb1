/*
 * Base activity for MVP screens. onCreate sets a shared base layout that holds a title bar and a
 * LoadingLayout, then initView nests the subclass layout in the LoadingLayout and binds
 * ButterKnife. initView then creates and attaches the presenter and runs initData before
 * presenter.onStart. The presenter's pause, resume and detach follow the activity lifecycle, and
 * onDestroy also disposes the lazily created RxJava container and dismisses the loading dialog.
 * The title-bar show and hide helpers check for null, but customBackClickListener,
 * customRightClickListener and handleError assume initView has already run. Activity launches and
 * finish suppress the transition animation.
 */
package com.ixtetia.oolagongyi.comm.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.ixtetia.oolagongyi.comm.R;
import com.ixtetia.oolagongyi.comm.dialogs.LoadingDialog;
import com.ixtetia.oolagongyi.comm.view.TitleBar;
import com.ixtetia.oolagongyi.comm.view.loading.LoadingLayout;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseUnDragMvpActivity<P extends BasePresenter> extends AppCompatActivity {

    /**
     * These are the error kinds handleError recognises; any other type value leaves the layout
     * unchanged.
     */
    public static final int TYPE_MESSAGE = 1024 * 2 + 409;
    public static final int TYPE_RETRY = 1024 * 4;

    protected Activity activity;

    protected LoadingLayout loadingLayout;

    private TitleBar titleBar;

    private LoadingDialog loadingDialog;

    private P presenter;

    /**
     * Counts outstanding showLoadingDialog calls; the dialog is dismissed only when
     * dismissLoadingDialog brings this back to exactly zero.
     */
    private int dialogCount = 0;

    protected CompositeDisposable disposables;

    /**
     * 清除rxjava订阅
     */
    protected void clearDisposables() {
        if (null == disposables) {
            return;
        }

        disposables.dispose();
        // Nulling after dispose lets getDisposables build a fresh container, because a disposed
        // CompositeDisposable immediately disposes anything added to it later.
        disposables = null;
    }

    public void hideLoading() {
        if (null != loadingLayout) {
            loadingLayout.hideLoading();
        }
    }

    protected CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }

        return disposables;
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public P getPresenter() {
        return presenter;
    }

    public void showLayout() {
        showTitleBar();
        showBackButton();
        hideRightButton();
    }

    public void dismissLoadingDialog() {
        // Example: two showLoadingDialog calls then one dismiss leave the count at 1 and the
        // dialog visible; the second dismiss closes it.
        dialogCount--;

        if (loadingDialog != null && dialogCount == 0) {
            loadingDialog.dismiss();
        }
    }

    public void hideBackButton() {
        if (null != titleBar) {
            titleBar.setBackVisible(false);
        }
    }

    public void hideRightButton() {
        if (null != titleBar) {
            titleBar.setRightVisible(false);
        }
    }

    public void hideTitleBar() {
        if (null != titleBar) {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        dialogCount++;

        loadingDialog.show();
    }

    public void showBackButton() {
        if (null != titleBar) {
            titleBar.setBackVisible(true);
        }
    }

    public void showRightButton() {
        if (null != titleBar) {
            titleBar.setRightVisible(true);
        }
    }

    public void showTitleBar() {
        if (null != titleBar) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * There is no null check here: titleBar is only looked up in initView, so calling this before
     * onCreate has run throws.
     */
    public void customBackClickListener(View.OnClickListener listener) {
        titleBar.setBackClickListener(listener);
    }

    public void customRightClickListener(View.OnClickListener listener) {
        titleBar.setRightClickListener(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition; startActivity does the same
        // for launches.
        overridePendingTransition(0, 0);
    }

    public abstract P createPresenter();

    public void initView() {
        // These lookups rely on setContentView(activity_base_layout) having already run in
        // onCreate.
        loadingLayout = findViewById(R.id.loading_layout);
        titleBar = findViewById(R.id.mvp_title);

        int layoutId = getLayoutId();
        showLayout();
        // Inflated with a null root, so the layout_* attributes on the subclass layout's root are
        // ignored, and addView gives it the LoadingLayout's default layout params.
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        loadingLayout.addView(view);

        // Binding after the subclass layout is added lets its annotated fields resolve before
        // initData uses them.
        ButterKnife.bind(this);

        String titleText = getTitleText();
        titleBar.setTitle(titleText);

        // The presenter is attached before initData, and its onStart runs only after initData
        // returns.
        presenter = createPresenter();

        if (null != presenter) {
            presenter.attachView(this);
        }

        initData();

        if (null != presenter) {
            presenter.onStart();
        }
    }

    protected void initParams() {

    }

    public void initListener() {

    }

    public abstract void initData();

    public abstract int getLayoutId();

    public abstract String getTitleText();

    public void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
    }

    public void handleError(int type, String msg) {
        if (type == TYPE_MESSAGE) {
            loadingLayout.showEmpty(msg);
        } else if (type == TYPE_RETRY) {
            // A tap on the no-network view is routed to the subclass's onRetryClick.
            loadingLayout.showNoNet(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetryClick();
                }
            });
        }
    }

    protected abstract void onRetryClick();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_layout);
        activity = this;
        initView();
        // initParams and initListener run after initView returns, so they follow both initData and
        // presenter.onStart.
        initParams();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subscriptions are disposed and the dialog dismissed before the presenter is detached.
        clearDisposables();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (presenter != null) {
            presenter.restoreState(outState, outPersistentState);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }
}
