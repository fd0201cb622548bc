package com.cyvano.aries.module.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.aries.common.base.BaseActivity
import com.aries.common.widget.TitleView
import com.cyvano.aries.R
import com.lantalio.common.util.utils.LogCatUtil
import java.io.Serializable

/**
 * Hosts any fragment under a title bar, so a page can be opened from anywhere without an activity
 * of its own. The intent carries the fragment class ("fragment", a Serializable Class) and the
 * title ("title"); all extras become the fragment's arguments. Pages may use rightTextView, the
 * text button at the right end of the title bar (hidden until a page shows it).
 */
class AssembleFragmentActivity : BaseActivity() {

    companion object {
        /** Every pair goes in as a String extra. */
        @JvmStatic
        fun <T> startForJava(context: Context, title: String, fClass: Class<T>, vararg pair: Pair<String, String>?) {
            LogCatUtil.DLog("AssembleFragmentActivity", fClass.simpleName)
            Intent(context, AssembleFragmentActivity::class.java).apply {
                putExtra("fragment", fClass)
                putExtra("title", title)
                val b = Bundle()
                pair.forEach { b.putString(it?.first, it?.second) }
                putExtras(b)
                context.startActivity(this)
            }
        }

        /** Strings go in as String extras, other Serializable values as Serializable ones. */
        inline fun <reified T : Fragment> start(context: Context, title: String, vararg pair: kotlin.Pair<String, Any>) {
            LogCatUtil.DLog("AssembleFragmentActivity", T::class.java.simpleName)
            Intent(context, AssembleFragmentActivity::class.java).apply {
                putExtra("fragment", T::class.java)
                putExtra("title", title)
                val b = Bundle()
                pair.forEach {
                    when (val value = it.second) {
                        is String -> b.putString(it.first, value)
                        is Serializable -> b.putSerializable(it.first, value)
                    }
                }
                putExtras(b)
                context.startActivity(this)
            }
        }
    }

    var rightTextView: TextView? = null
    private var clazz: Class<*>? = null
    private var title: String = ""

    override fun doGetLayoutResId(): Int = R.layout.activity_title_fragment

    override fun initData() {
    }

    override fun initView() {
        clazz = intent.getSerializableExtra("fragment") as? Class<*>
        title = intent.getStringExtra("title") ?: ""
        findViewById<TitleView>(R.id.common_title_view)?.setTitle(title)
        rightTextView = findViewById(R.id.tv_title_right)
        // A missing or non-fragment class leaves the page empty.
        val fragment = clazz?.newInstance() as? Fragment ?: return
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commit()
    }

    override fun initListener() {
    }
}
