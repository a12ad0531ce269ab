package com.hazz.kotlinvideo.utils

import android.content.Context
import android.widget.ArrayAdapter

/**
 * A spinner adapter of plain strings (the platform's simple spinner item and drop-down layouts).
 */
class SpinnerArrayAdapter(context: Context, items: Array<String>)
    : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items) {

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
