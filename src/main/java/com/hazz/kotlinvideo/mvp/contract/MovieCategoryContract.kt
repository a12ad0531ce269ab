/*
 * View/presenter pair for a menu list fetched from a caller-supplied URL and delivered as an
 * ArrayList of MovieMenuBean.
 */
package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.MovieMenuBean
import java.util.ArrayList

interface MovieCategoryContract{

    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)

        fun setMenuData(movieMenuList: ArrayList<MovieMenuBean>)
    }

    interface Presenter: IPresenter<View>{
        fun getMenuData(apiUrl: String)
    }
}
