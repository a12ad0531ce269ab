package com.hazz.kotlinvideo

/**
 * Intent extra keys and the names of the stored preference files.
 */
object Constants {
    const val BUNDLE_VIDEO_DATA = "video_data"

    /** File holding the logged-in user (UserLocalBean under the key "user"). */
    const val FILE_USER_INFO = "user_info"

    /** File holding the watched movies. */
    const val FILE_WATCH_HISTORY_NAME = "watch_history"

    /** Most watch history entries kept. */
    const val SAVE_HISTORY_MAX = 20
}
