package com.hazz.kotlinvideo.mvp.model.bean

import java.io.Serializable

/**
 * 用户
 */
data class UserBean(var userId: String,
                    var userName: String,
                    var nickName: String,
                    var sonCount: String,
                    var email: String,
                    var loginCount: String,
                    var regTime: String,// 注册时间
                    var gid: String,
                    var type: String,
                    var points: String, // 积分
                    var state: String,
                    var consumption: String//消费
) : Serializable {
}
