/*
 * Inflates the new task-center header layout resource into this frame, which becomes the view's
 * only content.
 */
package com.ixtetia.oolagongyi.task.new1.layout

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixtetia.oolagongyi.R

class TaskCenterHeadLayout(context: Context) : FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_task_center_header_new, this)
    }
}
