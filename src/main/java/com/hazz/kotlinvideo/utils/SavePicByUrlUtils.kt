package com.hazz.kotlinvideo.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream

/**
 * Saves a picture of a web page into the app's pictures folder and tells the media scanner.
 */
class SavePicByUrlUtils {

    /** Writes [bitmap] as a JPEG file and toasts its path, or a failure when it cannot. */
    fun savePic2Phone(context: Context, bitmap: Bitmap?) {
        if (bitmap == null) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
            return
        }
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
        try {
            dir.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: Exception) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
            return
        }
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
        Toast.makeText(context, "图片已保存至 " + file.absolutePath, Toast.LENGTH_SHORT).show()
    }
}
