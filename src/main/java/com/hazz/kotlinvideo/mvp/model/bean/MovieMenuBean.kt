/*
 * Read-only menu entry of id, name, description, url, two images, bgColor and type, Serializable.
 */
package com.hazz.kotlinvideo.mvp.model.bean

import java.io.Serializable

data class MovieMenuBean(
	val id: Int,
	val name: String,
	val description: String,
	val url: String,
	val headerImage: String,
	val bgPicture: String,
	val bgColor: String,
	val type: Int
) : Serializable
