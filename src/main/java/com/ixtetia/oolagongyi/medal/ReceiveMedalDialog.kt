/*
 * Shows a medal's icon in a dialog fragment that cannot be cancelled, and reports close, confirm
 * and dismiss to an optional listener. showDialog stores the medal in the arguments bundle under
 * "MEDAL" before showing, and setupViews reads it back from there. The click handlers in setupData
 * use the view fields that bindViews fills. A small view cache tied to the fragment's view is
 * emptied in onDestroyView.
 */
package com.ixtetia.oolagongyi.medal

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.ImageLoader

class ReceiveMedalDialog : BaseNewDialogFragment() {
    
    /**
     * Read from the arguments in setupViews; it is null if the bundle holds no Medal.
     */
    private var medal: Medal? = null
    private var viewCache: HashMap<Int, View?>? = null
    private var closeButton: ImageView? = null
    private var medalIcon: ImageView? = null
    private var confirmButton: TextView? = null
    
    var onReceiveMedalListener: OnReceiveMedalListener? = null
    
    override fun getLayoutResId(): Int = R.layout.dialog_receive_medal
    
    override fun bindViews(container: View?) {
        if (container != null) {
            closeButton = container.findViewById(R.id.iv_close)
            medalIcon = container.findViewById(R.id.iv_medal)
            confirmButton = container.findViewById(R.id.tvConfirm)
            // Width is 215/375 of the screen width
            container.findViewById<ConstraintLayout>(R.id.cy_container).apply {
                // With a 1080-pixel-wide screen, 1080 * 215 / 375 = 619.2, which is truncated to
                // 619.
                layoutParams.width = (ScreenUtils.getScreenWidth() * 1f * 215 / 375).toInt()
            }
        }
    }
    
    override fun setupViews() {
        // The safe cast makes a missing or wrong-typed argument yield null instead of throwing.
        this.medal = arguments?.get("MEDAL") as? Medal
        medal?.let { ImageLoader.loadImage(medalIcon, it.iconGetImg, 0) }
    }
    
    override fun setupData() {
        // Together with BackKeyBlocker, this stops outside taps and the back key from closing the
        // dialog, so the user leaves through the two buttons.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener(BackKeyBlocker)
        
        closeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                // The listener receives the medal read from the arguments, which may be null.
                onReceiveMedalListener?.onCloseClicked(medal)
            }
        })
        confirmButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                onReceiveMedalListener?.onConfirmClicked(medal)
            }
        })
    }
    
    // Consumes the back key so the dialog cannot be closed with it
    private object BackKeyBlocker : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }
    
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs for every dismissal, including the button handlers above, so the listener gets
        // both a click callback and this one.
        onReceiveMedalListener?.onDialogDismissed(this)
    }
    
    fun showDialog(activity: AppCompatActivity?, medal: Medal?) {
        val args = Bundle()
        // The key must match the one read in setupViews.
        args.putSerializable("MEDAL", medal)
        arguments = args
        super.showSafely(activity, "ReceiveMedalDialog")
    }
    
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removing this instance before showing lets the same dialog object be shown again.
            // Any exception, including one from the base show, is only printed.
            manager?.beginTransaction()?.remove(this)?.commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * Looks up a view under the fragment's root and reuses it on later calls. It returns null when
     * there is no root view. A lookup that finds nothing stores null, which the next call treats
     * as a miss and searches again.
     */
    fun findViewCached(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(resId)
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(resId)
            viewCache?.put(resId, view)
        }
        return view
    }
    
    fun clearViewCache() {
        viewCache?.clear()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they are dropped to avoid handing
        // them out after the view is recreated.
        clearViewCache()
    }
    
    /**
     * onDialogDismissed passes this dialog instance, so the listener can tell which dialog closed.
     */
    interface OnReceiveMedalListener {
        fun onCloseClicked(medal: Medal?)
        fun onDialogDismissed(dialog: BaseNewDialogFragment?)
        fun onConfirmClicked(medal: Medal?)
    }
}
