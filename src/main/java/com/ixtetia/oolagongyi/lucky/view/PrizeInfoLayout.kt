/*
 * Shows a prize's image, name and winning time from a WinningInfo, using the
 * layout_award_prize_info layout. A null WinningInfo changes nothing.
 */
package com.ixtetia.oolagongyi.lucky.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.WinningInfo
import com.ixtetia.oolagongyi.comm.utils.ImageLoader
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout

class PrizeInfoLayout constructor(context: Context?, attrs: AttributeSet?) : BaseConstraintLayout(context, attrs) {

    override fun getLayoutId(): Int {
        return R.layout.layout_award_prize_info
    }


    fun bindWinningInfo(winningInfo: WinningInfo?) {

        winningInfo?.run {
            // loading_failure_bg is the drawable resource passed to the loader alongside the prize
            // image URL.
            ImageLoader.loadImage(findViewById(R.id.ivAwardLogo), prizeImg, R.drawable.loading_failure_bg)

            findViewById<TextView>(R.id.tvTitle)?.text = prizeName
            // createTime is shown exactly as received after the label, without any date
            // formatting, and a null value prints as "null".
            findViewById<TextView>(R.id.tvDate)?.text = "中奖时间：$createTime"
        }
    }
}
