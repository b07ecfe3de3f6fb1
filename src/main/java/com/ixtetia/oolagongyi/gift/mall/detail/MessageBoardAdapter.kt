/*
 * Fills each item_message_board row with a message's name as its title and its content as its
 * body, using view ids from the cn.jzvd R class.
 */
package com.ixtetia.oolagongyi.gift.mall.detail

import android.content.Context
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.MessageBoard
import com.zad.adapter.base.CommonAdapter
import com.zad.adapter.base.ViewHolder

class MessageBoardAdapter(context: Context?, datas: ArrayList<MessageBoard>?) :
    CommonAdapter<MessageBoard>(context, R.layout.item_message_board, datas) {
    override fun convert(holder: ViewHolder?, board: MessageBoard?, i: Int) {
        // A null holder skips binding entirely.
        holder?.run {
            setText(cn.jzvd.R.id.tvTitle, board?.name)
            setText(cn.jzvd.R.id.tvContent, board?.content)
        }
    }
}
