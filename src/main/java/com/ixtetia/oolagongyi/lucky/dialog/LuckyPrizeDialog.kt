/*
 * Shows one drawn prize in a dialog fragment. show keeps the prize in a field and then shows the
 * fragment; setupViews later reads that field, and the lateinit views it fills must already have
 * been set by bindViews. The listener may be null, and then every callback is skipped.
 */
package com.ixtetia.oolagongyi.lucky.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.kotlin.PrizeBean
import com.ixtetia.oolagongyi.comm.dialogs.BaseNewDialogFragment
import com.ixtetia.oolagongyi.comm.utils.ImageLoader

/**
 * Shows the prize a draw landed on. The button hands the prize back to the callback; closing the
 * dialog by any way also tells the callback it is gone.
 */
class LuckyPrizeDialog : BaseNewDialogFragment() {

    interface Callback {
        fun onDialogDismiss()

        fun onPrizeClick(prize: PrizeBean?)
    }

    private var listener: Callback? = null
    private var prize: PrizeBean? = null
    private lateinit var ivPrize: ImageView
    private lateinit var tvPrizeName: TextView
    private lateinit var tvPrizeTip: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var ivClose: ImageView

    companion object {
        @JvmStatic
        fun create(): LuckyPrizeDialog = BaseNewDialogFragment.createFragment(LuckyPrizeDialog::class.java)
    }

    fun setListener(listener: Callback?) {
        this.listener = listener
    }

    fun show(activity: AppCompatActivity?, prize: PrizeBean?) {
        // A null activity drops the call without storing the prize.
        if (activity == null) return
        this.prize = prize
        showSafely(activity, "LuckyPrizeDialog")
    }

    override fun getLayoutResId(): Int = R.layout.dialog_lucky_prize

    override fun bindViews(root: View) {
        ivPrize = root.findViewById(R.id.ivPrize)
        tvPrizeName = root.findViewById(R.id.tvPrizeName)
        tvPrizeTip = root.findViewById(R.id.tvPrizeTip)
        tvConfirm = root.findViewById(R.id.tvConfirm)
        ivClose = root.findViewById(R.id.ivClose)
    }

    override fun setupViews() {
        ImageLoader.loadImage(ivPrize, prize?.img, R.drawable.loading_failure_bg)
        tvPrizeName.text = prize?.name
        tvPrizeTip.text = prize?.winningTips
        // A null prize, or one not marked to draw again, shows the receive label; only
        // isLuckyAgain() == true shows the draw-again label.
        tvConfirm.setText(if (prize?.isLuckyAgain() == true) R.string.lucky_draw_again else R.string.lucky_prize_receive)
    }

    override fun setupData() {
        tvConfirm.setOnClickListener {
            dismiss()
            // Confirm dismisses and then reports the prize, so the listener gets onPrizeClick and
            // also onDialogDismiss from onDismiss; onDialogDismiss alone does not tell a confirm
            // from a close.
            listener?.onPrizeClick(prize)
        }
        ivClose.setOnClickListener { dismiss() }
    }

    /**
     * The base handling runs first, and the listener hears of the dismissal on every path:
     * confirm, close or a system dismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDialogDismiss()
    }
}
