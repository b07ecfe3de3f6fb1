/*
 * Shows a success poster inside the base certificate dialog, adding a poster layout as the extra
 * view and filling it from the record passed in. The base class must call createExtraView before
 * onOtherObjectBound, because the poster layout is lateinit and is created only there.
 */
package com.ixtetia.oolagongyi.order.detail.dialog

import android.view.View
import android.widget.TextView
import com.ixtetia.oolagongyi.comm.beans.ShareRecordParent
import com.ixtetia.oolagongyi.mine.donation.dialog.CertificateDialogFragment
import com.ixtetia.oolagongyi.order.detail.layout.SuccessPosterLayout
import java.io.Serializable

class SuccessPosterDialog: CertificateDialogFragment() {

  private lateinit var successPosterLayout: SuccessPosterLayout

  override fun onOtherObjectBound(tvRight: TextView?, serializable: Serializable?) {
    // Relabels the right-hand button with the save-image text.
    tvRight?.text = "保存图片"

    // A value that is not a ShareRecord becomes null through the safe cast, and bindRecord then
    // receives null.
    successPosterLayout.bindRecord(serializable as? ShareRecordParent.ShareRecord)
  }

  override fun createExtraView(): SuccessPosterLayout {
    successPosterLayout = SuccessPosterLayout(activity)
    return successPosterLayout
  }

  private var viewCache: HashMap<Int, View?>? = null

  /**
   * Caches views under the fragment root by id. It returns null while there is no root, and a null
   * result is searched again on the next call.
   */
  fun findCachedViewById(viewId: Int): View? {
    if (viewCache == null) {
      viewCache = HashMap()
    }
    var view = viewCache!![viewId]
    if (view == null) {
      val rootView = this.view ?: return null
      view = rootView.findViewById(viewId)
      viewCache!![viewId] = view
    }
    return view
  }

  fun clearViewCache() {
    viewCache?.clear()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the cache stops views of the destroyed hierarchy from being returned later.
    clearViewCache()
  }
}
