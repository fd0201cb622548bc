/*
 * Shows the list of non-voters for one vote in a fixed-size dialog. onCreateDialog builds a
 * transparent window with no title, 380dp wide and full height. onActivityCreated then reads
 * groupId and voteId from the arguments and requests the list once through ChatPresenter. On a
 * SUCCESS status it shows the count, toggles the empty view and fills the ListView with each user
 * wrapped by convertList. On a TOAST status it shows the server message, and any other result
 * leaves the dialog unchanged.
 */
package com.aries.chat.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.aries.chat.R
import com.aries.chat.adapter.DetailOptionVotersAdapter
import com.aries.chat.model.OptionVotersBean
import com.aries.chat.model.UnVotersBean
import com.aries.chat.service.ChatPresenter
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.dordenex.applib.util.ConvertUtils
import java.util.TreeMap

class VoteNoOptionsListDialog : DialogFragment() {

    /**
     * Created on first use with a null argument, and each dialog instance gets its own presenter.
     */
    private val chatPresenter: ChatPresenter by lazy { ChatPresenter(null) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity as Context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.chat_vote_detail_unvoters_layout)
        // The non-null assertion throws if the dialog has no window.
        val params: WindowManager.LayoutParams = dialog.window?.attributes!!
        params.width = ConvertUtils.dp2px(380f)
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window?.attributes = params
        dialog.window?.setWindowAnimations(R.style.DialogAlphaIn)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val noDataView = dialog?.findViewById<View>(R.id.no_data)

        dialog?.findViewById<View>(R.id.close_img)?.setOnClickListener {
            this@VoteNoOptionsListDialog.dismiss()
        }
        // A sorted map, so the request parameters iterate in key order.
        val map = TreeMap<String, String>()
        map["uid"] = UserManager.getInstance().uid
        map["groupId"] = arguments?.getString("groupId") ?: ""
        map["voteId"] = arguments?.getString("voteId")?: ""
        // Only one request is made, for page 0 with size 1000, so records beyond the first 1000
        // are never fetched.
        map["pageSize"] = "1000"
        map["pageNum"] = "0"
        // Views are looked up again through dialog inside the callback, so if dialog is null by
        // then, nothing is updated.
        chatPresenter.requestUnvoters(map) { groupEntity ->
            if (null != groupEntity && null != groupEntity.rt && "SUCCESS" == groupEntity.status) {
                dialog?.findViewById<TextView>(R.id.person_text)?.text =
                    "(" + groupEntity.rt.records.size + " 人)"
                if (groupEntity.rt.records.size == 0) {
                    noDataView?.visibility = View.VISIBLE
                } else {
                    noDataView?.visibility = View.GONE
                }

                dialog?.findViewById<ListView>(R.id.listview)?.adapter =
                    DetailOptionVotersAdapter(
                        activity,
                        convertList(groupEntity.rt.records)
                    )


            } else if (null != groupEntity && null != groupEntity.rt && "TOAST" == groupEntity.status) {
                ToastUtils.show(activity, groupEntity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Wraps each user in a new Voters with only user set and keeps the input order, so an empty
     * list gives an empty list.
     */
    fun convertList(list: List<OptionVotersBean.UserInfo>): List<OptionVotersBean.Voters> {
        var newList = ArrayList<OptionVotersBean.Voters>()
        for (i in 0 until list.size) {
            val voters = OptionVotersBean.Voters()
            voters.user = list[i]
            newList.add(voters)
        }
        return newList
    }
}
