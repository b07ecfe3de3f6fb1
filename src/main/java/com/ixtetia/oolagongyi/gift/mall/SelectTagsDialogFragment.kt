/*
 * Shows a bottom-sheet dialog where the user picks a gift's attribute tags and a quantity before
 * moving on to the exchange screen. onCreate reads the gift detail and sku list from the arguments
 * and builds the quantity watcher. onActivityCreated then runs bindViews, setupViews and setupData
 * in that order, so views and price fields are set before the sku map is filled and the listeners
 * are attached. Each tag choice arrives through onTagClick, which looks up the sku for the chosen
 * ids and resets price, pay type, stock limit and quantity. The buttons, the text watcher and a
 * keyboard-hide check keep quantity between a minimum, the stock when it is limited, and 999.
 * Submit copies the chosen values into the gift detail and starts the exchange activity.
 */
package com.ixtetia.oolagongyi.gift.mall

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.GiftDetail
import com.ixtetia.oolagongyi.comm.beans.kotlin.GiftSkuBean
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewBottomDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.AlphaTextView
import com.ixtetia.oolagongyi.comm.view.NoPaddingTextView
import com.ixtetia.oolagongyi.gift.exchange.GiftExchangeActivity
import com.ixtetia.oolagongyi.gift.mall.adapter.GiftTagAdapter
import com.ixtetia.oolagongyi.gift.mall.adapter.GiftTagCallback

class SelectTagsDialogFragment : BaseNewBottomDialogFragment(), GiftTagCallback {
    companion object {
        /**
         * Argument keys that onCreate reads; callers must put the gift detail and the sku list
         * under these keys.
         */
        val giftDetailKey = "gift_detail"
        val skuListKey = "sku_list"
    }

    var giftDetail: GiftDetail? = null
    var skuList: ArrayList<GiftSkuBean>? = null
    var tagAdapter: GiftTagAdapter? = null
    var quantityEditText: EditText? = null
    var tagTextView: TextView? = null
    var giftImageView: ImageView? = null
    var submitButton: AlphaTextView? = null
    var minusButton: View? = null
    var plusButton: View? = null
    var priceCashMark: TextView? = null
    /**
     * Current quantity, shared by the buttons, the watcher, the layout listener and submit; zero
     * means nothing can be exchanged.
     */
    var quantity = 1
    /**
     * Lowest allowed quantity. The minus button lowers it to 0 when the stock is limited and
     * empty.
     */
    var minCount = 1
    var stock = 0
    var stockCount = 0
    var giftName: String? = null
    var price = 0.0
    var giftPic: String = ""
    var payType = 0
    var sku = ""
    /**
     * An empty sku means no complete tag combination matches a known sku; the buttons and submit
     * refuse to act until it is set.
     */
    var selectedTagNames: String = ""
    var fullString: String = ""
    /**
     * When false, stock is ignored and only the 999 cap applies.
     */
    var stockLimited = false
    var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    var statusBarHeight = 0
    /**
     * Zero means not yet measured; onStart fills it on first use and reuses it afterwards.
     */
    var dialogWidth: Int = 0
    private val colorLazy by lazy {
        ResourceUtils.getColor(R.color.color_666666)
    }
    private val textSizeLazy by lazy {
        ResourceUtils.getDimensionPixelSize(R.dimen.sp_12)
    }
    /**
     * Maps each sku's giftAttrIds string to its bean, so onTagClick can find a sku from the ids
     * the tag adapter reports.
     */
    private val skuMap by lazy {
        HashMap<String, GiftSkuBean>()
    }

    var selectedTagsText: String = ""

    var quantityWatcher: TextWatcher? = null
    private var priceNumView: NoPaddingTextView? = null
    private var priceUnitView: NoPaddingTextView? = null

    /**
     * Uses the decor view's visible frame to spot the keyboard closing, and then checks the typed
     * quantity. For example, a visible height of 1500 in a 2000-pixel decor view gives 0.75, which
     * is below 0.8, so the keyboard counts as showing.
     */
    private fun attachGlobalLayoutListener() {
        val window = activity!!.window
        val decorView = window.decorView
        onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            val heightDiff = rect.bottom - rect.top
            val visibleProportion = heightDiff / decorView.height.toDouble()
            // 如果可视高度小于屏幕高度一定的比例（比如0.8），就当作键盘已经弹出
            val keyboardIsShowing = visibleProportion < 0.8
            if (statusBarHeight == 0) {
                try {
                    val c = Class.forName("com.android.internal.R\$dimen")
                    val obj = c.newInstance()
                    val height = Integer.parseInt(
                        c.getField("status_bar_height")[obj].toString()
                    )
                    statusBarHeight = activity!!.applicationContext.resources
                        .getDimensionPixelSize(height)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Acts only after the keyboard has closed while the quantity field still has focus, so
            // the minimum is enforced once editing ends, not on every keystroke.
            if (!keyboardIsShowing && quantityEditText!!.hasFocus()) {
                if (quantity < minCount) {
                    // With limited stock of zero, the quantity is left below the minimum instead
                    // of being raised to it.
                    if (!stockLimited || stock != 0) {
                        quantity = minCount
                        quantityEditText!!.setText(quantity.toString())
                        Toast.makeText(
                            context, ResourceUtils
                                .getString(R.string.string_number_min), Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // Rewrites the field even when nothing was clamped, so text the watcher could not
                // parse is replaced by the current quantity.
                quantityEditText?.setText(quantity.toString())
                quantityEditText!!.clearFocus()
            }
        }
        // Registered on the activity's decor view, which outlives this fragment's view;
        // onDestroyView removes it.
        decorView.viewTreeObserver
            .addOnGlobalLayoutListener(onGlobalLayoutListener)
    }


    /**
     * Shows the quantity and the price, then picks the price layout from payType.
     */
    private fun updatePriceViews() {
        // The watcher is detached while the text is set, so writing the quantity back does not run
        // the stock and 999 checks again.
        quantityEditText?.removeTextChangedListener(quantityWatcher)
        quantityEditText?.setText(quantity.toString())
        quantityEditText?.addTextChangedListener(quantityWatcher)
        // Pay type 1 shows the price as a whole number with only the unit label. Any other pay
        // type shows a cash mark and the price, plus ten times the price as units: a price of 2.5
        // gives 25 in brackets.
        if (payType == 1) {
            val priceStr = price.toInt().toString()
            val priceUnit = "噢啦豆"
            priceCashMark?.text = ""
            priceNumView?.text = priceStr
            priceUnitView?.text = priceUnit
        } else {
            val priceStr = price.toString()
            val singlePrice = (10 * price).toInt()
            val priceUnit = "(${singlePrice}噢啦豆)"
            priceCashMark?.text = "¥"
            priceNumView?.text = priceStr
            priceUnitView?.text = priceUnit
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_gift_tags
    }

    /**
     * Runs after bindViews. If two skus share the same giftAttrIds, the later one in the list
     * replaces the earlier.
     */
    override fun setupViews() {
        // 将全部的sku列表转成Map
        if (skuList != null) {
            for (i in skuList!!.indices) {
                skuMap[skuList!![i].giftAttrIds] = skuList!![i]
            }
        }

    }

    override fun setupData() {
        // Without a chosen sku the button only warns. With limited stock, minCount becomes
        // min(stock, 1), so an empty stock of 0 pins quantity at 0 and shows the no-stock toast
        // instead of the minimum-one toast.
        minusButton?.setOnClickListener {
            if (TextUtils.isEmpty(sku)) {
                Toast.makeText(context, "请先选择对应的属性", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            quantity--
            if (stockLimited) {
                minCount = 1
                minCount = stock.coerceAtMost(minCount)
            }
            if (quantity < minCount) {
                quantity = minCount
                if (quantity == 0) {
                    Toast.makeText(context, "当前商品无库存", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "亲，最少要兑换一个", Toast.LENGTH_SHORT).show()
                }
            }
            quantityEditText?.setText(quantity.toString())
        }
        // Clamps first to 999 and then to the stock when it is limited. Both clamp paths go
        // through updatePriceViews, which writes the text without triggering the watcher.
        plusButton?.setOnClickListener {
            if (TextUtils.isEmpty(sku)) {
                Toast.makeText(context, "请先选择对应的属性", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            quantity++
            if (quantity > 999) {
                quantity = 999
                updatePriceViews()
                Toast.makeText(context, "亲，超过兑换的最大数量限制啦", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (stockLimited && quantity > stock) {
                quantity = stock
                updatePriceViews()
                if (stock == 0) {
                    Toast.makeText(context, "当前商品无库存", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "亲，超过兑换的最大数量限制啦", Toast.LENGTH_SHORT).show()
                }
                return@setOnClickListener
            }
            // When no clamp applies, the text is set with the watcher attached, so the watcher
            // parses it again and repeats its checks.
            quantityEditText?.setText(quantity.toString())
        }
        // quantityWatcher is built in onCreate, which runs before this, so it is not null here.
        quantityEditText?.addTextChangedListener(quantityWatcher)
        attachGlobalLayoutListener()
        // The checks run in order: a zero quantity is refused first, then a missing sku.
        submitButton?.setOnClickListener {
            if (quantity == 0) {
                Toast.makeText(context, "该商品暂无库存", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(sku)) {
                Toast.makeText(context, "请先选择对应的属性", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The chosen values are written into the shared gift detail, so the exchange screen
            // reads the sku's pay type, price and picture, not the gift defaults.
            giftDetail?.payType = payType
            if (payType == 1) {
                giftDetail?.needCredit = price.toInt()
            } else {
                giftDetail?.needMoney = price
                giftDetail?.needMoneyStr = price.toString()
            }
            giftDetail?.finalGiftPic = giftPic
            if (stockLimited) {
                giftDetail?.finalStock = stock
            } else {
                // -1 marks the stock as unlimited for the exchange screen.
                giftDetail?.finalStock = -1
            }
            GiftExchangeActivity.start(
                activity!!,
                giftDetail,
                giftDetail!!.id.toString(),
                sku,
                quantity,
                fullString
            )
            dismiss()
        }
    }

    /**
     * Runs first in onActivityCreated and needs giftDetail, which onCreate has already read.
     * Submit starts dimmed, since no sku is chosen yet.
     */
    override fun bindViews(mContentView: View) {
        priceNumView = mContentView.findViewById(R.id.tvPriceNum)
        priceUnitView = mContentView.findViewById(R.id.tvPriceUnit)
        tagTextView = mContentView.findViewById(R.id.select_tag)
        minusButton = mContentView.findViewById(R.id.minus)
        plusButton = mContentView.findViewById(cn.jzvd.R.id.add)
        quantityEditText = mContentView.findViewById(R.id.quantity)
        giftImageView = mContentView.findViewById(R.id.img)
        priceCashMark = mContentView.findViewById(R.id.price_cash_mark)
        submitButton = mContentView.findViewById(R.id.submit)
        mContentView.findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        submitButton?.setNeedAlpha(false)
        submitButton?.alpha = 0.5f
        if (giftDetail != null) {
            payType = giftDetail!!.payType
            // Pay type 1 takes the credit amount as a double, and any other pay type takes the
            // money amount, so updatePriceViews can format either one.
            price = if (payType == 1) giftDetail!!.needCredit.toDouble() else giftDetail!!.needMoney
            giftPic = giftDetail!!.giftPic
            giftName = giftDetail!!.giftName
            val tags: RecyclerView = mContentView.findViewById(R.id.tags)
            tagAdapter = GiftTagAdapter(giftDetail!!.tags, context!!)
            tagAdapter?.setTagChangeListener(this)
            tagAdapter?.titleView = priceCashMark
            ImageLoader.loadImage(giftImageView, giftPic, 0)
            tags.layoutManager = LinearLayoutManager(context!!)
            tags.adapter = tagAdapter
            // Builds the prompt from every tag group's name, each followed by a space: groups A
            // and B give "请选择 A B ". onTagClick restores this text when the selection is cleared.
            val b = StringBuilder("请选择 ")
            for (i in giftDetail!!.tags.indices) {
                b.append(giftDetail!!.tags[i].name)
                b.append(" ")
            }
            selectedTagsText = b.toString()
            tagTextView?.text = selectedTagsText
            // Set before setupData attaches the watcher, so this first value is not checked.
            quantityEditText?.setText(minCount.toString())
        }
        updatePriceViews()
    }

    /**
     * These steps must stay in this order. setupData's listeners use the views bound by bindViews,
     * and onTagClick needs the map that setupViews fills.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews(contentView!!)
        setupViews()
        setupData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        giftDetail = arguments?.getSerializable(giftDetailKey) as GiftDetail?
        skuList = arguments?.getSerializable(skuListKey) as ArrayList<GiftSkuBean>?
        quantityWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                try {
                    quantity = editable.toString().toInt()
                    if (stockLimited) {
                        // If 50 is typed with a stock of 20, the field becomes "20", the cursor
                        // moves to its end, and quantity becomes 20. The watcher is detached
                        // around this rewrite so the new text is not checked again.
                        if (quantity > stock) {
                            val stockStr = stock.toString()
                            quantityEditText?.removeTextChangedListener(quantityWatcher)
                            quantityEditText?.setText(stockStr)
                            quantityEditText?.setSelection(stockStr.length)
                            quantity = stock
                            if (quantity == 0) {
                                Toast.makeText(context, "该货品暂无库存", Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(
                                    context, ResourceUtils
                                        .getString(R.string.string_number_max), Toast.LENGTH_SHORT
                                ).show()
                            }
                            quantityEditText?.addTextChangedListener(quantityWatcher)
                        }
                    }
                    if (quantity > 999) {
                        quantity = 999
                        Toast.makeText(
                            context, ResourceUtils
                                .getString(R.string.string_number_max), Toast.LENGTH_SHORT
                        ).show()
                        quantityEditText?.setText(quantity.toString())
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    quantity = 0
                }


            }
        }
    }

    /**
     * Sizes the dialog window to the full screen width with a wrapped height every time it starts.
     * The width is computed only while dialogWidth is still zero.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val window = dialog.window
        if (window != null) {
            if (dialogWidth == 0) {
                dialogWidth = (ScreenUtils.getScreenWidth() * 1.0f).toInt()
            }
            window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * An empty tagNames restores the prompt text and clears the sku. Otherwise, when the chosen ids
     * match a map entry, the quantity resets to 1 and sku, price and stock change; with no match
     * the sku is cleared.
     */
    override fun onTagClick(ids: String, tagNames: String, fullString: String) {
        if (TextUtils.isEmpty(tagNames)) {
            tagTextView?.text = selectedTagsText
            sku = ""
            submitButton?.setNeedAlpha(false)
            submitButton?.alpha = 0.5f
        } else {
            val b = StringBuilder("已选择 ")
            b.append(tagNames)
            tagTextView?.text = b
            val bean = skuMap[ids]
            if (bean != null) {
                quantity = 1
                // Stock type 2 takes each sku's own stock. Stock type 1 uses the gift's stock
                // unless stockLimit is 0, which means unlimited. Any other stock type keeps the
                // stock and limit from the previous selection.
                if (giftDetail != null && giftDetail!!.stockType == 2) {
                    stock = bean.stock
                    stockLimited = true
                } else if (giftDetail != null && giftDetail!!.stockType == 1) {
                    if (giftDetail != null && giftDetail!!.stockLimit == 0) {
                        stockLimited = false
                    } else {
                        stock = if (giftDetail != null) giftDetail!!.stock else 0
                        stockLimited = true
                    }
                }
                // Price type 1 keeps the gift-level price and pay type. Price type 2 takes both
                // from the sku. Any other price type keeps the previous values.
                if (giftDetail != null && giftDetail!!.priceType == 1) {
                    price = if (giftDetail != null && giftDetail!!.payType == 1) {
                        if (giftDetail != null) giftDetail!!.needCredit.toDouble() else 0.0
                    } else {
                        if (giftDetail != null) giftDetail!!.needMoney else 0.0
                    }
                    payType = if (giftDetail != null) giftDetail!!.payType else 1
                } else if (giftDetail != null && giftDetail!!.priceType == 2) {
                    price = bean.cost
                    payType = bean.payType
                }
                sku = bean.sku
                selectedTagNames = tagNames
                this.fullString = fullString
                // Falls back to the gift picture when the sku has none, so the image is never
                // loaded from an empty sku path.
                giftPic = if (!TextUtils.isEmpty(bean.pic)) {
                    bean.pic
                } else {
                    giftDetail?.giftPic ?: ""
                }
                // Quantity was just set to 1, so this branch runs only when the stock is zero or
                // below. Submit is then dimmed and quantity takes the stock value.
                if (stockLimited && (quantity > stock || stock == 0)) {
                    submitButton?.setNeedAlpha(false)
                    submitButton?.alpha = 0.5f
                    quantity = stock
                } else {
                    submitButton?.setNeedAlpha(true)
                    submitButton?.alpha = 1f
                }
                updatePriceViews()
                ImageLoader.loadImage(giftImageView, giftPic, 0)
            } else {
                sku = ""
                submitButton?.setNeedAlpha(false)
                submitButton?.alpha = 0.5f
            }
        }
    }

    /**
     * Removes the decor-view listener before the view is torn down, so it no longer fires once
     * this fragment's views are gone.
     */
    override fun onDestroyView() {
        onGlobalLayoutListener?.let {
            activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        onGlobalLayoutListener = null
        super.onDestroyView()
    }
}
