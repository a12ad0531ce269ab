package com.hazz.kotlinvideo.api

object VideoUriConstant {
    val BASE_URL = "http://baobab.kaiyanapp.com/api/"

}
