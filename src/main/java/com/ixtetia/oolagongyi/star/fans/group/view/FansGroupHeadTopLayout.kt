/*
 * Top header that inflates its layout, then fills the star avatar, star count, creator avatar and
 * creator name from a FansGroup; a null group leaves every view unchanged.
 */
package com.ixtetia.oolagongyi.star.fans.group.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.FansGroup
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import kotlinx.android.synthetic.main.layout_fans_group_head_top.view.*

class FansGroupHeadTopLayout : ConstraintLayout{

    constructor(context: Context?, attrSet: AttributeSet?) : super(context!!, attrSet) {
        LayoutInflater.from(context).inflate(R.layout.layout_fans_group_head_top, this)
    }

    fun bind(fansGroup: FansGroup?) {
        fansGroup?.let {
            //  头像
            ImageLoader.loadBitmap(ivStarHead, it.headImg, R.mipmap.default_head)
            //  粉丝数
            tvStarNum.text = it.starNum.toString()
            //  创建者头像
            ImageLoader.loadBitmap(ivAuthorHead, it.creatorHeadImg, R.mipmap.default_head)
            //  创建者名称
            var authorName = it.creatorName
            // Names longer than six characters are cut to six plus "...": a seven-character name
            // becomes its first six characters followed by "...", while names of six or fewer stay
            // whole. A null name shows as empty text.
            if (!TextUtils.isEmpty(it.creatorName)) {
                if (it.creatorName!!.length > 6) {
                    authorName = it.creatorName!!.substring(0, 6) + "..."
                }
            }
            tvAuthorName.text = authorName ?: ""
        }

    }
}
