/*
 * Lets the user pick a recycling sub-category from a horizontal list, then answer its tag
 * questions one at a time in a vertical list before moving on to door pickup details. initData
 * reads the launch extras and calls showTitleBar, which runs selectCategory and binds
 * goodsAdapterLazy and selectAdapterLazy to the two RecyclerViews. Picking an attribute calls
 * onItemSelected, which appends the next tag to subAttrListLazy until every tag is listed and then
 * reveals tvBtnGo. Tapping a tag header calls expandSubAttrs, which either trims later entries or
 * only moves the expansion. The Go button shows the no-service dialog, sends the user to login, or
 * runs submitSelection, and each registerEventBus call here follows starting another screen or
 * picking a city.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.evaluate

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.city.CitySelectListActivity
import com.ixtetia.oolagongyi.comm.base.kotlin.KotlinBaseMvpActivity
import com.ixtetia.oolagongyi.comm.beans.City
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType.TagsEntity
import com.ixtetia.oolagongyi.comm.beans.kotlin.StrListBean
import com.ixtetia.oolagongyi.comm.callback.Converter
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.event.CloseAddEvaluateInfoActivityEvent
import com.ixtetia.oolagongyi.comm.event.OnAddEvaluateSelectCityEvent
import com.ixtetia.oolagongyi.comm.event.SendToAddEvaluateActivityEvent
import com.ixtetia.oolagongyi.comm.utils.RxUtils
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.recyclerCore.house.door.AddDoorInfoActivity
import com.ixtetia.oolagongyi.recyclerCore.house.electric.dialog.NoOpenServiceDialog
import com.ixtetia.oolagongyi.recyclerCore.house.evaluate.adapter.EvaluateGoodsAdapter
import com.ixtetia.oolagongyi.recyclerCore.house.evaluate.adapter.EvaluateSelectAdapter
import com.zad.adapter.base.MultiItemTypeAdapter
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_evaluate_info.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddEvaluateInfoActivity : KotlinBaseMvpActivity<EvaluateContract.EvaluateView, EvaluateFragment>(),
        EvaluateContract.EvaluateView, EvaluateSelectAdapter.OnSelectItemListener,
        NoOpenServiceDialog.ServiceActionListener {

    /**
     * Read on first use. The extra must be present, since the cast is to non-null City.
     * onSendToAddEvaluateActivityEvent later overwrites its code and name in place.
     */
    private val cityLazy by lazy {
        intent.getSerializableExtra("CITY_RECYCLE") as City
    }

    /**
     * 选择结果
     */
    private var selectedAttrs: StrListBean<String>? = null

    /**
     * 回收子品类
     */
    private var categorySubList: ArrayList<RecycleCategorySubType>? = null

    /**
     * Set by getPageTitle from the RECYCLE_TYPE extra. initView and both lazy adapters read it, so
     * they see null if they are used before that call.
     */
    private var recycleType: String? = null

    /**
     * Set to true when onItemSelected runs while every tag is already listed, and reset by
     * selectCategory. expandSubAttrs reads it to choose between trimming the list and only moving
     * the expansion.
     */
    private var isGoButtonShown: Boolean = false

    /**
     * Index into categorySubList of the chosen sub-category, kept so that a refresh event can
     * reselect the same one.
     */
    private var selectedPosition: Int = 0

    /**
     * The element at selectedPosition, whose tags feed subAttrListLazy.
     */
    private var selectedSubType: RecycleCategorySubType? = null

    /**
     * The entry kept expanded once all tags are listed, so that the next header tap can collapse
     * it first.
     */
    private var selectedTag: TagsEntity? = null

    /**
     * Captures categorySubList on first access, so initData must assign it before
     * selectCategory first touches this adapter.
     */
    private val goodsAdapterLazy by lazy {
        EvaluateGoodsAdapter(this, categorySubList).apply {
            setCategoryKey(recycleType)
        }
    }

    /**
     * Tags shown so far, in order. Entry i is always tags[i] of selectedSubType, because entries
     * are only appended at index size or removed from the end.
     */
    private val subAttrListLazy by lazy { ArrayList<TagsEntity>() }

    private val selectAdapterLazy by lazy {
        EvaluateSelectAdapter(this, subAttrListLazy).apply {
            setCategoryKey(recycleType)
        }
    }

    /**
     * Its listener is this activity: onCancel closes the screen and onConfirm opens city
     * selection.
     */
    private val dialogLazy by lazy {
        (BaseNewDialogFragment.createFragment(NoOpenServiceDialog::class.java) as NoOpenServiceDialog)
            .withListener(this)
    }

    override fun onCancel() {
        finish()
    }

    override fun onConfirm() {
        // Opens the city picker seeded with the current city. The picked code and name are then
        // posted as OnAddEvaluateSelectCityEvent after this activity subscribes.
        CitySelectListActivity.start(this, cityLazy.name, cityLazy.code) { cityCode, cityName ->
            registerEventBus()
            EventBus.getDefault().post(OnAddEvaluateSelectCityEvent(cityCode, cityName))
        }
    }

    override fun onItemSelected(position: Int) {
        // index is the tag right after the one whose attribute was just picked.
        val index = position + 1
        val selectedSubCategory = selectedSubType

        if (selectedSubCategory != null) {
            val tags = selectedSubCategory.getTags()

            if (tags != null) {
                // Example with three tags: a pick in tag 0 while one entry is listed gives size 1
                // and index 1, so tag 1 is appended. Once tag 2 is appended the size equals 3, and
                // a pick in tag 2 shows the Go button without moving the expansion.
                val expandSubAttrIndex = subAttrListLazy.size

                if (expandSubAttrIndex == tags.size) {
                    // 不是最后一个时，收起当前项并展开下一项
                    if (expandSubAttrIndex - 1 != position) {
                        val oldSubAttrEntity = subAttrListLazy[position]
                        oldSubAttrEntity.setExpendSubAttrs(false)
                        val newSubEntity = subAttrListLazy[index]
                        selectedTag = newSubEntity
                        newSubEntity.setExpendSubAttrs(true)
                    }
                    if (!isGoButtonShown) {
                        tvBtnGo.visibility = View.VISIBLE
                        isGoButtonShown = true
                    }
                } else if (index < tags.size && index == expandSubAttrIndex) {
                    // Only a pick in the last listed entry appends a tag, so picks in earlier
                    // entries leave the list unchanged.
                    subAttrListLazy.add(
                        tags[index].initAttrsEntityList().setSelectedAttrsEntity(null).setExpendSubAttrs(true)
                    )
                }

                selectAdapterLazy.notifyDataSetChanged()
            }
        }
        // Any pick invalidates the cached result, so submitSelection rebuilds it.
        selectedAttrs = null
    }

    /**
     * Handles a tap on the tag header at position.
     */
    private fun expandSubAttrs(position: Int) {
        if (selectedSubType != null) {
            val tags = selectedSubType?.getTags()

            if (tags != null) {
                val expandSubAttrIndex = subAttrListLazy.size
                // While the list is incomplete, or complete with the Go button hidden, everything
                // after position is dropped and those answers must be given again. Otherwise only
                // the expansion moves. Example: tags 0 to 2 listed, Go hidden, tap on tag 0:
                // indexes 2 and then 1 are removed, leaving tag 0 expanded.
                if (expandSubAttrIndex < tags.size || expandSubAttrIndex == tags.size && !isGoButtonShown) {
                    if (expandSubAttrIndex - 1 >= position + 1) {
                        // Removing from the highest index down keeps the lower indexes valid
                        // during the loop.
                        for (i in expandSubAttrIndex - 1 downTo position + 1) {
                            subAttrListLazy.removeAt(i)
                        }
                    }
                    selectedAttrs = null
                } else {
                    selectedTag?.setExpendSubAttrs(false)
                    selectedTag = subAttrListLazy[position]
                }
                val newSubAttrEntity = subAttrListLazy[position]
                newSubAttrEntity.setExpendSubAttrs(true)
                selectAdapterLazy.notifyDataSetChanged()
            }
        }
    }

    override fun initView() {
        super.initView()

        // Sets the title and Go button color per recycle type; other types keep the layout
        // defaults.
        when (recycleType) {
            "FURNITURE" -> {
                tvTitle?.text = "选择家具类型"
                tvBtnGo?.setBackgroundResource(R.drawable.selector_shape_corner_bg_9c4bff_360dp)
            }
            "BIKE" -> {
                tvTitle?.text = "选择电动车类型"
                tvBtnGo?.setBackgroundResource(R.drawable.selector_shape_corner_bg_1677ff_360dp)
            }
            else -> {
            }
        }
    }

    override fun initListener() {
        // A sub-category tap reselects it and rebuilds the tag list from its first tag.
        goodsAdapterLazy.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
                selectedPosition = position
                selectCategory(categorySubList, selectedPosition)
            }
        })

        selectAdapterLazy.setOnSelectItemListener(this)
        selectAdapterLazy.setOnItemChildClickListener(object : MultiItemTypeAdapter.OnItemChildClickListener {
            override fun onItemChildClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val viewId = view?.id
                // A tap on the title, the tag name or the row root all count as a header tap.
                if (viewId == R.id.tvTitle
                    || viewId == R.id.tvTagName
                    || viewId == R.id.llRoot
                ) {
                    expandSubAttrs(position)
                }
            }
        })

        tvBtnGo?.setOnClickListener {
            val selectSubType = selectedSubType

            // An unsupported sub-category shows the dialog instead of proceeding, even when the
            // user is logged in.
            if (selectSubType != null && selectSubType.isNoSupportRecycle) {
                dialogLazy.showForCityProduct(
                    this@AddEvaluateInfoActivity,
                    cityLazy.name,
                    selectSubType.name
                )
            } else {
                if (UserHelper.isLoggedIn()) {
                    submitSelection()
                } else {
                    LoginLauncher.startLogin(this@AddEvaluateInfoActivity)
                }
            }
        }
    }

    /**
     * Reuses selectedAttrs when a result from an earlier submit is still cached. Otherwise it
     * builds the result from subAttrListLazy through RxUtils.mapAndSubscribe, tied to the
     * activity's CompositeDisposable.
     */
    private fun submitSelection() {
        if (selectedAttrs == null) {
            RxUtils.mapAndSubscribe(
                subAttrListLazy,
                object : Converter<List<TagsEntity>, StrListBean<String>> {
                    override fun accept(selectAttrs: StrListBean<String>) {
                        selectedAttrs = selectAttrs

                        AddDoorInfoActivity.start(
                            this@AddEvaluateInfoActivity,
                            selectedSubType, cityLazy, selectedAttrs, recycleType
                        )
                        registerEventBus()
                    }

                    // Collects every selected attribute across all listed tags: the ids in order,
                    // and the names, each followed by 、.
                    override fun convert(list: List<TagsEntity>?): StrListBean<String> {
                        val strListBean = StrListBean<String>()
                        val idList = ArrayList<String>()
                        val sbName = StringBuilder()

                        list?.forEach { tags ->
                            tags.getAttrs()?.forEach { attrsEntity ->
                                if (attrsEntity.isSelected) {
                                    idList.add(attrsEntity.id.toString())
                                    sbName.append(attrsEntity.name + "、")
                                }
                            }
                        }
                        // Example: selected names A and B with unitCn U give "A、B、1U". With no
                        // unitCn the name ends in "1".
                        strListBean.name = sbName.toString() + "1" + (selectedSubType?.unitCn
                            ?: "")
                        strListBean.list = idList
                        return strListBean
                    }
                },
                getCompositeDisposable()
            )
        } else {
            AddDoorInfoActivity.start(
                this@AddEvaluateInfoActivity,
                selectedSubType, cityLazy, selectedAttrs, recycleType
            )
            registerEventBus()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_evaluate_info
    }

    override fun createPresenter(): EvaluateFragment {
        return EvaluateFragment()
    }

    /**
     * Finishes this screen when another screen posts the close event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseAddEvaluateInfoActivityEvent(event: CloseAddEvaluateInfoActivityEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendToAddEvaluateActivityEvent(event: SendToAddEvaluateActivityEvent) {
        // Replaces the contents of the existing list instead of reassigning it, so the list object
        // given to goodsAdapterLazy stays the same one. A null list in the event keeps the old
        // items.
        event.categorySubList?.let {
            categorySubList?.clear()
            categorySubList?.addAll(it)
        }
        cityLazy.code = event.recycleCity?.code; cityLazy.name = event.recycleCity?.name
        // Reselecting rebuilds the tags from the first one and hides the Go button, so earlier
        // answers are discarded. selectedPosition must still fall within the new list.
        selectCategory(categorySubList, selectedPosition)
        goodsAdapterLazy.notifyDataSetChanged()
        selectAdapterLazy.notifyDataSetChanged()
    }

    /**
     * Resets the tag flow for subList[position]: the first tag is listed expanded, the Go button
     * is hidden and any cached result is cleared. With a null subList, only the adapter highlight
     * and these resets apply. With a non-null subList, position must be in range.
     */
    private fun selectCategory(subList: List<RecycleCategorySubType>?, position: Int) {
        goodsAdapterLazy.setSelectedPosition(position)
        subList?.let {
            selectedSubType = it[position]
            subAttrListLazy.clear()

            selectedSubType?.let { subType ->

                subType.getTags()?.let { tagsList ->
                    if (tagsList.size > 0) {
                        subAttrListLazy.add(
                            tagsList[0].initAttrsEntityList().setSelectedAttrsEntity(null).setExpendSubAttrs(true)
                        )
                    }
                    selectAdapterLazy.notifyDataSetChanged()
                }

                // An unsupported sub-category brings up the dialog as soon as it is selected, as
                // well as on the Go tap.
                if (subType.isNoSupportRecycle) {
                    dialogLazy.showForCityProduct(
                        this@AddEvaluateInfoActivity,
                        cityLazy.name,
                        subType.name
                    )
                }
            }
        }
        isGoButtonShown = false
        tvBtnGo.visibility = View.GONE
        selectedAttrs = null
    }

    override fun getSubscriber(): CompositeDisposable {
        return getCompositeDisposable()
    }

    override fun getPageTitle(): String {
        // Assigned here as a side effect; see recycleType.
        recycleType = intent?.getStringExtra("RECYCLE_TYPE")

        return when (recycleType) {
            "FURNITURE" -> "选择家具类型"

            "BIKE" -> "选择电动车类型"

            else -> "填写估价信息"
        }
    }

    override fun initData() {
        // A missing position defaults to the first sub-category.
        selectedPosition = intent?.getIntExtra("SELECT_POSITION", 0) ?: 0
        // The extra must hold a list, since the cast is to a non-null ArrayList.
        categorySubList = intent?.getSerializableExtra("CATEGORY_SUB_LIST") as ArrayList<RecycleCategorySubType>
        showTitleBar()
    }

    /**
     * Selects the initial category first, which builds goodsAdapterLazy from the list just read,
     * and then binds both lists.
     */
    fun showTitleBar() {
        selectCategory(categorySubList, selectedPosition)
        rvGoods.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL, false
        )
        // The guard keeps the spacing from stacking if this runs again.
        if (rvGoods.itemDecorationCount == 0) {
            rvGoods.addItemDecoration(
                HorizontalSpacesItemDecoration(
                    ResourceUtils.getDimensionPixelSize(R.dimen.dp_11), false
                )
            )
        }
        rvGoods.adapter = goodsAdapterLazy

        rvSelect.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
        rvSelect.adapter = selectAdapterLazy
    }

    companion object {
        /**
         * Launches the screen. categorySubList must actually be an ArrayList, since it is cast
         * before being put into the intent.
         */
        @JvmStatic
        fun start(
            context: Context,
            categorySubList: List<RecycleCategorySubType>,
            position: Int? = null,
            city: City?, type: String?
        ) {
            val intent = Intent(context, AddEvaluateInfoActivity::class.java).apply {
                putExtra("CATEGORY_SUB_LIST", categorySubList as ArrayList<RecycleCategorySubType>)
                putExtra("SELECT_POSITION", position)
                putExtra("CITY_RECYCLE", city)
                putExtra("CITY_RECYCLE", city)
                putExtra("RECYCLE_TYPE", type)
            }
            context.startActivity(intent)
        }
    }
}
