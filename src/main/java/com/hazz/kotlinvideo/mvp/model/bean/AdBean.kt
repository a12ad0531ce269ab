/*
 * Six mutable ad fields in one data class that Java serialization can write.
 */
package com.hazz.kotlinvideo.mvp.model.bean

import java.io.Serializable

data class AdBean(
        var state: Int,
        var pic: String,
        var url: String,
        var time: Int,
        var type: Int,
        var open: Int
) : Serializable
