/*
 * Holds a tab list response: TabInfo wraps the tabs, each giving an id, a name and an apiUrl.
 */
package com.hazz.kotlinvideo.mvp.model.bean

import java.util.ArrayList

data class VideoTabInfoBean(
        val tabInfo: TabInfo
) {
    data class TabInfo(
            val tabList: ArrayList<Tab>
    )

    data class Tab(
            val id: Long,
            val name: String,
            val apiUrl: String
    )

}
