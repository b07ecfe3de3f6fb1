/*
 * Plain Fragment counterpart of the action base activity. Every ActivityActionCallback method
 * forwards to an InfoActionDelegate created from the host context in onActivityCreated. Views
 * under the fragment's root are looked up through an id-to-view map. That map is emptied in
 * onDestroyView, so a recreated view hierarchy is searched afresh instead of returning views from
 * the old one.
 */
package com.ixtetia.oolagongyi.newInformation.action.abs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail

open class BaseActionFragment<P : ActionCountListener, V : ActionOperations> : Fragment(), ActivityActionCallback{

    /**
     * Null before onActivityCreated, and earlier callbacks are ignored through the safe calls.
     * Each later run of onActivityCreated replaces it with a new delegate instead of reusing the
     * old one.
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
        // context!! throws if the fragment has no context at this point, so this relies on the
        // fragment being attached.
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

    open fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = (HashMap())
        }

        var result: View? = viewCache!![resId]
        if (result == null) {
            // While the fragment has no root view, the lookup returns null without touching the
            // map, so nothing is cached for that id.
            val fragmentView = view ?: return null
            result = fragmentView.findViewById(resId)
            // A null from findViewById is stored but counts as a miss on the next call, so that id
            // is searched again.
            viewCache!![resId] = result
        }
        return result
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so the map drops references to views of the destroyed hierarchy. The
        // first lookup after a new view is created repopulates it.
        clearViewCache()
    }
}
