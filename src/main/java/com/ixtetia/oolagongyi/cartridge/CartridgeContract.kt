/*
 * Declares the view callbacks and abstract presenters for the cartridge screens. One pair loads a
 * tree of models, one submits a chosen model, and one loads tags and then a price for a model.
 * Each presenter reports back through its view's success and error methods. The model presenter is
 * tied to its view through BasePresenter, while the action and tag presenters hold their views
 * through WeakReferenceHolder.
 */
package com.ixtetia.oolagongyi.cartridge

import com.ixtetia.oolagongyi.comm.base.BasePresenter
import com.ixtetia.oolagongyi.comm.base.Destroyable
import com.ixtetia.oolagongyi.comm.base.HasSubscriber
import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.RecycleCategorySubType
import com.ixtetia.oolagongyi.comm.beans.kotlin.CartridgeModel
import com.ixtetia.oolagongyi.comm.beans.kotlin.MyCartridgeBean

interface CartridgeContract {
    interface CartridgeModelView : HasSubscriber {
        fun onModelsLoaded(modelList: List<CartridgeModel>?)
        fun onError(code: Int, message: String?)
        /**
         * Lets a presenter skip callbacks once the view can no longer use them. The fragment
         * answers with isAdded.
         */
        fun isActive(): Boolean
    }

    interface CartridgeActionView : SubscriberHolder {
        fun onReload()
        fun onActionError(code: Int, message: String?)
    }

    interface CartridgeTagView : SubscriberHolder {
        fun onTagsLoaded(tags: List<RecycleCategorySubType.TagsEntity>?)
        fun onTagsError(code: Int, message: String?)
        fun onPriceLoaded(result: MyCartridgeBean?)
        fun onPriceError(code: Int, message: String?)
    }

    abstract class AbstractCartridgeModelPresenter : BasePresenter<CartridgeModelView, Destroyable>() {
        abstract fun loadModels(id: Int?)
    }

    abstract class AbstractCartridgeActionPresenter : WeakReferenceHolder<CartridgeActionView>() {
        abstract fun submitData(modelName: String?, id: Int?)
    }

    abstract class AbstractTagPresenter : WeakReferenceHolder<CartridgeTagView>() {
        abstract fun loadTags(id: Int?, modelName: String?)
        /**
         * Takes the tags chosen from those that loadTags returned. The tag presenter copies this
         * list onto the price result.
         */
        abstract fun loadPrice(id: Int?, modelName: String?, list: List<RecycleCategorySubType.TagsEntity>?)
    }
}
