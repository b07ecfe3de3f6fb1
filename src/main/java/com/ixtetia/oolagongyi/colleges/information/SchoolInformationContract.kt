/*
 * Pairs each presenter with the view it drives. Each presenter extends WeakReferenceHolder typed
 * to its view, and each view extends SubscriberHolder, which supplies the disposable container
 * that presenters hand to ResultSubscriber. The detail pair loads one item, while the list pair
 * reports refresh and load-more results through separate callbacks.
 */
package com.ixtetia.oolagongyi.colleges.information

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.kotlin.SchoolInformation

interface SchoolInformationContract {

    abstract class DetailPresenter : WeakReferenceHolder<DetailView>(){
        abstract fun loadInformation(informationId:Int?)
    }

    interface DetailView:SubscriberHolder{
        fun onLoadError(code:Int,message:String?)
        fun showInformation(information: SchoolInformation?)
    }

    abstract class ListPresenter : WeakReferenceHolder<ListView2>(){
        abstract fun loadList(schoolId:Int?, page:Int, pageSize:Int)
    }

    interface ListView2 : SubscriberHolder {
        fun onRefreshFailed(code:Int,message:String?)
        fun onLoadMoreFailed(code:Int,message:String?)
        fun onListRefreshed(pages:Int,list: List<SchoolInformation>?)
        fun onListAppended(pages:Int,list: List<SchoolInformation>?)
    }

}
