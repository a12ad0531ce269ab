/*
 * Models a paged home feed as nested data classes: a MovieHomeBean holds Issue pages plus the next
 * page URL and publish time, each Issue holds Items, and each Item pairs a type string with an
 * optional Data payload. Data holds its own Item list, so the tree can nest to any depth. Only
 * Item, Data and the types inside Data implement Serializable, so an Item can be serialized
 * without the outer MovieHomeBean or Issue.
 */
package com.hazz.kotlinvideo.mvp.model.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * @Package: com.hazz.kotlinvideo.mvp.model.bean
 * @ClassName: MovieHomeBean
 * @Description: movie home bean
 */
data class MovieHomeBean(val issueList:ArrayList<Issue>,val nextPageUrl:String,val nextPublishTime:Long,val newestIssueType:String,val dialog:Any){

    /**
     * count is a var, so code holding an Issue can change it after construction.
     */
    data class Issue(val itemList:ArrayList<Item>,var count:Int,val nextPageUrl:String,val updateApp:Int){

        /**
         * data is nullable, so readers must handle an Item that has a type but no payload.
         */
        data class Item(val type:String,val data:Data?):Serializable{

            data class Data(val spanSet:Int,//每行个数
                            val header:Header,
                            val id:Long,
                            val title:String,
                            val description:String,
                            val channelId:Int,
                            val channel:String,
                            val categoryId:Int,
                            val category:String,
                            val director:String,
                            val star:String,
                            val remark:String,
                            val area:String,
                            val year:String,
                            val score:String,
                            val consumption:Long,
                            val date:String,
                            val url:String,
                            val cover:Cover,
                            val countClick:CountClick,
                            var playInfo:ArrayList<PlayInfo>?,
                            val itemList:ArrayList<Item>):Serializable{



                /**
                 * Data.playInfo is a nullable var, so this list may be missing or replaced later.
                 * Each entry links a source to its ranked Urls.
                 */
                data class PlayInfo(val source:String,val urlList:ArrayList<Url>):Serializable

                data class Header(val title: String, val icon: String, val moreTopic: MoreTopic, val moreBase: MoreBase, val adSet: AdSet):Serializable

                data class Cover(val feed:String):Serializable
                data class CountClick(val allClick:Long,val monthClick:Long,val weekClick:Long):Serializable

                data class Url(val rank:String,val url:String):Serializable

                data class MoreTopic(val headerTitle:String,val headerImage:String,val url:String):Serializable

                /**
                 * All three fields are var, unlike the other types nested in Data.
                 */
                data class MoreBase(var channel:String,var channelId:Int,var type:ArrayList<Int>):Serializable

                data class AdSet(val pic:String,val url:String,val type:Int):Serializable


}

        }



    }


}
