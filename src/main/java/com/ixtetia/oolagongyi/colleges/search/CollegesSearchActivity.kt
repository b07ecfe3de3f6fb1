/*
 * Runs the college search screen. The search layout reports a keyword, and the activity passes it
 * to a result fragment that is created lazily. The fragment reports how many results it found, and
 * the activity writes that count into the header text. The fragment is put into its container in
 * initView, and both listeners are connected in initListener.
 */
package com.ixtetia.oolagongyi.colleges.search

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.colleges.search.view.CollegesSearchLayout
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.utils.FragmentUtils
import io.reactivex.disposables.CompositeDisposable

/**
 *@description:搜索高校
 */
class CollegesSearchActivity : KotlinBaseMvpActivity<CollegesSearchContract.SearchView, CollegeSearchPage>(),
        CollegesSearchContract.SearchView,
        CollegesSearchLayout.SearchListener,
        CollegesSearchFragment.ResultCountListener {


    /**
     * The fragment is created on first access, so initView, initListener and onSearch all use the
     * same instance.
     */
    private val searchFragment: CollegesSearchFragment by lazy {
        LanLoadBaseFragment.createFragment(CollegesSearchFragment::class.java,
                null) as CollegesSearchFragment
    }

    /**
     * CollegesSearchLayout calls this through SearchListener, and the fragment then shows its
     * loading state and starts the presenter search.
     */
    override fun onSearch(keyword: String) {
        searchFragment.search(keyword)
    }

    /**
     * Hands the base class's CompositeDisposable to SubscriberHolder.
     */
    override fun getSubscriber(): CompositeDisposable = getCompositeDisposable()

    override fun getTitleText(): String = "搜索高校"

    override fun getLayoutId(): Int = R.layout.activity_colleges_search

    override fun onRetry() {

    }

    companion object {

        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, CollegesSearchActivity::class.java))
        }
    }

    override fun initListener() {
        // The lookup is nullable, so if this layout has no such view, no keyword listener is set
        // and no search can start.
        val searchLayout = findViewById<CollegesSearchLayout?>(R.id.lySearchLayout)
        searchLayout?.listener = this
        searchFragment?.listener = this
    }

    override fun initData() {

    }

    override fun initView() {
        super.initView()
        titleBar?.hideBottomLine()
        setContentBackground(R.color.color_F5F5F5)
        // The fragment goes into flContainer under the tag "SearchFragment".
        FragmentUtils.addFragment(supportFragmentManager, searchFragment, R.id.flContainer, "SearchFragment")
    }

    /**
     * The fragment calls this after every result. A count of 3 shows "共3个搜索结果", and an empty
     * search shows 0.
     */
    override fun onResultCount(count: Int) {
        findViewById<TextView?>(R.id.tvSearchNum)?.text = "共${count}个搜索结果"
    }

    override fun createPresenter() = CollegeSearchPage()
}
