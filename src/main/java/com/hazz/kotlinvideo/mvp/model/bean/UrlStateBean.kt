package com.hazz.kotlinvideo.mvp.model.bean

import java.io.Serializable

/**
 * A mirror's answer to app/update/url.state.html: state "ok" and the base url to use.
 */
data class UrlStateBean(val state: String, val url: String) : Serializable
