/*
 * Base activity for screens that react to action results such as votes, likes, stars, deletes and
 * notices. Each ActivityActionCallback method forwards its arguments unchanged to an
 * InfoActionDelegate built from the activity in onCreate. Subclasses supply the MVP view and
 * presenter types to KotlinBaseMvpActivity. A lazily created id-to-view map saves repeated
 * findViewById calls until clearViewCache empties it.
 */
package com.ixtetia.oolagongyi.newInformation.action.abs

import android.os.Bundle
import android.view.View
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.HotActivityBean
import com.ixtetia.oolagongyi.comm.beans.StarListDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.VoteDetail

abstract class BaseActionActivity<V : ActionContract, P : AbstractActionBase<V>> : KotlinBaseMvpActivity<V, P>(), ActivityActionCallback {

    /**
     * Null until onCreate runs, so callbacks that arrive earlier are dropped by the safe calls
     * rather than queued.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built after super.onCreate, so the base activity's own setup has already run when the
        // delegate receives this activity.
        presenterDelegate = InfoActionDelegate(this)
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
     * Only empties the map and keeps the map object, so the next lookup refills it from the
     * current layout.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    fun findViewCached(resId: Int): View? {
        if (viewCache == null) {
            viewCache = (HashMap())
        }

        // Missing entries and stored nulls both fall through to findViewById, so only views that
        // were actually found are served from the map on later calls.
        var result: View? = viewCache!![resId]
        if (result == null) {
            result = findViewById(resId)
            viewCache!![resId] = result
        }

        return result
    }
}
