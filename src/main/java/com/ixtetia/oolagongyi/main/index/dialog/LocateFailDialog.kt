/*
 * Shows a location-failure dialog at 280/375 of the screen width, with two action buttons and a
 * close button. Callers attach a listener through the chainable setListener and then call show.
 * Each action button dismisses the dialog before notifying the listener, while the close button
 * only dismisses it.
 */
package com.ixtetia.oolagongyi.main.index.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils

class LocateFailDialog : BaseNewDialogFragment() {

    private var primaryButton: TextView? = null
    private var secondaryButton: TextView? = null
    private var closeButton: ImageView? = null

    /**
     * Stays null unless setListener is called; the buttons then only dismiss.
     */
    private var listener: Listener? = null

    override fun setupViews() {
    }

    override fun setupData() {
        primaryButton?.setOnClickListener {
            // The dialog is dismissed first, so the callback runs with the dialog already closing.
            dismiss()
            listener?.onPrimaryClick()
        }
        secondaryButton?.setOnClickListener {
            dismiss()
            listener?.onSecondaryClick()
        }
        closeButton?.setOnClickListener {
            dismiss()
        }
    }

    override fun bindViews(view: View?) {
        if (view != null) {
            this.primaryButton = view.findViewById(R.id.tvChangeCity)
            this.secondaryButton = view.findViewById(R.id.tvReloadLocation)
            this.closeButton = view.findViewById(R.id.vClose)
        }
    }

    override fun getLayoutResId(): Int = R.layout.dialog_locate_fail

    override fun onStart() {
        super.onStart()

        // On a 720-pixel-wide screen, 720 × 280 / 375 = 537.6, which truncates to 537.
        val dialogWidth = (ScreenUtils.getScreenWidth() * 280f / 375f).toInt()
        val window = dialog?.window
        window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun show(activity: AppCompatActivity?) {
        super.showSafely(activity, "LocateFailDialog")
    }

    /**
     * Returns this so the call can be chained with show.
     */
    fun setListener(listener: Listener?): LocateFailDialog {
        this.listener = listener
        return this
    }

    interface Listener {
        fun onPrimaryClick()
        fun onSecondaryClick()
    }

}
