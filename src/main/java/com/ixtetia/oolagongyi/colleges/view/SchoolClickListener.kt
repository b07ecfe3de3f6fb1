/*
 * Opens the colleges index screen for one school on click, using the bound layout's context rather
 * than the clicked view, and passing the school's id and channel code.
 */
package com.ixtetia.oolagongyi.colleges.view

import android.view.View
import com.ixtetia.oolagongyi.colleges.index.CollegesIndexActivity
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleSchool

internal class SchoolClickListener(private val school : RecycleSchool, private val layout: LastHelpCollegesLayout) : View.OnClickListener {

    override fun onClick(v: View?) {
        CollegesIndexActivity.startWith(layout.context, school.schoolId, school.channelCode)
    }

}
