/*
 * A Glide transformation that paints the source through a BitmapShader into a pooled ARGB_8888
 * bitmap of the same size, shaped as a rounded rectangle. The radius is turned from dp into pixels
 * once, at construction. equals, hashCode and the disk cache key all use that pixel value, so
 * equal radii share cached results.
 */
package com.hazz.kotlinvideo.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Rounds the corners of a picture with a radius given in dp; the size is kept.
 */
class RoundTransform(context: Context, radius: Int) : BitmapTransformation() {

    /** The corner radius in pixels. */
    private val radiusPx: Float = radius * context.resources.displayMetrics.density

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // The output keeps the source size; outWidth and outHeight are not used.
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        // Only the rounded rectangle is painted, and alpha lets the cut-off corners stay
        // transparent.
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(result).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radiusPx, radiusPx, paint)
        return result
    }

    override fun equals(other: Any?): Boolean = other is RoundTransform && other.radiusPx == radiusPx

    /**
     * Example: 8 dp at density 2.0 gives radiusPx 16.0, so the hash adds 1600.
     */
    override fun hashCode(): Int = ID.hashCode() + (radiusPx * 100).toInt()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The pixel radius goes into the key, so one dp radius on screens of different density
        // caches separately.
        messageDigest.update("$ID$radiusPx".toByteArray(Key.CHARSET))
    }

    override fun toString(): String = "RoundTransform(radiusPx=$radiusPx)"

    companion object {
        private const val ID = "com.hazz.kotlinvideo.glide.RoundTransform.1"
    }
}
