/*
 * Shows a bottom sheet listing the user's addresses and reports which one was picked, or an add or
 * edit tap, to an AddressSelectListener. show() packs the address list and the selected id into
 * the fragment arguments, and setupData() reads them back to build the adapter or to show the
 * empty-state views. setupViews() attaches the row click handlers to that adapter. The handlers
 * use the same addresses list that backs the adapter, so a row position is also an index into that
 * list.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door.dialog

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.address.manager.AddAddressButtonLayout
import com.ixtetia.oolagongyi.bean.UserAddressInfo
import com.ixtetia.oolagongyi.comm.dialogs.BaseBottomSheetDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.recyclerCore.house.door.dialog.adapter.SelectRecycleAddressAdapter
import com.zad.adapter.base.MultiItemTypeAdapter

class SelectRecycleAddressDialog : BaseBottomSheetDialogFragment() {

    private lateinit var container: FrameLayout
    private lateinit var addressRecycler: RecyclerView
    private lateinit var noDataIcon: ImageView
    private lateinit var noDataText: TextView
    private lateinit var addAddressLayout: AddAddressButtonLayout
    private lateinit var closeIcon: ImageView

    /**
     * Set only from the fragment arguments in setupData(); the row click handlers index into it
     * with the adapter position.
     */
    private var addresses: List<UserAddressInfo>? = null

    /**
     * Stays null when the list is null or empty, so in that case no row click handlers are
     * attached.
     */
    private var addressAdapter: SelectRecycleAddressAdapter? = null

    private var listener: AddressSelectListener? = null

    override fun getLayoutResId(): Int {
        return R.layout.dialog_recycle_select_address_2
    }

    override fun setupData() {
        // Reads back the ArrayList stored by show(); a missing argument or a stored null both give
        // null here and lead to the empty-state branch.
        addresses = arguments?.getSerializable("USER_ADDRESS_LIST") as List<UserAddressInfo>?
        if (addresses?.isNotEmpty() == true) {
            noDataIcon.visibility = View.GONE
            noDataText.visibility = View.GONE

            // The id is -1 when show() was given a null id, and null only when the arguments are
            // missing entirely.
            val selectedAddrId = arguments?.getInt("SELECT_ADDRESS_ID")
            addressAdapter = SelectRecycleAddressAdapter(activity, addresses, selectedAddrId)
            addressRecycler.layoutManager = LinearLayoutManager(activity)
            addressRecycler.adapter = addressAdapter
        } else {
            noDataIcon.visibility = View.VISIBLE
            noDataText.visibility = View.VISIBLE
        }
    }

    override fun setupViews() {
        closeIcon.setOnClickListener {
            dismiss()
        }

        addAddressLayout.setOnClickListener {
            listener?.onAddAddressClick()
        }

        // Handlers are attached only if setupData() has already built the adapter; otherwise this
        // block is skipped and row taps do nothing.
        addressAdapter?.apply {
            setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                    addresses?.also {
                        val address = it[pos]
                        // Rows that support recycling close the sheet before the listener is told,
                        // and non-title rows that don't support it show a short toast asking for
                        // another address. Title rows are ignored without any feedback.
                        if (address.isSupportRecycle()) {
                            dismiss()
                            listener?.onAddressSelected(address, pos)
                        } else if (!address.isTitle) {
                            ToastUtils.showShortToast("当前地址不支持该品类的回收，请选择其他地址")
                        }
                    }
                }
            })

            setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
                override fun onItemChildClick(view: View?, viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                    when (view?.id) {
                        // Only the edit icon is handled here; taps on any other child view of a
                        // row are ignored.
                        R.id.ivEdit -> {
                            addresses?.let {
                                listener?.onAddressEdit(it[pos], pos)
                            }
                        }
                    }
                }
            })
        }
    }

    override fun bindViews(view: View?) {
        view?.let {
            container = it.findViewById(R.id.fyContainer)
            addressRecycler = it.findViewById(R.id.rvAddress)
            noDataIcon = it.findViewById(R.id.ivNoDataTip)
            noDataText = it.findViewById(R.id.tvNoDataTip)
            addAddressLayout = it.findViewById(R.id.lyAddAddress)
            closeIcon = it.findViewById(R.id.ivClose)
        }
    }

    override fun onStart() {
        super.onStart()
        // The address list takes half of the screen height
        (addressRecycler.layoutParams as ConstraintLayout.LayoutParams).height = ScreenUtils.getScreenHeight() / 2
        setWrapContentHeight(container)
    }

    fun show(activity: AppCompatActivity?, addressId: Int?, addresses: List<UserAddressInfo>?) {
        arguments = Bundle().apply {
            // -1 stands for "no selected address", because a Bundle cannot hold a null Int.
            putInt("SELECT_ADDRESS_ID", addressId ?: -1)
            // Copied into an ArrayList so any List type can be stored; null is stored as null.
            putSerializable("USER_ADDRESS_LIST", addresses?.let { ArrayList(it) })
        }
        showSafely(activity, "SelectRecycleAddressDialog")
    }

    /**
     * Returns this so the call can be chained before show().
     */
    fun setListener(listener: AddressSelectListener?): SelectRecycleAddressDialog {
        this.listener = listener
        return this
    }

    interface AddressSelectListener {
        fun onAddAddressClick()

        fun onAddressSelected(address: UserAddressInfo, position: Int)

        fun onAddressEdit(address: UserAddressInfo, position: Int)
    }
}
