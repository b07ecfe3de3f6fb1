/*
 * Shows one row per gift tag, each holding a flex-wrapped inner list of that tag's attributes
 * served by a TagAdapter built at bind time. Each inner adapter reports clicks back through
 * onAttrSelected, which keeps one picked id per tag in selectedIds and one name pair per tag in
 * selections. After every pick it rebuilds three strings from that state and passes them to the
 * listener given to setTagChangeListener. With no listener set, the state still updates but nobody
 * is notified.
 */
package com.ixtetia.oolagongyi.gift.mall.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.base.kotlin.StarChannelContract
import com.ixtetia.oolagongyi.comm.beans.GiftAttrs
import com.ixtetia.oolagongyi.comm.beans.GiftTag

class GiftTagAdapter(date: List<GiftTag>, context: Context) :
    RecyclerView.Adapter<GiftTagAdapter.ViewHolder>(), GiftAttrCallback {

    fun setTagChangeListener(tagChangeListener: GiftTagCallback?) {
        this.tagChangeListener = tagChangeListener

    }

    private var tagChangeListener: GiftTagCallback? = null
    var titleView: TextView? = null
    val tags: List<GiftTag> = date
    val context: Context = context
    val inflater: LayoutInflater =
        LayoutInflater.from(context)

    /**
     * onAttrSelected keeps at most one id per tag here, and sortedIdsText sorts the list in place,
     * so after each callback it is in ascending order.
     */
    var selectedIds = ArrayList<Int>()

    // id last picked in each tag, by tag index
    private val pickedIds = HashMap<Int, Int>()

    // selected attribute for each tag, by tag index
    val selections = ArrayList<StarChannelContract>()

    /**
     * One empty entry per tag lets onAttrSelected overwrite by tag index with set, which would
     * throw IndexOutOfBoundsException on an unfilled list.
     */
    init {
        val size = tags.size
        for (i in 0 until size) {
            selections.add(StarChannelContract())
        }
    }


    /**
     * Joins with commas and no trailing separator, so [3, 7] gives "3,7" and an empty list gives
     * no text; the second apply returns the built text.
     */
    private fun joinIds(list: ArrayList<Int>): String {
        StringBuilder().apply {
            val size = list.size
            for (i in 0 until size) {
                append(list[i])
                if (i != list.size - 1) {
                    append(",")
                }
            }
        }.apply {
            return toString()
        }
    }

    private fun sortedIdsText(): String {
        selectedIds.sort()
        return joinIds(selectedIds)

    }

    /**
     * Quotes each picked attribute and puts a space between tag slots even when a slot is unset,
     * so with three tags and only the middle one set to Red the result is " “Red” ".
     */
    private fun joinValues(): String {
        StringBuilder().apply {
            val size = selections.size
            for (i in 0 until size) {
                if (!TextUtils.isEmpty(selections[i].tagName)) {
                    append("“")
                    append(selections[i].tagName)
                    append("”")
                }
                if (i != selections.size - 1) {
                    append(" ")
                }

            }
            return toString()
        }
    }

    /**
     * Only slots with both names set are written, as "outer: tag " pairs, so the result ends in a
     * space unless no slot qualifies.
     */
    private fun joinLabels(): String {
        StringBuilder().apply {
            val size = selections.size
            for (i in 0 until size) {
                if (!TextUtils.isEmpty(selections[i].tagName) && !TextUtils.isEmpty(
                        selections[i].outerName
                    )
                ) {
                    append(selections[i].outerName)
                        .append(": ").append(selections[i].tagName).append(" ")

                }
            }
            return toString()
        }
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_gift_tag, parent, false))
    }

    /**
     * Every bind builds a fresh layout manager and TagAdapter, whose picked position and
     * selectedId start at -1, so the per-tag choice survives rebinding only in pickedIds.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val tag = tags[position]
        viewHolder.titleView.text = tag.name

        val layoutManager = FlexboxLayoutManager(context)


        viewHolder.contentView.layoutManager = layoutManager
        val attrs = tag.attrs

        val adapter =
            TagAdapter(
                attrs,
                context,
                position
            )
        adapter.titleView = titleView
        adapter.tagName= tag.name
        viewHolder.contentView.adapter = adapter
        adapter.setListener(this)
    }

    /**
     * callback attr change
     *
     * @param position attr position inside its tag
     * @param attr attr item detail
     * @param oldId id previously selected in the same tag, or -1
     * @param tagIndex index of the tag
     */
    override fun onAttrSelected(
        position: Int,
        attr: GiftAttrs,
        oldId: Int,
        tagIndex: Int,
        tagName: String,
        outerName: String
    ) {
        // pickedIds takes priority because a rebound row's new TagAdapter reports -1. Example: tag
        // 0 picks 5, tag 1 picks 3 (list sorted to [3, 5]), then tag 0 picks 7: 5 is removed and
        // the listener gets "3,7".
        val previousId = pickedIds[tagIndex] ?: oldId
        if (previousId != -1 && selectedIds.contains(previousId)) {

            selectedIds.remove(previousId)
        }
        selectedIds.add(attr.id)
        pickedIds[tagIndex] = attr.id

        // TagAdapter sends the attribute's name as tagName and its row title as outerName; this
        // pair feeds joinValues and joinLabels.
        selections[tagIndex] = StarChannelContract(outerName, tagName)

        tagChangeListener?.onTagClick(sortedIdsText(), joinValues(), joinLabels())


    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView = view.findViewById<TextView>(R.id.title)
        val contentView = view.findViewById<RecyclerView>(R.id.content)

    }
}
