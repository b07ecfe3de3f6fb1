/*
 * Shows a bottom-sheet questionnaire that cannot be dismissed by tapping outside it, and passes
 * its button taps to a listener supplied by the caller. The base class takes the layout from
 * getLayoutResId and calls bindViews, which wires the close icon and both button pairs to this
 * fragment's onClick. Each side has an image and a text view that trigger the same callback, so a
 * tap on either gives one listener call. Until setListener is called with a listener, the left and
 * right buttons do nothing.
 */
package com.ixtetia.oolagongyi.order.detail.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment

class RecycleQuestionnaireDialog : BaseBottomSheetDialogFragment(), View.OnClickListener {

    private var listener: QuestionnaireListener? = null

    fun showInActivity(activity: AppCompatActivity?) {
        // The base class shows the sheet under this fragment tag.
        super.showSafely(activity, "RecycleQuestionnaireDialog")
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_recycle_questionnaire
    }

    override fun bindViews(view: View?) {
        // The dialog must already exist when views are bound, because the !! throws otherwise.
        dialog!!.setCanceledOnTouchOutside(false)
        view?.apply {
            findViewById<ImageView>(R.id.ivClose)?.setOnClickListener(this@RecycleQuestionnaireDialog)
            findViewById<ImageView>(R.id.ivBtnLeft)?.setOnClickListener(this@RecycleQuestionnaireDialog)
            findViewById<TextView>(R.id.btnLeft)?.setOnClickListener(this@RecycleQuestionnaireDialog)
            findViewById<ImageView>(R.id.ivBtnRight)?.setOnClickListener(this@RecycleQuestionnaireDialog)
            findViewById<TextView>(R.id.btnRight)?.setOnClickListener(this@RecycleQuestionnaireDialog)
        }
    }

    override fun setupData() {
    }

    override fun setupViews() {
    }

    fun getListener(): QuestionnaireListener? {
        return this.listener
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the close icon dismisses the sheet. Left and right taps leave it open, so any
            // dismissal after them is up to the listener.
            R.id.ivClose -> {
                dismiss()
            }
            R.id.ivBtnLeft, R.id.btnLeft -> {
                listener?.onLeftClick()
            }
            R.id.ivBtnRight, R.id.btnRight -> {
                listener?.onRightClick()
            }
        }
    }

    fun setListener(listener: QuestionnaireListener?) {
        this.listener = listener
    }

    interface QuestionnaireListener {
        fun onRightClick()

        fun onLeftClick()
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks up views under the fragment's root and caches them by id. It returns null without
     * caching while there is no root view. A null lookup result is stored but counts as a miss, so
     * it is searched again on the next call.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache drops references to the destroyed hierarchy, so the next view gets
        // fresh lookups.
        clearViewCache()
    }
}
