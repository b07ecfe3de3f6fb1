/*
 * Task data nested three levels: AllTaskParent holds groups, and each group holds a nullable list
 * of tasks whose fields are mutable and nullable.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.annotations.Bean

@Bean
data class AllTaskParent(var taskList: List<TaskCenterParent>) {

    class TaskCenterParent {
        var list: List<TaskCenter>? = null
        var taskType: Int? = null
        var title: String? = null

        class TaskCenter {
            var actionType: Int? = null
            var channelCode: String? = null
            var icon: String? = null
            var id: Int? = null
            var operation: Int? = null
            /**
             * Reads never return null, because the getter turns a stored null into an empty
             * string, though null can still be assigned.
             */
            var reward: String? = null
                get() = field ?: ""
            var showRemark: String? = null
            var showTimeLimit: String? = null
            var targetId: Int? = null
            var taskType: Int? = null
            var title: String? = null
            var type: Int? = null
            var url: String? = null
            var userTaskId: Int? = null
            var taskFinishStatus: Int? = null
            var itemType: Int? = null

            constructor()

            /**
             * Sets only itemType and leaves every other field null; the no-arg constructor leaves
             * all fields null.
             */
            constructor(itemType: Int) {
                this.itemType = itemType
            }
        }
    }
}
