/*
 * Shows a two-level cartridge picker: a list of brand entries beside a three-column grid of the
 * selected brand's child models, filled by CartridgeModelPresenter. Loading starts in initData
 * through onRetryClick, which shows the loading state and asks the presenter for the models of the
 * product id from the arguments. When models arrive, the first brand is selected and its children
 * fill the grid. Tapping a brand swaps the grid contents. Tapping a model builds a CartridgeInfo
 * from that model and its selected brand and hands it to the listener.
 */
package com.ixtetia.oolagongyi.cartridge

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.cartridge.CartridgeContract.CartridgeModelView
import com.ixtetia.oolagongyi.cartridge.adapter.CartridgeBrandAdapter
import com.ixtetia.oolagongyi.cartridge.adapter.CartridgeNameAdapter
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.beans.kotlin.CartridgeInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.CartridgeModel
import com.ixtetia.oolagongyi.comm.networks.ResponseError
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.zad.adapter.base.MultiItemTypeAdapter
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_cartridge_model.*

class CartridgeModelFragment : LanLoadBaseFragment<CartridgeModelPresenter>(), CartridgeModelView {

    // Top-level brand entries. The brand adapter shares this list, so it is changed in place,
    // never replaced.
    private val modelList by lazy { ArrayList<CartridgeModel>() }
    // Children of the currently selected brand, shared in place with the name adapter.
    private val childList by lazy { ArrayList<CartridgeModel>() }

    private val nameAdapter by lazy { CartridgeNameAdapter(activity, childList) }
    private val brandAdapter by lazy { CartridgeBrandAdapter(activity, modelList) }
    // Null when the fragment has no arguments. If arguments exist but lack the key, getInt yields
    // 0.
    private val recycleProductId by lazy { arguments?.getInt("RECYCLE_PRODUCT_ID") }
    private var listener: OnCartridgeModelListener? = null

    override fun initView(view: View?) {
        rvCartridgeBrand?.run {
            layoutManager = LinearLayoutManager(activity)
            adapter = brandAdapter
        }

        rvCartridgeName?.run {
            layoutManager = GridLayoutManager(activity, 3)
            // Keeps a second spacing decoration from stacking when initView runs again on the same
            // RecyclerView, which would double the gaps.
            if (itemDecorationCount == 0) {
                addItemDecoration(GridSpacingItemDecoration(3, ResourceUtils.getDimensionPixelSize(R.dimen.dp_10), false))
            }
            adapter = nameAdapter
        }
    }

    override fun getLayoutId(): Int {
        // Marks the fragment as visible to the user each time its layout is requested.
        userVisibleHint = true
        return R.layout.fragment_cartridge_model
    }

    override fun initData() {
        onRetryClick()
    }

    fun setOnCartridgeModelListener(listener: OnCartridgeModelListener?) {
        this.listener = listener
    }

    override fun initListener() {
        brandAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, view: RecyclerView.ViewHolder?, position: Int) {
                // Records the tapped brand before anything else, because the model click handler
                // reads this position back to fill the category fields.
                brandAdapter.setSelectedPosition(position)
                brandAdapter.notifyDataSetChanged()
                updateNameList(modelList[position].children)
            }
        })
        nameAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val model = childList[position]
                val cartridgeInfo = CartridgeInfo().apply {
                    img = model.image
                    // The category comes from the brand that is selected now: onModelsLoaded sets
                    // it to 0 and brand taps update it.
                    categoryId = modelList[brandAdapter.getSelectedPosition()].id
                    categoryName = modelList[brandAdapter.getSelectedPosition()].name
                    productName = model.name
                    // If both the number and the id are null, productId ends up null. With id 57
                    // and no number it becomes "57".
                    val no = model.no
                    // Without a model number the model's id is used as product id
                    productId = if (no.isNullOrEmpty()) model.id?.toString() else model.no
                }

                listener?.onCartridgeModelSelected(cartridgeInfo)
            }
        })
    }

    private fun updateNameList(modelList: List<CartridgeModel>?) {
        // Clears before adding, so a brand with null or no children leaves the grid empty rather
        // than still showing the previous brand's models.
        childList.clear()
        if (modelList != null && modelList.isNotEmpty()) {
            childList.addAll(modelList)
        }

        nameAdapter.notifyDataSetChanged()
    }

    override fun onModelsLoaded(modelList: List<CartridgeModel>?) {
        hideLoading()
        // On a null or empty result, the old lists and selection stay as they were. Only the
        // loading state is hidden.
        if (modelList != null && modelList.isNotEmpty()) {
            this.modelList.clear()
            this.modelList.addAll(modelList)
            brandAdapter.setSelectedPosition(0)
            brandAdapter.notifyDataSetChanged()
            updateNameList(modelList[0].children)
        }
    }

    override fun onError(code: Int, message: String?) {
        hideLoading()
        // NETWORK_BUSY is passed to handleError as 1028, and any other code as 1024.
        if (code == ResponseError.NETWORK_BUSY.code) {
            handleError(1028, message)
        } else {
            handleError(1024, message)
        }
    }

    override fun onRetryClick() {
        showLoading()
        presenter?.loadModels(recycleProductId)
    }

    // Gives the presenter this fragment's disposables, so request subscriptions are held with the
    // fragment's others.
    override fun getSubscriber(): CompositeDisposable {
        return disposables
    }

    // The presenter drops results unless the fragment is still added to its activity.
    override fun isActive() = isAdded

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createPresenter() = CartridgeModelPresenter()

    interface OnCartridgeModelListener {
        fun onCartridgeModelSelected(cartridgeInfo: CartridgeInfo)
    }
}
