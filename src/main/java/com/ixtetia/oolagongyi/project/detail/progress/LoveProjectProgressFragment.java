/*
 * Shows one project's progress entries as a single-page list, with pull-to-refresh and load-more
 * turned off. initData reads the project id from the arguments, asks the presenter to load, and
 * records a page-visit event. The presenter answers through showProgressList or showError. The
 * list handed to the adapter in createAdapter is cleared and refilled in place, then the adapter
 * is notified. Link, image and attachment taps arrive through OnProjectProgressListener, and
 * attachments first go through a storage-permission request.
 */
package com.ixtetia.oolagongyi.project.detail.progress;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.base.BasePresenter;
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseListFragment;
import com.ixtetia.oolagongyi.comm.beans.ProjectProgress;
import com.ixtetia.oolagongyi.comm.permission.DialogPermissionListener;
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.doc.DocPreViewActivity;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.images.ImagesShowActivity;
import com.ixtetia.oolagongyi.information.detail.InformationDetailActivity;
import com.ixtetia.oolagongyi.upload.EventTracker;
import com.ixtetia.oolagongyi.util.TipDialogUtils;
import com.ixtetia.oolagongyi.web.WebViewActivity;
import com.zad.adapter.base.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoveProjectProgressFragment extends LanLoadBaseListFragment implements
    LoveProjectProgressAdapter.OnProjectProgressListener,
    ProgressContract.ProgressView {

    /**
     * Set from the "projectId" argument in initData and reused by loadData and the page-visit
     * event.
     */
    private int projectId;

    private LoveProjectProgressAdapter progressAdapter;

    private ProgressPresenterImpl progressPresenter;

    /**
     * The same list object is given to the adapter and indexed by position in the item click
     * listener, so it is never reassigned, only cleared and refilled.
     */
    private List<ProjectProgress> progressList = new ArrayList<>();

    @Override
    protected MultiItemTypeAdapter createAdapter() {
        // Kept in a field so initListener can attach listeners to it, which means createAdapter
        // must run before initListener.
        progressAdapter = new LoveProjectProgressAdapter(activity, progressList);
        return progressAdapter;
    }

    @Override
    public BasePresenter createPresenter() {
        // Kept in a field because loadData calls loadProgress on it; until this runs, loadData
        // does nothing.
        progressPresenter = new ProgressPresenterImpl();
        return progressPresenter;
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        // The presenter hands this composite to its ResultSubscriber, so the request is tracked
        // with the fragment's other disposables.
        return getDisposables();
    }

    @Override
    public boolean isActive() {
        // The presenter consults this through isViewAlive before calling back, so results that
        // arrive after the fragment is detached are dropped.
        return isAdded();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected void loadData() {
        if (progressPresenter != null) {
            progressPresenter.loadProgress(projectId);
        }
    }

    @Override
    public void showProgressList(List<ProjectProgress> progressList) {
        // Clearing first keeps a retry from appending a second copy of the entries.
        this.progressList.clear();
        // A null or empty result shows the empty-state message under code 1024 instead of rows.
        // For three entries the list ends up with four items, the last being null.
        if (progressList != null && progressList.size() > 0) {
            this.progressList.addAll(progressList);
            // trailing null entry used by the adapter as the list footer
            this.progressList.add(null);
        } else {
            handleError(1024, "暂时还没更新项目进展哦～");
        }
        // This runs on both paths so rows cleared on the empty path also disappear from the
        // screen.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errCode, String errMsg) {
        // isNotBlocked only decides whether the server message is toasted; the empty state below
        // is shown for every error code.
        if (isNotBlocked(errCode)) {
            ToastUtils.showShortToast(errMsg);
        }
        handleError(1024, "暂时还没更新项目进展哦～");
    }

    @Override
    public int getLayoutId() {
        // Forces the visible hint to true before returning the base layout, so the base class
        // treats the fragment as visible.
        super.setUserVisibleHint(true);
        return super.getLayoutId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with RichText.initCacheDir in initData.
        com.zzhoujay.richtext.RichText.recycle();
    }

    @Override
    public void onLinkClick(String link) {
        WebViewActivity.startWithTitleRes(activity, link, R.string.project_detail);
    }

    @Override
    public void onImageClick(List<String> images, int clickIndex) {
        // The cast means the adapter must pass an ArrayList; any other List type throws
        // ClassCastException here.
        ImagesShowActivity.start(activity, (ArrayList<String>) images, clickIndex);
    }

    @Override
    public void onAttachmentClick(final String url) {
        // The document preview opens only in onGranted; a refusal shows the permission-denied
        // dialog instead.
        PermissionRequest.of(getActivity()).setPermissions(PermissionGroups.STORAGE_PERMISSIONS).
            setRationale("存储权限说明", "用于帮助您预览附件").setCallback(new DialogPermissionListener() {
            @Override
            public void onDenied() {
                TipDialogUtils.showPermissionDeniedDialog(getContext(), 0, null, null);
            }

            @Override
            public void onGranted() {
                DocPreViewActivity.start(activity, "文档预览", url);
            }
        }).request();
    }

    @Override
    protected void initData() {
        com.zzhoujay.richtext.RichText.initCacheDir(activity);
        // Bundle.getInt yields 0 when the key is absent, and getArguments must be non-null here.
        projectId = getArguments().getInt("projectId");
        loadData();
        // The project id is sent as a string parameter of the pagevisit event.
        EventTracker.trackEventWithParams(activity, "page_process_detail", "pagevisit", "", projectId + "");
    }

    @Override
    public void initListener() {
        super.initListener();
        progressAdapter.setOnProjectProgressListener(this);
        progressAdapter.setOnItemClickListener((view, holder, position) -> {
            // A tap on the trailing null footer fails the null check and does nothing. Only items
            // of type 2 react, opening the information detail page with the entry's id.
            ProjectProgress progress = progressList.get(position);
            if (progress != null) {
                if (progress.getItemType() == 2) {
                    InformationDetailActivity.start(activity, progress.getId(), true);
                }
            }
        });
    }

    @Override
    protected void onRetryClick() {
        // Retrying reruns all of initData, so it reads the id again, reloads and logs another
        // page-visit event.
        initData();
    }
}
