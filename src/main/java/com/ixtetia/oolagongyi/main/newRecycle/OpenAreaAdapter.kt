/*
 * Renders each category as a check box whose selected state and bold typeface follow the
 * category's isSelect flag. A click reads the row position back from the view tag, marks only that
 * category through selectItem, redraws every row and then reports the position to the listener.
 * The adapter copies the list into its own ArrayList, so later adds or removals on the caller's
 * list don't show here. The category objects themselves are shared, so isSelect changes made here
 * are seen by any caller holding them.
 */
package com.ixtetia.oolagongyi.main.newRecycle

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat

class OpenAreaAdapter(list : ArrayList<RecycleProductCat>, val context  :Context) : RecyclerView.Adapter<OpenAreaAdapter.ViewHolder>() {

    /**
     * Lazy, but the init block below touches it, so it is created during construction anyway.
     */
    private val categories : ArrayList<RecycleProductCat> by lazy { ArrayList<RecycleProductCat>() }

    var listener: RecycleTabListener? = null

    init {
        categories.addAll(list)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

       val category =  categories[position]
        holder.checkBox.text = category.name
        // Drives the view's selected state rather than the check box's checked state.
        holder.checkBox.isSelected = category.isSelect

        if(category.isSelect) {
            holder.checkBox.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            holder.checkBox.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        // Stores the position as of this bind; every selection triggers a full rebind, so the tag
        // is refreshed after each click.
        holder.checkBox.tag = position

        holder.checkBox.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //更改所有的选中状态，然后刷新列表、

                val tag = v.tag as Int

                //开始选中
                        selectItem(tag)

                // Called after the flags and redraw are already requested, so the listener sees
                // the new selection.
                listener?.onItemSelected(tag)

            }

        })

    }


    /**
     * With three categories and position 1 the flags become false, true, false. A position outside
     * the list clears every flag. The full refresh is needed because both the old and the new row
     * change typeface.
     */
    fun selectItem(position: Int) {

        categories.let {
            val size = it.size
            for (i in 0 until size) {
                it[i].isSelect = i == position
            }

            this.notifyDataSetChanged()
        }
    }
    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_open_attrs, parent, false))
    }


    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val checkBox = item.findViewById<CheckBox>(R.id.title)

    }
}
