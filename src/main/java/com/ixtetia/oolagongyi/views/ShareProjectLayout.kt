/*
 * Builds a share poster: a full-size background picture with a card from include_share_project
 * laid over it, shifted and tilted, and filled from a share record with cover, title, description,
 * user name and a QR code. The four-argument constructor does the setup in a fixed order: it
 * stores the sizes, inflates and adds the card, binds the annotated views, then fills them. The QR
 * bitmap is encoded on an IO thread and shown on the main thread. Its subscription is kept in a
 * composite that is disposed when the view leaves the window.
 */
package com.ixtetia.oolagongyi.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import app.qrcode.QrCodeEncoder

/**
 * 项目分享海报
 */
class ShareProjectLayout : FrameLayout {

    /**
     * The margins and pivot below scale design numbers by initWidth / 375 or initHeight / 630.
     */
    private val designWidth = 375f
    private val designHeight = 630f
    private val referenceWidth = 511
    private val referenceHeight = 630
    var initWidth = 0
    var initHeight = 0
    var initScale = 0f
    var shareRecord: ShareRecordParent.ShareRecord? = null
    lateinit var inflater: LayoutInflater
    lateinit var outer: View
    var image: ImageView? = null
    /**
     * Created on first access by the factory below, and holds the QR subscription until the view
     * is detached.
     */
    val mCompositeDisposable: CompositeDisposable by lazy(CompositeDisposableFactory)

    @BindView(R.id.cover_outer)
    lateinit var cover_outer: CardView
    @BindView(R.id.detail_outer)
    lateinit var detail_outer: ConstraintLayout
    @BindView(R.id.content)
    lateinit var content: LinearLayout
    @BindView(R.id.mContent)
    lateinit var mContent: TextView
    @BindView(R.id.mCover)
    lateinit var mCover: ImageView
    @BindView(R.id.mCode)
    lateinit var mCode: ImageView
    @BindView(R.id.mTitle)
    lateinit var mTitle: TextView
    @BindView(R.id.mName)
    lateinit var mName: TextView

    private object CompositeDisposableFactory : () -> CompositeDisposable {
        override fun invoke(): CompositeDisposable {
            return CompositeDisposable()
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, initWidth: Int, initHeight: Int, shareRecord: ShareRecordParent.ShareRecord?) : this(context) {
        setBackgroundColor(Color.WHITE)
        this.initWidth = initWidth
        this.initHeight = initHeight
        // For example, an initWidth of 750 gives 2.0.
        this.initScale = initWidth / designWidth
        this.shareRecord = shareRecord

        inflater = LayoutInflater.from(context);
        val paint = Paint();
        paint.isAntiAlias = true;
        paint.isFilterBitmap = true;
        paint.isDither = true;

        // Inflated with attachToRoot false so it can be added below with its own layout params;
        // added after the background image, so it is drawn on top.
        outer = inflater.inflate(R.layout.include_share_project, this, false)
        outer.setLayerType(View.LAYER_TYPE_HARDWARE, paint);

        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        image = ImageView(context)
        image?.scaleType = ImageView.ScaleType.FIT_XY
        addView(image, lp)
        val lp2 = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // Integer math: for an initHeight of 1260 the top margin is 1260 × 38 / 630 = 76 px.
        lp2.setMargins(0, initHeight * 38 / designHeight.toInt(), 0, 0)
        addView(outer, lp2)

        // Runs after outer is added, so the annotated views inside it can be found; bindData needs
        // them bound first.
        ButterKnife.bind(this)

        this.shareRecord = shareRecord
        bindData()
    }

    private fun loadQrCode(content: String?) {
        // Null or empty content leaves mCode unchanged and starts no work.
        if (TextUtils.isEmpty(content)) {
            return
        }
        // The bitmap is encoded on an IO thread and set on the main thread; the isDisposed checks
        // keep a result from reaching a disposed observer.
        val d = Observable.create(ObservableOnSubscribe<Bitmap> { emitter ->
            val logo = resources.getDrawable(R.mipmap.qr_code_logo)
            val logoBitmap = (logo as BitmapDrawable).bitmap
            if (logoBitmap != null) {
                val codeBitmap = QrCodeEncoder.createLogoQrBitmap(content, ResourceUtils.dpToPx(70f), logoBitmap)
                if (!emitter.isDisposed) {
                    emitter.onNext(codeBitmap)
                }
            } else {
                if (!emitter.isDisposed) {
                    emitter.onError(NullPointerException())
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Bitmap>() {
                    override fun onNext(t: Bitmap) {
                        mCode.setImageBitmap(t)
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        // Tracked so that onDetachedFromWindow can cancel the work.
        mCompositeDisposable.add(d)
    }

    private fun bindData() {
        ImageLoader.loadImage(image, shareRecord?.extendA?.pic, 0)

        // Shifts the card 50 px left and turns it 5 degrees counter-clockwise around a point 100
        // px past its width, at a depth from the card's own top equal to the top margin (float
        // math, so 1260 gives 76.0).
        outer.translationX = -50f
        outer.pivotX = initWidth.toFloat() + 100
        outer.pivotY = initHeight * 38 / designHeight
        outer.rotation = -5f

        // For an initWidth of 750: side margins are 19 × 750 / 375 = 38 px and the top margin is
        // 35 × 750 / 375 = 70 px; the description's top margin uses 13 × initHeight / 630.
        val parentSidePadding = 19 * initWidth / designWidth.toInt()
        val verticalPadding = 35 * initWidth / designWidth.toInt()
        (content.layoutParams as ConstraintLayout.LayoutParams).setMargins(parentSidePadding, verticalPadding, parentSidePadding, 0)

        (mContent.layoutParams as LinearLayout.LayoutParams).setMargins(0, 13 * initHeight / designHeight.toInt(), 0, 0)

        // The cover fills the width inside the side margins: 750 − 2 × 38 = 674 px wide, and 674 /
        // 1.7955801 ≈ 375.4 is truncated to 375 px high.
        val maxWidth = initWidth - parentSidePadding * 2
        // 封面宽高比
        val maxHeight = (maxWidth / 1.7955801f)
        mCover.layoutParams.width = maxWidth
        mCover.layoutParams.height = maxHeight.toInt()

        ImageLoader.loadImage(mCover, shareRecord?.extendA?.projectPic, R.mipmap.loading_failure_517_270)
        // A null or empty user name shows a fixed fallback name instead.
        if (TextUtils.isEmpty(shareRecord?.userName)) {
            mName.text = "星禾爱心用户"
        } else {
            mName.text = shareRecord?.userName.toString()
        }
        mTitle.text = shareRecord?.extendA?.projectName
        mContent.text = shareRecord?.extendA?.projectDescription
        // This is the last step; with no share link, no QR code is made.
        loadQrCode(shareRecord?.extendA?.shareLink)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels an unfinished QR job so its bitmap is not set on a detached view.
        mCompositeDisposable.dispose()
    }
}
