/*
 * Shows the page after a successful support and lets the user share a poster. start puts the
 * project id, support id, detail and count into the intent, and initPresenterData reads them back.
 * initData and every retry run ensureBlockDialog, which fetches the share record and builds a
 * poster inside the card according to its template type. The fetched shareRecord is the shared
 * state that gates sharing: showShareDialog does nothing until it is set. Sharing can be started
 * from the title bar icon, which may pass through the agreement dialog first, or from the share
 * text view.
 */
package com.ixtetia.oolagongyi.supportsuccess;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.api.ShareRecordService;
import com.ixtetia.oolagongyi.comm.base.BaseMvpActivity;
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent;
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils;
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils;
import com.ixtetia.oolagongyi.dialogs.PosterStyleShareDialogFragment;
import com.ixtetia.oolagongyi.frame.toast.ToastUtils;
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper;
import com.ixtetia.oolagongyi.links.UrlBuilder;
import com.ixtetia.oolagongyi.mine.donation.DonationRecordsActivity;
import com.ixtetia.oolagongyi.networks.ResultSubscriber;
import com.ixtetia.oolagongyi.views.PosterShareMusicLayout;
import com.ixtetia.oolagongyi.views.PosterShareOneLayout;
import com.ixtetia.oolagongyi.views.PosterShareVideoLayout;
import com.ixtetia.oolagongyi.views.ShareProjectLayout;

/**
 * 功能描述：支持成功
 *
 */
public class SupportSuccessActivity extends BaseMvpActivity<SupportSuccessPresenter> implements
    SupportSuccessContract.SupportSuccessView, View.OnClickListener {

  /**
   * These keys are written by start and read back in initPresenterData, so both sides must use the
   * same constants.
   */
  public static final String EXTRA_PROJECT_ID = "PROJECT_ID";
  public static final String EXTRA_SUPPORT_SUCCESS_ID = "SUPPORT_SUCCESS_ID";
  public static final String EXTRA_DETAIL = "DETAIL";
  public static final String EXTRA_COUNT = "COUNT";

  /**
   * These views are filled in by SupportSuccessActivity_ViewBinding and set back to null by its
   * unbind.
   */
  @BindView(R.id.cv_poster)
  CardView mCvPoster;
  @BindView(R.id.support_title)
  TextView mTvTitle;
  @BindView(R.id.tv_share)
  TextView mTvShare;
  @BindView(R.id.tv_bottom)
  TextView mTvBottom;

  /**
   * Created the first time showShareDialog runs and reused on later calls.
   */
  private PosterStyleShareDialogFragment shareDialog;
  /**
   * Poster width in pixels: the screen width minus 70dp, set in initPresenterData and read when
   * the poster is built.
   */
  private int screenWidth;
  /**
   * Stays null until the query succeeds with a record, and showShareDialog checks it before
   * showing anything.
   */
  private ShareRecordParent.ShareRecord shareRecord;

  /**
   * initPresenterData overwrites these with getStringExtra, which returns null for an absent
   * extra, so the defaults hold only when the intent itself is null.
   */
  private String detail = "";
  private String count = "0";
  //项目id
  private String projectId;
  //支持id
  private String supportSuccessId;

  /**
   * 获取分享记录并生成海报
   */
  private void ensureBlockDialog() {
    // beginLoading is balanced by endLoading at the start of both the success and the failure
    // callback.
    beginLoading();
    // The subscriber is registered with the activity's composite disposable, the same one that
    // getSubscriber returns.
    new ShareRecordService().queryShareRecordTypeTwo(supportSuccessId)
        .subscribe(new ResultSubscriber<ShareRecordParent>(getDisposables()) {

          @Override
          protected void onSuccess(ShareRecordParent shareRecordParent) {
              endLoading();
              // If the response has no record, loading still ends but no title or poster is set,
              // and sharing stays disabled.
              shareRecord = shareRecordParent.getShareRecord();
            if (shareRecord != null) {
                mTvTitle.setText(String.format(
                        ResourceUtils.getString(R.string.string_support_success_top_tip),
                        shareRecord.getUserName(), detail, count));
                // Colors every occurrence of the count followed by the unit text; for example, a
                // count of "5" colors "5" and the suffix wherever they appear together in the
                // title.
                TextSpanUtils
                      .colorAllKeywords(mTvTitle, ResourceUtils.getColor(R.color.color_FFB717),
                              new String[]{count + "噢啦豆"});

              // The share URL is stored as the record's QR code URL before any poster view is
              // constructed with the record.
              String url = UrlBuilder
                  .projectShareUrl(projectId, shareRecord.getId(), shareRecord.getChannelCode(),
                      shareRecord.getTemplateType());
                shareRecord.setQrCodeUrl(url);

              // Template types 1, 2, 3 and 10 each get a dedicated poster view, and any other
              // value falls back to a plain image of shareRecord.getPic().
              int templateType = shareRecord.getTemplateType();
              if (templateType == 1) {
                  mCvPoster.addView(new PosterShareOneLayout(SupportSuccessActivity.this, shareRecord, screenWidth));
              } else if (templateType == 2) {
                  mCvPoster.addView(new PosterShareMusicLayout(SupportSuccessActivity.this, screenWidth, true, shareRecord));
              } else if (templateType == 3) {
                  mCvPoster.addView(new PosterShareVideoLayout(SupportSuccessActivity.this, screenWidth, shareRecord, true));
              } else if (templateType == 10) {
                ViewGroup.LayoutParams layoutParams = mCvPoster.getLayoutParams();
                // Keeps a 375:630 ratio, so a screenWidth of 1000 gives a realHeight of 1680 and a
                // card height of 1830, with 150 added below the poster.
                int realHeight = (int) (screenWidth * 630f / 375f);
                layoutParams.width = screenWidth;
                layoutParams.height = realHeight + 150;

                ShareProjectLayout child = new ShareProjectLayout(SupportSuccessActivity.this,
                        screenWidth,
                        realHeight, shareRecord);
                mCvPoster.addView(child);
              } else {
                ImageView imageView = new ImageView(SupportSuccessActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Keeps a 302:384 ratio, so a screenWidth of 1000 gives 1271 after the cast
                // truncates 1271.5.
                int realHeight = (int) (screenWidth * 384f / 302f);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    realHeight));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(R.color.white);
                mCvPoster.addView(imageView);
                // The mipmap is the image shown when loading the pic fails.
                ImageLoader.loadImage(imageView, shareRecord.getPic(),R.mipmap.loading_failure_640_360);
              }
            }
          }

          // Because onRetry is overridden below, any retry from the error state reruns the whole
          // query.
          @Override
          protected void onFailure(int code, String message) {
              endLoading();
              // 4096: 错误页状态
              showState(4096, message);
            ToastUtils.showShortToast(message);
          }
        });
  }

  /**
   * Package-private so that LoginShareCallback can open the dialog once the agreement is accepted,
   * and each call shows the dialog with type 1.
   */
  final void showShareDialog() {
    if (shareDialog == null) {
      shareDialog = BaseBottomSheetDialogFragment.createFragment(PosterStyleShareDialogFragment.class);
    }

    if (shareRecord != null) {
      shareDialog.showWithType(this, shareRecord, 1);
    }
  }

  @Override
  public void initPresenterData() {
      if (getIntent() != null) {
          projectId = getIntent().getStringExtra(EXTRA_PROJECT_ID);
          supportSuccessId = getIntent().getStringExtra(EXTRA_SUPPORT_SUCCESS_ID);
          detail = getIntent().getStringExtra(EXTRA_DETAIL);
          count = getIntent().getStringExtra(EXTRA_COUNT);
      }

      // When hasInstitution is true, the agreement dialog is shown first and the share dialog
      // opens only if the user accepts; otherwise the share dialog opens at once.
      titleBar.setRightIcon(R.mipmap.project_details_share).setRightClickListener(v -> {
          if (UserAgreementHelper.hasInstitution()) {
              UserAgreementHelper
                      .showAgreementDialog(SupportSuccessActivity.this, new LoginShareCallback(SupportSuccessActivity.this));
              return;
          }

          showShareDialog();
      }).setRightVisible(true);

      // For example, on a 1080px-wide screen where 70dp converts to 210px, screenWidth becomes
      // 870.
      screenWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(70f);
  }

  @Override
  protected void initData() {
      // Sends the first load through onRetry so that it follows the same path as later retries.
      onRetry();
  }

  @Override
  protected void onRetry() {
      ensureBlockDialog();
  }

    @Override
    public io.reactivex.disposables.CompositeDisposable getSubscriber() {
        // Satisfies HasSubscriber with the same disposables that hold the share record query.
        return getDisposables();
    }

    @Override
  public void initListener() {
    // The share text view goes through onClick, which opens the share dialog without the agreement
    // check used by the title bar icon.
    mTvShare.setOnClickListener(this);
      // Both trailing keywords are colored and clickable: the first one only closes the page, and
      // any other keyword opens the donation records and then closes the page.
      TextSpanUtils
              .clickKeywordsColor(mTvBottom,
                      ResourceUtils.getColor(R.color.color_FFB717),
              false,  new TextSpanUtils.OnTextClickListener() {
                  @Override
                  public void onTextClick(View widget, String clickKeyword) {
                      if (clickKeyword.equals("返回项目详情")) {
                          finish();
                      } else {
                          DonationRecordsActivity.start(SupportSuccessActivity.this);
                          finish();
                      }
                  }
              },
              "返回项目详情", "查看爱心记录");
  }

  @Override
  public void onClick(View view) {
    // Only the share view's id is handled, even though this listener could be attached to other
    // views.
    if (view.getId() == R.id.tv_share) {
      this.showShareDialog();
    }
  }


    @Override
    public SupportSuccessPresenter createPresenter() {
        // The presenter has no model and an empty onStart, so all data loading happens in this
        // activity.
        return new SupportSuccessPresenter();
    }

    public static void start(Context context, String projectId, String supportSuccessId,
                             String detail, String count) {
        // All four values are passed as strings, and count is inserted as text into the title and
        // its colored keyword.
        Intent intent = new Intent(context, SupportSuccessActivity.class);
        intent.putExtra(EXTRA_PROJECT_ID, projectId);
        intent.putExtra(EXTRA_SUPPORT_SUCCESS_ID, supportSuccessId);
        intent.putExtra(EXTRA_DETAIL, detail);
        intent.putExtra(EXTRA_COUNT, count);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutResId() {
        // This layout must contain the four ids bound in SupportSuccessActivity_ViewBinding.
        return R.layout.activity_support_success;
    }



    @Override
    public String getTitleText() {
        return "支持成功";
    }
}
