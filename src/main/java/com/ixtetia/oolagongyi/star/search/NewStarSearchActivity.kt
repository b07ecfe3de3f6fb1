/*
 * Star search screen: text typed in the search box is debounced and passed as a keyword to an
 * embedded NewStarSearchListFragment. Ranks given to startWithRanks are read from the intent in
 * initView and passed to the fragment as its hot list argument before the fragment is added. The
 * activity is its own SubscriberHolder, so the debounce subscription goes into the composite
 * returned by getSubscriber(). The fragment reports taps back through this activity. Tapping a
 * star opens its detail page, and selecting one opens the fan add screen when the user is logged
 * in or the login screen otherwise.
 */
package com.ixtetia.oolagongyi.star.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.Rank
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent
import com.ixtetia.oolagongyi.comm.utils.FragmentUtils
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.star.detail.NewStarDetailActivity
import com.ixtetia.oolagongyi.star.fans.add.FansAddActivity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_star_select_list.*
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class NewStarSearchActivity : KotlinBaseMvpActivity<SubscriberHolder, WeakReferenceHolder<SubscriberHolder>>(),
    SubscriberHolder, NewStarSearchListFragment.OnSearchFragmentListener, StarSearchListener {

    /**
     * startWithRanks takes an ArrayList so the list travels through the Serializable putExtra
     * overload. initView reads it back under the same key.
     */
    companion object NewStarSearchLauncher {

        private const val RANKS_EXTRA_KEY = "last_ranks"

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, NewStarSearchActivity::class.java))
        }

        @JvmStatic
        fun startWithRanks(context: Context, ranks: ArrayList<Rank>) {
            context.startActivity(Intent(context, NewStarSearchActivity::class.java).also { intent ->
                intent.putExtra(getExtraKey(), ranks)
            })
        }


        fun getExtraKey(): String = RANKS_EXTRA_KEY
    }

    /**
     * Created on first access and then reused, so the listener set in initListener and the
     * fragment added in initView are the same instance.
     */
    private val searchFragment: NewStarSearchListFragment by lazy {
        LanLoadBaseFragment.createFragment(
            NewStarSearchListFragment::class.java,
            null
        ) as NewStarSearchListFragment
    }

    private val selectedRanks = arrayListOf<Rank>()

    /**
     * A PublishSubject delivers only what is emitted after subscription. setupSearchDebounce runs
     * in initView before the TextWatcher is attached, so no typed text is missed.
     */
    private val searchSubject: PublishSubject<String> = PublishSubject.create()

    override fun getLayoutId(): Int {
        return R.layout.activity_star_select_list
    }

    override fun getTitleText(): String {
        return "找爱豆"
    }

    override fun getSubscriber(): CompositeDisposable {
        return getCompositeDisposable()
    }

    /**
     * Returns the current box text, which is an empty string rather than null when nothing is
     * typed.
     */
    override fun getKeyword(): String? {
        return edt_search.text.toString()
    }

    override fun initListener() {
        searchFragment.setOnSearchFragmentListener(this)

        // Clearing the text fires afterTextChanged with an empty value, which hides these buttons
        // and resets the search.
        delete.setOnClickListener { edt_search.setText("") }
        tv_cancel.setOnClickListener { finish() }
    }

    override fun initView() {
        super.initView()

        // With no extra the list stays empty, and the fragment still gets an empty hot list.
        intent.getSerializableExtra(getExtraKey())?.let {
            selectedRanks.addAll(it as ArrayList<Rank>)
        }

        setupSearchDebounce()

        val bundle = Bundle()
        bundle.putSerializable(NewStarSearchListFragment.hotListKey, selectedRanks)
        searchFragment.arguments = bundle
        searchFragment.clickListener = this
        FragmentUtils.addFragment(supportFragmentManager, searchFragment, R.id.fl_container, null)

        edt_search.postDelayed({
            KeyboardUtils.showKeyboard(edt_search)
        }, 200)

        edt_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Non-empty text shows the delete and cancel buttons and feeds the keyword into
                // the debounce.
                if (s.toString().isNotEmpty()) {
                    delete.visibility = View.VISIBLE
                    tv_cancel.visibility = View.VISIBLE
                    searchSubject.onNext(s.toString())
                } else {
                    delete.visibility = View.GONE
                    tv_cancel.visibility = View.GONE
                    // An empty keyword replaces any pending one in the debounce and is not searched.
                    searchSubject.onNext("")
                    // The reset happens at once, not after the debounce delay.
                    onCancelSearchClick(edt_search)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun setupSearchDebounce() {
        // Only the last value in a burst passes. If "a", "ab" and "abc" are typed less than 150 ms
        // apart, only "abc" is searched, 150 ms after the last keystroke. debounce emits on a
        // background scheduler, so observeOn moves the fragment call to the main thread.
        searchSubject.debounce(150, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<String> {
            override fun onNext(keyword: String) {
                performSearch(keyword)
            }

            // The disposable is registered in the activity's composite so it is disposed together
            // with the screen's other subscriptions.
            override fun onSubscribe(d: Disposable) {
                getSubscriber().add(d)
            }

            // Errors and completion are ignored; the subject only ever receives onNext here.
            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        })
    }

    fun performSearch(keyword: String) {
        // The empty string sent when the box is cleared is dropped here, so it never triggers a
        // search.
        if (!TextUtils.isEmpty(keyword)) {
            searchFragment?.searchByKeyword(keyword)
        }
    }

    /**
     * 取消按钮
     */
    @Suppress("UNUSED_PARAMETER")
    fun onCancelSearchClick(view: View?) {
        // Also called directly from the TextWatcher when the text becomes empty.
        searchFragment?.resetSearch()
    }

    override fun createPresenter(): WeakReferenceHolder<SubscriberHolder> {
        return WeakReferenceHolder()
    }

    override fun loadData() {

    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onSearchListShow(view: View?) {
        // Does the same reset as onCancelSearchClick.
        searchFragment?.resetSearch()
    }

    fun closeSoftInput(view: View) {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the soft keyboard for the window of the given view.
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onStarAction(starEntity: StarDetailParent.AllStar) {
        closeSoftInput(edt_search)
        // A star without an id opens the detail page with -1.
        NewStarDetailActivity.startDetail(this, starEntity.id ?: -1, null)
    }

    override fun onStarSelected(starEntity: StarDetailParent.AllStar) {
        closeSoftInput(edt_search)

        // Without a login the selection is dropped after the login screen opens, so the user has
        // to pick the star again afterwards.
        if (!UserHelper.isLoggedIn()) {
            LoginLauncher.startLogin(this)
            return
        } else {
            FansAddActivity.start(this, starEntity.name)
        }
    }
}
