package com.hazz.kotlinvideo.view.recyclerview

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * A RecyclerView holder that finds views by id once and keeps them.
 */
class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val mViews = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(viewId: Int): T {
        var view: View? = mViews.get(viewId)
        if (view == null) {
            view = itemView.findViewById<View>(viewId)
            mViews.put(viewId, view)
        }
        return view as T
    }

    fun setText(viewId: Int, text: CharSequence): ViewHolder {
        getView<TextView>(viewId).text = text
        return this
    }

    fun setViewVisibility(viewId: Int, visibility: Int): ViewHolder {
        getView<View>(viewId).visibility = visibility
        return this
    }

    /** Lets [imageLoader] load its path into the ImageView [viewId]. */
    fun setImagePath(viewId: Int, imageLoader: HolderImageLoader): ViewHolder {
        imageLoader.loadImage(getView(viewId), imageLoader.path)
        return this
    }

    /** Sets the click listener of the whole item. */
    fun setOnItemClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }

    /** Loads an image path into an ImageView, as the caller chooses. */
    abstract class HolderImageLoader(val path: String) {
        abstract fun loadImage(iv: ImageView, path: String)
    }
}
