/*
 * Three nested levels: a channel, its categories, and each category's id-and-name items.
 */
package com.hazz.kotlinvideo.mvp.model.bean

import java.io.Serializable

/**
 * Only category may be null or reassigned; nested classes are Serializable so the whole tree
 * serializes.
 */
data class MovieMapBean(val channel: String,
                        val channelId: Int,
                        var category: ArrayList<Category>?) : Serializable {

    data class Category(val name: String,
                        val type: String,
                        val itemList: ArrayList<ItemList>) : Serializable {
        data class ItemList(val id: Int,
                            val name: String) : Serializable
    }
}
