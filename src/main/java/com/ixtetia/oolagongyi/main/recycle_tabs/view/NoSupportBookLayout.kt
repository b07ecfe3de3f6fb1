/*
 * Builds a view that inflates its own layout into itself and shows a horizontal list of five fixed
 * item types, each pairing a text label with an image address. Construction inflates first and
 * only then sets up the list, because the list view is found in the inflated layout. The data is a
 * hard-coded list built on each call to getBooks, not fetched from anywhere.
 */
package com.ixtetia.oolagongyi.main.recycle_tabs.view

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.SupportType
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.view.HorizontalSpacesItemDecoration
import com.ixtetia.oolagongyi.main.recycle_tabs.adapter.RecycleSupportTypeAdapter
import kotlinx.android.synthetic.main.layout_no_support_book.view.*
import java.util.ArrayList

class NoSupportBookLayout(context: Context) : ConstraintLayout(context) {

    init {
        // Passing this as the root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_no_support_book, this)

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // Removes at most one existing decoration, the one at index 0, so the spacing added next
        // replaces it rather than adding a second gap.
        if (rvNoSupport.itemDecorationCount > 0) {
            rvNoSupport.removeItemDecorationAt(0)
        }
        // The gap is the 15dp dimension resource converted to pixels.
        rvNoSupport.addItemDecoration(HorizontalSpacesItemDecoration(ResourceUtils.getDimensionPx(R.dimen.dp_15), false))
        rvNoSupport.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvNoSupport.adapter = RecycleSupportTypeAdapter(context, getBooks())

    }

    /**
     * Returns a new list on each call; items appear in the adapter in the order they are added
     * here.
     */
    private fun getBooks(): List<SupportType> {
        val list = ArrayList<SupportType>()

        list.add(SupportType("中小学课本及教辅", "https://images.recycle-cdn.example/recycle-mp/recycleOss/book/unable-book3.png"))
        list.add(SupportType("杂志报刊", "https://images.recycle-cdn.example/recycle-mp/recycleOss/book/unable-magazine.png"))
        list.add(SupportType("明显破损污垢书籍", "https://images.recycle-cdn.example/recycle-mp/recycleOss/book/unable-dirty.png"))
        list.add(SupportType("盗版书籍", "https://images.recycle-cdn.example/recycle-mp/recycleOss/book/unable-piracy.png"))
        list.add(SupportType("废纸", "https://images.recycle-cdn.example/recycle-mp/recycleOss/book/unable-paper.png"))

        return list
    }
}
