/*
 * Shows a non-cancelable dialog, centered and as wide as the screen, that lists coupons, with a
 * close button and a bottom image button whose taps go to an optional listener. show stores a copy
 * of the coupons in the fragment arguments. setupViews later reads them back, brackets them with
 * null spacer rows for WishGetCouponAdapter and attaches the list to the RecyclerView. setupViews
 * and setupData act only on views that bindViews has found, and bindViews also loads the three
 * images from fixed remote addresses.
 */
package com.ixtetia.oolagongyi.coupon.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.Coupon
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.view.GridSpacingItemDecoration
import com.ixtetia.oolagongyi.comm.view.RoundDeleteView

class WishGetCouponDialog : BaseNewDialogFragment() {

    private var closeButton: RoundDeleteView? = null
    private var couponRecycler: RecyclerView? = null
    private var headImage: ImageView? = null
    private var bottomImage: ImageView? = null
    private var bottomButtonImage: ImageView? = null

    /**
     * The same list instance the adapter wraps, so setupViews refills it in place rather than
     * creating a new one.
     */
    private val couponList by lazy { arrayListOf<Coupon?>() }
    /**
     * Built on first access, so it takes the fragment's context at that moment.
     */
    private val adapter by lazy { WishGetCouponAdapter(context, couponList) }
    private val screenWidth: Int by lazy { ScreenUtils.getScreenWidth() }


    /**
     * Not kept in the arguments; while it is null, taps on the bottom button do nothing.
     */
    var listener: BottomButtonListener? = null

    fun show(activity: AppCompatActivity?, couponList: List<Coupon>) {
        val arguments = Bundle()
        // The coupons are copied into an ArrayList, so any List can be passed.
        arguments.putSerializable("couponList", ArrayList(couponList))
        setArguments(arguments)
        super.showSafely(activity, "WishGetCouponDialog")
    }

    override fun setupViews() {
        // Without the argument list, setupViews returns before touching the recycler, so no
        // adapter is attached.
        val listCoupon = arguments?.getSerializable("couponList") as? ArrayList<Coupon> ?: return
        couponList.clear()
        //头占位符
        couponList.add(null)
        couponList.addAll(listCoupon)
        //尾占位符
        couponList.add(null)
        couponRecycler?.apply {
            // The size includes the two spacers, so three or fewer means at most one coupon and
            // the list wraps its content. Two coupons, for example, give a size of 4, and the
            // height is set to 0 instead.
            if (couponList.size<=3){
                val layoutParams = layoutParams
                layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT
            }else{
                val layoutParams = layoutParams
                layoutParams.height=0
            }
            // Guarded so that repeated setupViews calls do not stack extra spacing decorations.
            if (itemDecorationCount == 0) {
                addItemDecoration(GridSpacingItemDecoration(1, ResourceUtils.getDimenPixelSize(R.dimen.dp_10), false))
            }
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Qualified with the dialog so that inside apply it does not resolve to the
            // RecyclerView's own adapter property.
            adapter = this@WishGetCouponDialog.adapter
        }
    }

    override fun setupData() {
        closeButton?.setOnClickListener { dismiss() }
        bottomButtonImage?.setOnClickListener { listener?.onBottomButtonClick() }
    }

    override fun bindViews(view: View?) {
        // Back presses and outside touches cannot dismiss the dialog, so the close button is the
        // way out.
        isCancelable = false
        view?.run {
            closeButton = findViewById(R.id.closeView)
            couponRecycler = findViewById(R.id.recyclerView)
            headImage = findViewById(R.id.ivHead)
            bottomImage = findViewById(R.id.ivBottom)
            bottomButtonImage = findViewById(R.id.ivBtnBottom)
        }
        //关闭按钮
        closeButton?.run {
            // A mostly transparent white fill behind the close cross.
            setBackgroundColor(Color.parseColor("#1affffff"))
            setPlusWidth(ResourceUtils.getDimenPixelSize(R.dimen.dp_2))
            setPlusPadding(ResourceUtils.getDimenPixelSize(R.dimen.dp_10))
            setDrawCircle(true)
        }
        //头图片
        ImageLoader.loadImage(headImage,"https://images.example/app-android/couponHeadAndroid.png", 0)
        //优惠券背景
        ImageLoader.loadImage(bottomImage,"https://images.example/app-android/couponBottomAndroid.png", 0)
        //底部按钮图片
        ImageLoader.loadImage(bottomButtonImage,"https://images.example/app-android/couponBtnAndroid.png", 0)
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_wish_get_coupon
    }

    override fun onStart() {
        super.onStart()
        // Sizing the window here, once the dialog exists, makes it span the full screen width and
        // wrap its content height, centered.
        dialog?.window?.run {
            setGravity(Gravity.CENTER)
            setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface BottomButtonListener {
        fun onBottomButtonClick()
    }
}
