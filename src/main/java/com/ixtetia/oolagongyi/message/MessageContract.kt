/*
 * Declares two view–presenter pairs for messages: one for the category list and one for the
 * messages in a category. Each presenter holds its view through WeakReferenceHolder, and each view
 * provides a subscriber through SubscriberHolder.
 */
package com.ixtetia.oolagongyi.message

import com.ixtetia.oolagongyi.comm.base.kotlin.SubscriberHolder
import com.ixtetia.oolagongyi.comm.base.kotlin.WeakReferenceHolder
import com.ixtetia.oolagongyi.comm.beans.CategoryList
import com.ixtetia.oolagongyi.comm.beans.Message

interface MessageContract {
    
    interface CategoryView : SubscriberHolder {
        fun showCategories(list: List<CategoryList>?)
        
        fun showError(code: Int, message: String?)
    }
    
    abstract class CategoryPresenter : WeakReferenceHolder<CategoryView>() {
        
        abstract fun loadCategories()
    }
    
    interface MessageView : SubscriberHolder {
        /**
         * The page number is passed back with the list, so the view knows which page it received.
         */
        fun showMessages(page: Int, list: List<Message>?)
        
        fun showMessageError(code: Int, message: String?)
    }
    
    abstract class MessagePresenter : WeakReferenceHolder<MessageView>() {
        
        abstract fun loadMessages(categoryId: Int)
    }
}
