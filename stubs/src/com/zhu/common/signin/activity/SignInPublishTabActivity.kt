// Stand-in for the private sign-in module (com.zhu.common.signin.activity.SignInPublishTabActivity).
package com.zhu.common.signin.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.aries.common.manager.UserManager
import com.zhu.common.signin.retrofit.SignPresenter

/** Lets the teacher start a sign-in in the class group "groupId"; the page closes once it is started. */
class SignInPublishTabActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val groupId = intent.getStringExtra(EXTRA_GROUP_ID)
        val pad = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        root.addView(TextView(this).apply {
            text = "发布签到"
            textSize = 18f
        })
        root.addView(Button(this).apply {
            text = "发布"
            setOnClickListener {
                isEnabled = false
                SignPresenter().publishSign(groupId, UserManager.getInstance().uid) { entity ->
                    if (entity != null && "SUCCESS" == entity.status) {
                        Toast.makeText(this@SignInPublishTabActivity, "签到已发布", Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        isEnabled = true
                        Toast.makeText(this@SignInPublishTabActivity, entity?.message ?: "发布失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
        setContentView(root)
    }

    companion object {
        private const val EXTRA_GROUP_ID = "groupId"

        @JvmStatic
        fun createIntent(context: Context, groupId: String?): Intent =
                Intent(context, SignInPublishTabActivity::class.java).putExtra(EXTRA_GROUP_ID, groupId)
    }
}
