/*
 * Shows a task-completion message and tells an optional listener when the dialog closes. show
 * stores the reward, task type and title in arguments before displaying the dialog, and setupViews
 * later reads them back to pick the message. bindViews must have filled the lateinit views before
 * setupViews or setupData use them.
 */
package com.ixtetia.oolagongyi.task.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils

class TaskFinishDialogFragment : BaseNewDialogFragment() {

    private lateinit var mTvFinishTip: TextView
    private lateinit var mTvSubmit: TextView
    private var listener: OnTaskFinishListener? = null
    private val KEY_TASK_BEANS = "KEY_TASK_BEANS"
    private val KEY_TASK_TYPE = "KEY_TASK_TYPE"
    private val KEY_TASK_NAME = "KEY_TASK_NAME"

    override fun setupViews() {
        // Showing this fragment without going through show leaves arguments null, and this line
        // then throws.
        val bundle = this.arguments!!
        val beans = bundle.getInt(KEY_TASK_BEANS)
        val type = bundle.getInt(KEY_TASK_TYPE)
        // Bundle.getString with a default returns "" both when the key is absent and when show
        // stored a null title.
        val title = bundle.getString(KEY_TASK_NAME, "")


        // With beans 0 a fixed text is shown. With beans 5 and type 3, string_task_finish_1 is
        // formatted with 5 and the title. With beans 5 and any other type, string_task_finish is
        // formatted with 5 only.
        if (beans == 0) {
            mTvFinishTip.text = "任务完成"
        } else {
            if (type == 3) {
                var string = ResourceUtils.getString(R.string.string_task_finish_1)
                string = String.format(string, beans, title)
                mTvFinishTip.text = string
            } else {
                var string = ResourceUtils.getString(R.string.string_task_finish)
                string = String.format(string, beans)
                mTvFinishTip.text = string
            }

        }
    }

    override fun setupData() {
        mTvSubmit.setOnClickListener {
            this.dismiss()
        }
    }

    /**
     * The listener fires on every dismissal, including the one from the submit button, and only
     * after the base class has handled it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        this.listener?.onTaskFinishDismissed()
    }

    override fun getLayoutResId(): Int = R.layout.dialog_task_finish

    override fun bindViews(mContentView: View?) {
        mTvFinishTip = mContentView!!.findViewById(R.id.tv_finish_tip)
        mTvSubmit = mContentView.findViewById(R.id.tv_submit)
    }

    fun setOnTaskFinishDialogListener(listener: OnTaskFinishListener) {
        this.listener = listener
    }

    interface OnTaskFinishListener {
        fun onTaskFinishDismissed()
    }

    /**
     * The arguments must be set before showSafely so that setupViews can read them.
     */
    fun show(activity: AppCompatActivity, beans: Int, type: Int, taskTitle: String?) {
        val bundle = Bundle()
        bundle.putInt(KEY_TASK_BEANS, beans)
        bundle.putInt(KEY_TASK_TYPE, type)
        bundle.putString(KEY_TASK_NAME, taskTitle)
        arguments = bundle
        this.showSafely(activity, "TaskFinishDialogFragment")
    }
}
