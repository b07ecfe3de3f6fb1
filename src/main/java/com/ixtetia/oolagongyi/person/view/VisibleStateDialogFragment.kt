/*
 * Bottom sheet that lets the user choose between two visibility states and reports the choice to a
 * listener when it closes. show stores the starting state in the arguments and displays the sheet.
 * setupData reads that state back and replays a click on the matching option, so the icons, title
 * text and visibleState start out consistent. Option clicks update visibleState, and dismissals
 * report it through onDismiss, except a back-key dismissal, which clears shouldNotify first. The
 * lateinit views must be bound by bindViews before setupViews or setupData touch them, or Kotlin
 * throws.
 */
package com.ixtetia.oolagongyi.person.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment

import java.util.HashMap

/**
 * 选择可见状态的弹框
 */
class VisibleStateDialogFragment : BaseBottomSheetDialogFragment(), View.OnClickListener,
        DialogInterface.OnKeyListener {

    private lateinit var mTvTitle2: TextView
    private lateinit var mIvLeft: ImageView
    private lateinit var mIvRight: ImageView
    private lateinit var mIvSelectAll: ImageView
    private lateinit var mTvSelectAll: TextView
    private lateinit var mIvSelectOwn: ImageView
    private lateinit var mTvSelectOwn: TextView

    interface OnVisibleStateDialogListener {
        fun onVisibleStateChanged(state: Int)
    }

    /**
     * 0：仅自己可见；1：所有人可见
     */
    private var visibleState: Int = 0
    private var listener: OnVisibleStateDialogListener? = null

    /**
     * Replaces any existing arguments with a fresh Bundle holding only the status, then shows
     * under the class's simple name as tag; for example, status 1 later preselects the all-visible
     * option.
     */
    fun show(activity: AppCompatActivity, status: Int) {
        val args = Bundle()
        args.putInt("openUserPersonalPage", status)
        arguments = args
        showSafely(activity, VisibleStateDialogFragment::class.java.simpleName)
    }

    override fun getLayoutResId() = R.layout.dialog_person_home_visible_state

    override fun setupData() {
        // The !! throws only when arguments is null; a missing key gives 0, so any value other
        // than 1 falls to the own-only branch.
        visibleState = arguments?.getInt("openUserPersonalPage", 0)!!
        if (visibleState == 1) {
            onClick(mIvSelectAll)
        } else {
            onClick(mIvSelectOwn)
        }
    }

    override fun setupViews() {
        dialog?.setOnKeyListener(this)
        rootView?.findViewById<TextView>(R.id.btn_submit)?.setOnClickListener(this)

        mIvLeft.setOnClickListener(this)
        mIvRight.setOnClickListener(this)
        mIvSelectAll.setOnClickListener(this)
        mTvSelectAll.setOnClickListener(this)
        mIvSelectOwn.setOnClickListener(this)
        mTvSelectOwn.setOnClickListener(this)
    }

    /**
     * Each option has three click targets that share one branch: all-visible sets visibleState to
     * 1 and own-only sets it to 0. A null view or an unlisted id changes nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left, R.id.iv_select_all, R.id.tv_select_all -> {
                mIvSelectAll.setImageResource(R.mipmap.icon_selected)
                mIvSelectOwn.setImageResource(R.drawable.shape_corner_bg_ffffff_stroke_a9a9a9_360dp)
                mTvTitle2.text = "当前所有人可见"
                visibleState = 1
            }
            R.id.iv_right, R.id.iv_select_own, R.id.tv_select_own -> {
                mIvSelectAll.setImageResource(R.drawable.shape_corner_bg_ffffff_stroke_a9a9a9_360dp)
                mIvSelectOwn.setImageResource(R.mipmap.icon_selected)
                mTvTitle2.text = "当前仅自己可见"
                visibleState = 0
            }
            R.id.btn_submit -> {
                dismiss()
            }
        }
    }

    /**
     * Defaults to true, so every dismissal except by the back key calls the listener with the
     * current visibleState.
     */
    private var shouldNotify = true

    /**
     * super runs before the listener is called, and the flag is reset afterwards so a later
     * dismissal of the same instance notifies again.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (shouldNotify) {
            listener?.onVisibleStateChanged(visibleState)
        }
        shouldNotify = true
    }

    /**
     * Returning true consumes the back key after suppressing the notification; every other key
     * returns false and keeps its default handling.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            shouldNotify = false
            dismiss()
            true
        } else false
    }

    /**
     * Drops cached lookups so findViewById cannot hand out views from a destroyed view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun setOnVisibleStateDialogListener(listener: OnVisibleStateDialogListener?) {
        this.listener = listener
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Creates the map on first use and caches each lookup by id. A cached null counts as a miss
     * and is looked up again, and when the fragment has no view it returns null without caching
     * anything.
     */
    fun findViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        if (cached == null) {
            val fragmentView = view ?: return null
            cached = fragmentView.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * A null rootView leaves every lateinit field unassigned.
     */
    override fun bindViews(rootView: View?) {
        if (rootView != null) {
            mTvTitle2 = rootView.findViewById(R.id.tv_title_2)
            mIvLeft = rootView.findViewById(R.id.iv_left)
            mIvRight = rootView.findViewById(R.id.iv_right)
            mIvSelectAll = rootView.findViewById(R.id.iv_select_all)
            mTvSelectAll = rootView.findViewById(R.id.tv_select_all)
            mIvSelectOwn = rootView.findViewById(R.id.iv_select_own)
            mTvSelectOwn = rootView.findViewById(R.id.tv_select_own)
        }
    }


}
