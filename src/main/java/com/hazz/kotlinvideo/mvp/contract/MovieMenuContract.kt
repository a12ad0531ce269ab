/*
 * View/presenter pair for menu data with no URL argument, unlike MovieCategoryContract, whose
 * getMenuData takes one; results arrive as MovieMenuBean lists.
 */
package com.hazz.kotlinvideo.mvp.contract

import com.hazz.kotlinvideo.base.IBaseView
import com.hazz.kotlinvideo.base.IPresenter
import com.hazz.kotlinvideo.mvp.model.bean.MovieMenuBean
import java.util.ArrayList

interface MovieMenuContract{

    interface View: IBaseView{
        fun showError(errorMsg: String, errorCode: Int)

        fun setMenuData(movieMenuList: ArrayList<MovieMenuBean>)
    }

    interface Presenter: IPresenter<View>{
        fun getMenuData()
    }
}
