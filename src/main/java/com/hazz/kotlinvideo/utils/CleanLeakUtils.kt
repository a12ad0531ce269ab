package com.hazz.kotlinvideo.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Clears the InputMethodManager's references to views of a finished activity.
 */
object CleanLeakUtils {

    /** Nulls each of the manager's view fields that points into [destContext]; failures are ignored. */
    fun fixInputMethodManagerLeak(destContext: Context?) {
        if (destContext == null) return
        val imm = destContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        for (name in arrayOf("mCurRootView", "mServedView", "mNextServedView")) {
            try {
                val field = InputMethodManager::class.java.getDeclaredField(name)
                field.isAccessible = true
                val view = field.get(imm)
                if (view is View && view.context === destContext) {
                    field.set(imm, null)
                }
            } catch (t: Throwable) {
                // The field is missing or hidden on this version: nothing to clear.
            }
        }
    }
}
