/*
 * A custom FrameLayout header for a star channel screen that inflates its own layout and shows the
 * star's avatar, name, rank, star power, a banner carousel and a search box. Search edits, banner
 * taps, card taps and the delete button are all passed on to the StarChannelView held in listener,
 * so callbacks are only delivered once that field is set. setStarInformation stores the star in
 * innerInfor, and the click handlers it installs read that field when clicked, so a later call
 * changes what an existing handler acts on.
 */
package com.ixtetia.oolagongyi.star.channel

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.login.LoginLauncher
import com.ixtetia.oolagongyi.star.fans.add.FansAddActivity
import com.ixtetia.oolagongyi.ui.NewBannerView
import de.hdodenhof.circleimageview.CircleImageView

class StarChannelHead constructor(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    /**
     * Both colours are parsed once on first use; setStarInformation picks between them by
     * showStatus.
     */
    val unOfficeColor: Int by lazy {
        Color.parseColor("#FAFAFA")
    }

    val officeColor: Int by lazy {
        Color.WHITE
    }

    var cardView: CardView? = null
    var starIcon: CircleImageView? = null
    var starName: TextView? = null
    var officeTag: View? = null
    var officeTag2: View? = null
    var findTotal: TextView? = null
    var starNumberText: TextView? = null
    var rankText: TextView? = null
    var searchAddStarFans: View? = null
    var mNewBannerView: NewBannerView? = null
    var search: View? = null
    var edtSearch: EditText? = null
    var delete: View? = null

    var listener: StarChannelView? = null

    /**
     * Views are looked up once after inflating into this layout; an id missing from the layout
     * leaves its field null, and every later ?. call on it is skipped.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.include_star_channel_head, this)
        cardView = findViewById(R.id.oola_coin_outer)
        starIcon = findViewById(R.id.star_icon)
        starName = findViewById(R.id.starName)
        officeTag = findViewById(R.id.office_tag)
        officeTag2 = findViewById(R.id.office_tag2)
        findTotal = findViewById(R.id.find_total)
        starNumberText = findViewById(R.id.star_number_text)
        rankText = findViewById(R.id.rank)
        searchAddStarFans = findViewById(R.id.search_add_star_fans)
        mNewBannerView = findViewById(R.id.banner)
        search = findViewById(R.id.search)
        edtSearch = findViewById(R.id.edt_search)
        delete = findViewById(R.id.delete)

        // 监听搜索框
        edtSearch?.addTextChangedListener(object : TextWatcher {
            // The emptiness check runs before trimming, so "  ab " sends "ab" to showError and "
            // " sends an empty string while still showing delete; only a truly empty box hides
            // delete and calls onSearchCleared.
            override fun afterTextChanged(editable: Editable?) {
                val s = editable.toString()
                if (!TextUtils.isEmpty(s)) {
                    listener?.showError(s.trim())
                    delete?.visibility = VISIBLE
                } else {
                    delete?.visibility = GONE
                    listener?.onSearchCleared()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // 点击“下一步”时把焦点移到下方的控件
        edtSearch?.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // The handler returns true only when a view below exists but refuses focus; in
                // every other case it returns false, leaving the action to the editor's default
                // handling.
                val nextView = view?.focusSearch(View.FOCUS_DOWN)
                if (nextView != null && !nextView.requestFocus(View.FOCUS_FORWARD)) {
                    return@setOnEditorActionListener true
                }
            }
            false
        }
        delete?.setOnClickListener {
            // setText("") runs the watcher's empty branch first (delete hidden, onSearchCleared
            // called), so onSearchDeleted here always comes after that onSearchCleared.
            edtSearch?.setText("")
            listener?.onSearchDeleted()
        }
    }

    /**
     * Holds the star from the latest setStarInformation call so the card and add-fans handlers see
     * the current value at click time.
     */
    var innerInfor: StarDetailParent.AllStar? = null

    /**
     * A null argument leaves the matching text as it was, so either value can be updated on its
     * own.
     */
    fun showRankAndPower(rank: Int?, power: Int?) {
        if (rank != null) {
            rankText?.text = "排名：$rank"
        }
        if (power != null) {
            starNumberText?.text = "星力值：$power"
        }
    }

    fun hideFindTotal() {
        findTotal?.visibility = GONE
    }

    fun hideSearch() {
        search?.visibility = GONE
        searchAddStarFans?.visibility = GONE
    }

    fun showSearch() {
        search?.visibility = VISIBLE
        searchAddStarFans?.visibility = VISIBLE
    }

    fun setBanner(banners: List<Banner>?) {
        // Height is (screen width − dp_40) × 0.35820895, truncated; for example 1080 px and 120 px
        // give 960 × 0.35820895 ≈ 343.9, so 343.
        val mBannerHeight = ((ScreenUtils.getScreenWidth() - ResourceUtils.getDimen(R.dimen.dp_40)) * 0.35820895F).toInt()
        mNewBannerView?.apply {
            setCornerImageBanner(true)
            initBanner(true)
            setViewPagerHeight(mBannerHeight)
            setViewPagerHeight(mBannerHeight)
            layoutParams.height = mBannerHeight
            visibility = View.VISIBLE
            setBannerList(banners)
            showBanners()
            setOnItemClickListener(object : NewBannerView.OnItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    // position indexes the same list handed to setBannerList, so the tapped banner
                    // is looked up from the list captured here.
                    val banner = banners!![position]
                    listener?.showBanner(banner)
                }
            })
        }
    }

    /**
     * Makes the count visible again after hideFindTotal; a total of 3 shows "共找到3个相关粉丝团".
     */
    fun setFindNumber(total: Int) {
        findTotal?.visibility = VISIBLE
        findTotal?.text = "共找到${total}个相关粉丝团"
    }

    fun setStarInformation(infor: StarDetailParent.AllStar) {
        innerInfor = infor
        //1(办公室推荐图标)
        if (infor.showStatus == 1) {
            cardView?.setCardBackgroundColor(officeColor)
            officeTag?.visibility = VISIBLE
            officeTag2?.visibility = VISIBLE
        } else {
            cardView?.setCardBackgroundColor(unOfficeColor)
            officeTag?.visibility = GONE
            officeTag2?.visibility = GONE
        }

        ImageLoader.loadBitmap(starIcon, infor.headImg, R.mipmap.default_head)
        starName?.text = infor.name
        rankText?.text = "排名：${infor.rank}"
        starNumberText?.text = "星力值：${infor.starNum}"

        // A new listener replaces the old one on every call. Values other than 0 or null, such as
        // 2, still reach showStarDetail even though the card is styled as not recommended.
        cardView?.setOnClickListener {
            // showStatus 为 0 或为空时不响应点击
            if ((innerInfor?.showStatus ?: 0) == 0) {
                return@setOnClickListener
            }
            listener?.showStarDetail(innerInfor!!)
        }

        // Users who are not logged in are sent to the login screen, and the add-fans screen does
        // not open; otherwise it opens with the current star's name.
        searchAddStarFans?.setOnClickListener {
            if (!UserHelper.isLoggedIn()) {
                LoginLauncher.startLogin(context!!)
                return@setOnClickListener
            }
            FansAddActivity.start(context, innerInfor?.name)
        }
    }
}
