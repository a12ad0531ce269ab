package com.hazz.kotlinvideo.mvp.model.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * A page of the video API's feed, shaped like MovieHomeBean; nextPageUrl is null on the last page.
 */
data class VideoHomeBean(val issueList: ArrayList<Issue>, val nextPageUrl: String?, val nextPublishTime: Long) {

    data class Issue(val itemList: ArrayList<Item>, val count: Int, val total: Int, val nextPageUrl: String?) {

        data class Item(val type: String, val data: Data?) : Serializable {

            data class Data(val id: Long, val title: String, val description: String, val category: String,
                            val playUrl: String, val duration: Long, val cover: Cover?) : Serializable {

                data class Cover(val feed: String) : Serializable
            }
        }
    }
}
