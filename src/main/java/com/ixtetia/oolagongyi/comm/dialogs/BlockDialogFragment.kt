/*
 * Shows a dialog, sized to a share of the screen width with wrapping height, that both a button
 * and an image dismiss. setupViews and setupData do nothing. A lazily made map caches view lookups
 * by id and is cleared in onDestroyView.
 */
package com.ixtetia.oolagongyi.comm.dialogs

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.ixtetia.oolagongyi.comm.R
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils

class BlockDialogFragment : BaseNewDialogFragment() {
    // 280/375 of the screen width
    private val dialogWidth by lazy {
        ScreenUtils.getScreenWidth() * 280f / 375f
    }

    fun show(activity: AppCompatActivity?) {
        super.showSafely(activity, "BlockDialogFragment")
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_block
    }

    override fun setupViews() {

    }

    override fun bindViews(view: View?) {
        val mBtnClose = view?.findViewById<Button>(R.id.btn_close)
        mBtnClose?.setOnClickListener { v ->
            this.dismiss()
        }

        val mVClose = view?.findViewById<ImageView>(R.id.vClose)
        mVClose?.setOnClickListener { v ->
            this.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Safe calls skip the resize when there is no dialog or window; height follows the
        // content.
        dialog?.window?.setLayout(dialogWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setupData() {
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findViewCached(resId: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap<Int, View?>()
        }
        // A stored null counts as a miss, so an absent id is searched again on every call; without
        // a root view nothing is cached.
        var view = viewCache!![resId]
        if (null == view) {
            val rootView = this.view ?: return null
            view = rootView.findViewById<View>(resId)
            viewCache!!.put(resId, view)
        }
        return view
    }


    fun clearViewCache() {
        if (null != viewCache) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


}
