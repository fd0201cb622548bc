/*
 * Lists classroom media materials by name. A tap on type 6 opens the material's URL in an image
 * pager. Any other type asks CommonClassroomPresenter for a preview and, on a "SUCCESS" status,
 * opens the returned file URL in a shareable web page.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import androidx.fragment.app.FragmentActivity
import com.aries.chat.service.bean.ClassroomMediaInfo
import com.aries.common.manager.AManager
import com.aries.common.service.OnResultListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.api.CommonClassroomPresenter
import com.cyvano.aries.module.common.activity.ImagePageActivity
import com.lantalio.net.netr.bean.BaseEntity

class SchoolBagCourseDocumentAdapter : BaseQuickAdapter<ClassroomMediaInfo, BaseViewHolder>(R.layout.item_schoolbag_course_document) {
    override fun convert(helper: BaseViewHolder?, item: ClassroomMediaInfo?) {
        helper?.setText(R.id.tv_title,item?.materialsName)
        helper?.itemView?.setOnClickListener {
            // Type 6 returns early, so no preview request is made for it.
            if(item!=null && item.materialsType==6){
                ImagePageActivity.startSimpleImagePagerActivity(mContext,item.url)
                return@setOnClickListener
            }
            // mContext must be a FragmentActivity for this cast. A missing url or id is sent as ""
            // and -1.
            val commonClassroomPresenter = CommonClassroomPresenter(mContext as FragmentActivity)
            commonClassroomPresenter.mediaMaterialsPreview(item?.url?:"",item?.materialsClassRoomId?:-1,object : OnResultListener<Map<String, String>> {
                override fun onResult(t: BaseEntity<Map<String, String>>?) {
                    // A null response or any other status opens nothing.
                    if(t!=null && t.status== "SUCCESS"){
                        if(t.status== "SUCCESS"){
                            // Each field is looked up by key in the rt map, and a missing key
                            // passes null.
                            AManager.getInstance().startHtmlActivityShare(mContext,  (t.rt as Map<*,*>?)?.get("fileUrl") as String?,(t.rt as Map<*,*>?)?.get("shareTitle")as String?,(t.rt as Map<*,*>?)?.get("shareDesc")as String?,(t.rt as Map<*,*>?)?.get("shareIcon")as String?,false)
                        }
                    }
                }

            })
        }
    }
}
