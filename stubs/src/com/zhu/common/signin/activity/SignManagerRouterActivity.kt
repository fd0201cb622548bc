// Stand-in for the private sign-in module (com.zhu.common.signin.activity.SignManagerRouterActivity).
package com.zhu.common.signin.activity

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.JsonElement
import com.zhu.common.signin.bean.SignListInfo
import com.zhu.common.signin.retrofit.SignPresenter

/**
 * One sign-in of a class group (extras "groupId", "check_id" = sign-in id, "uid", "manager"). It
 * loads the sign-in and lists its fields; a member (manager false) can sign in with 签到, after
 * which the page closes. "from_first_auto_mapsign" marks an automatic opening and changes nothing here.
 */
class SignManagerRouterActivity : Activity() {
    private val presenter = SignPresenter()
    private lateinit var detail: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val groupId = intent.getStringExtra("groupId")
        val signId = intent.getStringExtra("check_id")
        val uid = intent.getStringExtra("uid")
        val pad = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        root.addView(TextView(this).apply {
            text = "签到"
            textSize = 18f
        })
        detail = TextView(this).apply { text = "加载中..." }
        root.addView(detail, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        if (!intent.getBooleanExtra("manager", false)) {
            root.addView(Button(this).apply {
                text = "签到"
                setOnClickListener {
                    presenter.doSign(groupId, uid, signId) { entity ->
                        if (entity != null && "SUCCESS" == entity.status) {
                            Toast.makeText(this@SignManagerRouterActivity, "签到成功", Toast.LENGTH_SHORT).show()
                            finish()
                        } else {
                            Toast.makeText(this@SignManagerRouterActivity, entity?.message ?: "签到失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            })
        }
        setContentView(root)
        presenter.getSignDetail(groupId, uid, signId) { entity ->
            val data = (entity?.rt as? SignListInfo)?.data
            detail.text = if (entity != null && "SUCCESS" == entity.status && data != null) describe(data)
            else entity?.message ?: "加载失败"
        }
    }

    /** One "name: value" line per plain field of the sign-in. */
    private fun describe(data: JsonElement): String {
        if (!data.isJsonObject) return data.toString()
        return data.asJsonObject.entrySet()
                .filter { it.value.isJsonPrimitive }
                .joinToString("\n") { "${it.key}: ${it.value.asString}" }
    }
}
