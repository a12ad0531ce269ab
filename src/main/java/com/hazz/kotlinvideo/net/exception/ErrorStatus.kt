package com.hazz.kotlinvideo.net.exception

/**
 * Error codes ExceptionHandle reports.
 */
object ErrorStatus {
    /** The request succeeded. */
    const val SUCCESS = 0

    /** An error of no known kind. */
    const val UNKNOWN_ERROR = 1002

    /** The server answered badly or with data that does not parse. */
    const val SERVER_ERROR = 1003

    /** No connection, unknown host or a timeout. */
    const val NETWORK_ERROR = 1004

    /** The API reported an error. */
    const val API_ERROR = 1005
}
