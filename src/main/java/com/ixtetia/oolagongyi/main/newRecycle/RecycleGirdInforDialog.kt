/*
 * Shows a bottom dialog with a fixed information layout whose only wired control is a close
 * button. onStart stretches the window to the screen width and lets its height wrap the content.
 */
package com.ixtetia.oolagongyi.main.newRecycle

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewBottomDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils

class RecycleGirdInforDialog : BaseNewBottomDialogFragment() {

    /**
     * 0 means the width hasn't been computed yet.
     */
    var dialogWidth = 0

    override fun bindViews(view: View?) {
        val closeView = view?.findViewById<View>(R.id.close_view)

        closeView?.setOnClickListener { dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {

                // Computed on the first onStart only, e.g. 720 px stays 720; later starts reuse
                // the stored value.
                if (dialogWidth == 0) {
                    val width = ScreenUtils.getScreenWidth()
                    dialogWidth = (width * 1.0f).toInt()
                }

                window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_recycle_information
    }

    override fun setupViews() {

    }

    override fun setupData() {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
