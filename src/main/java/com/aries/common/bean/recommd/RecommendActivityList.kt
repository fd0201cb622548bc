package com.aries.common.bean.recommd

class RecommendActivityList : BaseResponseListBean<RecommendActivityList.RecommendActivityBean>(){
     /** The title of the section. */
     var moduleName: String? = null

     /**
      * isEnd has no default and must be given; every other field defaults to an empty string.
      */
     data class RecommendActivityBean constructor(
            var title:String = "",  //标题
            var img:String = "",  //图片
            var address:String = "", //地点
            var time:String = "", //时间
            var skipUrl:String = "" ,// 跳转网页链接
            val isEnd:Boolean
    )
}
