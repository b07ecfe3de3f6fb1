/*
 * Shows an evaluation card with title, logo, detail, bottom tip and a name-plus-price line whose
 * price part is coloured. Either constructor inflates the layout and caches the child views, so
 * setters work right after construction. A tap on the edit icon calls the DoorAction given through
 * setDoorEvaluateTopListener.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils
import com.ixtetia.oolagongyi.recyclerCore.house.door.action.DoorAction

class DoorEvaluateLayout2 : ConstraintLayout {

    private var titleView: TextView? = null
    private var priceView: TextView? = null
    private var bottomTipView: TextView? = null
    private var logoView: ImageView? = null
    private var detailView: TextView? = null

    private var listener: DoorAction? = null


    /**
     * Both constructors inflate and bind, so code-built and XML-built instances behave the same.
     */
    constructor(context: Context): super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_door_evaluate_2, this)
        bindViews()
    }


    constructor(context: Context, attrs: AttributeSet?)
        : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_door_evaluate_2, this)
        bindViews()
    }


    private fun bindViews() {
        // The listener field is read at tap time, so it can be set after bindViews runs.
        findViewById<ImageView>(R.id.ivEdit)?.setOnClickListener {
            listener?.onAction()
        }
        // The price line lives in the view with id tvName and the title in tvLabel.
        priceView = findViewById(R.id.tvName)
        bottomTipView = findViewById(R.id.tvBottomTip)
        logoView = findViewById(R.id.ivLogo)
        titleView = findViewById(R.id.tvLabel)
        detailView = findViewById(R.id.tvDetail)
    }

    fun setBottomTip(contentTip: String) {
        bottomTipView?.text = contentTip
    }

    fun setDetail(detail: String?) {
        detailView?.text = detail
    }

    fun setDoorEvaluateTopListener(listener: DoorAction?){
        this.listener = listener
    }

    fun setLogo(imgUrl: String?) {
        ImageLoader.loadImage(logoView, imgUrl, 0)
    }

    fun setTitle(title: String) {
        titleView?.text = title
    }

    /**
     * With name "A" and price "12" the text becomes "A¥12", and only "¥12" is coloured F56535.
     */
    fun setNameAndPrice(name: String, price: String,) {
        val price4Show = "¥$price"
        priceView?.text = name + price4Show
        TextSpanUtils.colorKeywords(priceView, ResourceUtils.getColor(R.color.color_F56535),
            price4Show)
    }
}
