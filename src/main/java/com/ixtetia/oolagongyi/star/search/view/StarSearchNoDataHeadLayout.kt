/*
 * Header shown when a star search finds nothing, holding a feedback field and a submit button that
 * is enabled and selected only while the field has text. A global layout listener checks whether
 * the visible window frame ends above the root view's bottom. When it does, the field is lifted by
 * however far its bottom sits below that frame. The listener is removed on detach and added back
 * on the next attach.
 */
package com.ixtetia.oolagongyi.star.search.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.ixtetia.oolagongyi.R

/**
 * Only a one-argument constructor exists, so this view is built in code, not inflated from XML. A
 * null context throws at the !!.
 */
@SuppressLint("ViewConstructor")
class StarSearchNoDataHeadLayout(context: Context?) : ConstraintLayout(context!!), ViewTreeObserver.OnGlobalLayoutListener {

    private var viewTreeObserver: ViewTreeObserver? = null
    private var layoutListenerRemoved = false
    private var canTranslationY = true
    @BindView(R.id.edt_feedback)
    lateinit var mEdtFeedback: EditText

    @BindView(R.id.tv_submit)
    lateinit var mTvSubmit: TextView
    /**
     * Holds the last positive overlap found in onGlobalLayout, so a later focus gain can lift the
     * field without waiting for another layout pass.
     */
    private var keyboardOffset = 0
    private val mRect: Rect by lazy { Rect() }
    private val mLocation: IntArray by lazy { IntArray(2) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_star_search_no_data_head, this)
        // Binding must follow inflation and precede initListeners, which uses the lateinit views.
        ButterKnife.bind(this)
        initListeners()
    }



    private fun initListeners() {
        mEdtFeedback.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    mTvSubmit.isEnabled = if (editable.toString().length > 0) true else false
                } else {
                    mTvSubmit.isEnabled = false
                }
                mTvSubmit.isSelected = mTvSubmit.isEnabled
            }
        })
        // The observer taken here is replaced once the view is attached, so the current one is
        // taken again on detach. A dead observer is skipped there.
        viewTreeObserver = getViewTreeObserver()
        if (viewTreeObserver != null) {
            viewTreeObserver?.addOnGlobalLayoutListener(this)
        }
        mEdtFeedback.setOnFocusChangeListener { v, hasFocus ->
            canTranslationY = hasFocus
            // Focus alone sets canTranslationY here, overriding any value given through
            // setIsCanTranslationY.
            if (canTranslationY && keyboardOffset > 0) {
                mEdtFeedback.translationY = -keyboardOffset.toFloat()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag re-adds the listener only if onDetachedFromWindow removed it, so the first
        // attach does not register it twice.
        if (layoutListenerRemoved) {
            viewTreeObserver = getViewTreeObserver()
            viewTreeObserver?.addOnGlobalLayoutListener(this)
            layoutListenerRemoved = false
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver = getViewTreeObserver()
        if (viewTreeObserver != null && viewTreeObserver?.isAlive ?: false) {
            layoutListenerRemoved = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewTreeObserver?.removeOnGlobalLayoutListener(this)
            } else {
                viewTreeObserver?.removeGlobalOnLayoutListener(this)
            }
        }
    }

    override fun onGlobalLayout() {
        try {
            // The lift is reset first so the field's screen position below is measured without an
            // earlier lift.
            mEdtFeedback.translationY = 0f
            getWindowVisibleDisplayFrame(mRect)
            val mainInvisibleHeight = rootView.height - mRect.bottom
            if (mainInvisibleHeight > 0) {
                mLocation[0] = 0
                mLocation[1] = 0
                mEdtFeedback.getLocationOnScreen(mLocation)
                // Example: a root height of 2000 and a visible bottom of 1200 leave 800 hidden.
                // With the field's top at 1100 and its height at 200, offset is 100 and the field
                // moves up by 100. A field ending above 1200 gives an offset of 0 or less and
                // stays put.
                val offset = mLocation[1] + mEdtFeedback.height - mRect.bottom
                if (offset > 0) {
                    keyboardOffset = offset
                    if (canTranslationY) {
                        mEdtFeedback.translationY = -offset.toFloat()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Lets a host stop or allow the lift. Turning it off drops any current lift at once; turning
     * it on waits for the next layout pass or focus gain.
     */
    fun setIsCanTranslationY(isCanTranslationY: Boolean) {
        canTranslationY = isCanTranslationY
        if (!canTranslationY) {
            mEdtFeedback.translationY = 0f
        }
    }


}
