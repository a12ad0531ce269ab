package com.hazz.kotlinvideo

import android.content.Context
import android.support.v4.app.Fragment
import android.widget.Toast

/**
 * Shows a short toast from a fragment; falls back to the application context when detached.
 */
fun Fragment.showToast(content: String): Toast =
        showToast(activity?.applicationContext ?: MyApplication.context, content)

fun showToast(context: Context, content: String): Toast {
    val toast = Toast.makeText(context.applicationContext ?: context, content, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}
