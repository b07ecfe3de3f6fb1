/*
 * Queues dialogs and dialog fragments so that only one is offered at a time. Adding an entry
 * enqueues it and re-checks the head; dismissing one removes it and offers the new head. The queue
 * never shows anything itself: it passes the head to onDialogShowListener, which must display it,
 * and lastDialog stops the same head from being passed twice. Set the listener before the first
 * add, or that head is marked as handled without a callback and stays skipped until the head
 * changes.
 */
package com.ixtetia.oolagongyi.comm.utils

import android.app.Dialog
import androidx.fragment.app.DialogFragment

/**
 *
 * 对话框管理类，解决堆叠弹窗问题
 */
class DialogQueue {
    private val dialogList: ArrayList<Any?> by lazy { ArrayList<Any?>() }
    /**
     * The head most recently passed on; it is cleared when the head is removed, so the next entry
     * counts as new.
     */
    private var lastDialog: Any? = null

    interface OnDialogShowListener {
        fun onDialogShow(dialog: Any)

    }

    var onDialogShowListener: OnDialogShowListener? = null

    fun addDialog(dialog: DialogFragment) {
        dialogList.add(dialog)
        showFirstDialog()
    }

    fun addDialog(dialog: Dialog) {
        dialogList.add(dialog)
        showFirstDialog()
    }

    private fun showFirstDialog() {
        if (dialogList.size > 0) {
            val next = dialogList[0]
            if (lastDialog == next) {
                return
            }
            lastDialog = next
            if (next is Dialog) {
                // A Dialog that is already showing is marked as handled without a callback.
                if (!next.isShowing) {
                    onDialogShowListener?.onDialogShow(next)
                }
            } else if (next is DialogFragment) {
                onDialogShowListener?.onDialogShow(next)
            }

        } else {
            lastDialog = null
        }
    }

    fun dismissDialog(dialog: DialogFragment?) {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (dialogList.size > 0) {
            if (dialogList[0] == dialog) {
                dialogList.removeAt(0)
                lastDialog = null
            } else {
                dialog?.let {
                    dialogList.remove(it)
                }
            }
            showFirstDialog()
        }
    }

    fun dismissDialog(dialog: Dialog?) {
        try {
            dialog?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (dialogList.size > 0) {
            if (dialogList[0] == dialog) {
                dialogList.removeAt(0)
                lastDialog = null
            } else {
                dialog?.let {
                    dialogList.remove(dialog)
                }
            }
            showFirstDialog()
        }
    }
}
