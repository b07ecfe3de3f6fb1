/*
 * Fetches the school ranking and passes it to the view. A first-screen request splits the result
 * between the header and the list, a later request appends only the entries past the first-screen
 * count, and errors go to the matching error callback.
 */
package com.ixtetia.oolagongyi.colleges.carbon

import com.ixtetia.oolagongyi.api.SchoolActivityService
import com.ixtetia.oolagongyi.comm.beans.kotlin.RecycleSchool
import com.ixtetia.oolagongyi.networks.ResultSubscriber

class CarbonRankPresenter : CarbonRankContract.RankPresenter() {

  private val repository: SchoolActivityService by lazy { SchoolActivityService() }
  /**
   * Size of the last first-screen result, used as the start index when appending.
   */
  private var totalCount: Int = 0

  override fun loadRank(type: Int) {
    // type == 1 为首屏请求，其余为加载更多
    if (hasReference()) {
      // First-screen requests pass 19, others pass 0.
      val pageSize = if (type == 1) 19 else 0
      repository.queryRecycleSchoolRanking(pageSize).subscribe(object : ResultSubscriber<List<RecycleSchool>?>(reference?.getSubscriber()){
        override fun onSuccess(data: List<RecycleSchool>?) {
          if (!hasReference()) return
          if (data == null) return
          if (type == 1) {
            totalCount = data.size
            // 数据多于5个时，前5个显示在头部，其余显示在列表中
            val topList = if (data.size > 5) data.subList(0, 5) else data
            // Example: 12 schools put indices 0 to 4 in the header and 5 to 11 in the list.
            if (data.size > 5) reference?.showRemainder(2, data.subList(5, data.size ))
            else reference?.showRemainder(0, null)
            reference?.showTopList(topList)
          } else {
            if (data.size > totalCount)  reference?.appendList(1, data.subList(totalCount, data.size))
            else  reference?.appendList(1, null)
          }
        }

        override fun onError(code: Int, reason: String?) {
          if (hasReference()) {
            if (type == 1) reference?.showTopError(code, reason) else reference?.showMoreError(code, reason)
          }
        }
      })
    }
  }

}
