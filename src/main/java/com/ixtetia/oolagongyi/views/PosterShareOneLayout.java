/*
 * Builds a fixed poster card for sharing a record: the poster image, brand logo and texts, a QR
 * code for the record's link, and the sharer's avatar and name. The constructor inflates the
 * layout, binds the views with ButterKnife, stores the record and width, and calls populate, which
 * sizes the image card and fills every view. All work, including QR generation, runs on the
 * calling thread.
 */
package com.ixtetia.oolagongyi.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtetia.oolagongyi.R;
import com.ixtetia.oolagongyi.UserManager;
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent;
import com.ixtetia.oolagongyi.comm.utils.ImageLoader;
import com.ixtetia.oolagongyi.comm.utils.ImageUrlUtils;
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils;

import app.qrcode.QrCodeEncoder;

import de.hdodenhof.circleimageview.CircleImageView;

public class PosterShareOneLayout extends ConstraintLayout {

    private ShareRecordParent.ShareRecord shareRecord;
    @BindView(R.id.iv_header)
    CircleImageView mIvHeader;
    @BindView(R.id.iv_qrcode)
    ImageView mIvQrCode;
    @BindView(R.id.cv_image)
    CardView mCardView;
    @BindView(R.id.tv_name)
    TextView mTvNickName;
    @BindView(R.id.tv_describe)
    TextView mTvDescribe;
    @BindView(R.id.tv_brand_describe)
    TextView mTvBrandDescribe;
    @BindView(R.id.iv_poster)
    ImageView mIvPoster;
    @BindView(R.id.iv_brand)
    ImageView mIvBrand;
    @BindView(R.id.ll_poster_container)
    ConstraintLayout mPosterContainer;
    /**
     * Available width in pixels as passed to the constructor; populate derives the image size from
     * it.
     */
    private int width;

    /**
     * Binding must precede populate, since populate writes to the bound fields; the record and
     * width are stored before populate reads them.
     */
    public PosterShareOneLayout(Context context, ShareRecordParent.ShareRecord shareRecord, int imageSize) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_poster_share_1, this);
        ButterKnife.bind(this);
        this.shareRecord = shareRecord;
        this.width = imageSize;
        populate();
    }

    /**
     * Poster image width is width minus 20dp and the card keeps a 282:166 ratio, e.g. imageSize
     * 564px gives a 332px card. The poster URL is resized within imageSize by width and falls back
     * to a failure image. With a null record only the card height changes and every other view
     * keeps its layout content.
     */
    protected void populate() {
        //seize calc
        int imageSize = width - ResourceUtils.dpToPx(20f);
        // Height is set on the existing layout params without a new layout request; it takes
        // effect at the next layout pass.
        mCardView.getLayoutParams().height = (int) (imageSize * 166f / 282f);
        if (shareRecord != null) {
            //二维码
            Bitmap mip = ((BitmapDrawable) ResourceUtils.getDrawable(R.mipmap.qr_code_logo)).getBitmap();
            // The QR code is drawn synchronously at 70dp with the app logo in the center, encoding
            // the record's QR URL.
            Bitmap bit = QrCodeEncoder.createLogoQrBitmap(shareRecord.getQrCodeUrl(), ResourceUtils.dpToPx(70f), mip);
            mIvQrCode.setImageBitmap(bit);
            //海报背景
            ImageLoader.loadImage(mIvPoster, ImageUrlUtils.resizeWithLimit(shareRecord.getPic(), imageSize, width), R.mipmap.loading_failure_517_270);
            //品牌商logo
            ImageLoader.loadImage(mIvBrand, shareRecord.getBrandPic(), 0);
            //文案
            mTvDescribe.setText(shareRecord.getMainArticle());
            // Texts come straight from the record, so a null getter result shows an empty view.
            mTvBrandDescribe.setText(shareRecord.getBrandArticle());
            //头像和昵称
            if (UserManager.getInstance().getUserInfo() != null) {
                // Avatar and name show only when UserManager has user info, but both are taken
                // from the share record rather than from that user; otherwise both views are
                // hidden.
                ImageLoader.loadBitmap(mIvHeader, shareRecord.getAvatar(), R.mipmap.personal_portrait_default);
                mTvNickName.setText(shareRecord.getUserName());
                mIvHeader.setVisibility(VISIBLE);
                mTvNickName.setVisibility(VISIBLE);
            } else {
                mIvHeader.setVisibility(GONE);
                mTvNickName.setVisibility(GONE);
            }
        }
    }

}
