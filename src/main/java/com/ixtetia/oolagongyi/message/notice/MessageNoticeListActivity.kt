/*
 * Shows one category of message notices (comments, likes or official notices) as a list, with the
 * category id arriving as an Intent extra. The title lookup stores that id, and loadData then asks
 * MessageNoticePresenter for that category's messages. The presenter calls back into showMessages
 * or showMessageError, which refill the shared noticeList that MessageNoticeListAdapter renders.
 * Taps on an item's detail views come back through the adapter's child-click listener and open the
 * detail screen for that message.
 */
package com.ixtetia.oolagongyi.message.notice

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpListActivity
import com.ixtetia.oolagongyi.comm.beans.Message
import com.ixtetia.oolagongyi.dynamic.detail.DynamicDetailActivity
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.message.MessageContract
import com.ixtetia.oolagongyi.order.detail.OrderDetailNewActivity
import com.ixtetia.oolagongyi.order.record.OrderRecordActivity
import com.ixtetia.oolagongyi.project.new1.progress.WelfareProjectProgressActivity
import com.zad.adapter.base.MultiItemTypeAdapter
import io.reactivex.disposables.CompositeDisposable

class MessageNoticeListActivity : KotlinBaseMvpListActivity<MessageContract.MessageView, MessageNoticePresenter>(),
    MessageContract.MessageView {

    companion object {
        @JvmStatic
        fun launch(context: Context, categoryId: Int) {
            // NEW_TASK lets a non-Activity context start this screen, and CLEAR_TOP reuses an
            // existing instance in the task instead of stacking another one.
            val intent = Intent(context, MessageNoticeListActivity::class.java)
            intent.putExtra("CATEGORY_ID", categoryId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }

    /**
     * Stays -1 until getTitleText reads the extra, and requestData sends whatever value this
     * holds. The title lookup must therefore run before the first load.
     */
    private var categoryId = -1

    private val noticeList by lazy { ArrayList<Message>() }

    override fun getTitleText(): String {

        // Besides building the title, this call is where the category id is taken from the launch
        // Intent: 11 gives "评论", 12 gives "点赞", and any other id gives the official-notice title.
        categoryId = intent.getIntExtra("CATEGORY_ID", categoryId)

        return when (categoryId) {
            11 -> "评论"
            12 -> "点赞"
            else -> "官方通知"
        }
    }

    override fun initData() {
        loadData()
    }

    override fun loadData() {
        showLoading()
        // A load always restarts from page 1.
        pageIndex = 1
        requestData()
    }

    fun requestData() {
        presenter?.loadMessages(categoryId)
    }

    /**
     * The toast appears only when isNotBlocked accepts the code. The list is not cleared, so
     * earlier rows stay visible and showData gets the error text.
     */
    override fun showMessageError(code: Int, message: String?) {
        if (isNotBlocked(code)) {
            ToastUtils.showShortToast(message)
        }
        hideLoading()
        showData(noticeList, message, true)
    }

    override fun showMessages(currentPage: Int, list: List<Message>?) {
        hideLoading()
        // The list is cleared first so the adapter never shows stale rows. An empty or null result
        // goes to showData as an empty list.
        noticeList.clear()
        if (list.isNullOrEmpty()) {
            showData(noticeList, null, false)
        } else {
            noticeList.addAll(list)
            finishRefreshWithData(currentPage)
        }
    }

    /**
     * The presenter hands this container to its ResultSubscriber so the request is tied to this
     * screen's disposables.
     */
    override fun getSubscriber(): CompositeDisposable = getCompositeDisposable()

    override fun initListener() {
        super.initListener()
        adapter?.apply {
            setOnItemChildClickListener(object :
                MultiItemTypeAdapter.OnItemChildClickListener {
                override fun onItemChildClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                    when (view.id) {
                        R.id.tv_dynamic_detail -> {
                            // A row with no targetRelationInfo or no activeInformationId makes the
                            // !! throw. The catch only prints the stack trace, so the tap does
                            // nothing.
                            try {
                                DynamicDetailActivity.startDetailWithoutScrollTab(
                                    this@MessageNoticeListActivity,
                                    noticeList[position].targetRelationInfo?.activeInformationId!!
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        R.id.tv_open_detail -> {
                            noticeList[position]?.apply {
                                // eventType 4 opens the order detail with targetId, 2 opens
                                // project progress with progressDetailId, and 5 opens the order
                                // record with targetId and order type 3. Any other type ignores
                                // the tap.
                                when (eventType) {
                                    4 -> {
                                        OrderDetailNewActivity.start(this@MessageNoticeListActivity, targetId)
                                    }
                                    2 -> {
                                        WelfareProjectProgressActivity.start(this@MessageNoticeListActivity, progressDetailId)
                                    }
                                    5 -> {
                                        OrderRecordActivity.startWithOrderType(this@MessageNoticeListActivity, targetId, 3)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    override fun createAdapter(): MultiItemTypeAdapter<Message> =
        MessageNoticeListAdapter(this@MessageNoticeListActivity, noticeList)

    override fun createPresenter(): MessageNoticePresenter = MessageNoticePresenter()
}
