/*
 * Shows the order being cancelled, loads cancellation reasons through the presenter, lets the user
 * pick one reason, type an optional note and attach up to six compressed photos, then sends them
 * all through the presenter's cancelOrder. Setup is split between initPresenterData, which builds
 * both adapters and reads the order from the intent, and initListener, which hooks into those
 * adapters and so depends on them already existing. The photo list is shared with
 * SelectedImageAdapter and ends with a null entry that renders as the add tile while there is
 * room. A global layout listener lifts the form when the keyboard covers the note box.
 */
package com.ixtetia.oolagongyi.order.cancel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.comm.AppConstants;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.beans.CancelReason;
import com.ixtetia.oolagongyi.comm.beans.RecycleOrderInfo;
import com.ixtetia.oolagongyi.comm.event.CancelOrderSuccessEvent;
import com.ixtetia.oolagongyi.comm.networks.ResponseError;
import com.ixtetia.oolagongyi.comm.permission.PermissionCallback;
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups;
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest;
import com.ixtetia.oolagongyi.comm.utils.LogUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.StringUtils;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.images.ImagesShowActivity;
import com.ixtetia.oolagongyi.pictures.photos.PictureUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 取消订单界面
 */
public class CancelOrderActivity extends BaseMvpActivity<CancelOrderPresenter> implements
    View.OnTouchListener, CancelOrderContract.CancelOrderView,
    TextWatcher, ViewTreeObserver.OnGlobalLayoutListener, CancelReasonAdapter.CancelReasonListener {

  /**
   * Intent extra keys written by start and read back in initPresenterData and initData.
   */
  private static final String EXTRA_ORDER_INFO = "TAG_RECYCLE_ORDER_INFO";
  private static final String EXTRA_ORDER_TYPE = "TAG_RECYCLE_ORDER_TYPE";
  /**
   * Upper bound on attached photos; compressAndAddImage trims the list back to this size, which
   * drops the trailing add tile once the grid is full.
   */
  private static final int MAX_PHOTOS = 6;
  @BindView(R.id.tv_submit)
  TextView mTvSubmit;
  @BindView(R.id.ll_cancel_container)
  ConstraintLayout mLayoutContainer;
  @BindView(R.id.tv_words)
  TextView mTvWords;
  @BindView(R.id.edt_reason)
  EditText mEdtReason;
  @BindView(R.id.rv_question)
  RecyclerView mRvQuestion;
  @BindView(R.id.tv_order_number)
  TextView mTvOrderNumber;
  @BindView(R.id.iv_order_logo)
  ImageView mIvOrderLogo;
  @BindView(R.id.tv_order_title)
  TextView mTvOrderTitle;
  @BindView(R.id.tv_describe)
  TextView mTvDescribe;
  @BindView(R.id.rv_photos)
  RecyclerView mRvPhotos;

  private RecycleOrderInfo mOrderInfo;
  private CancelReasonAdapter mReasonAdapter;
  private List<CancelReason> mReasons = new ArrayList<>();
  /**
   * Picked image paths in display order, where a null entry, kept only as the last element, stands
   * for the add tile. The adapter holds this same list, so every change must be followed by a
   * notify call.
   */
  private List<String> mImagePaths = new ArrayList<>();
  private SelectedImageAdapter mImageAdapter;

  /**
   * 订单类型
   */
  private int mOrderType;
  /**
   * Kept so onDestroy removes the layout listener from the same observer it was added to.
   */
  private ViewTreeObserver mViewTreeObserver;
  /**
   * Reused buffers for onGlobalLayout, so no new objects are made on each layout pass.
   */
  private Rect mVisibleRect = new Rect();
  private int[] mLocation = new int[2];
  /**
   * Last reason reported by the adapter; a tap may have cleared it, so submit also checks
   * isSelected.
   */
  private CancelReason mSelectedReason;

  @Override
  public void initPresenterData() {
    FlexboxLayoutManager mFlexboxLayoutManager = new FlexboxLayoutManager(this);
    //设置主轴排列方式
    mFlexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
    //设置是否换行
    mFlexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
    //设置子标签在主轴上的对齐方式
    mFlexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
    mRvQuestion.setLayoutManager(mFlexboxLayoutManager);
    mReasonAdapter = new CancelReasonAdapter(this, mReasons);
    mRvQuestion.setAdapter(mReasonAdapter);

    // Read back as the extra put by start; when it is missing the header stays empty and submit
    // later refuses with a toast.
    mOrderInfo = (RecycleOrderInfo) getIntent().getSerializableExtra(EXTRA_ORDER_INFO);
    if (mOrderInfo != null) {
      ImageLoader.loadImage(mIvOrderLogo, mOrderInfo.getThumb(), 0);
      mTvOrderNumber.setText("订单编号：" + mOrderInfo.getOrderNo());
      String orderTitle = String.format(ResourceUtils.getString(R.string.string_order_list_title),
          mOrderInfo.getCategoryName(), mOrderInfo.getAttrValueStr(),
          mOrderInfo.getAttrUnitName());
      mTvOrderTitle.setText(orderTitle);
      String orderInfo = String.format(ResourceUtils.getString(R.string.string_order_list_attribute),
          mOrderInfo.getProductName(), mOrderInfo.getAttributes());
      mTvDescribe.setText(orderInfo);
    }
    // Four-column photo grid with 10dp gaps; the null added next makes the add tile the only cell
    // at first.
    mRvPhotos.addItemDecoration(new GridSpacingItemDecoration(4, ResourceUtils.dp2px(10.0F), false));
    mRvPhotos.setLayoutManager(new GridLayoutManager(this, 4));
    mImagePaths.add(null);
    mImageAdapter = new SelectedImageAdapter(this, mImagePaths);
    mRvPhotos.setAdapter(mImageAdapter);
  }

  @Override
  protected void initData() {
    // Defaults to 0 when the caller gave no type; the value selects which reason list the
    // presenter loads.
    mOrderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, 0);
    beginLoading();
    // Shows the loading state and requests reasons; showCancelReasons or showCancelReasonsError
    // ends it.
    onRetry();
  }

  @Override
  public void showCancelReasons(List<CancelReason> data) {
    // Cleared in place rather than replaced, because the adapter holds this same list object; null
    // data leaves the list empty.
    mReasons.clear();
    if (data != null) {
      mReasons.addAll(data);
    }
    mReasonAdapter.notifyDataSetChanged();
    endLoading();
  }

  @Override
  public void showCancelReasonsError(int code, String msg) {
    endLoading();
    ToastUtils.showShortToast(msg);
    // A busy network gets one state view; any other failure gets a different state and may also
    // show the block dialog for that code.
    if (code == ResponseError.NETWORK_BUSY.getCode()) {
      showState(4096, msg);
    } else {
      showState(2457, msg);
      showBlockDialogIfNeeded(code);
    }
  }

  @Override
  protected void onRetry() {
    getPresenter().loadCancelReasons(mOrderType);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    if (s == null) {
      return;
    }
    // Counts trimmed characters and caps the shown count, so 320 characters read 300/300 and "
    // abc  " reads 3/300.
    int len = s.toString().trim().length();
    int txtLen = len > 300 ? 300 : len;
    mTvWords.setText(String.valueOf(txtLen + "/300"));
  }

  @Override
  public void showError(int code, String message) {
    hideProgressDialog();
    // Toasts only when isNotBlocked passes for the code; the progress dialog is hidden either way.
    if (isNotBlocked(code)) {
      ToastUtils.showShortToast(message);
    }
  }

  @Override
  public io.reactivex.disposables.CompositeDisposable getSubscriber() {
    return getDisposables();
  }

  @Override
  public void showCancelSuccess(Object data) {
    hideProgressDialog();
    ToastUtils.showShortToast("取消成功");
    // Any EventBus subscriber for CancelOrderSuccessEvent learns of the cancellation before this
    // screen closes.
    EventBus.getDefault().post(new CancelOrderSuccessEvent());
    finish();
  }

  @Override
  public void initListener() {
    // Uses both adapters made in initPresenterData, which therefore has to run first or these
    // calls hit null.
    mReasonAdapter.setOnCancelReasonListener(this);
    mEdtReason.setOnTouchListener(this);
    mEdtReason.addTextChangedListener(this);
    // The container's observer reports every layout change, including the keyboard opening or
    // closing, to onGlobalLayout.
    mViewTreeObserver = mLayoutContainer.getViewTreeObserver();
    if (mViewTreeObserver != null) {
      mViewTreeObserver.addOnGlobalLayoutListener(this);
    }
    mImageAdapter.setOnItemClickListener((view, holder, position) -> {
      // Null marks the add tile: the picture cache is cleared, then storage access is requested,
      // and ImagePermissionCallback opens the picker once it is granted.
      if (mImagePaths.get(position) == null) {// 添加一张图片
        PictureUtils.clearCache(CancelOrderActivity.this);
        PermissionRequest.of(CancelOrderActivity.this)
            .setPermissions(PermissionGroups.STORAGE_PERMISSIONS)
            .setRationale("访问相册权限说明", "用于取消订单时补充图片说明")
            .setCallback(new ImagePermissionCallback(CancelOrderActivity.this))
            .request();
      } else {// 查看大图
        // Builds a list without the null placeholder; since null is only ever last, the tapped
        // position still points at the same image.
        ArrayList<String> path = new ArrayList<>();
        for (String string : mImagePaths) {
          if (string != null) {
            path.add(string);
          }
        }
        ImagesShowActivity.start(CancelOrderActivity.this, path, position);
      }
    });
    mImageAdapter.setOnItemChildClickListener((view, holder, position) -> {
      if (view.getId() == R.id.iv_delete) {
        // A full grid has no add tile, so one is appended before removing. With six photos,
        // deleting position 2 first grows the list to seven with a trailing null, then removes
        // index 2, leaving five photos plus the add tile.
        if (mImagePaths.get(mImagePaths.size() - 1) != null) {
          mImagePaths.add(null);
          mImageAdapter.notifyItemInserted(mImagePaths.size() - 1);
        }
        mImagePaths.remove(position);
        mImageAdapter.notifyItemRemoved(position);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      // Only request code 51 with data is handled, and only the first returned path is used, so
      // each pick adds one photo.
      if (requestCode == 51 && data != null) {
        List<String> picturesPath =
            data.getStringArrayListExtra("pictures_url");
        if (picturesPath != null && picturesPath.size() > 0) {
          compressAndAddImage(picturesPath.get(0));
        }
      }
    }
  }

  /**
   * Asks again for storage access, then compresses the picked image with Luban into the app's save
   * directory and inserts the result just before the add tile.
   */
  private void compressAndAddImage(final String path) {
    PermissionRequest.of(CancelOrderActivity.this)
        .setPermissions(PermissionGroups.STORAGE_PERMISSIONS)
        .setCallback(new PermissionCallback() {
          @Override
          public void onGranted() {
            // The target directory is created first because Luban writes its output there.
            File dir = new File(AppConstants.SAVE_IMAGE_DIR);
            if (!dir.exists()) {
              dir.mkdirs();
            }
            // Files under 100 KB are passed through uncompressed, and the filter keeps GIFs and
            // empty paths out of compression.
            Luban.with(CancelOrderActivity.this)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(AppConstants.SAVE_IMAGE_DIR)
                .filter(filePath -> !TextUtils.isEmpty(filePath) && !filePath.toLowerCase()
                    .endsWith(".gif"))
                .setCompressListener(new OnCompressListener() {
                  @Override
                  public void onStart() {
                    showProgressDialog();
                  }

                  @Override
                  public void onSuccess(File file) {
                    hideProgressDialog();
                    // Inserted before the last entry, which is the add tile. With five photos plus
                    // null (six entries), adding gives seven, and removing index 6 drops the null
                    // so six photos fill the grid with no add tile.
                    mImagePaths.add(mImagePaths.size() - 1, file.getAbsolutePath());
                    if (mImagePaths.size() > MAX_PHOTOS) {
                      mImagePaths.remove(MAX_PHOTOS);
                    }
                    mImageAdapter.notifyDataSetChanged();
                  }

                  @Override
                  public void onError(Throwable e) {
                    // On failure the photo is simply not added; only the dialog is closed.
                    hideProgressDialog();
                  }
                })
                .launch();
          }

          @Override
          public void onDenied() {
          }
        })
        .request();
  }

  @OnClick({R.id.tv_submit, R.id.iv_back, R.id.tv_copy_number})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_submit:
        ensureBlockDialog();
        break;
      case R.id.iv_back:
        this.finish();
        break;
      case R.id.tv_copy_number: {
        // Missing order info and a failed copy both show the same failure toast.
        if (mOrderInfo != null && StringUtils.copyToClipboard(mOrderInfo.getOrderNo())) {
          ToastUtils.showShortToast("内容已复制到剪切板");
        } else {
          ToastUtils.showShortToast("复制失败，请稍后重试");
        }
      }
      break;
      default:
        break;
    }
  }

  private void ensureBlockDialog() {
    // Submits only while a reason is still selected, since the adapter lets a tap clear it. A
    // booking way of 10 sends 1 and any other value sends 0; the photo list is passed as it is,
    // including any trailing null.
    if (mSelectedReason != null && mSelectedReason.isSelected()) {
      if (mOrderInfo == null) {
        ToastUtils.showShortToast("订单信息缺失");
        return;
      }
      showProgressDialog();
      int result = mOrderInfo.getBookingway() == 10 ? 1 : 0;
      getPresenter()
          .cancelOrder(mSelectedReason.getId(), mEdtReason.getText().toString().trim(),
              mOrderInfo.getId(), mOrderInfo.getOrderNo(), mImagePaths, result);
    } else {
      ToastUtils.showShortToast("请选择取消订单原因");
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      // SDKs below 16 only have the older removal method; errors are caught so teardown goes on.
      if (Build.VERSION.SDK_INT < 16) {
        mViewTreeObserver.removeGlobalOnLayoutListener(this);
      } else {
        mViewTreeObserver.removeOnGlobalLayoutListener(this);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onGlobalLayout() {
    LogUtils.warn("onGlobalLayout");
    try {
      // The shift is reset before measuring, so positions are taken unshifted and the form drops
      // back once nothing is covered.
      mLayoutContainer.setTranslationY(0);
      mLayoutContainer.getWindowVisibleDisplayFrame(mVisibleRect);
      //根视图高度与可见区域底部之差，大于0说明有区域被遮挡（如软键盘）
      int supportSoftInputHeight = mLayoutContainer.getRootView().getHeight() - mVisibleRect.bottom;
      if (supportSoftInputHeight > 0) {
        mLocation[0] = mLocation[1] = 0;
        mEdtReason.getLocationInWindow(mLocation);
        //获取输入框的窗体坐标，算出被遮挡的高度
        int cover = mLocation[1] + mEdtReason.getHeight() - mVisibleRect.bottom;
        if (cover > 0) {
          // For example, with the root 2000 px tall, the visible bottom at 1200 px and the box top
          // at 1100 px with a height of 200 px, cover is 1100 + 200 - 1200 = 100, so the container
          // moves up 100 px.
          mLayoutContainer.setTranslationY(-cover);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (view.getId() == R.id.edt_reason && canScrollEditText(mEdtReason)) {
      view.getParent().requestDisallowInterceptTouchEvent(true);
      if (event.getAction() == MotionEvent.ACTION_UP) {
        view.getParent().requestDisallowInterceptTouchEvent(false);
      }
    }
    return false;
  }

  /**
   * Launch helper that packs the order and its type into the extras this screen reads during
   * setup.
   */
  public static void start(final Context context, final RecycleOrderInfo orderInfo,
      int orderType) {
    Intent intent = new Intent(context, CancelOrderActivity.class);
    intent.putExtra(EXTRA_ORDER_INFO, orderInfo);
    intent.putExtra(EXTRA_ORDER_TYPE, orderType);
    context.startActivity(intent);
  }

  @Override
  public CancelOrderPresenter createPresenter() {
    return new CancelOrderPresenter();
  }

  /**
   * Scroll range is the text layout height minus the box's inner height. A 500 px layout in a 300
   * px box padded 20 px top and bottom gives a range of 240 and a result of true; text shorter
   * than the box gives a negative range and, at scrollY 0, false.
   */
  private boolean canScrollEditText(EditText editText) {
    int scrollY = editText.getScrollY();
    int scrollRange = editText.getLayout().getHeight()
        - (editText.getHeight() - editText.getCompoundPaddingTop()
        - editText.getCompoundPaddingBottom());
    if (scrollRange == 0) {
      return false;
    }
    return scrollY > 0 || scrollY < scrollRange - 1;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_cancel_order;
  }

  @Override
  public String getTitleText() {
    return "取消订单";
  }

  @Override
  public void onReasonSelected(CancelReason reason) {
    mSelectedReason = reason;
    if (reason != null && reason.isSelected()) {
      mTvSubmit.setBackgroundResource(R.drawable.shape_corner_bg_ffffff_stroke_999999_360dp);
    } else {
      mTvSubmit.setBackgroundResource(R.drawable.shape_corner_bg_f1f1f1_360);
    }
  }
}
