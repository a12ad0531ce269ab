package com.hazz.kotlinvideo.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * The app's Glide module: kapt generates GlideApp and GlideOptions from it.
 */
@GlideModule
class MyAppGlideModule : AppGlideModule() {

    /** No modules are declared in the manifest, so it is not parsed. */
    override fun isManifestParsingEnabled(): Boolean = false
}
