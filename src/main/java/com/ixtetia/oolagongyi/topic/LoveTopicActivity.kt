/*
 * Hosts the full topic list: it inflates the screen layout, places a LoveTopicListFragment in the
 * list container and sets up the title bar and a button for starting a new topic. onCreate must
 * call setContentView before initView, because initView looks up every view and the container by
 * id. The new-topic button sends logged-in users to NewTopicActivity and everyone else to the
 * login screen.
 */
package com.ixtetia.oolagongyi.topic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.view.DebouncedClickListener
import com.ixtetia.oolagongyi.comm.view.TitleBar
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.topic.newTopic.NewTopicActivity
import com.youngfeng.snake.annotations.EnableDragToClose

/**
 * @desc: 全部话题
 */
@EnableDragToClose
class LoveTopicActivity : AppCompatActivity() {
    lateinit var titleBar: TitleBar
    lateinit var listFragment: LoveTopicListFragment
    lateinit var addNewTopic: View

    companion object {
        /**
         * Callers only need a Context; the activity reads no extras.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LoveTopicActivity::class.java))
        }
    }

    private fun initView() {
        titleBar = findViewById(R.id.mvp_title)
        addNewTopic = findViewById(R.id.add_new_topic)
        addNewTopic.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                if (UserHelper.isLoggedIn()) {
                    NewTopicActivity.start(this@LoveTopicActivity)
                } else { //没登陆
                    LoginLauncher.startLogin(this@LoveTopicActivity)
                }
            }
        })

        // After recreation the FragmentManager has already restored the fragment into
        // list_content, so it is reused; adding another would put a second list in the same
        // container.
        val restored = supportFragmentManager.findFragmentById(R.id.list_content) as? LoveTopicListFragment
        if (restored != null) {
            listFragment = restored
        } else {
            val fragment: LoveTopicListFragment = LanLoadBaseFragment.createFragment(LoveTopicListFragment::class.java, Bundle())
            listFragment = fragment
            val beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.add(R.id.list_content, listFragment)
            // commitAllowingStateLoss lets the add go through even if the state has already been
            // saved, but this transaction is then not kept in that saved state.
            beginTransaction.commitAllowingStateLoss()
        }
        titleBar.setTitle("全部话题")
        // The title bar's right-hand action is hidden here.
        titleBar.setRightVisible(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_love_topic)
        initView()
    }

}
