/*
 * Shows a user's donation, bean, recycling and carbon statistics as tappable figures, and sends
 * every tap through the user agreement check. showBusinessInfo fills the numbers and reveals the
 * tip labels and the log link, while resetBusinessInfo puts "-" back and hides them again.
 * onFinishInflate wires each figure and label to the single onClick, which opens the carbon
 * certificate page for tvLookLog and the donation records for any other view, or hands a
 * logged-out tap to listener.
 */
package com.ixtetia.oolagongyi.main.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixtetia.oolagongyi.R
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.utils.StringUtils
import com.ixtetia.oolagongyi.comm.view.BaseConstraintLayout
import com.ixtetia.oolagongyi.core.UserHelper
import com.ixtetia.oolagongyi.launcher.UserAgreementHelper
import com.ixtetia.oolagongyi.links.UrlBuilder
import com.ixtetia.oolagongyi.mine.donation.DonationRecordsActivity
import com.ixtetia.oolagongyi.web.WebViewActivity
import kotlinx.android.synthetic.main.layout_index_my_footmark.view.*

class MyFootMarkLayout(context: Context?, attrs: AttributeSet?) :
    BaseConstraintLayout(context, attrs), View.OnClickListener {

  var listener: MineActionListener? = null

  fun showBusinessInfo(bean: UserInformation.BusinessInfoBean?) {
    // A null bean leaves whatever is on screen unchanged; call resetBusinessInfo to clear it.
    if (bean != null) {
      tvLoveNum?.setText(bean.supportProjectTimes.toString())
      tvLoveNumTip?.setVisibility(View.VISIBLE)
      tvBeanNum?.setText(bean.supportProjectOolaBeans.toString())
      tvRecycleNum?.setText(bean.recycleTimes.toString())
      tvRecycleNumTip?.setVisibility(View.VISIBLE)
      // Only the carbon figure goes through the thousands formatter; the other counts are shown
      // with plain toString().
      val reduceCarbonEmissions = StringUtils
          .formatThousandsPlain(bean.reduceCarbonEmissions.toString())
      tvCarbonNum?.setText(reduceCarbonEmissions.toString())
      tvCarbonNumTip?.setVisibility(View.VISIBLE)
      tvLookLog?.setVisibility(View.VISIBLE)
    }
  }

  // tvBeanNum has no tip label, so only the three tips and tvLookLog are hidden here.
  fun resetBusinessInfo() {
    tvLoveNum?.setText("-")
    tvLoveNumTip?.setVisibility(View.GONE)
    tvBeanNum?.setText("-")
    tvRecycleNum?.setText("-")
    tvRecycleNumTip?.setVisibility(View.GONE)
    tvCarbonNum?.setText("-")
    tvCarbonNumTip?.setVisibility(View.GONE)
    tvLookLog?.setVisibility(View.GONE)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    tvLoveNum?.setOnClickListener(this)
    tvLoveNumTip?.setOnClickListener(this)
    tvLove?.setOnClickListener(this)
    tvBeanNum?.setOnClickListener(this)
    tvBean?.setOnClickListener(this)
    tvRecycleNum?.setOnClickListener(this)
    tvRecycleNumTip?.setOnClickListener(this)
    tvRecycle?.setOnClickListener(this)
    tvCarbonNum?.setOnClickListener(this)
    tvCarbonNumTip?.setOnClickListener(this)
    tvCarbon?.setOnClickListener(this)
    tvLookLog?.setOnClickListener(this)
  }

  override fun getLayoutId(): Int {
    return R.layout.layout_index_my_footmark
  }

  // The clicked view is compared only after agreement, so every registered view except tvLookLog
  // leads to the donation records.
  override fun onClick(view: View?) {
    UserAgreementHelper.checkAgreement(context, object : UserAgreementHelper.AgreedCallback {
      override fun onAgreed() {
        if (UserHelper.isLoggedIn()) {
          if (view == tvLookLog) {
            WebViewActivity
                .startWithTitle(context, UrlBuilder.carbonCertUrl(), "", false)
          } else {
            DonationRecordsActivity.start(context)
          }
        } else {
          // A logged-out tap opens nothing here; if listener is null the tap is simply dropped.
          listener?.onAction()
        }
      }
    })
  }
}
