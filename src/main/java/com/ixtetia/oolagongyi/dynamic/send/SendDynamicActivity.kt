/*
 * Builds the screen for publishing a post made of text, up to nine photos and at most one topic,
 * and forwards the finished input to SendDynamicPresenter. photoPaths and topicList are shared
 * with their adapters, and each list keeps a null entry as an "add" slot. Picked photos are
 * uploaded one by one, and each upload callback writes the returned path back into that photo's
 * slot. The publish button is enabled only while the trimmed text is non-empty, and attempts are
 * rate-limited through a timestamp held on the presenter. A global layout listener shifts the
 * bottom bar above the soft keyboard, except while the topic dialog is open.
 */
package com.ixtetia.oolagongyi.dynamic.send

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.comm.event.PublishSuccessEvent
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.permission.DialogPermissionListener
import com.ixtetia.oolagongyi.comm.permission.PermissionCallback
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest
import com.ixtetia.oolagongyi.comm.utils.AppHolder
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils
import com.ixtetia.oolagongyi.comm.utils.LogUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.FlowLayoutManager
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.dynamic.send.touch.SimpleItemTouchHelperCallback
import com.ixtetia.oolagongyi.event.CountHolder
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.images.ImagesShowActivity
import com.ixtetia.oolagongyi.pictures.photos.GetPictureActivity
import com.ixtetia.oolagongyi.pictures.photos.PictureUtils
import com.ixtetia.oolagongyi.util.TipDialogUtils
import com.zad.adapter.base.MultiItemTypeAdapter

import java.io.File

import org.greenrobot.eventbus.EventBus

/***
 * 类描述：发布动态界面
 */
class SendDynamicActivity : KotlinBaseMvpActivity<SendDynamicContract.SendDynamicView, SendDynamicPresenter>(), SendDynamicContract.SendDynamicView,
    TextWatcher, AddLabelBottomDialogFragment.OnAddLabelListener, ViewTreeObserver.OnGlobalLayoutListener {

    companion object {


        // ==================================================== 静态常量 ======================================================================

        const val DEFAULT_FORM = 2

        /**
         * @param context      上下文
         * @param topicId      话题id
         * @param topicName    话题名
         * @param startForm    启动源
         * @param isFromFansBg 是否来自粉丝团
         */
        @JvmStatic
        fun start(
            context: Context,
            topicId: Int? = null,
            topicName: String? = null,
            startForm: Int = -1,
            isFromFansBg: Boolean = false
        ) {
            // The four extras written here are read back in initData under the same keys, so the
            // keys must stay in step.
            Intent(context, SendDynamicActivity::class.java).apply {
                putExtra("TOPIC_ID", topicId)
                putExtra("TOPIC_NAME", topicName)
                putExtra("START_FORM", startForm)
                putExtra("IS_FROM_FANS_GROUP", isFromFansBg)
                context.startActivity(this)
            }
        }

        /**
         * Same as the other overload, but with startForm fixed to -1, which is the value initData
         * also uses when START_FORM is absent.
         */
        @JvmStatic
        fun start(
            context: Context,
            topicId: Int? = null,
            topicName: String? = null,
            isFromFansBg: Boolean = false
        ) {
            start(context, topicId, topicName, -1, isFromFansBg)
        }
    }

    // ====================================================  成员变量 ======================================================================

    @BindView(R.id.edt_content)
    lateinit var mEdtContent: EditText

    @BindView(R.id.rv_photo)
    lateinit var mRvPhoto: RecyclerView

    @BindView(R.id.rv_label)
    lateinit var mRvLabel: RecyclerView

    @BindView(R.id.ly_container)
    lateinit var mLyContainer: LinearLayout

    @BindView(R.id.ly_bottom)
    lateinit var mLyBottom: LinearLayout

    /**
     * Built in code by createRightButton rather than bound from the layout. It must be assigned in
     * initView before initListener and afterTextChanged use it.
     */
    private lateinit var mTvRight: TextView

    /**
     * Set to true while the topic dialog is showing and reset in onDismissed. While it is true,
     * onGlobalLayout leaves the bottom bar where it is.
     */
    private var isLayoutPaused = false

    // ====================================================== 成员方法 =====================================================================

    private var startForm = -1

    override fun getLayoutId(): Int = R.layout.activity_send_dynamic

    override fun getTitleText(): String = "发布动态"

    override fun createPresenter() = SendDynamicPresenter()

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable = getCompositeDisposable()

    /**
     * Kept so that onDestroy can remove the same listener it added, and only if this observer is
     * still alive.
     */
    private var layoutObserver: ViewTreeObserver? = null

    // 照片 数据源
    private val photoPaths: ArrayList<String?> by lazy { ArrayList<String?>() }
    /**
     * The adapter and photoPaths share one list instance. Every change to photoPaths must be
     * followed by a notify call on this adapter.
     */
    private val photoAdapter: SendDynamicPhotoAdapter by lazy { SendDynamicPhotoAdapter(this, photoPaths) }

    // 标签 数据源
    private val topicList: ArrayList<Topic?> by lazy { ArrayList<Topic?>() }
    /**
     * Shares topicList the same way. The code keeps topicList at exactly one element: either null
     * (the add slot) or the selected Topic.
     */
    private val labelAdapter: AddLabelAdapter by lazy { AddLabelAdapter(this, topicList) }

    // 标签选择
    private val labelDialog: AddLabelBottomDialogFragment by lazy {
        // Created once on first use and reused each time the add slot is tapped, so its listener
        // and labels persist between showings.
        BaseBottomSheetDialogFragment.createFragment(AddLabelBottomDialogFragment::class.java) as AddLabelBottomDialogFragment
    }

    // ====================================================== 初始化 =====================================================================

    override fun initView() {
        super.initView()
        // Taken from mLyContainer, which onGlobalLayout also uses to measure the visible window
        // frame.
        layoutObserver = mLyContainer.viewTreeObserver

        mTvRight = createRightButton()
        // Starts disabled because the text box starts empty. afterTextChanged toggles it
        // afterwards.
        mTvRight.isEnabled = false

        titleBar?.titleContainer?.addView(mTvRight)

        mRvPhoto.itemAnimator = DefaultItemAnimator()
        // Four columns. The spacing decoration below must use the same count.
        mRvPhoto.layoutManager = GridLayoutManager(this, 4)
        mRvPhoto.addItemDecoration(GridSpacingItemDecoration(4, ResourceUtils.dimension(R.dimen.dp_10), false))

        mRvLabel.layoutManager = FlowLayoutManager()

        val itemTouchHelperCallback = SimpleItemTouchHelperCallback(photoAdapter)
        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        // Lets the photo grid be reordered by touch through SimpleItemTouchHelperCallback, which
        // works on photoAdapter.
        itemTouchHelper.attachToRecyclerView(mRvPhoto)

        // Delayed by 300 ms to give the view time to attach before the keyboard is shown.
        // onDestroy clears this callback if it is still pending.
        mEdtContent.postDelayed(
            { KeyboardUtils.showKeyboard(mEdtContent) },
            300
        )
    }

    override fun initData() {
        // The single null entry is the add slot. It always sits at the end of the list while fewer
        // than nine photos are chosen.
        photoPaths.add(null)
        mRvPhoto.adapter = photoAdapter

        val topicId = intent.getIntExtra("TOPIC_ID", -1)
        // Without a TOPIC_ID extra, the slot starts empty. Otherwise it starts holding the preset
        // topic, which is still removable because setDeletable(true) is set next.
        if (topicId == -1) {
            topicList.add(null)
        } else {
            topicList.add(Topic(topicId, intent.getStringExtra("TOPIC_NAME")))
        }
        labelAdapter.setDeletable(true)

        startForm = intent.getIntExtra("START_FORM", -1)

        val isFromFansGroup = intent.getBooleanExtra("IS_FROM_FANS_GROUP", false)
        // When the screen is opened from a fans group, the label list gets no adapter and shows
        // nothing. topicList[0] then stays null, so publish sends no topicId.
        if (!isFromFansGroup) {
            mRvLabel.adapter = labelAdapter
        }
    }

    override fun initListener() {
        layoutObserver?.addOnGlobalLayoutListener(this)

        mEdtContent.addTextChangedListener(this)
        photoAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // An empty path means the add slot was tapped, so storage permission is requested
                // before the picker opens.
                if (TextUtils.isEmpty(photoPaths[position])) {
                    PermissionRequest.of(this@SendDynamicActivity)
                        .setPermissions(*PermissionGroups.STORAGE_PERMISSIONS)
                        .setRationale("访问相册权限说明", "用于在发布动态时上传您需要发布的图片")
                        .setCallback(object : DialogPermissionListener() {
                            override fun onDenied() {
                                // If the system would still show a rationale for both permissions,
                                // the user has not permanently refused, so no dialog is shown.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(
                                        this@SendDynamicActivity,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                    ) && ActivityCompat.shouldShowRequestPermissionRationale(
                                        this@SendDynamicActivity,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                ) {
                                    return
                                }
                                TipDialogUtils.showPermissionDeniedDialog(
                                    this@SendDynamicActivity,
                                    5,
                                    {},
                                    {}
                                )
                            }

                            override fun onGranted() {
                                // Because the add slot is last, size - 1 is the number of photos
                                // already chosen. Example: three photos give size 4, which passes
                                // 3 here, with a limit of 9.
                                GetPictureActivity.startWithCounts(this@SendDynamicActivity, photoPaths.size - 1, 9)
                            }
                        }).request()
                } else {
                    // Null entries are dropped for the preview. Since the add slot is last, each
                    // photo keeps its index, so position still points at the tapped photo.
                    val photoShowList = arrayListOf<String>().apply {
                        photoPaths.forEach {
                            if (it != null) {
                                add(it)
                            }
                        }
                    }
                    ImagesShowActivity.start(this@SendDynamicActivity, photoShowList, position)
                }
            }
        })

        photoAdapter.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
            override fun onItemChildClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                if (view.id == R.id.iv_close) {
                    photoPaths.removeAt(position)
                    photoAdapter.notifyItemRemoved(position)
                    // After a removal, a missing add slot is restored. Example: with nine photos
                    // and no slot, removing one leaves eight, the last entry is a path, and a null
                    // is appended.
                    if (!TextUtils.isEmpty(photoPaths[photoPaths.size - 1])) {
                        photoPaths.add(null)
                        photoAdapter.notifyItemInserted(photoPaths.size - 1)
                    }
                }
            }
        })

        labelAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // Only a tap on the empty slot opens the dialog. Tapping a selected topic does
                // nothing; it is removed through its close icon instead.
                if (topicList[position] == null) {
                    labelDialog.setOnAddLabelClickListener(this@SendDynamicActivity)
                    labelDialog.showSafely(this@SendDynamicActivity, "AddLabelBottomDialogFragment")
                    isLayoutPaused = true
                }
            }
        })

        labelAdapter.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
            override fun onItemChildClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                if (view.id == R.id.iv_close) {
                    topicList.removeAt(position)
                    // Adding null back keeps topicList at one element, which the publish handler
                    // relies on when it reads index 0.
                    topicList.add(null)
                    labelAdapter.notifyDataSetChanged()
                }
            }
        })

        mTvRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // taskId holds the time of the last publish attempt and is shared through
                // SendDynamicPresenter. This allows one attempt per 60 000 ms; a retry 30 s later
                // only gets the toast.
                if (currentTimeMillis - SendDynamicPresenter.taskId > 60 * 1000) {
                    SendDynamicPresenter.taskId = currentTimeMillis
                    showLoading()
                    var topicId: Int? = null
                    // Safe to index 0 because every path that changes topicList leaves exactly one
                    // element in it.
                    val topic = topicList[0]
                    if (topic != null) {
                        topicId = topic.id
                    }
                    // photoPaths is passed with its trailing null add slot included.
                    presenter?.publish(topicId, mEdtContent.text.toString().trim(), photoPaths)
                } else {
                    ToastUtils.showShortToast("请喝杯茶休息下~")
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 51 and a data intent are handled here. Other results, and
        // an empty pictures_url list, leave the photos unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 51 && data != null) {
            val paths = data.getStringArrayListExtra("pictures_url")
            if (paths == null || paths.isEmpty()) {
                return
            }
            // Removes the trailing add slot so new paths follow the existing photos. Example:
            // three photos plus the slot become three; two new paths make five; since 5 < 9 the
            // slot is restored; savePhotos then uploads indexes 3 and 4.
            photoPaths.removeAt(photoPaths.size - 1)
            val previousSize = photoPaths.size
            photoPaths.addAll(paths)
            if (photoPaths.size < 9) {
                photoPaths.add(null)
            }
            savePhotos(previousSize, paths)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // 清除缓存
        PictureUtils.clearCache(this)

        val observer = layoutObserver
        // A ViewTreeObserver that is no longer alive throws on use, so it is checked first. The
        // older removal method is used below API 16.
        if (observer != null && observer.isAlive) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                observer.removeOnGlobalLayoutListener(this)
            } else {
                @Suppress("DEPRECATION")
                observer.removeGlobalOnLayoutListener(this)
            }
        }
        // Drops callbacks still pending on the text view's handler, such as the delayed keyboard
        // show posted in initView.
        mEdtContent.handler?.removeCallbacksAndMessages(null)
    }


    // ======================================================== P层回调 ===========================================================================


    override fun onPublishSuccess() {
        // Resets the text, photos and topic to their empty states (each list with only its null
        // slot) before the two events are posted and the screen closes.
        hideLoading()
        ToastUtils.showShortToast("发布成功")

        mEdtContent.setText("")

        photoPaths.clear()
        photoPaths.add(null)
        photoAdapter.notifyDataSetChanged()

        topicList.clear()
        topicList.add(null)
        labelAdapter.notifyDataSetChanged()

        // 发送动态
        EventBus.getDefault().post(CountHolder(startForm))

        EventBus.getDefault().post(PublishSuccessEvent())

        finish()
    }

    override fun onImageUploaded(position: Int, imagePath: String) {
        hideLoading()
        // Replaces the picked path at this index with the path returned for the upload. savePhotos
        // assigns indexes so they match slots in photoPaths.
        photoPaths[position] = imagePath
        LogUtils.errorTagged("zad", "压缩成功 = $imagePath")
        // The grid is refreshed only when isLoadingIdle reports true, which after several uploads
        // means one refresh rather than one per image.
        if (isLoadingIdle())
            photoAdapter.notifyDataSetChanged()
    }

    override fun onPublishFailed(errorCode: Int, errorMsg: String?) {
        hideLoading()
        // An auth failure shows the same rate-limit toast as the click handler. Other errors show
        // errorMsg only when isNotBlocked(errorCode) returns true.
        if (errorCode == ResponseError.AUTH_FAILED.code) {
            ToastUtils.showShortToast("请喝杯茶休息下~")
        } else if (isNotBlocked(errorCode)) {
            ToastUtils.showShortToast(errorMsg)
        }
    }

    override fun onImageUploadFailed(position: Int, imagePath: String) {
        hideLoading()
        // On failure the slot is still overwritten with the path passed back, so the photo stays
        // in the list.
        photoPaths[position] = imagePath
        LogUtils.errorTagged("zad", "压缩失败 = $imagePath")
        if (isLoadingIdle())
            photoAdapter.notifyDataSetChanged()
    }

    // ======================================================== 界面销毁时重置布局 =====================================================================

    override fun onDismissed() {
        // Called by the topic dialog when it closes, so the keyboard handling in onGlobalLayout
        // resumes.
        isLayoutPaused = false
    }

    // ======================================================== 话题输入框变化 ==========================================================================

    override fun afterTextChanged(s: Editable?) {
        // Only the trimmed text decides whether the button is enabled. Photos or a topic alone do
        // not enable publishing.
        if (TextUtils.isEmpty(s.toString().trim())) {
            mTvRight.isEnabled = false
            mTvRight.setTextColor(ResourceUtils.color(R.color.color_999999))
        } else {
            mTvRight.isEnabled = true
            mTvRight.setTextColor(ResourceUtils.color(R.color.color_111111))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun onTopicsLoadFailed(errorCode: Int, errorMsg: String?) {
        ToastUtils.showShortToast(errorMsg)
    }

    override fun onTopicsLoaded(topicList: List<Topic>?) {
        // Loaded topics go to the dialog's hot list. onTopicsRefreshed below feeds its search
        // list.
        labelDialog?.setHotLabels(topicList)
    }

    override fun onTopicsRefreshed(topicList: List<Topic>?) {
        labelDialog?.setSearchLabels(topicList)
    }

    override fun onDataRefreshed() {
        // Requests page 1 with 5 topics, no search text and the flag set to true. Search results
        // come back through onLabelSearch with a page size of 10 and the flag false.
        presenter?.loadTopics(1, 5, null, true)
    }

    override fun onTopicsSearchFailed(errorCode: Int, errorMsg: String?) {
        ToastUtils.showShortToast(errorMsg)
    }

    override fun onLabelSearch(searchContent: String?) {
        presenter?.loadTopics(1, 10, searchContent, false)
    }

    override fun onLabelSelected(label: Topic) {
        // Clearing before adding keeps the single-slot rule. A chosen label replaces the empty
        // slot or any earlier topic.
        topicList.clear()
        topicList.add(label)
        labelAdapter.notifyDataSetChanged()
    }

    // ======================================================== 拷贝并保存图片 =======================================================================

    /**
     * 保存图片
     *
     * @param originSize 保存的图片原始 index 开始
     * @param paths      保存的图片
     */
    private fun savePhotos(originSize: Int, paths: List<String>) {
        // Starts at the index of the first newly added photo. It is incremented once per path, so
        // each upload callback gets the slot that path occupies in photoPaths.
        var i = originSize
        PermissionRequest
            .of(this)
            .setPermissions(*PermissionGroups.STORAGE_PERMISSIONS)
            .setCallback(object : PermissionCallback {
                override fun onDenied() {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this@SendDynamicActivity,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) && ActivityCompat.shouldShowRequestPermissionRationale(
                            this@SendDynamicActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        return
                    }
                    // Reached only when a rationale is not expected for both storage permissions.
                    // The uploads below then never start, while the new paths stay in photoPaths.
                    TipDialogUtils.showPermissionDeniedDialog(this@SendDynamicActivity, 0, {}, {})
                }

                override fun onGranted() {
                    // 保存到文件缓存中
                    val path = (PictureUtils.getCacheDir(AppHolder.getApplication()).absolutePath
                            + File.separator
                            + "oolagongyi")
                    // Makes sure the cache subdirectory exists before any upload starts.
                    val dir = File(path)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    // showLoading is called once per image. Each upload callback calls
                    // hideLoading, and isLoadingIdle decides when to refresh.
                    for (p in paths) {
                        showLoading()
                        presenter?.uploadImage(i++, p)
                    }
                }
            })
            .request()
    }

    // ======================================================= 布局监听 ========================================================================


    override fun onGlobalLayout() {
        // While the topic dialog is open, the bar is not moved, so its layout changes do not shift
        // it.
        if (isLayoutPaused) return
        try {
            // The offset is reset before measuring. getLocationOnScreen includes translation, so
            // this keeps the measured position at the bar's resting place.
            mLyBottom.translationY = 0f
            mLyContainer.getWindowVisibleDisplayFrame(visibleRect)
            val screenHeight = mLyContainer.rootView.height

            // A positive difference means something, typically the keyboard, covers the bottom of
            // the root view.
            val aroundHeight = screenHeight - visibleRect.bottom
            if (aroundHeight > 0) {
                locationArray[0] = 0
                locationArray[1] = 0
                mLyBottom.getLocationOnScreen(locationArray)
                // This is how far the bar's bottom edge sits below the visible area. Example:
                // visible bottom 1200, bar top 1900 and height 100 give 800, so translationY
                // becomes -800.
                val height = locationArray[1] + mLyBottom.height - visibleRect.bottom
                if (height > 0) {
                    mLyBottom.translationY = -height.toFloat()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // ======================================================== 其它 ===========================================================================

    /**
     * 创建右侧发布按钮
     */
    private fun createRightButton(): TextView {
        val margin = ResourceUtils.dimension(R.dimen.dp_5)
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The margins are given with FrameLayout.LayoutParams so that the button sits at the right
        // edge of the title container that initView adds it to.
        lp.gravity = Gravity.RIGHT
        lp.topMargin = margin
        lp.bottomMargin = margin
        lp.rightMargin = margin * 4

        val tv = TextView(this)
        tv.gravity = Gravity.CENTER
        tv.layoutParams = lp
        tv.background = ResourceUtils.drawable(R.drawable.selector_corner_bg_ffdd50_f1f1f1_360dp_enabled)
        tv.includeFontPadding = false

        val padding = ResourceUtils.dimension(R.dimen.dp_12)
        tv.setPadding(padding, 0, padding, 0)
        tv.text = "发布"
        tv.setTextColor(ResourceUtils.colorStateList(R.color.selector_111111_999999))
        // The size uses the pixel unit, so the value from ResourceUtils.dimension is applied
        // without further scaling.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.dimension(R.dimen.sp_12).toFloat())
        return tv
    }

    /**
     * initData overwrites startForm from the intent, so a value set here before initData runs is
     * lost.
     */
    fun setStartForm(startFrom: Int) {
        this.startForm = startFrom
    }

    fun getStartForm(): Int {
        return startForm
    }
}
