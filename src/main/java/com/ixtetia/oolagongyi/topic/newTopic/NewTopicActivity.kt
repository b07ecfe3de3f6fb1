/*
 * Lets the user compose a new topic with a title capped at 30 characters, a live counter and a
 * description, then submits both to NewTopicPresenter.publishTopic after checking that neither is
 * empty. The presenter reports back through onSubmitSuccess or showError, and each of those
 * dismisses the dialog and shows a toast. The title watcher's three callbacks share selectionStart
 * and previousLength. beforeTextChanged and onTextChanged write them before afterTextChanged reads
 * them to cut off any overflow.
 */
package com.ixtetia.oolagongyi.topic.newTopic

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import butterknife.BindView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.topic.newTopic.NewTopicContract.NewTopicView
import com.ixtetia.oolagongyi.ui.ThrottledClickListener

import io.reactivex.disposables.CompositeDisposable

/**
 * 发起新话题
 */
class NewTopicActivity : KotlinBaseMvpActivity<NewTopicView, NewTopicPresenter>(), NewTopicView {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, NewTopicActivity::class.java))
        }
    }

    @BindView(R.id.title)
    lateinit var title: EditText

    @BindView(R.id.left)
    lateinit var left: TextView

    @BindView(R.id.msg)
    lateinit var msg: EditText

    @BindView(R.id.upload)
    lateinit var upload: View

    /**
     * Edit offset and pre-edit length of the title, set by the watcher's earlier callbacks for the
     * same edit and consumed in afterTextChanged.
     */
    var selectionStart = 0
    var previousLength = 0

    val maxTitleLength = 30

    override fun createPresenter(): NewTopicPresenter = NewTopicPresenter()

    override fun getLayoutId(): Int = R.layout.activity_new_topic

    override fun getTitleText() = "发起新话题"

    override fun onRetry() {}

    override fun initData() {}

    override fun initListener() {
        left.text = "0/30"
        title.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val l = s?.length ?: 0
                if (l > maxTitleLength) {
                    ToastUtils.showShortToast("标题限制30个字")
                    val over = l - maxTitleLength
                    val dec = l - previousLength
                    // Only the overflowing tail of the inserted text is removed. Example: 28
                    // characters, 5 pasted at offset 10 gives l=33, over=3, dec=5, start=12,
                    // end=15, leaving 30 characters with the cursor at 12.
                    val start = selectionStart + (dec - over)
                    val end = selectionStart + dec
                    // The deletion re-runs the watcher; the second pass sees exactly 30
                    // characters, trims nothing and updates the counter to 30/30.
                    s!!.delete(start, end)
                    title.setSelection(start)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                previousLength = s?.length ?: 0
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                selectionStart = start
                left.text = "${s.toString().length}/30"
            }
        })
        upload.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(v: View?) {
                super.onThrottledClick(v)
                // The checks run in order, so an empty title is reported first and nothing is
                // submitted until both fields have text.
                if (TextUtils.isEmpty(title.text.toString())) {
                    ToastUtils.showShortToast("请输入标题")
                    return
                }
                if (TextUtils.isEmpty(msg.text.toString())) {
                    ToastUtils.showShortToast("请输入简介")
                    return
                }
                // A blocking dialog is shown before the request starts.
                showBlockingDialog()
                val topicTitle = title.text.toString()
                presenter?.publishTopic(topicTitle, msg.text.toString())
            }
        })
    }

    override fun initView() {
        super.initView()
        // The keyboard opens 300 ms after view setup; onDestroy clears this if it is still
        // pending.
        title.postDelayed({
            KeyboardUtils.showKeyboard(title)
        }, 300)
    }

    override fun onSubmitSuccess(data: Any?) {
        dismissLoadingDialog()
        ToastUtils.showShortToast("提交成功，等待管理员审核")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears every pending callback and message on the title view's handler, including the
        // delayed keyboard call.
        title.handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Each call returns a new, empty CompositeDisposable.
     */
    override fun getSubscriber(): CompositeDisposable = CompositeDisposable()

    override fun isActive(): Boolean = true

    override fun showError(code: Int, message: String) {
        dismissLoadingDialog()
        ToastUtils.showShortToast(message)
    }
}
