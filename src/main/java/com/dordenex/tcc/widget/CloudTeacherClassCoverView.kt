/*
 * Inflates the teacher cover and wires each button. Chat and the quick entrance open a new
 * ChatPopupWindow. The materials and background buttons show their lazily made panels. Vote starts
 * the vote list activity for CloudClassManager's group and the current uid. Statistics shows a new
 * CcStatisticsFragment. onImagePicked is how images chosen from those panels come back in.
 */
package com.dordenex.tcc.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.aries.chat.activity.VoteListTabActivity
import com.aries.common.manager.UserManager

import com.dordenex.tcc.R
import com.dordenex.tcc.manager.CloudClassManager
import com.dordenex.tcc.widget.classtools.CcStatisticsFragment

/**
 * 老师课堂画面上的操作层：聊天（及可由聊天面板开关的快捷发言入口）、课堂资料、白板背景、虚拟背景面板，
 * 投票（班级群的投票列表 VoteListTabActivity，可发起、发布、删除）与签到统计面板。
 * 资料与背景面板从图库选图时，结果回到课堂页面（requestCode 1005 资料，1002 背景），由它交给打开着的面板。
 */
class CloudTeacherClassCoverView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val quickMessageEntrance: View
    /**
     * Each panel is made on first access and then reused, so onImagePicked sees the same instance
     * that was shown.
     */
    val documentWindow by lazy { DocumentPopupWindow(context) }
    val whiteBgWindow by lazy { CcWhiteBgWindow(context) }
    val virtualWindow by lazy { CcVirtualPopupWindow(context) }

    init {
        LayoutInflater.from(context).inflate(R.layout.tcc_view_cloud_teacher_class_cover, this, true)
        quickMessageEntrance = findViewById(R.id.tv_quick_message)
        val openChat = OnClickListener { ChatPopupWindow(context, this).showAtLocation(this, Gravity.END, 0, 0) }
        findViewById<View>(R.id.iv_chat).setOnClickListener(openChat)
        quickMessageEntrance.setOnClickListener(openChat)
        findViewById<View>(R.id.tv_document).setOnClickListener { documentWindow.showAtLocation(this, Gravity.START, 0, 0) }
        findViewById<View>(R.id.tv_board_bg).setOnClickListener { whiteBgWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0) }
        findViewById<View>(R.id.tv_virtual_bg).setOnClickListener { virtualWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0) }
        findViewById<View>(R.id.tv_vote).setOnClickListener {
            context.startActivity(Intent(context, VoteListTabActivity::class.java)
                .putExtra("groupIds", CloudClassManager.groupId)
                .putExtra("uuid", UserManager.getInstance().uid))
        }
        findViewById<View>(R.id.tv_statistics).setOnClickListener {
            // The context must be a FragmentActivity, or the cast throws.
            CcStatisticsFragment().show((context as FragmentActivity).supportFragmentManager, "CcStatisticsFragment")
        }
    }

    /** 图库选图结果：资料上传到白板资料，背景图加入打开着的背景面板 */
    fun onImagePicked(requestCode: Int, path: String) {
        // Order matters here. 1005 always goes to materials. Any other code goes to whichever
        // background panel is showing, board background first, and is dropped if neither is.
        // Reading isShowing creates a panel that was never opened.
        when {
            requestCode == 1005 -> documentWindow.addDocument(path)
            whiteBgWindow.isShowing -> whiteBgWindow.addImage(path)
            virtualWindow.isShowing -> virtualWindow.addImage(path)
        }
    }

    fun quickMessageEntranceVisible(visible: Boolean) {
        quickMessageEntrance.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
