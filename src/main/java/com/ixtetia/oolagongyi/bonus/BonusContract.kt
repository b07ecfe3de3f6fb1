/*
 * Defines the contract between the bonus list screen, the bonus detail screen and their
 * presenters. The list presenter loads pages of apply records and the bonus summary separately. It
 * answers through refreshList or appendList, showBonus, and three error callbacks. The detail
 * presenter answers through showDetail or onDetailError. Views supply subscribers through
 * SubscriberHolder, and presenters hold their view through WeakReferenceHolder.
 */
package com.ixtetia.oolagongyi.bonus

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusApplyBean
import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusApplyDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.BonusBean

interface BonusContract {

    interface BonusListView : SubscriberHolder {
        fun refreshList(pages: Int, list: List<BonusApplyBean>?)

        fun appendList(pages: Int, list: List<BonusApplyBean>?)

        fun showBonus(bonusBean: BonusBean?)

        fun onBonusError(code: Int, msg: String?)

        fun onListError(code: Int, msg: String?)

        fun onListLoadFailed(code: Int, msg: String?)
    }

    interface BonusDetailView : SubscriberHolder {
        fun showDetail(detail: BonusApplyDetail?)

        fun onDetailError(code: Int, msg: String?)
    }

    abstract class BonusListPresenter : WeakReferenceHolder<BonusListView>() {
        abstract fun loadList(page: Int, size: Int)

        abstract fun loadBonus()
    }

    abstract class BonusDetailPresenter : WeakReferenceHolder<BonusDetailView>() {
        abstract fun loadDetail(id: String?)
    }
}
