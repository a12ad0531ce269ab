/*
 * Maps a Throwable to a fixed user message and error code by checking its type in order, then logs
 * it through Logger. Both results sit in shared companion fields, so callers read errorCode right
 * after handleException, before another failure overwrites it.
 */
package com.hazz.kotlinvideo.net.exception

import com.google.gson.JsonParseException
import com.orhanobut.logger.Logger
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

/**
 * Turns a request failure into a message for the user; handleException also sets errorCode, so
 * read errorCode after calling it.
 */
class ExceptionHandle {

    companion object {
        var errorCode = ErrorStatus.UNKNOWN_ERROR
        var errorMsg = "请求失败，请稍后重试"

        fun handleException(e: Throwable): String {
            // The first match wins. Example: a SocketTimeoutException gives NETWORK_ERROR (1004),
            // which SearchActivity shows as the no-network state.
            if (e is SocketTimeoutException || e is ConnectException || e is UnknownHostException) {
                errorMsg = "网络连接异常"
                errorCode = ErrorStatus.NETWORK_ERROR
            } else if (e is JsonParseException || e is JSONException || e is ParseException) {
                errorMsg = "数据解析异常"
                errorCode = ErrorStatus.SERVER_ERROR
            } else if (e is HttpException) {
                errorMsg = "服务器异常"
                errorCode = ErrorStatus.SERVER_ERROR
            } else if (e is IllegalArgumentException) {
                errorMsg = "参数错误"
                errorCode = ErrorStatus.SERVER_ERROR
            } else {
                errorMsg = "请求失败，请稍后重试"
                errorCode = ErrorStatus.UNKNOWN_ERROR
            }
            Logger.e(e, errorMsg)
            return errorMsg
        }
    }
}
