/*
 * Shows the pickup address card: it inflates its own layout and, once inflation from XML finishes,
 * wires clicks on name, address and arrow to a single listener callback. bind either shows contact
 * name and phone plus an address prefixed by coloured tags, or hides the name and shows a
 * placeholder prompt. The tags are kept in three parallel lists that TextSpanUtils turns into
 * spans over the tag words. setAddressTextColor changes the placeholder colour used when bind gets
 * null.
 */
package com.ixtetia.oolagongyi.recyclerCore.house.door.layout

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.bean.UserAddressInfo
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.TextSpanUtils

class DoorAddressLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    View.OnClickListener {

  /**
   * Holds the value last passed to bind, null included.
   */
  var userAddressInfo: UserAddressInfo? = null

  interface OnAddressActionListener {

    fun onAddressAction()
  }

  private var listener: OnAddressActionListener? = null

  /**
   * The three lists run in parallel: index i of each gives one tag's text, its text colour and its
   * background colour.
   */
  private val txtList by lazy { ArrayList<String>() }
  private val txtColorList by lazy { ArrayList<Int>() }
  private val bgColorList by lazy { ArrayList<Int>() }
  private val colorFFFFFFF by lazy { ResourceUtils.getColor(R.color.color_white) }
  private val colorF79900 by lazy { ResourceUtils.getColor(R.color.color_F79900) }
  private val colorF56535 by lazy { ResourceUtils.getColor(R.color.color_F56535) }
  private val color3FC585 by lazy { ResourceUtils.getColor(R.color.color_3FC585) }

  /**
   * Placeholder colour; onFinishInflate sets it to 3FC585, so a setAddressTextColor call made
   * before inflation finishes is overwritten.
   */
  private var defaultTextColor : Int? = null

  private val color333333 by lazy { ResourceUtils.getColor(R.color.color_333333) }

  init {
    LayoutInflater.from(context)
        .inflate(R.layout.layout_door_address, this)
  }

  private fun bindClickListeners() {
    findViewById<TextView>(R.id.tvAddress).setOnClickListener(this)
    findViewById<TextView>(R.id.tvName).setOnClickListener(this)
    findViewById<ImageView>(R.id.ivMore).setOnClickListener(this)
  }

  public fun bind(info: UserAddressInfo?, listener: OnAddressActionListener?) {
    this.listener = listener
    this.userAddressInfo = info
    if (info != null) {
      findViewById<TextView>(R.id.tvName).visibility = View.VISIBLE

      findViewById<TextView>(R.id.tvName).text = "${info?.people} ${info?.phone}"
      findViewById<TextView>(R.id.tvAddress).setTextColor(color333333)
      var tempAddressStr = info.tempAddressStr
      // Cleared on every bind so repeated binds don't pile up tags from earlier addresses.
      txtList.clear()
      txtColorList.clear()
      bgColorList.clear()
      val label: String = info.label
      if (!TextUtils.isEmpty(label)) {
        tempAddressStr = "$label $tempAddressStr"
        txtList.add(label)
        txtColorList.add(colorFFFFFFF)
        bgColorList.add(colorF79900)
      }
      // Inserted at index 0 after the label, so with label "L", address "A" and status 2 the text
      // becomes "默认 L A" and the lists read ["默认", "L"].
      if (info?.status == 2) {
        // 默认地址的标签排在最前
        tempAddressStr = "默认 $tempAddressStr"
        txtList.add(0, "默认")
        txtColorList.add(0, colorFFFFFFF)
        bgColorList.add(0, colorF56535)
      }

      findViewById<TextView>(R.id.tvAddress)?.text = tempAddressStr
      TextSpanUtils.applyColorSizeSpans(findViewById(R.id.tvAddress), bgColorList, txtColorList,
          txtList)
    } else {
      findViewById<TextView>(R.id.tvName).visibility = View.GONE
      findViewById<TextView>(R.id.tvAddress)?.text = "请选择上门取件地址"
      // Falls back to 0 when neither onFinishInflate nor setAddressTextColor has set a colour.
      findViewById<TextView>(R.id.tvAddress).setTextColor(defaultTextColor?:0)

    }
  }

  fun hideTitleRight(){
    findViewById<TextView>(R.id.tvTitleRight)?.visibility = View.GONE
  }

  fun setAddressTextColor(color: Int){
    this.defaultTextColor = color
    findViewById<TextView>(R.id.tvAddress)?.setTextColor(color)
  }

  override fun onClick(v: View?) {
    if (v?.id == R.id.tvName ||
        v?.id == R.id.tvAddress ||
        v?.id == R.id.ivMore) {
      listener?.onAddressAction()
    }
  }

  /**
   * Runs only when the view comes from XML, so the click listeners and default colour are set only
   * in that case.
   */
  override fun onFinishInflate() {
    super.onFinishInflate()
    bindClickListeners()
    defaultTextColor = color3FC585
  }
}
