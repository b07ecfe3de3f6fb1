/*
 * Defines the contract between the "mine" screen's presenter and its view. The presenter exposes
 * three load calls. The view receives each result through a show/update method, or a failure
 * through a method that takes a code and message. isActive lets the view report whether it can
 * still accept results.
 */
package com.ixtetia.oolagongyi.main.mine

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.beans.Banner
import com.ixtetia.oolagongyi.comm.beans.ImageBean
import com.ixtetia.oolagongyi.comm.beans.UserInformation
import com.ixtetia.oolagongyi.comm.beans.kotlin.Medal

interface MineContract {

  abstract class MinePresenter : BasePresenter<MineView?, Destroyable>() {

    abstract fun loadUserData()
    abstract fun loadPersonalData()
    abstract fun loadCommonData()

  }

  interface MineView : HasSubscriber {

    fun showUserInfo(userInformation: UserInformation?)
    fun onUserInfoError(code: Int, msg: String?)

    fun showBanners(list: List<Banner>?)
    fun updateBannerImage(bean: ImageBean?)
    fun hideBanner(code: Int, msg: String?)
    fun hideServices(code: Int, msg: String?)

    /**
     * MineIndexFragment answers this with isAdded, so it returns true only while the fragment is
     * attached to an activity.
     */
    fun isActive(): Boolean

    fun showMedals(medals: List<Medal>?, count: Int)

    fun showServiceCount(count: Int)

    fun clearMedals(code: Int, msg: String?)

  }
}
