/*
 * Lays out one tag's attributes as checkboxes with a single picked position. Clicking another item
 * highlights it, redraws the list and reports the pick, with the id picked before it, to the
 * GiftAttrCallback given to setListener. tagName must be set before any click, since the report
 * asserts it non-null.
 */
package com.ixtetia.oolagongyi.gift.mall.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.GiftAttrs

class TagAdapter(
    date: MutableList<GiftAttrs>,
    context: Context,
    private val tagIndex: Int
) : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

    val attrs = date
    val context: Context = context
    val inflater: LayoutInflater = LayoutInflater.from(context)
    var selectedPosition = -1
    private var listener: GiftAttrCallback? = null
    var selectedId = -1
    var titleView: TextView? = null
    var tagName: String? = null

    fun setListener(listener: GiftAttrCallback?) {
        this.listener = listener

    }

    override fun getItemCount(): Int {
        return attrs.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder(inflater.inflate(R.layout.item_attrs, parent, false))
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.checkBox.text = attrs[position].name
        // The highlight uses the view's selected state, not its checked state.
        holder.checkBox.isSelected = selectedPosition == position
        holder.checkBox.setOnClickListener {
            // Clicking the already picked item does nothing, so no duplicate report is sent.
            if (position == selectedPosition) {
                return@setOnClickListener
            }
            titleView?.setFocusableInTouchMode(true)
            titleView?.requestFocus()
            selectedPosition = position
            notifyDataSetChanged()
            // The callback runs before selectedId is updated, so it receives the previous id, -1
            // on the first pick, as oldId.
            listener?.onAttrSelected(
                position,
                attrs[position],
                selectedId,
                tagIndex,
                attrs[position].name,
                tagName!!
            )
            selectedId = attrs[position].id
        }
    }

    override fun onBindViewHolder(
        holder: TagViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The base overload delegates to the full bind, after which the highlight is applied
        // again.
        super.onBindViewHolder(holder, position, payloads)

        holder.checkBox.isSelected = selectedPosition == position
    }

    class TagViewHolder(item: View) :
        RecyclerView.ViewHolder(item) {
        val checkBox = item.findViewById<CheckBox>(R.id.title)

    }
}
