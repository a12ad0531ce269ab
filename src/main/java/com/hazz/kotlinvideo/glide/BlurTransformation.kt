package com.hazz.kotlinvideo.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs a picture: it is scaled down by [sampling], then box-blurred with [radius] (in pixels of
 * the scaled copy) along rows and columns. The result keeps the scaled size.
 */
class BlurTransformation(private val radius: Int, private val sampling: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val sample = Math.max(1, sampling)
        val width = Math.max(1, toTransform.width / sample)
        val height = Math.max(1, toTransform.height / sample)
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.scale(width.toFloat() / toTransform.width, height.toFloat() / toTransform.height)
        canvas.drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        if (radius < 1) return bitmap
        val pixels = IntArray(width * height)
        val temp = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        boxBlur(pixels, temp, width, height)
        boxBlur(temp, pixels, height, width)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * Averages every pixel of each row of [src] (w wide, h high) with the [radius] pixels on each
     * side (edges repeated), and writes the rows as columns of [dst], so a second call blurs the
     * other direction and turns the picture back.
     */
    private fun boxBlur(src: IntArray, dst: IntArray, w: Int, h: Int) {
        val div = 2 * radius + 1
        for (y in 0 until h) {
            val row = y * w
            var a = 0
            var r = 0
            var g = 0
            var b = 0
            for (i in -radius..radius) {
                val p = src[row + Math.min(Math.max(i, 0), w - 1)]
                a += p ushr 24
                r += p shr 16 and 0xff
                g += p shr 8 and 0xff
                b += p and 0xff
            }
            for (x in 0 until w) {
                dst[x * h + y] = (a / div shl 24) or (r / div shl 16) or (g / div shl 8) or (b / div)
                val pIn = src[row + Math.min(x + radius + 1, w - 1)]
                val pOut = src[row + Math.max(x - radius, 0)]
                a += (pIn ushr 24) - (pOut ushr 24)
                r += (pIn shr 16 and 0xff) - (pOut shr 16 and 0xff)
                g += (pIn shr 8 and 0xff) - (pOut shr 8 and 0xff)
                b += (pIn and 0xff) - (pOut and 0xff)
            }
        }
    }

    override fun equals(other: Any?): Boolean =
            other is BlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode(): Int = ID.hashCode() + radius * 1000 + sampling * 10

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$radius/$sampling".toByteArray(Key.CHARSET))
    }

    override fun toString(): String = "BlurTransformation(radius=$radius, sampling=$sampling)"

    companion object {
        private const val ID = "com.hazz.kotlinvideo.glide.BlurTransformation.1"
    }
}
