/*
 * Screen for sending either general feedback or a report, chosen by whether the launching intent
 * carries a report type. Setup loads the selectable types through the presenter. The view model
 * collects the chosen type, the message text and photo paths, and its live data drives the submit
 * button. A picked photo shows in the adapter at once and reaches the view model after
 * compression, or as the original path if compression fails. Submitting validates the form, then
 * either submits directly or uploads images first and submits from onUploadSuccess with the
 * returned ids. The submitting flag blocks a second attempt until validation fails or an error or
 * success callback clears it.
 */
package com.ixtetia.oolagongyi.mine.FeedBack;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.AppConstants;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.beans.FeedBackSubmitBean;
import com.ixtetia.oolagongyi.comm.beans.FeedBackType;
import com.ixtetia.oolagongyi.comm.permission.DialogPermissionListener;
import com.ixtetia.oolagongyi.comm.permission.PermissionCallback;
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.images.ImagesShowActivity;
import com.ixtetia.oolagongyi.mine.FeedBack.adapter.PhotosAdapter;
import com.ixtetia.oolagongyi.mine.FeedBack.adapter.TypeAdapter;
import com.ixtetia.oolagongyi.mine.FeedBack.callback.PhotoActionListener;
import com.ixtetia.oolagongyi.mine.FeedBack.viewmodel.SubmitViewmodel;
import com.ixtetia.oolagongyi.pictures.photos.GetPictureActivity;
import com.ixtetia.oolagongyi.pictures.photos.PictureUtils;
import com.ixtetia.oolagongyi.ui.ThrottledClickListener;
import com.ixtetia.oolagongyi.util.TipDialogUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 问题反馈
 */
public class FeedBackActivity extends BaseMvpActivity<FeedBackPresenter> implements
        FeedBackContract.View2, PhotoActionListener {

    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_ONE_ALT = 1;
    public static final int TYPE_FIVE_ALT = 5;

    /**
     * Intent extra keys read in initPresenterData. A missing report type falls back to
     * NO_REPORT_TYPE, which selects feedback mode.
     */
    public static final String REPORT_TYPE_KEY = "report_type";
    public static final String REPORT_ID_KEY = "report_id";
    public static final int NO_REPORT_TYPE = -1;

    private int typeId;
    private String typeName;
    private String imageIds;

    @BindView(R.id.type)
    RecyclerView typeRecycle;
    @BindView(R.id.photos)
    RecyclerView photos;
    @BindView(R.id.sub)
    TextView sub;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.subTitle)
    TextView subTitle;

    /**
     * Backing list shared with typeAdapter. showTypes replaces its contents in place, so the
     * adapter keeps the same list reference.
     */
    ArrayList<FeedBackType> feedBackTypes;

    TypeAdapter typeAdapter;
    PhotosAdapter photosAdapter;
    SubmitViewmodel submitViewModel;

    /**
     * Mode-dependent settings assigned in initPresenterData. Feedback mode allows 5 photos and
     * needs 5 characters; report mode allows 3 photos and needs 1.
     */
    String successMessage;
    /**
     * submitting blocks a second submission while one is running. compressing is true from the
     * start of an image compression until its success or error callback.
     */
    boolean submitting = false;
    boolean compressing = false;
    int reportType = NO_REPORT_TYPE;
    int reportId = -1;
    int maxPhotos = 0;
    int minMsgLength = 5;

    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.msg)
    EditText msg;

    /**
     * Opens the screen in feedback mode, since no report type extra is set.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in report mode; a reportType of -1 would select feedback mode instead. id
     * reaches submitFeedbackDetail as reportId.
     */
    public static void startReport(Context context, int reportType, int id) {
        Intent intent = new Intent();
        intent.setClass(context, FeedBackActivity.class);
        intent.putExtra(REPORT_TYPE_KEY, reportType);
        intent.putExtra(REPORT_ID_KEY, id);
        context.startActivity(intent);
    }

    @Override
    public void initPresenterData() {
        // The report type decides every label and limit below, with -1, the default, meaning
        // feedback mode.
        reportType = getIntent().getIntExtra(REPORT_TYPE_KEY, NO_REPORT_TYPE);

        if (reportType == NO_REPORT_TYPE) {
            //问题反馈
            titleBar.setTitle("意见反馈");
            subTitle.setText("问题描述");
            sub.setText(R.string.feed_back_sub);
            msg.setHint(R.string.feed_back_hint);
            title.setText("请选择问题类型");
            maxPhotos = 5;
            minMsgLength = 5;

            successMessage = "提交成功，感谢您的反馈~";

        } else {
            //投诉举报
            titleBar.setTitle("举报");
            subTitle.setText("举报描述");
            msg.setHint("详细的描述能帮助我们加快核实处理");
            title.setText("请选择举报类型");
            sub.setText(R.string.report_sub);
            maxPhotos = 3;
            minMsgLength = 1;
            successMessage = "提交成功，我们会在1~3个工作日反馈结果";
        }
        reportId = getIntent().getIntExtra(REPORT_ID_KEY, -1);

        feedBackTypes = new ArrayList<>();
        submitViewModel = new ViewModelProvider(this).get(SubmitViewmodel.class);
        // Hands this mode's minimum message length to the view model; ensureBlockDialog checks the
        // same value again before submitting.
        submitViewModel.setMsgCount(minMsgLength);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        typeRecycle.setLayoutManager(flexboxLayoutManager);

        // Each adapter is created only once and kept if this method runs again, but it is bound to
        // its view every time.
        if (typeAdapter == null) {
            typeAdapter = new TypeAdapter(this, feedBackTypes);
        }
        typeRecycle.setAdapter(typeAdapter);
        // Turns off change animations on the type list, so item changes redraw without a
        // crossfade. The cast sits in a try because the animator need not be a SimpleItemAnimator.
        try {
            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) typeRecycle.getItemAnimator();
            if (itemAnimator != null) {
                itemAnimator.setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        typeAdapter.setListener(this);

        // Photos are laid out four per row.
        photos.setLayoutManager(new GridLayoutManager(this, 4));
        if (photosAdapter == null) {
            photosAdapter = new PhotosAdapter(this);
            photosAdapter.setListener(this);
        }
        photos.setAdapter(photosAdapter);

        // Types arrive asynchronously through showTypes or onTypesError.
        getPresenter().loadTypes(reportType);
    }

    @Override
    public void onPhotoClick(ArrayList<String> paths, int position) {
        ImagesShowActivity.start(this, paths, position);
    }

    @Override
    public void onTypeSelected(int type) {
        // type is a position in feedBackTypes, turned here into that entry's id and name.
        if (submitViewModel != null) {
            submitViewModel.setType(feedBackTypes.get(type).getId(), feedBackTypes.get(type).getName());
        }
    }

    @Override
    public void onPhotoRemoved(int position) {
        if (submitViewModel != null) {
            submitViewModel.removePath(position);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public CompositeDisposable getSubscriber() {
        return getDisposables();
    }

    @Override
    public void initListener() {

        // Each emission re-attaches the same throttled listener, created on the first one, and
        // switches the button background by canSubmit. The button stays clickable either way, and
        // ensureBlockDialog does the real validation.
        submitViewModel.getSubmitLiveData().observe(this, new Observer<FeedBackSubmitBean>() {
            @Override
            public void onChanged(@Nullable FeedBackSubmitBean feedBackSubmitBean) {

                if (feedBackSubmitBean == null) {
                    return;
                }

                if (submitClickListener == null) {
                    submitClickListener = new ThrottledClickListener() {
                        @Override
                        public void onThrottledClick(View v) {
                            super.onThrottledClick(v);
                            ensureBlockDialog();
                        }
                    };
                }

                submit.setOnClickListener(submitClickListener);
                if (feedBackSubmitBean.canSubmit()) {
                    submit.setBackgroundResource(R.drawable.round_btn_back);
                } else {
                    submit.setBackgroundResource(R.drawable.round_btn_back_no_clicked);
                }
            }
        });

        // Called after the observer is attached, so any value it posts reaches the observer above.
        submitViewModel.refresh();

        msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit pushes the full current text into the view model.
                submitViewModel.setMsg(s.toString());
            }
        });

    }

    @Override
    protected void onRetry() {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showTypes(List<FeedBackType> types) {

        // A null or empty result leaves the previous list untouched.
        if (types == null || types.size() <= 0) {
            return;
        }

        feedBackTypes.clear();
        feedBackTypes.addAll(types);

        if (typeAdapter != null) {
            typeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTypesError(int code, String msg) {
        // The toast appears only when isNotBlocked accepts the error code.
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
    }

    /**
     * Validates in order: a type has been chosen, the message is non-empty, the message has at
     * least minMsgLength characters, and no compression is running. Each failure shows a toast and
     * clears submitting so the user can try again. With minMsgLength 5, a 4-character message
     * stops at the third check. When all checks pass, a progress dialog opens, and the form goes
     * straight to doSubmit with no image ids or the images are uploaded first and onUploadSuccess
     * continues.
     */
    private void ensureBlockDialog() {
        if (submitting) {
            return;
        }

        submitting = true;

        FeedBackSubmitBean feedBackSubmitBean = submitViewModel.getSubmitLiveData().getValue();

        if (feedBackSubmitBean == null) {
            return;
        }

        // The check treats -1 as no type chosen.
        if (feedBackSubmitBean.getType() == -1) {
            ToastUtils.showToast("问题类型不可为空", Toast.LENGTH_SHORT);
            submitting = false;
            return;
        }

        if (TextUtils.isEmpty(feedBackSubmitBean.getMsg())) {
            ToastUtils.showToast("请填写反馈的内容", Toast.LENGTH_SHORT);
            submitting = false;
            return;
        }

        if (feedBackSubmitBean.getMsg().length() < minMsgLength) {
            ToastUtils.showToast("至少" + minMsgLength + "个字，请再多描述一下吧~", Toast.LENGTH_SHORT);
            submitting = false;
            return;
        }

        // A photo still being compressed has not yet added its path to the view model, so
        // submitting now would leave it out.
        if (compressing) {
            ToastUtils.showToast("稍等片刻，正在压缩图片", Toast.LENGTH_SHORT);
            submitting = false;
            return;
        }
        showProgressDialog();

        if (feedBackSubmitBean.getPath().size() == 0) {
            doSubmit(feedBackSubmitBean, reportType, null);
        } else {
            getPresenter().uploadImages(feedBackSubmitBean.getPath(), reportType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 51 is handled, and only the first returned
        // path is used. The photo shows at once, while its path reaches the view model only when
        // compression ends.
        if (resultCode == Activity.RESULT_OK && requestCode == 51) {
            if (data != null) {
                List<String> photoPath = data.getStringArrayListExtra("pictures_url");
                if (photoPath != null && photoPath.size() > 0) {
                    photosAdapter.addPhoto(photoPath.get(0));
                    compressAndAddPhoto(photoPath.get(0));
                }
            }
        }
    }

    @Override
    public void onAddPhoto() {

        if (photosAdapter.getItemCount() > maxPhotos) {
            ToastUtils.showToast("最多只能上传" + (maxPhotos) + "张图片", Toast.LENGTH_SHORT);
            return;
        }

        // Clears the picture cache and asks for storage permission before opening the picker.
        PictureUtils.clearCache(this);
        PermissionRequest.of(this).setPermissions(
                PermissionGroups.STORAGE_PERMISSIONS).setRationale("访问相册权限说明", "用于在问题反馈时上传您需要反馈的图片"
        ).setCallback(new DialogPermissionListener() {
            @Override
            public void onDenied() {
                // The denied dialog appears when the rationale flag is false for at least one of
                // the two storage permissions, which includes the case where the user chose not to
                // be asked again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        FeedBackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(
                        FeedBackActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    TipDialogUtils.showPermissionDeniedDialog(
                            FeedBackActivity.this, 5,
                            () -> {
                            }, () -> {
                            });
                }
            }

            @Override
            public void onGranted() {
                GetPictureActivity.start(FeedBackActivity.this);
            }
        }).request();
    }

    @Override
    public void onUploadError(int code, String msg) {
        // Closes the progress dialog and clears submitting so the form can be sent again.
        hideProgressDialog();
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
        submitting = false;
    }

    @Override
    public void onSubmitError(int code, String msg) {
        hideProgressDialog();
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(msg);
        }
        submitting = false;
    }

    @Override
    public void onSubmitSuccess() {
        // Success shows this mode's message and closes the screen.
        hideProgressDialog();
        submitting = false;
        ToastUtils.showToast(successMessage, Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void showError(int code, String msg) {

    }

    /**
     * Created on the first live-data emission and reused afterwards.
     */
    ThrottledClickListener submitClickListener;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    public String getTitleText() {
        // Returns an empty string; the title bar text is set per mode in initPresenterData.
        return "";
    }

    @Override
    public FeedBackPresenter createPresenter() {
        return new FeedBackPresenter();
    }

    /**
     * Compresses the picked image into SAVE_IMAGE_DIR after a storage permission check, creating
     * the directory first if it is missing. Luban leaves images under 100 KB uncompressed, and the
     * filter keeps empty paths and GIFs out of compression.
     */
    private void compressAndAddPhoto(String path) {

        PermissionRequest.of(this).setPermissions(
                PermissionGroups.STORAGE_PERMISSIONS)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onDenied() {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                FeedBackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                || !ActivityCompat.shouldShowRequestPermissionRationale(
                                FeedBackActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            TipDialogUtils.showPermissionDeniedDialog(
                                    FeedBackActivity.this, 0,
                                    () -> {
                                    }, () -> {
                                    });
                        }
                    }

                    @Override
                    public void onGranted() {
                        File file = new File(AppConstants.SAVE_IMAGE_DIR);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        Luban.with(FeedBackActivity.this)
                                .load(path)
                                .ignoreBy(100)
                                .setTargetDir(AppConstants.SAVE_IMAGE_DIR)
                                .filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        return !(TextUtils.isEmpty(path)
                                                || path.toLowerCase().endsWith(".gif"));
                                    }
                                }).setCompressListener(new OnCompressListener() {

                            @Override
                            public void onStart() {
                                // Set here so ensureBlockDialog refuses to submit until onSuccess
                                // or onError resets it.
                                compressing = true;
                            }

                            @Override
                            public void onSuccess(File file) {
                                if (submitViewModel != null) {
                                    // The compressed path enters the view model; if compression
                                    // fails, onError adds the original path instead.
                                    submitViewModel.addPath(file.getAbsolutePath());
                                }
                                compressing = false;
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (submitViewModel != null) {
                                    // Keeps the view model in step with the photo shown in the
                                    // adapter; the original file is uploaded instead.
                                    submitViewModel.addPath(path);
                                }
                                compressing = false;
                            }
                        }).launch();
                    }
                }).request();
    }

    @Override
    public void onUploadSuccess(String ids, int reportType) {
        // Continues the submission started in ensureBlockDialog, using the uploaded image ids and
        // the form's current state.
        doSubmit(submitViewModel.getSubmitLiveData().getValue(), reportType, ids);
    }

    /**
     * A reportType of -1 sends only the type, the message and the image ids. Any other value also
     * sends reportType, reportId and the type name. ids is null when no photos were attached.
     */
    private void doSubmit(FeedBackSubmitBean feedBackSubmitBean, int reportType, @Nullable String ids) {

        if (reportType == -1) {
            getPresenter().submitFeedback(feedBackSubmitBean.getType(), feedBackSubmitBean.getMsg(), ids);
        } else {
            getPresenter()
                    .submitFeedbackDetail(reportType, reportId, feedBackSubmitBean.getMsg(), feedBackSubmitBean.getType(),
                            feedBackSubmitBean.getTypeName(), ids);
        }
    }
}
