/*
 * Gives fragments built on LanLoadBaseFragment the same action-callback forwarding as
 * BaseActionFragment, with the presenter type bound to AbstractActionPresenter of the view type.
 * The InfoActionDelegate is made from the host context in onActivityCreated and receives every
 * callback unchanged. View lookups go through an id-to-view map. initBlockDialog empties that map,
 * and onDestroyView calls it.
 */
package com.ixtetia.oolagongyi.newInformation.action.abs

import android.os.Bundle
import android.view.View
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail

abstract class BaseLanLoadActionFragment<P : AbstractActionPresenter<V>,V : ActionOperations> : LanLoadBaseFragment<P>(), ActivityActionCallback {

    /**
     * Stays null until onActivityCreated, so any callback before then does nothing.
     */
    var presenterDelegate: InfoActionDelegate<P, V>? = null
    private var viewCache: HashMap<Int, View?>? = null

    override fun onVoteError(code: Int, msg: String) {
        presenterDelegate?.onVoteError(code, msg)
    }

    override fun onDeleteError(code: Int, msg: String) {
        presenterDelegate?.onDeleteError(code, msg)
    }

    override fun onStarError(code: Int, msg: String) {
        presenterDelegate?.onStarError(code, msg)
    }

    override fun onLikeError(code: Int, msg: String) {
        presenterDelegate?.onLikeError(code, msg)
    }

    override fun onObjectLoaded(obj: Any?) {
        presenterDelegate?.onObjectLoaded(obj)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // context!! throws if the fragment is not attached to a context when this runs.
        presenterDelegate = InfoActionDelegate(context!!)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNoticeDetailed(code: Int, msg: String, type: Int, flag: Boolean) {
        presenterDelegate?.onNoticeDetailed(code, msg, type, flag)
    }

    override fun onActivityLoaded(bean: HotActivityBean?) {
        presenterDelegate?.onActivityLoaded(bean)
    }

    override fun onVoteLoaded(detail: VoteDetail, index: Int) {
        presenterDelegate?.onVoteLoaded(detail, index)
    }

    override fun onStarLoaded(entity: StarListDetail.ResultEntity?) {
        presenterDelegate?.onStarLoaded(entity)
    }

    override fun onNoticeText(code: Int, msg: String) {
        presenterDelegate?.onNoticeText(code, msg)
    }

    /**
     * onDestroyView relies on this to empty the view map, so an override that skips super leaves
     * views from the destroyed hierarchy cached.
     */
    open fun initBlockDialog(){
        viewCache?.clear()
    }

    open fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = (HashMap())
        }

        var result: View? = viewCache!![resId]
        if (result == null) {
            // The local view shadows the fragment's view property. With no root view, the method
            // returns null and leaves the map unchanged.
            val view = view ?: return null
            result = view.findViewById(resId)
            // A null result is stored but treated as a miss next time, so an id that is not found
            // is searched for again on each call.
            viewCache!![resId] = result
        }
        return result
    }

    override fun onDestroyView() {
        super.onDestroyView()
        initBlockDialog()
    }
}
