/*
 * Provides a search bar that reacts to its edit text. Non-blank input shows the close and cancel
 * views, drops the field's right margin and notifies the listener, while blank input restores the
 * margin, hides both views and sends the cleared and reset callbacks. Each trimmed non-blank
 * keyword goes into a subject that is debounced by 500 ms and reaches the listener only if it
 * still matches the field. The cancel click, the close click and detaching from the window all
 * clear the text, so each of them runs the watcher's blank branch.
 */
package com.ixtetia.oolagongyi.dynamic.send.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.KeyboardUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class CommonSearchLayout : ConstraintLayout {

    /**
     * Right margin the search field gets while input is blank; it is resolved on first use.
     */
    private val dp20 by lazy {
        ResourceUtils.getDimenPixel(R.dimen.dp_20)
    }

    @BindView(R.id.edt_search)
    lateinit var mEdtSearch: AppCompatEditText

    @BindView(R.id.tv_cancel)
    lateinit var mTvCancel: TextView

    @BindView(R.id.iv_close)
    lateinit var mIvClose: ImageView


    /**
     * This is the field's own params object, so margin writes here change the field directly; it
     * is set in onFinishInflate and must not be read before that.
     */
    lateinit var mEditSearchParams: LayoutParams

    private val keywordSubject = PublishSubject.create<String>()
    private var compositeDisposable: CompositeDisposable? = null

    private var searchListener: SearchListener? = null


    /**
     * This is the only constructor, used for XML inflation; binding right after inflating the
     * layout into this view makes the bound fields usable in onFinishInflate.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_common_search, this)
        ButterKnife.bind(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mEditSearchParams = mEdtSearch.layoutParams as LayoutParams
        mTvCancel.setOnClickListener {
            mEdtSearch.setText("")
            KeyboardUtils.hideKeyboard(mEdtSearch)
        }
        mIvClose.setOnClickListener {
            mEdtSearch.setText("")
        }
        // The subscription is made before the watcher is added, because a PublishSubject drops any
        // item emitted while it has no subscriber.
        subscribeKeywordChanges()

        mEdtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val searchKey = s.toString()
                // Whitespace-only input, such as three spaces, counts as blank and takes the else
                // branch.
                if (searchKey.trim().isNotEmpty()) {
                    mIvClose.visibility = View.VISIBLE
                    mTvCancel.visibility = View.VISIBLE
                    mEditSearchParams.rightMargin = 0
                    searchListener?.onSearchStarted(mEdtSearch)
                    keywordSubject.onNext(s.toString().trim())
                } else {
                    mEditSearchParams.rightMargin = dp20
                    mTvCancel.visibility = View.GONE
                    mIvClose.visibility = View.GONE
                    searchListener?.onInputCleared(mTvCancel)
                    searchListener?.onSearchReset(mTvCancel)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetSearch()
    }

    fun setCompositeDisposable(disposable: CompositeDisposable?) {
        compositeDisposable = disposable
    }

    fun setOnSearchLayoutListener(listener: SearchListener?) {
        searchListener = listener
    }

    // Delivers the trimmed keyword to the listener once typing pauses for 500 ms
    private fun subscribeKeywordChanges() {
        keywordSubject.debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onNext(t: String) {
                    // Drops stale keywords: typing ab and clearing the field within 500 ms still
                    // lets ab out of debounce, but the field is then empty, so nothing is
                    // delivered.
                    if (t == mEdtSearch.text?.toString()?.trim()) {
                        searchListener?.onKeywordChanged(t)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // The handle is kept only if a CompositeDisposable has been set by this point;
                    // otherwise nothing here disposes of it.
                    compositeDisposable?.add(d)
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

            })
    }


    private fun resetSearch() {
        mEditSearchParams.rightMargin = dp20
        // Clearing the text runs the watcher's blank branch, which also hides the close view and
        // fires the cleared and reset callbacks.
        mEdtSearch.setText("")
        mTvCancel.visibility = View.GONE
        KeyboardUtils.hideKeyboard(mEdtSearch)
    }

    interface SearchListener {
        fun onKeywordChanged(keyword: String?)

        fun onSearchStarted(view: View?)

        fun onInputCleared(view: View?)

        fun onSearchReset(view: View?)
    }
}
