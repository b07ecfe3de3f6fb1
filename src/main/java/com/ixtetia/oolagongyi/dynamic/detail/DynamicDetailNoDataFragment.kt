/*
 * Shown when a dynamic cannot be displayed. It fills a two-column grid with topics fetched by the
 * presenter and opens a topic's detail page on tap. initData attaches the adapter and requests
 * topics, and the presenter answers through showTopics or showTopicsError. The adapter keeps a
 * reference to mHotConversationList, so every update changes that list in place and is then
 * announced with notifyDataSetChanged.
 */
package com.ixtetia.oolagongyi.dynamic.detail

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.beans.kotlin.Topic
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.topic.topicDetail.TopicDetailActivity
import com.zad.adapter.base.MultiItemTypeAdapter
import io.reactivex.disposables.CompositeDisposable

class DynamicDetailNoDataFragment :
    LanLoadBaseFragment<TopicListPresenterImpl>(), DynamicDetailContract.TopicListView {

    @BindView(R.id.recyclerView)
    lateinit var mRvHotConversation: RecyclerView

    private val mHotConversationList = arrayListOf<Topic>()

    /**
     * Lazy, so activity is read only when the adapter is first needed; whichever of initListener
     * or initData runs first creates it.
     */
    private val hotConversationAdapter = lazy { HotConversationAdapter(activity, mHotConversationList) }

    override fun showTopics(list: List<Topic>?) {
        hideLoading()
        // Clearing first makes each response replace the grid, and a null list leaves it empty.
        mHotConversationList.clear()
        if (list != null) {
            mHotConversationList.addAll(list)
        }
        hotConversationAdapter.value.notifyDataSetChanged()
    }

    override fun showTopicsError(code: Int, message: String?) {
        hideLoading()
        ToastUtils.showShortToast(message)
        // A busy network is passed on with one error code and every other code with another. Only
        // the second case also calls showBlockIfNeeded.
        if (code == ResponseError.NETWORK_BUSY.code) {
            handleError(1028, message)
        } else {
            handleError(1024, message)
            showBlockIfNeeded(code)
        }
    }

    override fun getSubscriber(): CompositeDisposable = disposables

    override fun initView(view: View?) {
        mRvHotConversation.addItemDecoration(GridSpacingItemDecoration(2, ResourceUtils.getDimension(R.dimen.dp_10), true))
        mRvHotConversation.layoutManager = GridLayoutManager(activity, 2)
    }

    override fun getLayoutId(): Int {
        // Sets userVisibleHint as a side effect each time the layout id is requested.
        userVisibleHint = true
        return R.layout.fragment_dynamic_detail_no_data
    }

    override fun initData() {
        mRvHotConversation.adapter = hotConversationAdapter.value
        // Calls the presenter with 1 and 6. Retrying through onRetryClick repeats both the adapter
        // assignment and the request.
        presenter.loadTopics(1, 6)
    }

    override fun initListener() {
        hotConversationAdapter.value.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val topic = mHotConversationList[position]
                // Throws if the tapped topic has no id.
                TopicDetailActivity.launch(activity, topic.id!!)
            }
        })
    }

    override fun onRetryClick() {
        initData()
    }

    override fun createPresenter(): TopicListPresenterImpl = TopicListPresenterImpl()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
