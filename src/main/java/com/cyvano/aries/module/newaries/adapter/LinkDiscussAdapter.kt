/*
 * Shows discussion entries, each as either a text field or an image, and lets only the current
 * user's own entries be edited. The user id is read once and compared with each entry's uid in
 * convert to choose the editable or read-only setup. Typing in a field writes straight back into
 * the adapter's data list, so the list holds the edited text. Focus and touch events are reported
 * through the listener set by setDiscussClickListener.
 */
package com.cyvano.aries.module.newaries.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import com.aries.common.manager.UserManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.ImagePageActivity
import com.cyvano.aries.module.newaries.databean.TeamLinkDiscussData
import com.cyvano.aries.utils.ClickUtil

class LinkDiscussAdapter(datas: List<TeamLinkDiscussData.TeamLinkDiscussBean>) : BaseQuickAdapter<TeamLinkDiscussData.TeamLinkDiscussBean, BaseViewHolder>(R.layout.layout_link_discuss_item, datas) {

    /**
     * Read once when the adapter is built, because it is a val.
     */
    private val uId = UserManager.getInstance().uid
    private var listClickListener: OnDiscussListClickListener? = null

    /**
     * Both callbacks take a row position: onInputChangeListener fires when a row's text field
     * gains focus, and onItemSelectListener fires when the row is touched.
     */
    interface OnDiscussListClickListener {
        fun onInputChangeListener(poi: Int)
        fun onItemSelectListener(poi: Int)
    }

    fun setDiscussClickListener(listClickListener: OnDiscussListClickListener) {
        this.listClickListener = listClickListener

    }


    private var lastClickPoi: Int = -1


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // Returning false leaves the touch unconsumed, so the text field and click handling still
        // receive it; the position reported is the one captured at this bind.
        holder.itemView.setOnTouchListener { v, event ->
            listClickListener?.onItemSelectListener(position)
            false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val myViewHolder = super.onCreateViewHolder(parent, viewType)
        // Watchers are attached once per holder at creation, not on each bind, so a recycled
        // holder keeps a single watcher that follows whichever row it currently shows.
        myViewHolder.itemView?.findViewById<EditText>(R.id.et_item)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null)
                    // The layout position is shifted down by one to index data, so the row at
                    // layout position 3 writes into data[2].
                    data[myViewHolder.layoutPosition -1].content = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        myViewHolder.itemView?.findViewById<EditText>(R.id.et_item)?.onFocusChangeListener =
                View.OnFocusChangeListener { _, isfocuse ->
                    if (isfocuse) {
                        // Passes the layout position as it is, without the shift the text watcher
                        // applies.
                        listClickListener?.onInputChangeListener(myViewHolder.layoutPosition)
                    }
                }

        return myViewHolder
    }


    override fun convert(helper: BaseViewHolder?, item: TeamLinkDiscussData.TeamLinkDiscussBean?) {
        // The index label shows the row's layout position, so numbering follows the on-screen
        // order.
        helper?.setText(R.id.tv_index, "${helper.layoutPosition}")
        helper?.setText(R.id.tv_username, "${item?.userName}："
        )

        // Own entries get a focusable field and, when they have images, a visible delete icon;
        // other users' entries are not focusable and hide the delete icon.
        if (uId == item!!.uid) {
            //自己的话
            helper?.getView<EditText>(R.id.et_item)?.isFocusable = true
            helper?.getView<EditText>(R.id.et_item)?.isFocusableInTouchMode = true
            // An entry with at least one image shows only its first image and hides the text
            // field; otherwise the field is shown with the entry's content.
            if (null != item.imgArray && item.imgArray.size > 0) {
                helper?.setGone(R.id.et_item, false)
                helper?.setGone(R.id.fl_photo, true)
                helper?.setGone(R.id.iv_detete, true)
                // The bitmap is loaded into the holder's image view, so a rebind replaces the
                // earlier request for that view.
                helper?.getView<ImageView>(R.id.iv_image)?.let {
                    Glide.with(mContext).asBitmap().load(item.imgArray[0].url).placeholder(R.mipmap.common_ic_default_horizontal).diskCacheStrategy(DiskCacheStrategy.ALL).into(it)
                }
            } else {
                helper?.setGone(R.id.fl_photo, false)
                helper?.setGone(R.id.et_item, true)
                // Setting text here also runs the watcher added in onCreateViewHolder.
                helper?.getView<EditText>(R.id.et_item)?.setText(item.content)
            }
        } else {
            //别人发起的
            helper?.getView<EditText>(R.id.et_item)?.isFocusable = false
            helper?.getView<EditText>(R.id.et_item)?.isFocusableInTouchMode = false
            if (null != item.imgArray && item.imgArray.size > 0) {
                helper?.setGone(R.id.et_item, false)
                helper?.setGone(R.id.fl_photo, true)
                helper?.setGone(R.id.iv_detete, false)
                helper?.getView<ImageView>(R.id.iv_image)?.let {
                    Glide.with(mContext).asBitmap().load(item.imgArray[0].url).placeholder(R.mipmap.common_ic_default_horizontal).diskCacheStrategy(DiskCacheStrategy.ALL).into(it)
                }
            } else {
                helper?.setGone(R.id.fl_photo, false)
                helper?.setGone(R.id.et_item, true)
                helper?.getView<EditText>(R.id.et_item)?.setText(item.content)

            }
        }

        // Clicks on the delete icon go to the adapter's item-child click callback; the image click
        // below opens a full-screen viewer with the first image's url and the bitmap taken from
        // the view.
        helper?.addOnClickListener(R.id.iv_detete)

        //监听点击大图显示
        helper?.getView<ImageView>(R.id.iv_image)?.setOnClickListener {
            //获取点击图片的bitmap对象
            val bitmap = ClickUtil.getBitmap(0, helper.getView<ImageView>(R.id.iv_image))
            //创建图片集合
            val bigImgList = ArrayList<String>()
            //图片集合添加图片
            bigImgList.add(item.imgArray[0].url)
            //跳转到图片加载页
            ImagePageActivity.startImagePagerActivity(mContext, bigImgList, 0, true, bitmap)
        }

    }


}
