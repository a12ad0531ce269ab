/*
 * Holds a user's id, name and password as a Serializable data class.
 */
package com.hazz.kotlinvideo.mvp.model.bean

import java.io.Serializable

data class UserLocalBean(var userId: String,
                         var userName: String,
                         var userPassword: String
) : Serializable{
}
