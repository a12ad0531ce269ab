package com.hazz.kotlinvideo.mvp.model.bean

import java.io.Serializable

/**
 * Fun: 分类组件详情bean
 */

data class VideoCategoryBean(
        val id: Long,
        val name: String,
        val description: String,
        val bgPicture: String,
        val bgColor: String,
        val headerImage: String
) : Serializable
