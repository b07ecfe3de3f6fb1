/*
 * Shows one star's header card: image, name, rank and star value, with the card color and two
 * office tags set from the show status. A host sets listener and then calls setStarInformation.
 * The click handlers set there read the stored item when clicked, so they act on the most recent
 * item passed in.
 */
package com.ixtetia.oolagongyi.star.search.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.star.search.StarSearchListener

import de.hdodenhof.circleimageview.CircleImageView

class StarSearchDetailStarHead(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {
    private val unOfficeColorLazy by lazy { Color.parseColor("#FAFAFA") }
    private val officeColorLazy by lazy { Color.WHITE }
    var cardView: CardView? = null
    var starIcon: CircleImageView? = null
    var starName: TextView? = null
    var officeTag: View? = null
    var officeTag2: View? = null
    var starNumberText: TextView? = null
    var rankText: TextView? = null
    var listener: StarSearchListener? = null
    var searchAddStarFans: View? = null
    /**
     * Holds the last item passed to setStarInformation. It is null until then, and the click
     * handlers assume it is set.
     */
    var innerInfor: StarDetailParent.AllStar? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.include_star_search_detail_head, this)
        cardView = findViewById(R.id.oola_coin_outer)
        starIcon = findViewById(R.id.star_icon)
        starName = findViewById(R.id.star_name)
        officeTag = findViewById(R.id.office_tag)
        officeTag2 = findViewById(R.id.office_tag2)
        starNumberText = findViewById(R.id.star_number_text)
        rankText = findViewById(R.id.rank)
        searchAddStarFans = findViewById(R.id.search_add_star_fans)
    }

    /**
     * Only ever shows the add-fans view; nothing here hides it again.
     */
    fun showAddStarFans() {
        searchAddStarFans?.visibility = View.VISIBLE
    }

    fun getOfficeColor() = officeColorLazy

    fun getUnOfficeColor() = unOfficeColorLazy

    fun setStarInformation(infor: StarDetailParent.AllStar) {
        this.innerInfor = infor
        // Elvis binds tighter than ==, so a null status counts as 0. Only status 1 gets the white
        // card and visible tags; every other value gets the light gray card with the tags gone.
        if (infor.showStatus ?: 0 == 1) {
            cardView?.setCardBackgroundColor(getOfficeColor())
            officeTag?.visibility = View.VISIBLE
            officeTag2?.visibility = View.VISIBLE
        } else {
            cardView?.setCardBackgroundColor(getUnOfficeColor())
            officeTag?.visibility = View.GONE
            officeTag2?.visibility = View.GONE
        }
        ImageLoader.loadBitmap(starIcon, infor.headImg, R.mipmap.default_head)
        starName?.text = infor.name
        rankText?.text = "排名：" + infor.rank
        starNumberText?.text = "星力值：" + infor.starNum
        cardView?.setOnClickListener {
            // This test differs from the one above: the handler fires for any status but 0. A null
            // status or a status of 2 still reaches onStarAction, although 2 shows the unofficial
            // style. With no listener set, nothing happens.
            if (innerInfor?.showStatus != 0) {
                listener?.onStarAction(innerInfor!!)
            }
        }
        searchAddStarFans?.setOnClickListener {
            listener?.onStarSelected(innerInfor!!)
        }
    }
}
