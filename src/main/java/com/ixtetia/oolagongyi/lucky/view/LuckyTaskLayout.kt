/*
 * Shows a titled list of user tasks in a RecyclerView. setTasks copies the incoming tasks into a
 * list owned by the layout and refreshes the adapter. All rows share one button minimum width,
 * which is measured once from the first bound row's button and reused for every later row.
 */
package com.ixtetia.oolagongyi.lucky.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.UserTask
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class LuckyTaskLayout constructor(context: Context?, attrs: AttributeSet?) : BaseConstraintLayout(context, attrs) {

    /**
     * setTasks refills this list in place instead of replacing it, because the adapter was built
     * from this same instance.
     */
    private val taskList by lazy { ArrayList<UserTask>() }

    /**
     * Zero means not yet measured; after the first bind it holds that button's natural width in
     * pixels.
     */
    private var buttonMinWidth = 0

    private val taskAdapter by lazy { TaskAdapter(context, taskList) }

    override fun getLayoutId(): Int {
        return R.layout.layout_lucky_task
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<RecyclerView>(R.id.rvContent)?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = taskAdapter
        }

        // Placeholder 0 is passed here, whereas the row logos use shape_default_bg.
        ImageLoader.loadImage(findViewById(R.id.ivTitle), "https://images.example/android/img_raffle_task_title.png", 0)
    }

    fun setTasks(taskList: List<UserTask>) {
        // Passing an empty list clears every row.
        this.taskList.clear()
        this.taskList.addAll(taskList)

        taskAdapter.notifyDataSetChanged()
    }


    private inner class TaskAdapter constructor(context: Context?, data: List<UserTask>?) : CommonAdapter<UserTask>(context, R.layout.item_lucky_task, data) {

        override fun convert(holder: ViewHolder?, task: UserTask?, position: Int) {
            holder?.let {
                val btnSubmit: TextView = it.getView(R.id.btnSubmit)
                val ivLogo: ImageView = it.getView(R.id.ivLogo)

                // When the task is null, the row keeps whatever a recycled view already showed,
                // but the button is still sized.
                task?.let { task ->
                    ImageLoader.loadImage(ivLogo, task.icon, R.drawable.shape_default_bg)
                    it.setText(R.id.tvTitle, task.title)
                    it.setText(R.id.tvDes, task.summary)
                    btnSubmit.text = task.btnText
                }

                // 做获取按钮最小宽度的逻辑
                if (buttonMinWidth == 0) {
                    // Measuring with 0 for both specs means UNSPECIFIED, so the width comes from
                    // the label just set. For example, if the first label measures 180 px, every
                    // later button gets a minWidth of 180 and shorter labels widen to match.
                    btnSubmit.measure(0, 0)
                    buttonMinWidth = btnSubmit.measuredWidth
                }

                btnSubmit.minWidth = buttonMinWidth
            }
        }
    }
}
