/*
 * Inflates a profile header into this ConstraintLayout and fills in the avatar, nickname, carbon
 * total, badge star, a privacy label and a row of three counts from a UserInformation. The
 * profile's userId is compared with the signed-in user's id from UserManager to decide what this
 * viewer may see. Each constructor must inflate the layout before ButterKnife.bind, so that the
 * lateinit views exist by the time updateUserInfo or setVisibleState runs. setVisibleState swaps
 * the privacy label's text and eye icon, using two drawables that are loaded once and then reused.
 */
package com.ixtetia.oolagongyi.person.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.utils.ResourceUtils
import com.ixtetia.oolagongyi.comm.utils.ScreenUtils
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.UserManager

import de.hdodenhof.circleimageview.CircleImageView

class PersonHomeHeadLayout : ConstraintLayout {

    @BindView(R.id.iv_head)
    lateinit var mIvHead: CircleImageView

    @BindView(R.id.tv_name)
    lateinit var mTvName: TextView

    @BindView(R.id.tv_carbon)
    lateinit var mTvCarbon: TextView

    @BindView(R.id.tv_bean_count)
    lateinit var mTvBeanCount: TextView

    @BindView(R.id.tv_welfare_join)
    lateinit var mTvWelfareJoin: TextView

    @BindView(R.id.tv_project_join)
    lateinit var mTvProjectJoin: TextView

    @BindView(R.id.tv_visible_state)
    lateinit var mTvVisibleState: TextView

    @BindView(R.id.iv_star)
    lateinit var mIvStar: ImageView

    @BindView(R.id.ll_num)
    lateinit var mLyNumber: LinearLayout

    /**
     * Each drawable is fetched only on first use and then kept, so every later setVisibleState
     * call reuses the same instance.
     */
    private val eyeCloseDrawableLazy = lazy { ResourceUtils.getDrawable(R.mipmap.icon_eye_close) }
    private val eyeOpenDrawableLazy = lazy { ResourceUtils.getDrawable(R.mipmap.icon_eye_open) }

    private fun getEyeCloseDrawable(): Drawable {
        return eyeCloseDrawableLazy.value
    }

    private fun getEyeOpenDrawable(): Drawable {
        return eyeOpenDrawableLazy.value
    }

    /**
     * context!! throws if a null Context is passed; the inflate call attaches the layout to this
     * view, which the bind call needs first.
     */
    constructor (context: Context?) : super(context!!) {
        LayoutInflater.from(this.context).inflate(R.layout.layout_person_home_head, this)
        ButterKnife.bind(this)
    }

    constructor (context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.layout_person_home_head, this)
        ButterKnife.bind(this)
    }

    /**
     * Hands out the privacy label view itself, so callers can act on it directly.
     */
    fun getVisibleStateBtn(): TextView {
        return mTvVisibleState
    }

    /**
     * A null information leaves every view as it was; the privacy label shows only when the
     * viewer's id equals the profile's userId, and Kotlin == also treats two null ids as equal.
     */
    fun updateUserInfo(information: UserInformation?) {
        val info = UserManager.getInstance().userInfo
        val currentUserId = info?.id

        information?.let {
            // Both flags fall back to false when baseInfo is missing, which the count-row checks
            // below depend on.
            val isShowAll = it.baseInfo?.isShowUserPersonalPage ?: false
            val isShowBadge = it.baseInfo?.isShowBadge ?: false
            it.baseInfo?.let {
                ImageLoader.loadBitmap(mIvHead, it.headImg, R.mipmap.default_head)
                // Caps the name at 68% of the screen width; for example, a 1080 px screen gives
                // 734 px.
                mTvName.maxWidth = (ScreenUtils.getScreenWidth() * 0.68f).toInt()
                mTvName.text = it.nickname
                if (currentUserId == it.userId) {
                    mTvVisibleState.visibility = VISIBLE
                    setVisibleState(it.isShowUserPersonalPage)
                } else {
                    mTvVisibleState.visibility = GONE
                }


                if (it.isShowBadge) {
                    mIvStar.visibility = View.VISIBLE
                } else {
                    mIvStar.visibility = View.GONE
                }
            }
            // With businessInfo present, the row shows only if the badge is off and the viewer is
            // either the owner or the page is public; for example, a stranger viewing a public
            // page with no badge sees the real counts.
            it.businessInfo?.let { businessInfo ->
                mTvCarbon.text = "${StringUtils.formatThousandsPlain(businessInfo.reduceCarbonEmissions.toString())} kg"
                if (!isShowBadge && (currentUserId == it.baseInfo?.userId || isShowAll)) {
                    mLyNumber.visibility = VISIBLE
                    val beanText = ResourceUtils.getString(R.string.string_bean)
                    // Each string resource is a format pattern that receives the number as text.
                    mTvBeanCount.text = String.format(beanText, businessInfo.supportProjectOolaBeans.toString())
                    val welfareJoinText = ResourceUtils.getString(R.string.string_welfare_join_num)
                    mTvWelfareJoin.text = String.format(welfareJoinText, businessInfo.commonwealTimes.toString())
                    val projectJoinText = ResourceUtils.getString(R.string.string_project_join)
                    mTvProjectJoin.text = String.format(projectJoinText, businessInfo.supportProjectNum.toString())
                } else {
                    mLyNumber.visibility = GONE
                }
            } ?: if (!isShowBadge && currentUserId == it.baseInfo?.userId) {
                mLyNumber.visibility = VISIBLE
                val beanText = ResourceUtils.getString(R.string.string_bean)
                mTvBeanCount.text = String.format(beanText, "—")
                val welfareJoinText = ResourceUtils.getString(R.string.string_welfare_join_num)
                mTvWelfareJoin.text = String.format(welfareJoinText, "—")
                val projectJoinText = ResourceUtils.getString(R.string.string_project_join)
                mTvProjectJoin.text = String.format(projectJoinText, "—")
            } else {
                mLyNumber.visibility = GONE
            }
        }
    }

    fun setVisibleState(isShowUserHome: Boolean) {
        // false shows the self-only label with a closed eye, and true shows the all-visible label
        // with an open eye.
        if (false == isShowUserHome) {
            mTvVisibleState.text = "自己可见"
            // setCompoundDrawables draws with the bounds already on the drawable, so they are set
            // to the minimum size first; otherwise the icon would get no usable size.
            getEyeCloseDrawable().setBounds(0, 0, getEyeCloseDrawable().minimumWidth, getEyeCloseDrawable().minimumHeight)
            mTvVisibleState.setCompoundDrawables(getEyeCloseDrawable(), null, null, null)

        } else {
            mTvVisibleState.text = "所有人"
            getEyeOpenDrawable().setBounds(0, 0, getEyeOpenDrawable().minimumWidth, getEyeOpenDrawable().minimumHeight)
            mTvVisibleState.setCompoundDrawables(getEyeOpenDrawable(), null, null, null)

        }
    }


}
