/*
 * Collects the details for a new fan group into one shared FansAddBeanOne and, once it passes its
 * own checks, hands it to FansAddCardActivity. Each form field reports focus through onEditFocus
 * and committed text through onContentChanged, which writes into the bean and posts it to
 * beanLiveData. The observer registered in initListener then enables or disables the submit button
 * from oneSuccess(). A picture picked in GetPictureActivity returns through onActivityResult, is
 * cropped by PhotoCropper, and is uploaded through OssCredentialManager; the returned URL becomes
 * headImg. A global layout listener, added in onResume and removed in onPause, measures the soft
 * keyboard into Counter.count and scrolls the focused field above it.
 */
package com.ixtetia.oolagongyi.star.fans.add

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.UserManager
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.FansAddBeanOne
import com.ixtetia.oolagongyi.comm.event.UserInfoChangeEvent
import com.ixtetia.oolagongyi.comm.permission.PermissionCallback
import com.ixtetia.oolagongyi.comm.permission.PermissionGroups
import com.ixtetia.oolagongyi.comm.permission.PermissionRequest
import com.ixtetia.oolagongyi.comm.utils.IdCardValidator
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.AlphaFrameLayout
import com.ixtetia.oolagongyi.comm.view.AlphaTextView
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.main.recycle_tabs.RecycleTabsConfig.Counter
import com.ixtetia.oolagongyi.oss.OssCredentialManager
import com.ixtetia.oolagongyi.oss.UploadResultListener
import com.ixtetia.oolagongyi.pictures.photos.GetPictureActivity
import com.ixtetia.oolagongyi.pictures.photos.PhotoCropper
import com.ixtetia.oolagongyi.pictures.photos.PictureUtils
import com.ixtetia.oolagongyi.star.fans.add.card.FansAddCardActivity
import com.ixtetia.oolagongyi.star.fans.add.view.TagAndView
import com.ixtetia.oolagongyi.ui.AlphaLinearLayout
import com.ixtetia.oolagongyi.util.TipDialogUtils
import com.ixtetia.oolagongyi.web.WebViewActivity
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Deprecated("FansAddActivity")
class FansAddActivity : KotlinBaseMvpActivity<UploadContract.View2, EmptyUploadPresenter>(),
    UploadContract.View2,
    AddFansCallback,
    View.OnClickListener,
    PhotoCropper.OnCropListener {

    override fun initView() {
        super.initView()
    }

    override fun getTitleName(): String {
        return "创建粉丝团"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fans_add
    }

    override fun createPresenter(): EmptyUploadPresenter {
        return EmptyUploadPresenter()
    }

    override fun getSubscriber(): CompositeDisposable {
        return getCompositeDisposable()
    }

    /**
     * Does nothing until choosePicture has created photoCropper. The crop result comes back
     * through onCropped, because this activity is set as the crop listener.
     */
    private fun cropPicture(picUrl: String) {
        photoCropper?.let {
            it.cropImage(this, picUrl)
            it.setOnUCropListener(this@FansAddActivity)
        }
    }

    /**
     * Every post carries the same bean instance, so the observer always sees the latest field
     * values rather than a snapshot.
     */
    val beanLiveData: MutableLiveData<FansAddBeanOne> = MutableLiveData()

    /**
     * The single mutable form state, written by onContentChanged, onClick and the upload
     * callbacks, and passed whole to FansAddCardActivity on submit.
     */
    val bean = FansAddBeanOne()

    private var photoCropper: PhotoCropper? = null

    /**
     * Kept so that unregisterLayoutListener removes the exact listener that onResume added.
     */
    var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Cached after the first successful reflective lookup. If the lookup throws, it stays 0, and
     * the measured keyboard height then also includes the status bar.
     */
    var statusBarHeight = 0
    val iconSize = ResourceUtils.dpToPx(82f)
    /**
     * Read once, when the activity is constructed; scrollToView subtracts the keyboard height from
     * it.
     */
    val screenHeight = ScreenUtils.getScreenHeight()

    /**
     * Shows the local cropped file as a preview before uploading it, and blocks the UI with a
     * dialog until the upload callback runs.
     */
    override fun onCropped(resultUri: String?) {
        if (TextUtils.isEmpty(resultUri)) {
            return
        }
        findViewById<AlphaFrameLayout>(R.id.select_img).visibility = View.GONE
        findViewById<AlphaFrameLayout>(R.id.show_select_img).visibility = View.VISIBLE
        findViewById<AlphaFrameLayout>(R.id.close).visibility = View.VISIBLE
        ImageLoader.loadFileImage(findViewById<ImageView>(R.id.fans_group_icon), resultUri, 0)
        showBlockingDialog()
        OssCredentialManager.getInstance()
            .uploadFile(getCompositeDisposable(), resultUri!!, object : UploadResultListener {
                @Suppress("kotlin:S1172")
                override fun onError(code: Int, msg: String?) {
                    dismissLoadingDialog()
                    // Reuses the close-button branch of onClick, which hides the preview, clears
                    // headImg and reposts the bean.
                    onClick(findViewById<AlphaFrameLayout>(R.id.close))
                    ToastUtils.showShortToast(msg)
                }

                override fun onSuccess(urlList: MutableList<String>?) {
                    dismissLoadingDialog()
                    // An empty result is taken as a removed picture: the preview is hidden and
                    // headImg cleared, so the submit state is checked again.
                    if (urlList.isNullOrEmpty()) {
                        onClick(findViewById<AlphaFrameLayout>(R.id.close))
                        return
                    }
                    // Only the first returned URL is used as the group icon.
                    bean.headImg = urlList[0]
                    beanLiveData.postValue(bean)
                }
            })
    }

    private fun registerLayoutListener() {
        val parent = window.decorView
        // Runs on every layout pass of the decor view, so it serves both to detect the keyboard
        // and to commit text once the keyboard closes.
        onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            parent.getWindowVisibleDisplayFrame(rect)
            val visibleHeight = rect.bottom - rect.top
            val totalHeight = parent.height
            // The keyboard counts as shown when the visible frame is under 80% of the decor
            // height; for example, 1400 visible of 2000 total gives 0.7, so it is shown.
            val wasKeyboardShow = visibleHeight.toDouble() / totalHeight < 0.8
            try {
                if (statusBarHeight == 0) {
                    // Reads the platform's internal status_bar_height dimen id by reflection and
                    // resolves it to pixels with the app's resources.
                    val clazz = Class.forName("com.android.internal.R\$dimen")
                    val `object` = clazz.newInstance()
                    val height = clazz.getField("status_bar_height").get(`object`).toString().toInt()
                    val statusHeight =
                        applicationContext.resources.getDimensionPixelSize(height)
                    statusBarHeight = statusHeight
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (wasKeyboardShow) {
                //记录键盘高度
                if (Counter.count == 0) {
                    // For example, total 2000, visible 1300 and status bar 60 store 640. Because
                    // this runs only while Counter.count is 0, later keyboards reuse the first
                    // measured height.
                    val cur = totalHeight - visibleHeight - statusBarHeight
                    Counter.count = cur
                }
                // Completes a scroll that onEditFocus deferred because the keyboard height was not
                // yet known.
                if (pendingScroll) {
                    scrollToView(lastAnchor)
                    pendingScroll = false
                    lastAnchor = null
                }
            } else {
                // With the keyboard hidden, the last focused field's text is committed. An id of
                // -1 (no focused field yet) is ignored by onContentChanged, and its equality
                // checks keep repeated layout passes from reposting unchanged values.
                onContentChanged(lastViewOuter?.id ?: -1, currentEditText?.text.toString())
            }
        }

        parent.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    var pendingFlag = false
    var currentEditText: EditText? = null

    // 需要滚动到view
    var pendingScroll = false
    var lastAnchor: View? = null
    /**
     * Holds the view whose id onContentChanged switches on. For the free-text box this is the
     * EditText itself; for the other fields it is the outer view.
     */
    var lastViewOuter: View? = null

    /**
     * Called by the TagAndView fields and by the free-text box's touch listener. It scrolls now if
     * the keyboard height is known, and otherwise defers the scroll to the layout listener.
     */
    override fun onEditFocus(viewOuter: View, editText: EditText) {

        if (Counter.count != 0) {
            scrollToView(viewOuter)
        } else {
            pendingScroll = true
            lastAnchor = viewOuter
        }
        currentEditText = editText
        lastViewOuter = if (editText.id == R.id.fans_content_more) {
            editText
        } else {
            viewOuter
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registerEventBus call in initListener.
        unregisterEventBus()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with registerLayoutListener in onResume, so at most one listener is attached while
        // the screen is in the foreground.
        unregisterLayoutListener()
    }

    override fun onResume() {
        super.onResume()
        registerLayoutListener()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChangeEvent(event: UserInfoChangeEvent) {
        finish()
    }

    private fun unregisterLayoutListener() {
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    /**
     * Treats the screen height minus the keyboard as the visible area and scrolls by however far
     * the anchor's bottom lies past it. For example, screen 2000 and keyboard 640 give 1360; with
     * an anchor bottom of 1500, the view scrolls by 140. The anchor's bottom is measured in its
     * parent's coordinates.
     */
    private fun scrollToView(anchor: View?) {
        if (anchor == null) {
            return
        }

        val scrollViewHeight = screenHeight - Counter.count
        val bottom = anchor.bottom
        val offset = bottom - scrollViewHeight
        if (scrollViewHeight < bottom) {
            findViewById<NestedScrollView>(R.id.scroll_view).scrollBy(0, offset)
        }
    }

    /**
     * Each text field updates only its own bean property and posts the bean, so the submit state
     * is recomputed. Unchanged values return early, except the id-card field, which is validated
     * again on every call.
     */
    override fun onContentChanged(id: Int, content: String) {
        if (id == -1) return
        when (id) {
            R.id.fans_group_name -> {
                if (bean.name == content) {
                    return
                }
                bean.name = content
                this.beanLiveData.postValue(bean)
            }
            R.id.name -> {
                if (bean.creatorName == content) {
                    return
                }
                bean.creatorName = content
                beanLiveData.postValue(bean)
            }
            R.id.fans_content_more -> {
                if (bean.introduction == content) {
                    return
                }
                bean.introduction = content
                beanLiveData.postValue(bean)
            }
            R.id.phone -> {
                val phone = findViewById<TagAndView>(R.id.phone)
                // Returns early only when the number is unchanged and already accepted, so a
                // previously rejected number is checked again.
                if (bean.phone == content && bean.isPhoneNumIsGood) {
                    return
                }
                if (StringUtils.isPhoneNumber(content)) {
                    bean.phone = content
                    phone.hideError()

                    bean.isPhoneNumIsGood = true
                    beanLiveData.postValue(bean)
                } else {
                    bean.isPhoneNumIsGood = false
                    phone.showError("请输入正确的手机号码")
                }
            }
            R.id.card_id -> {
                // Only a number that IdCardValidator accepts is stored; a rejected one leaves
                // bean.idNum as it was and marks it invalid.
                if (IdCardValidator.isValid(content)) {
                    bean.idNum = content
                    findViewById<TagAndView>(R.id.card_id).hideError()
                    bean.isIdNumIsGood = true
                    beanLiveData.postValue(bean)
                } else {
                    bean.isIdNumIsGood = false
                    findViewById<TagAndView>(R.id.card_id).showError("请输入正确的身份证号码")
                }
            }
            R.id.star_name -> {
                if (bean.starName == content) {
                    return
                }
                bean.starName = content
                this.beanLiveData.postValue(bean)
            }
            else -> {
            }
        }
    }

    /**
     * A star name passed through start() fills both the bean and the field; without the extra,
     * both stay empty for the user to fill in.
     */
    override fun initData() {
        val starName = intent.getStringExtra(EXTRA_STAR_NAME)
        starName?.let {
            bean.starName = starName
            findViewById<TagAndView>(R.id.star_name).setContentText(starName)
        }
    }

    override fun initListener() {

        registerEventBus()

        // Runs on each post. A null bean counts as incomplete, and the style, enabled state and
        // clickability of submit are all set from the same flag.
        beanLiveData.observe(this, Observer<FansAddBeanOne> {
            val ok = it?.oneSuccess() ?: false
            findViewById<AlphaTextView>(R.id.submit).switchStyle(ok)
            findViewById<AlphaTextView>(R.id.submit).isEnabled = ok
            findViewById<AlphaTextView>(R.id.submit).isClickable = ok
        })

        // Defaults are taken from the signed-in account; a missing user gives empty strings, which
        // leave the bean untouched.
        val account = UserManager.getInstance()
        val userInfo = account.userInfo

        findViewById<TagAndView>(R.id.name).listener = this
        // 昵称
        val nickname = userInfo?.nickname ?: ""
        findViewById<TagAndView>(R.id.name).setContentText(nickname)
        if (!TextUtils.isEmpty(nickname)) {
            bean.creatorName = nickname
        }

        findViewById<TagAndView>(R.id.card_id).listener = this

        findViewById<TagAndView>(R.id.phone).listener = this
        // 电话
        val phone = userInfo?.telephone ?: ""
        findViewById<TagAndView>(R.id.phone).setContentText(phone)
        // A phone number taken from the account is marked valid without going through
        // StringUtils.isPhoneNumber.
        if (!TextUtils.isEmpty(phone)) {
            bean.phone = phone
            bean.isPhoneNumIsGood = true
        }

        findViewById<TagAndView>(R.id.star_name).listener = this
        findViewById<TagAndView>(R.id.fans_group_name).listener = this

        //更多输入
        findViewById<EditText>(R.id.fans_content_more).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val viewOuter = findViewById<LinearLayout>(R.id.more_edit_outer)
                val editText = findViewById<EditText>(R.id.fans_content_more)
                onEditFocus(viewOuter, editText)
            }
            false
        }
        // Commits the free text when the box loses focus, in addition to the commit made when the
        // keyboard closes.
        findViewById<EditText>(R.id.fans_content_more).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                onContentChanged(
                    findViewById<EditText>(R.id.fans_content_more).id,
                    findViewById<EditText>(R.id.fans_content_more)?.text.toString()
                )
            }
        }

        // Caps the free text at maxContentLength and keeps the counter label current. For example,
        // pasting 250 characters keeps the first 200 and shows 200/200. Input of exactly 200
        // characters also takes this branch and shows the toast.
        contentWatcher = object : TextWatcher {
            override fun beforeTextChanged(c: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val str = s.toString()
                if (s!!.length >= maxContentLength) {
                    val sub = str.substring(0, maxContentLength)
                    // The watcher is detached around setText so that the truncation does not run
                    // afterTextChanged again, and is attached again afterwards.
                    findViewById<EditText>(R.id.fans_content_more)
                        ?.removeTextChangedListener(contentWatcher)
                    findViewById<EditText>(R.id.fans_content_more)?.setText(sub)
                    findViewById<EditText>(R.id.fans_content_more)?.setSelection(sub.length)
                    Toast.makeText(
                        this@FansAddActivity,
                        "最多输入${maxContentLength}个字",
                        Toast.LENGTH_SHORT
                    ).show()
                    findViewById<TextView>(R.id.text_number)?.text = "${maxContentLength}/$maxContentLength"
                    findViewById<EditText>(R.id.fans_content_more)
                        ?.addTextChangedListener(contentWatcher)
                } else {
                    findViewById<TextView>(R.id.text_number)?.text = "${str.length}/$maxContentLength"
                }
            }

        }
        findViewById<EditText>(R.id.fans_content_more)?.addTextChangedListener(contentWatcher)

        //选择一张自己的照片
        findViewById<AlphaFrameLayout>(R.id.select_img).setOnClickListener(this)
        findViewById<AlphaFrameLayout>(R.id.close).setOnClickListener(this)
        findViewById<AlphaFrameLayout>(R.id.show_select_img).setOnClickListener(this)

        findViewById<AlphaLinearLayout>(R.id.ok_privacy).setOnClickListener(this)
        // 查看条款
        findViewById<AlphaTextView>(R.id.private_tag).setOnClickListener(this)
        //提交
        findViewById<AlphaTextView>(R.id.submit).setOnClickListener(this)
    }

    var watcherOne: TextWatcher? = null
    var watcherTwo: TextWatcher? = null
    var contentWatcher: TextWatcher? = null
    val maxNameLength = 30
    val maxContentLength = 200

    /**
     * Clears the presenter's references when there is no presenter or its state differs from the
     * reported one; kind and msg are not used.
     */
    override fun onUploadResult(state: Int, kind: Int, msg: String) {
        val presenter = this.presenter
        if (presenter == null || state != presenter.state) {
            this.presenter?.clearReference()
        }
    }

    /**
     * Only RESULT_OK results are handled. Request 51 carries a pictures_url list, whose first
     * entry is cropped. Every OK result is also given to photoCropper so it can pick out its own
     * crop result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                51 -> {
                    data?.let {
                        val pictures = it.getStringArrayListExtra("pictures_url")
                        pictures?.let { there ->
                            if (there.size > 0) {
                                cropPicture(there[0])
                            }
                        }
                    }
                }
            }
            photoCropper?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * 处理点击事件
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_img -> {
                choosePicture(view = v)
            }
            // Also reached from the upload callbacks. Clearing headImg and posting makes the
            // submit state be checked again without a picture.
            R.id.close -> {
                findViewById<AlphaFrameLayout>(R.id.show_select_img).visibility = View.GONE
                findViewById<AlphaFrameLayout>(R.id.close).visibility = View.GONE
                bean.headImg = null
                beanLiveData.postValue(bean)
                findViewById<AlphaFrameLayout>(R.id.select_img).visibility = View.VISIBLE
            }
            // The icon is chosen from the value before it is flipped. The bean is not posted here,
            // so the submit button is not restyled by this toggle.
            R.id.ok_privacy -> {
                if (!bean.okWithPrivacy) {
                    findViewById<ImageView>(R.id.icon_circle).setImageResource(R.mipmap.pay_sed)
                } else {
                    findViewById<ImageView>(R.id.icon_circle).setImageResource(R.mipmap.pay_s)
                }
                bean.okWithPrivacy = !bean.okWithPrivacy
            }
            R.id.private_tag -> {
                WebViewActivity.startWithTitle(
                    this@FansAddActivity,
                    UrlBuilder.fansPrivacyUrl(),
                    "用户自行申请开通爱豆主页规则",
                    false
                )
            }
            // submitWithToast decides whether the bean may be submitted; when it refuses, this
            // handler stops without opening the next screen.
            R.id.submit -> {
                if (!bean.submitWithToast(this@FansAddActivity)) {
                    return
                }
                FansAddCardActivity.startWithBean(this@FansAddActivity, bean)
            }
            else -> {
            }
        }
    }

    /**
     * 调用选择图片相关接口
     */
    private fun choosePicture(view: View?) {
        // The cropper is created from the first clicked view and reused for later picks.
        if (null == photoCropper) {
            photoCropper = PhotoCropper(view)
        }
        PictureUtils.clearCache(this)
        PermissionRequest.of(this@FansAddActivity)
            .setPermissions(*PermissionGroups.STORAGE_PERMISSIONS)
            .setCallback(object : PermissionCallback {
                override fun onGranted() {
                    GetPictureActivity.start(this@FansAddActivity)
                }

                override fun onDenied() {
                    // If the rationale can be shown for both storage permissions, the denial ends
                    // silently. Otherwise a permission-denied dialog opens, whose two actions do
                    // nothing.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this@FansAddActivity,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) && ActivityCompat.shouldShowRequestPermissionRationale(
                            this@FansAddActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        return
                    }

                    TipDialogUtils.showPermissionDeniedDialog(
                        this@FansAddActivity,
                        0,
                        Runnable { },
                        Runnable { }
                    )
                }

            })
            .request()
    }

    private val highlightColor: Int by lazy {
        ResourceUtils.getColor(R.color.color_FFC21A)
    }

    companion object {
        private const val EXTRA_STAR_NAME = "starName"

        @JvmStatic
        fun start(context: Context, starName: String?) {
            val intent = Intent(context, FansAddActivity::class.java)
            intent.apply {
                putExtra(EXTRA_STAR_NAME, starName)
            }
            context.startActivity(intent)
        }
    }
}
