/*
 * Lets the user add an ink cartridge in steps: first a model from the embedded
 * CartridgeModelFragment, then one attribute for each tag the presenter loads, then a price
 * fetched for the chosen attributes. selectedTags holds the rows the adapter shows. The model row
 * is kept at index 0, and once every tag has a choice a trailing emptyTag row carries the price.
 * categoryTags holds the model row plus the loaded tags, so comparing the two sizes tells how far
 * selection has got. Tapping the add button posts the built MyCartridgeBean on EventBus and closes
 * the screen.
 */
package com.ixtetia.oolagongyi.cartridge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.LanLoadBaseFragment
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType
import com.ixtetia.oolagongyi.comm.beans.kotlin.CartridgeInfo
import com.ixtetia.oolagongyi.comm.beans.kotlin.MyCartridgeBean
import com.ixtetia.oolagongyi.comm.event.AddCartridgeEvent
import com.ixtetia.oolagongyi.comm.utils.FragmentUtils
import com.ixtetia.oolagongyi.frame.toast.ToastUtils
import com.ixtetia.oolagongyi.recyclerCore.house.evaluate.adapter.EvaluateSelectAdapter
import com.zad.adapter.base.MultiItemTypeAdapter


import kotlinx.android.synthetic.main.activity_add_cartridge.*

import org.greenrobot.eventbus.EventBus

class AddCartridgeActivity : KotlinBaseMvpActivity<CartridgeContract.CartridgeTagView, CartridgeTagPresenter>()
    , CartridgeContract.CartridgeTagView, CartridgeModelFragment.OnCartridgeModelListener, EvaluateSelectAdapter.OnAttrSelectedListener {

    /**
     * The row that holds the expansion once every tag has a choice. onAttrSelected and expandTagAt
     * collapse it before moving the expansion to another row.
     */
    private var currentTag: RecycleCategorySubType.TagsEntity? = null
    private var cartridgeBean: MyCartridgeBean? = null
    private var cartridgeInfo: CartridgeInfo? = null
    /**
     * True while every tag has a choice and the add button is shown. A new choice made in this
     * state first trims the rows after the changed tag.
     */
    private var hasPendingSelection = false

    // 产品id
    private val productId by lazy {
        // This is -1 when the Intent has no such extra. The same id goes to the fragment and to
        // both presenter requests.
        intent.getIntExtra("RECYCLE_PRODUCT_ID", -1)
    }

    // 选型号 Fragment
    private val cartridgeFragment by lazy {
        LanLoadBaseFragment.createFragment<CartridgeModelFragment>(CartridgeModelFragment::class.java, Bundle().apply {
            putInt("RECYCLE_PRODUCT_ID", productId)
        })
    }

    private val categoryTags by lazy { arrayListOf<RecycleCategorySubType.TagsEntity>() }
    private val selectedTags by lazy { arrayListOf<RecycleCategorySubType.TagsEntity>() }
    private val selectAdapter by lazy {
        EvaluateSelectAdapter(this, selectedTags).apply {
            setCategoryKey("CARTRIDGE")
        }
    }

    // <tagId, attrId>
    private val skuValues by lazy { mutableMapOf<Int, Int>() }

    /**
     * The price row appended after the last tag. Its cartridgePrice starts non-null, which is what
     * isLastPriced tests on the final row.
     */
    private val emptyTag by lazy {
        RecycleCategorySubType.TagsEntity().apply { cartridgePrice = "" }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_cartridge
    }

    override fun getTitleText(): String {
        return "添加墨盒"
    }

    override fun createPresenter(): CartridgeTagPresenter {
        return CartridgeTagPresenter()
    }

    override fun initView() {
        super.initView()

        rvCartridgeSku?.run {
            layoutManager = LinearLayoutManager(this@AddCartridgeActivity)
            adapter = selectAdapter
        }

        FragmentUtils.addFragment(
            supportFragmentManager,
            cartridgeFragment,
            R.id.fyContainer,
            "CartridgeModelFragment"
        )
    }

    override fun initListener() {
        cartridgeFragment?.setOnCartridgeModelListener(this)
        selectAdapter.setOnAttrSelectedListener(this)

        selectAdapter.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
            override fun onItemChildClick(view: View?, holder: RecyclerView.ViewHolder, position: Int) {
                when (view?.id) {
                    R.id.tvTitle, R.id.tvTagName, R.id.ivLevel -> {
                        // Row 0 is the model row, so tapping it shows the model chooser again
                        // instead of expanding a tag.
                        if (position == 0) {
                            setModelFragmentHidden(false)
                        } else {
                            expandTagAt(position)
                        }
                    }
                }
            }
        })

        tvAddCartridge?.setOnClickListener {
            // cartridgeBean is set to null while a price request is pending and stays null if that
            // request fails, so a tap at those times does nothing.
            cartridgeBean?.let { bean ->
                EventBus.getDefault().post(AddCartridgeEvent(bean))
                finish()
            }
        }
    }

    override fun onCartridgeModelSelected(cartridgeInfo: CartridgeInfo) {
        this.cartridgeInfo = cartridgeInfo
        // The chosen model's category and product names become the text of the rebuilt model row.
        // The model's tags come back later through onTagsLoaded or onTagsError.
        addModelTag(cartridgeInfo.categoryName + "|" + cartridgeInfo.productName)
        setModelFragmentHidden(true)

        showLoading()
        presenter?.loadTags(productId, cartridgeInfo.productId)
    }

    override fun initData() {
        addModelTag(null)
    }

    override fun onTagsLoaded(tags: List<RecycleCategorySubType.TagsEntity>?) {
        hideLoading()
        if (tags?.isNotEmpty() == true) {
            // categoryTags already holds the model row, so loaded tag i sits at index i+1, the
            // same position its row takes in selectedTags.
            categoryTags.addAll(tags)

            // 选择第一个 Tag
            selectedTags.add(tags[0].initAttrsEntityList()
                .setSelectedAttrsEntity(null).setExpendSubAttrs(true))
            selectAdapter.notifyDataSetChanged()
        }
    }

    override fun onTagsError(errorCode: Int, errorMsg: String?) {
        hideLoading()
        ToastUtils.showShortToast(errorMsg)
    }

    override fun onPriceLoaded(bean: MyCartridgeBean?) {
        if (bean != null && cartridgeInfo != null) {
            // Fields from the chosen model overwrite the response's own. The response's
            // productName is saved into productTagName before it is replaced.
            bean.categoryId = cartridgeInfo!!.categoryId
            bean.categoryName = cartridgeInfo!!.categoryName
            bean.productId = cartridgeInfo!!.productId
            bean.productTagName = bean.productName
            bean.productName = cartridgeInfo!!.productName
            bean.img = cartridgeInfo!!.img
            bean.skuName = ""
        }
        cartridgeBean = bean
        // Updates the price row in place. With no bean the row shows an empty price instead of the
        // 0.00 placeholder.
        emptyTag.cartridgePrice = bean?.price ?: ""
        selectAdapter.notifyDataSetChanged()
    }

    override fun onAttrSelected(position: Int, tagId: Int, attrId: Int) {
        skuValues[tagId] = attrId
        val nextPos = position + 1
        val tagCount = categoryTags.size
        // Counts only tag rows, not a trailing price row. For example, [model, A, B, price] gives
        // 3.
        var selectedItemCount = if (isLastPriced()) selectedTags.size - 1 else selectedTags.size

        // 如果已选择到最后一个 Tag
        if (hasPendingSelection && selectedItemCount == tagCount) {

            // 移除除已选择的所有项目
            val reservedRange = selectedTags.size - position - 1
            // dropLast(size - position - 1) keeps rows 0..position. For example, with size 4 and
            // position 1 it keeps [model, A], dropping B and the price row so selection goes on
            // from A.
            val reservedTags = selectedTags.dropLast(reservedRange)
            selectedTags.clear()
            selectedTags.addAll(reservedTags)

            tvAddCartridge.visibility = View.GONE
            hasPendingSelection = false
            selectedItemCount = selectedTags.size
        }

        // 是否已选择到最后一个 Tag
        if (selectedItemCount == tagCount) {
            // 折叠当前选择的列表
            if (position != selectedItemCount -1) {
                // Skipped for the last tag, where nextPos would point past the tag rows.
                selectedTags[position].setExpendSubAttrs(false)

                currentTag = selectedTags[nextPos]
                currentTag?.setExpendSubAttrs(true)
            }

            if (!hasPendingSelection) {
                tvAddCartridge.visibility = View.VISIBLE
                hasPendingSelection = true
            }

            if (!isLastPriced()) {
                // 按已选属性请求价格
                cartridgeBean = null
                // Runs before emptyTag is appended, so the request holds only the tag rows.
                submitSelections()

                selectedTags.add(emptyTag)

                // A placeholder shown until onPriceLoaded replaces it.
                emptyTag.cartridgePrice = "0.00"
            }

        } else {
            // Appends the next tag, expanded and with no choice. With categoryTags [model, A, B],
            // a choice on A at position 1 adds B at index 2.
            if (tagCount > nextPos) {
                selectedTags.add(categoryTags[nextPos]
                    .initAttrsEntityList()
                    .setSelectedAttrsEntity(null)
                    .setExpendSubAttrs(true))
            }
        }

        selectAdapter.setSelectedIds(skuValues.values.toMutableSet())
        selectAdapter.notifyDataSetChanged()
    }

    override fun onPriceError(errorCode: Int, errorMsg: String?) {
        ToastUtils.showShortToast(errorMsg)
    }

    private fun setModelFragmentHidden(hidden: Boolean) {
        val transition = supportFragmentManager.beginTransaction()
        if (hidden) {
            transition.hide(cartridgeFragment)
        } else {
            transition.show(cartridgeFragment)
        }
        // Because state loss is allowed, a hide or show issued after the state is saved may not
        // survive a restore.
        transition.commitAllowingStateLoss()
    }

    private fun isLastPriced(): Boolean {
        // Relies on selectedTags never being empty: each path that clears it refills it at once,
        // and trimming always keeps row 0.
        return selectedTags.last().cartridgePrice != null
    }

    private fun addModelTag(text: String?) {
        // Resets both lists to the single model row and clears the add button and the pending flag
        // along with them.
        selectedTags.clear()

        val modelTag = RecycleCategorySubType.TagsEntity().apply {
            name = "墨盒型号"
            // With null text the row gets no selected attribute and shows as unchosen.
            text?.let {
                selectedAttrsEntity = RecycleCategorySubType.TagsEntity.AttrsEntity().apply {
                    name = it
                }
            }
        }

        selectedTags.add(modelTag)

        categoryTags.clear()
        categoryTags.addAll(selectedTags)

        tvAddCartridge.visibility = View.GONE
        hasPendingSelection = false

        selectAdapter.notifyDataSetChanged()
    }

    private fun expandTagAt(position: Int) {
        // 折叠或删除其它 Tag
        val tagCount = categoryTags.size
        val selectedItemCount = if (isLastPriced()) selectedTags.size - 1 else selectedTags.size

        // Holds once every tag has a choice and hasPendingSelection is set. Then the tapped row
        // only takes the expansion. Otherwise the rows after the tapped one are dropped so its tag
        // can be chosen again.
        if (selectedItemCount >= tagCount && (selectedItemCount != tagCount || hasPendingSelection)) {
            // 折叠当前展开的列表
            currentTag?.setExpendSubAttrs(false)
            currentTag = selectedTags[position]
        } else {
            // 移除除已选择的所有项目
            val reservedRange = selectedTags.size - position - 1
            // Keeps rows 0..position, discarding the rows of later tags so the chain restarts from
            // the tapped tag.
            val reservedTags = selectedTags.dropLast(reservedRange)
            selectedTags.clear()
            selectedTags.addAll(reservedTags)
        }

        selectedTags[position].setExpendSubAttrs(true)
        selectAdapter.notifyDataSetChanged()
    }

    private fun submitSelections() {
        // Builds the request from every row after the model row. Each copy carries at most its
        // selected attribute, and a tag with no choice is sent with an empty attrs list.
        val requestTags = arrayListOf<RecycleCategorySubType.TagsEntity>()
        (selectedTags as Iterable<RecycleCategorySubType.TagsEntity>).drop(1).toList().forEach { tag ->
            RecycleCategorySubType.TagsEntity().let {
                it.id = tag.id
                it.name = tag.name
                it.isRequired = tag.isRequired
                it.attrs = arrayListOf()
                tag.selectedAttrsEntity?.let { attr -> it.attrs.add(attr) }
                requestTags.add(it)
            }
        }
        // Sends the Intent's product id together with the chosen model's id. The reply arrives at
        // onPriceLoaded or onPriceError.
        presenter?.loadPrice(productId, cartridgeInfo?.productId, requestTags)
    }

    override fun onRetry() {}

    override fun getSubscriber(): io.reactivex.disposables.CompositeDisposable {
        return getCompositeDisposable()
    }

    companion object Launcher {
        @JvmStatic
        fun launch(context: Context, productId: Int?) {
            // Uses the same extra key that productId reads.
            context.startActivity(Intent(context, AddCartridgeActivity::class.java).apply {
                putExtra("RECYCLE_PRODUCT_ID", productId)
            })
        }
    }
}
