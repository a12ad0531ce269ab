/*
 * View/presenter pair for user info: the presenter takes an id, a name and a consumption value,
 * and the view gets a UserBean or a message.
 */
package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.UserBean

interface UserContract{

    interface View: IBaseView{
        fun setErrorMsg(errorMsg: String)

        fun setUserInfo(userBean: UserBean)
    }

    interface Presenter: IPresenter<View>{
        fun requestUserInfo(userId: String, userName: String, consumption: Long)
    }
}
