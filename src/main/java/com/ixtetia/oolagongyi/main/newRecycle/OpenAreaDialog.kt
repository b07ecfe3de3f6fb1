/*
 * Shows a bottom dialog with categories as horizontal tabs, the selected category's location text
 * and icon, and, when people are given, a flip view of them. onCreate copies categories, people
 * and a height from the arguments and marks the first category selected. bindViews reads those
 * fields to wire the views and adapters, then shows category 0. Tab clicks come back through the
 * RecycleTabListener callback into onItemSelected. onStart sizes the window to the screen width.
 */
package com.ixtetia.oolagongyi.main.newRecycle

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.RecyclePeople
import com.ixtetia.oolagongyi.comm.beans.RecycleProductCat
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewBottomDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.views.flipView.SingleFlipView
import com.ixtetia.oolagongyi.views.flipView.SingleRecyclePeopleAdapter
import android.widget.ImageView
import android.widget.TextView

class OpenAreaDialog : BaseNewBottomDialogFragment(), RecycleTabListener {
    /**
     * Keys callers use in the arguments bundle: two serializable ArrayLists and an int height.
     */
    companion object ArgKeys {
        val allCatsKey = "all_cats"

        val peopleKey = "people"

        val itemHeightKey = "item_height"
    }

    /**
     * Created only once, so a second bindViews reuses the same adapter and its selection flags.
     */
    var adapter: OpenAreaAdapter? = null

    var peopleAdapter : SingleRecyclePeopleAdapter? = null


    var categories = ArrayList<RecycleProductCat>()

    var people = ArrayList<RecyclePeople>()

    var tabRecycler: RecyclerView? = null

    var openAreaImage: ImageView? = null

    var card: CardView? = null

    var closeView: View? = null

    var flipView : SingleFlipView? = null
    var locationDetail : TextView? = null
    /**
     * 0 means not yet computed; onStart fills it in.
     */
    var dialogWidth: Int = 0
    /**
     * -1 means no height was passed; bindViews then falls back to 200.
     */
    var dialogHeight : Int = 0

    override fun bindViews(view: View?) {

        tabRecycler = view?.findViewById(R.id.tabs)

        openAreaImage = view?.findViewById(R.id.open_area_image)

        card = view?.findViewById(R.id.card)

        closeView = view?.findViewById(R.id.close_view)

        flipView = view?.findViewById(R.id.single)

        locationDetail = view?.findViewById(R.id.location_detail)

        // With no people the flip view is hidden and no people adapter is made.
        if (people.size == 0) {
            //people为空，隐藏掉。
            flipView?.visibility = View.GONE
        } else {

            peopleAdapter = SingleRecyclePeopleAdapter(getContext())

            flipView?.visibility = View.VISIBLE
            flipView?.setAdapter(peopleAdapter)

            peopleAdapter?.addItems(people)
        }

        val layoutParams : ConstraintLayout.LayoutParams =  flipView?.getLayoutParams() as ConstraintLayout.LayoutParams


        // For example, item_height 300 gives a 300 px flip view, and a missing key gives 200 px.
        layoutParams.height = if (dialogHeight != -1) dialogHeight else 200

        flipView?.layoutParams = layoutParams

        closeView?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                dismiss()
            }

        })

        if (adapter == null) {

            // The adapter holds the same category objects, so its isSelect changes reach this list
            // too.
            adapter = OpenAreaAdapter(categories, getContext()!!)

        }

        // Set on every bind so tab clicks keep reaching onItemSelected.
        adapter?.listener = this

        tabRecycler?.layoutManager = LinearLayoutManager(
            getContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        tabRecycler?.adapter = adapter


        //关闭动画效果
        try {
            (tabRecycler?.getItemAnimator() as SimpleItemAnimator?)?.setSupportsChangeAnimations(false)
        } catch (e: Exception) {
            // Covers an animator that isn't a SimpleItemAnimator; the tabs then keep the default
            // change cross-fade on each redraw.
            e.printStackTrace()
        }

        // Shows the first category's details, matching the isSelect flag set in onCreate.
        onItemSelected(0)


    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_recycle_open_area
    }

    override fun setupViews() {

    }

    override fun setupData() {
    }

    /**
     * For an index inside the list, this sets the location text and, when the icon is non-empty,
     * shows the card, loads the icon and returns early. An out-of-range index or an empty icon
     * falls through to hiding the card. An out-of-range index leaves the location text as it was,
     * so with no categories the call from bindViews only hides the card.
     */
    override fun onItemSelected(i: Int) {

        try {
            if (categories.size > i) {

                val cat = categories[i]

                var recycleOpenProvince = cat.recycleOpenProvince

                showLocation(recycleOpenProvince)

                if (!TextUtils.isEmpty(cat.recycleOpenIcon)) {
                    if (card != null && card!!.visibility != View.VISIBLE) {
                        card!!.visibility = View.VISIBLE
                    }

                    ImageLoader.loadImageResized(
                        openAreaImage,
                        cat.recycleOpenIcon,
                        R.mipmap.loading_failure_310_310
                    )

                    // Skips the hiding step below.
                    return

                }
            }

            if (card != null && card!!.visibility == View.VISIBLE) {
                card!!.visibility = View.GONE
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val allCats = arguments?.getSerializable(allCatsKey) as ArrayList<RecycleProductCat>
        val people = arguments?.getSerializable(peopleKey) as ArrayList<RecyclePeople>

        // The -1 fallback applies when arguments is null or has no "item_height".
        dialogHeight = arguments?.getInt(itemHeightKey, -1)?:-1

        // Clearing first keeps the list equal to the arguments.
        categories.clear()
        if (allCats.isNotEmpty()) {
            categories.addAll(allCats)

            for (i in categories.indices) {
                categories[i].isSelect = false
            }

            // Only reached when the list is non-empty, so index 0 exists.
            categories[0].isSelect = true
        }


        // The local people shadows the field here, hence this.people.
        this.people.clear()
        if (people.isNotEmpty()) {
            this.people.addAll(people)
        }

    }


    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {

                // Computed once; the factor 1.0 keeps the full width, e.g. 1080 px stays 1080.
                if (dialogWidth == 0) {
                    val width = ScreenUtils.getScreenWidth()
                    dialogWidth = (width * 1.0f).toInt()
                }

                window.setLayout(
                    dialogWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun showLocation(details: String) {
        // The province string is parsed as HTML, so any tags in it render as styling.
        locationDetail?.text = Html.fromHtml(details)
    }
}
