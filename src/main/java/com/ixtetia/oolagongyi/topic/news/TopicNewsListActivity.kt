/*
 * Hosts TopicNewsListFragment in fl_container and acts as its listener. The fragment's scroll
 * drives the title bar's background alpha and title visibility, and whether the list has entries
 * toggles the add-topic button. initData creates and attaches the fragment and registers this
 * activity before the fragment can report anything. initView starts the bar transparent with its
 * title hidden, matching alpha 0. The add-topic tap opens NewTopicActivity when logged in, or the
 * login screen otherwise, and is tracked either way.
 */
package com.ixtetia.oolagongyi.topic.news

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.utils.FragmentUtils
import com.ixtetia.oolagongyi.comm.view.DebouncedClickListener
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.topic.newTopic.NewTopicActivity
import com.ixtetia.oolagongyi.upload.EventTracker

import io.reactivex.disposables.CompositeDisposable

/**
 * 话题情报站页面
 */
class TopicNewsListActivity : KotlinBaseMvpActivity<SubscriberHolder, NewsTopicItem>(), SubscriberHolder,
    TopicNewsListFragment.OnTopicNewsListener {
    companion object {
        fun start(context: Context) =
            context.startActivity(Intent(context, TopicNewsListActivity::class.java))
    }

    /**
     * Created and attached in initData; null until then.
     */
    private var newsFragment: TopicNewsListFragment? = null

    override fun createPresenter(): NewsTopicItem = NewsTopicItem()

    override fun getBaseLayoutId(): Int = R.layout.activity_base_layout_2

    override fun getLayoutId(): Int = R.layout.activity_topic_news_list

    override fun getTitleText() = "话题情报站"

    override fun onRetry() {}

    override fun initData() {
        newsFragment =
            LanLoadBaseFragment.createFragment<TopicNewsListFragment>(TopicNewsListFragment::class.java, null)
        newsFragment?.setOnTopicNewsListener(this@TopicNewsListActivity)
        FragmentUtils.addFragment(supportFragmentManager, newsFragment!!, R.id.fl_container, null)
    }

    /**
     * The fragment supplies alpha already clamped to 0..1.
     */
    override fun onScrollAlpha(alpha: Float) {
        titleBar?.setBackAlpha(alpha)
        // The title hides only at exactly 0 and reappears at any positive alpha, such as 0.01
        // after a few pixels of scroll.
        if (alpha == 0f) {
            titleBar?.hideTitle()
        } else {
            titleBar?.showTitle()
        }
    }

    override fun setAddTopicVisible(isVisible: Boolean) {
        if (isVisible) {
            // Visibility is written only when it differs from the wanted state; each branch looks
            // up tvAddTopic again through findViewById.
            if (findViewById<TextView>(R.id.tvAddTopic).visibility != View.VISIBLE) {
                findViewById<TextView>(R.id.tvAddTopic).visibility = View.VISIBLE
            }
        } else {
            if (findViewById<TextView>(R.id.tvAddTopic).visibility != View.GONE) {
                findViewById<TextView>(R.id.tvAddTopic).visibility = View.GONE
            }
        }
    }

    override fun initListener() {
        titleBar?.run {
            // The back icon finishes the screen and logs the page_topic/btn_return event.
            setBackIcon(R.mipmap.top_return, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                    EventTracker.trackEventWithLabel(this@TopicNewsListActivity, "page_topic", "btn_return")
                }
            })
        }

        findViewById<TextView>(R.id.tvAddTopic).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                if (UserHelper.isLoggedIn()) {
                    NewTopicActivity.start(this@TopicNewsListActivity)
                } else {
                    LoginLauncher.startLogin(this@TopicNewsListActivity)
                }
                EventTracker.trackEventWithLabel(this@TopicNewsListActivity, "page_topic", "topic_apply")
            }
        })
    }

    override fun initView() {
        super.initView()
        // The bar starts transparent with its title hidden, the same state onScrollAlpha gives for
        // alpha 0.
        titleBar?.setBackAlpha(0f)
        titleBar?.hideTitle()
    }

    /**
     * Returns the base activity's composite disposable rather than a new one.
     */
    override fun getSubscriber(): CompositeDisposable = getCompositeDisposable()
}
