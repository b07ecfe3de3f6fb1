/*
 * Shows welfare categories as a horizontal tab strip above a single project-list fragment.
 * initData reads the optional category id and calls onRetry, which asks the presenter to load
 * categories; the presenter answers through showCategories or showCategoryError. showCategories
 * fills the list the tab adapter already holds, selects the tab matching the id, and adds a
 * fragment for that category. Later tab clicks pass the new id to that same fragment. The fragment
 * reports scroll progress through onScrolled, which fades in the title background and switches the
 * unselected-tab color and back icon for contrast.
 */
package com.ixtetia.oolagongyi.project.new1.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.WelfareCategory
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.FragmentUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration
import com.zad.adapter.base.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.activity_welfare_category.*

@Deprecated(message = "WelfareProjectActivity")
open class WelfareProjectActivity : KotlinBaseMvpActivity<WelfareProjectContract.CategoryView, CategoryPresenterImpl>(), WelfareProjectContract.CategoryView, WelfareProjectListFragment.OnScrolledListener {

    companion object Launcher {
        @JvmStatic
        fun launch(context: Context) {
            launchWithId(context, null)
        }

        @JvmStatic
        fun launchWithId(context: Context, categoryId: Int?) {
            val intent = Intent(context, WelfareProjectActivity::class.java)
            intent.putExtra(EXTRA_ID, categoryId)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchNewTask(context: Context) {
            // NEW_TASK allows starting from a non-Activity context; no id is passed, so the first
            // tab is selected.
            val intent = Intent(context, WelfareProjectActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        private const val EXTRA_ID = "id"
    }

    private var listFragment: WelfareProjectListFragment? = null
    private var categoryId: Int? = null
    private val categories by lazy { ArrayList<WelfareCategory>() }
    private val tabAdapter: WelfareCategoryTabAdapter by lazy { WelfareCategoryTabAdapter(this, categories) }

    private val whiteColor by lazy { ResourceUtils.getColor(R.color.color_white) }

    override fun initData() {
        // getIntExtra returns 0 when the extra is missing, so categoryId is non-null from here on
        // and a missing id simply matches no category.
        categoryId = intent.getIntExtra(EXTRA_ID, 0)
        onRetry()
    }

    override fun onRetry() {
        showLoading()
        presenter?.loadCategories()
    }

    override fun showCategoryError(code: Int, msg: String?) {
        dismissLoading()
        // A busy network shows state 4096, while any other code shows state 2457 and is passed to
        // handleBlockDialog.
        if (code == ResponseError.NETWORK_BUSY.code) {
            showLoadingState(4096, msg)
        } else {
            showLoadingState(2457, msg)
            handleBlockDialog(code)
        }
    }

    override fun onListUpdated() {
        // Resets unselected tabs to grey, undoing any white set by onScrolled.
        tabAdapter.normalColor = ResourceUtils.getColor(R.color.color_999999)
        tabAdapter.notifyDataSetChanged()
    }

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_welfare_category
    }

    override fun initListener() {
        ll_category_title.mIvBack.setOnClickListener{finish()}
        tabAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Scrolls the strip and redraws the highlight before telling the fragment to
                // reload for the clicked category.
                ll_category_title.mTopTabLayout.scrollToItem(position)
                tabAdapter.selectedPosition = position
                tabAdapter.notifyDataSetChanged()
                listFragment?.setCategoryId(categories[position].id)
            }
        })
    }

    override fun initView() {
        super.initView()
        hideTitleBar()
        titleBar?.hideBottomLine()
        val tabLayout = ll_category_title.mTopTabLayout
        tabLayout.hideDivider()
        // Adds dp_20 spacing between tabs.
        tabLayout.recyclerView.addItemDecoration(HorizontalSpacesItemDecoration(ResourceUtils.getDimensionPixelSize(R.dimen.dp_20), false))
        tabLayout.setAdapter(tabAdapter)
    }

    override fun showCategories(categories: List<WelfareCategory>?) {
        dismissLoading()
        // Cleared and refilled in place because the adapter was built on this same list object;
        // assigning a new list would leave the adapter showing stale data.
        this.categories.clear()
        if (!categories.isNullOrEmpty()) {
            this.categories.addAll(categories)
            // Stays 0 when no id matches, so the first tab is used. For example, with ids [3, 7,
            // 9] and categoryId 7, the loop sets index and selectedPosition to 1, and the fragment
            // is created for id 7.
            var index = 0
            if (categoryId != null) {
                for ((i, category) in this.categories.withIndex()) {
                    if (category.id == categoryId) {
                        tabAdapter.selectedPosition = i
                        index = i
                        break
                    }
                }
            }

            tabAdapter.notifyDataSetChanged()
            ll_category_title.mTopTabLayout.recyclerView.smoothScrollToPosition(index)

            val bundle = Bundle()
            // The !! throws if the chosen category has a null id.
            bundle.putInt("CATEGORY_ID", this.categories[index].id!!)
            // Each successful load creates and adds a new fragment under the same tag.
            listFragment = LanLoadBaseFragment.createFragment(WelfareProjectListFragment::class.java, bundle) as WelfareProjectListFragment?
            listFragment?.setOnScrolledListener(this)
            FragmentUtils.addFragment(supportFragmentManager, listFragment!!, R.id.fl_container, "WelfareCategoryListFragment")
        } else {
            // A null or empty result shows the same state as a non-busy error.
            showLoadingState(2457, null)
        }
    }

    override fun createPresenter(): CategoryPresenterImpl {
        return CategoryPresenterImpl()
    }

    override fun onScrolled(recyclerView: RecyclerView, alphaRatio: Float) {
        // Above a ratio of 0.8, the title is nearly opaque white, so grey tabs and the dark back
        // icon are used; at 0.5, for example, tabs turn white and the light icon is shown.
        ll_category_title.setBackgroundColor(ResourceUtils.getColorWithAlpha(alphaRatio, whiteColor))
        tabAdapter.run {
            if (alphaRatio > 0.8) {
                normalColor = ResourceUtils.getColor(R.color.color_999999)
                ll_category_title.mIvBack.setImageResource(R.mipmap.icon_back_1)
            } else {
                normalColor = ResourceUtils.getColor(R.color.color_white)
                ll_category_title.mIvBack.setImageResource(R.mipmap.icon_back_new)
            }
            // Runs on every scroll callback and rebinds all tabs to apply the new normalColor.
            notifyDataSetChanged()
        }
    }

    override fun getTitleText(): String {
        return ""
    }
}
