/*
 * Binds the fan-group list for the channel screen through two row types chosen by each FanGroup's
 * isEmpty flag: a normal group row, or a placeholder shown when nothing matched. The activity
 * hands over its own list at construction and changes it in place, and it also sets starName, star
 * and noFansShown, which only the placeholder row reads. Tapping a group opens its page; the
 * placeholder's create button asks a logged-out user to log in first, then opens the add screen
 * for the star.
 */
package com.ixtetia.oolagongyi.star.channel

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.FanGroup
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.star.fans.add.FansAddActivity
import com.ixtetia.oolagongyi.star.fans.group.FansGroupActivity
import com.zad.adapter.base.ItemViewDelegate
import com.zad.adapter.base.MultiItemTypeAdapter
import com.zad.adapter.base.ViewHolder
import de.hdodenhof.circleimageview.CircleImageView

/**
 * [StarSearchFansGroupAdapter]
 *
 * 粉丝群搜索
 */
class StarSearchFansGroupAdapter(context: Context?, val datas: ArrayList<FanGroup>) :
        MultiItemTypeAdapter<FanGroup>(context, datas) {

    val context = context
    var starName: String? = null

    /**
     * True shows the plain no-results message; false fills the placeholder text with starName.
     */
    var noFansShown = false

    var star: StarDetailParent.AllStar? = null

    init {
        // The two isForViewType checks never both match: isEmpty == true picks the placeholder,
        // and false, null or a null item picks the group row.
        addItemViewDelegate(FanGroupItemDelegate())
        addItemViewDelegate(EmptyFansDelegate())
    }

    /**
     * 粉丝群
     */
    inner class FanGroupItemDelegate : ItemViewDelegate<FanGroup> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.include_fans_group
        }

        override fun isForViewType(item: FanGroup?, position: Int): Boolean {
            return item?.isEmpty != true
        }

        override fun convert(holder: ViewHolder?, item: FanGroup?, position: Int) {
            if (holder == null || item == null) return
            val starImg = holder.getView<CircleImageView>(R.id.star_icon)
            // default_head is shown whenever headImg cannot be loaded.
            ImageLoader.loadBitmap(starImg, item.headImg, R.mipmap.default_head)

            holder.setText(R.id.create_name, item.creatorName)
            holder.setText(R.id.fans_name, item.name)

            // A group with no id opens the group page with -1.
            holder.getView<View>(R.id.oola_coin_outer).setOnClickListener { v ->
                FansGroupActivity.start(context!!, item.id ?: -1)
            }
        }
    }

    /**
     * 无粉丝群
     */
    inner class EmptyFansDelegate : ItemViewDelegate<FanGroup> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.include_fans_no_group
        }

        override fun isForViewType(item: FanGroup?, position: Int): Boolean {
            return item?.isEmpty ?: false
        }

        override fun convert(holder: ViewHolder?, item: FanGroup?, position: Int) {
            val create = holder?.getView<TextView>(R.id.search_no_create_star_fans)
            val title = holder?.getView<TextView>(R.id.search_no_title)
            // Only the create button is wired; a logged-out user is sent to login instead of the
            // add screen.
            create?.setOnClickListener {
                if (!UserHelper.isLoggedIn()) {
                    LoginLauncher.startLogin(context!!)
                    return@setOnClickListener
                }
                FansAddActivity.start(context!!, star?.name)
            }

            if (noFansShown) {
                title?.text = context!!.getString(R.string.string_channel_fan_no)
            } else {
                // starName is read at bind time, so rows bound before showStarInfo sets it show
                // the template filled with null.
                title?.text = String.format(context!!.getString(R.string.string_fan_no_replace), starName)
            }
        }

    }
}
