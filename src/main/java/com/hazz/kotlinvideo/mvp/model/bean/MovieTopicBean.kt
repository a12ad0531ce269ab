package com.hazz.kotlinvideo.mvp.model.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * A page of topics; nextPageUrl is null on the last page.
 */
class MovieTopicBean {

    data class Issue(val itemList: ArrayList<Item>, val count: Int, val nextPageUrl: String?) {

        /**
         * One topic; url is its list of movies, relative to the server's base url.
         */
        data class Item(val id: Long, val headerTitle: String, val headerImage: String,
                        val description: String, val url: String) : Serializable
    }
}
