/*
 * Search bar view that passes a non-empty keyword to a listener and then hides the keyboard. This
 * happens when the search button is tapped or when the keyboard's search action fires. The close
 * icon empties the field without calling the listener. The keyboard is also hidden when the view
 * is detached from its window.
 */
package com.ixtetia.oolagongyi.colleges.search.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.layout_colleges_search.view.*
import java.util.concurrent.TimeUnit

class CollegesSearchLayout(context: Context?, attrs: AttributeSet?)
    : BaseConstraintLayout(context, attrs) {

    override fun getLayoutId(): Int {
        return R.layout.layout_colleges_search
    }

    interface SearchListener {
        fun onSearch(keyword: String)
    }

    /**
     * Searches are dropped silently while no listener is set.
     */
    var listener: SearchListener? = null
    private val subject: PublishSubject<String> by lazy { PublishSubject.create<String>() }

    var compositeDisposable: CompositeDisposable? = null

    private fun observeSearchInput() {
        // 监听关键词输入流，做输入去抖
        subject.debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable?.add(d)
                    }

                    override fun onNext(t: String) {
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * 隐藏键盘
     * */
    private fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(edtSearch)
    }

    override fun initView() {
        // 清除搜索
        ivClose?.setOnClickListener {
            edtSearch.setText("")
        }
        // 搜索
        tvSearch?.setOnClickListener {
            val keyWord = edtSearch.text.toString()
            // TextUtils.isEmpty only rejects null or an empty string, so text made only of spaces
            // is still sent.
            if (!TextUtils.isEmpty(keyWord)) {
                listener?.onSearch(keyWord)
                hideKeyboard()
            }
        }

        // 搜索监听
        edtSearch?.setOnEditorActionListener { v: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyWord = edtSearch.text.toString()
                if (!TextUtils.isEmpty(keyWord)) {
                    listener?.onSearch(keyWord)
                    // Hides the keyboard through the view that fired the action, which here is the
                    // search field itself.
                    KeyboardUtils.hideKeyboard(v)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Keeps the soft keyboard from staying open after the search bar leaves the window.
        hideKeyboard()
    }
}
