package com.hazz.kotlinvideo.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Keeps Java-serialized objects, as Base64 strings, in one SharedPreferences file per name.
 * Writes are synchronous (commit).
 */
object WatchHistoryUtils {

    private fun prefs(fileName: String, context: Context): SharedPreferences =
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    /** Stores [obj] (which must be Serializable) under [key]. */
    fun <T> putObject(fileName: String, context: Context, obj: T, key: String) {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(obj) }
        prefs(fileName, context).edit()
                .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
                .commit()
    }

    /** The object stored under [key], or null when there is none or it cannot be read. */
    fun getObject(fileName: String, context: Context, key: String): Any? {
        val value = prefs(fileName, context).getString(key, null) ?: return null
        return try {
            ObjectInputStream(ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT))).use { it.readObject() }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A copy of every entry, newest first (keys are yyyyMMddHHmmss times): the keys, each with its stored
     * Base64 string (read it with getObject).
     */
    fun getAll(fileName: String, context: Context): Map<String, *> =
            prefs(fileName, context).all.toSortedMap(reverseOrder())

    fun contains(fileName: String, context: Context, key: String): Boolean =
            prefs(fileName, context).contains(key)

    fun remove(fileName: String, context: Context, key: String) {
        prefs(fileName, context).edit().remove(key).commit()
    }

    fun clear(fileName: String, context: Context) {
        prefs(fileName, context).edit().clear().commit()
    }
}
