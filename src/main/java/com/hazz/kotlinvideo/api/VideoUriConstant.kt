/*
 * Holds the mutable base URL for the video API client.
 */
package com.hazz.kotlinvideo.api

object VideoUriConstant {
    var BASE_URL = "http://baobab.kaiyanapp.com/api/"

}
