package com.hazz.kotlinvideo.view.recyclerview

/**
 * Chooses the layout of each item of a CommonAdapter with several item layouts.
 */
interface MultipleType<in T> {
    fun getLayoutId(item: T, position: Int): Int
}
