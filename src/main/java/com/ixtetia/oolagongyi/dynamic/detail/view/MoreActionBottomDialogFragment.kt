package com.ixtetia.oolagongyi.dynamic.detail.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.AlphaTextView
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder

class MoreActionBottomDialogFragment : BaseBottomSheetDialogFragment(){

    /**
     * Set in bindViews; if it gets a null view these stay uninitialised and setupViews or
     * setupData throws on first access.
     */
    private lateinit var centerRecycler: RecyclerView
    private lateinit var cancelView: AlphaTextView

    private var listener: OnMoreActionListener? = null
    private var extendedListener: OnMoreActionExtendedListener? = null

    /**
     * Read only in setupData, so changing this after the list is built has no effect until
     * setupData runs again.
     */
    var notOwner: Boolean = false
    var canCopyright: Boolean = false

    private val actionItems by lazy {  ArrayList<ActionBean2>()}
    /**
     * Created on first access, which is in setupViews, so it captures the fragment's context at
     * that point and is shared with setupData.
     */
    private val adapter by lazy {ActionAdapter(context, actionItems)}

    private inner class ActionAdapter(context: Context?, datas: MutableList<ActionBean2>?) : CommonAdapter<ActionBean2>(context, R.layout.dialog_more_action_item, datas) {

        /**
         * Fits four tiles across the screen less a dp_20 margin; for example a 1080 px screen with
         * dp_20 at 60 px gives (1080 - 60) / 4 = 255 px per tile.
         */
        private val itemWidth by lazy {
            (ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.dp_20)) / 4
        }
        override fun convert(holder: ViewHolder?, item: ActionBean2, position: Int) {
            holder?.run {
                // Forces each tile to the fixed width so two or four tiles size the same whatever
                // the text length.
                getConvertView()?.layoutParams?.run {
                    this.width = itemWidth
                }
                setImageResource(R.id.iv_top, item.srcId)
                setText(R.id.tv_name, item.name)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_more_action
    }

    override fun bindViews(view: View?) {
        view?.let {
            centerRecycler = it.findViewById(R.id.rv_center)
            cancelView = it.findViewById(R.id.tv_cancel)
        }
    }

    override fun setupViews() {
        cancelView.setOnClickListener {
            dismiss()
        }
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder?, position: Int) {
                // Positions match the order setupData adds tiles, so a non-owner only ever
                // produces 0 or 1; position 3 needs the extended listener, otherwise the tap is
                // ignored.
                when (position) {
                    0 -> {
                        listener?.onShare()
                    }
                    1 -> {
                        listener?.onReport()
                    }
                    2 -> {
                        listener?.onDelete()
                    }
                    3 -> {
                        extendedListener?.onCopyright()
                    }

                }
            }
        })
    }

    override fun setupData() {
        // Clearing first keeps a repeated setupData from appending duplicate tiles.
        actionItems.clear()
        if(notOwner) {
            actionItems.add(ActionBean2(R.mipmap.icon_dynamic_share, "分享"))
            actionItems.add(ActionBean2(R.mipmap.icon_dynamic_report, "举报"))
        } else {
            actionItems.add(ActionBean2(R.mipmap.icon_dynamic_share, "分享"))
            actionItems.add(ActionBean2(R.mipmap.icon_dynamic_report, "举报"))
            actionItems.add(ActionBean2(R.mipmap.icon_dynamic_delete, "删除"))
            if(canCopyright) {
                actionItems.add(ActionBean2(R.mipmap.icon_dynamic_copyright, "版权补充"))
            }
        }

        // Only the four-tile case fills the width with a four-column grid; with two or three tiles
        // the recycler wraps its content in a horizontal row.
        if(!notOwner && canCopyright) {
            centerRecycler.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            centerRecycler.layoutManager = GridLayoutManager(context, 4)
        } else {
            centerRecycler.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            centerRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        centerRecycler.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setOnMoreActionListener(onMoreActionListener: OnMoreActionListener): MoreActionBottomDialogFragment {
        this.listener = onMoreActionListener
        return this
    }

    /**
     * Stores the listener in both fields, so one object receives the base callbacks and
     * onCopyright.
     */
    fun setOnMoreActionExtendedListener(onMoreActionExtendedListener: OnMoreActionExtendedListener): MoreActionBottomDialogFragment {
        this.extendedListener = onMoreActionExtendedListener
        return setOnMoreActionListener(onMoreActionExtendedListener)
    }

    fun showDialog(activity: AppCompatActivity) {
        super.showSafely(activity, "MoreActionBottomDialogFragment")
    }

    interface OnMoreActionListener {
        fun onShare()

        fun onReport()

        fun onDelete()
    }

    interface OnMoreActionExtendedListener : OnMoreActionListener {

        fun onCopyright()
    }

    /**
     * toString is overridden to print the name ActionBean instead of the data class's generated
     * form.
     */
    private data class ActionBean2(var srcId: Int, var name: String){

        override fun toString(): String {
            return "ActionBean(srcId=$srcId, name=$name)"
        }
    }

}
