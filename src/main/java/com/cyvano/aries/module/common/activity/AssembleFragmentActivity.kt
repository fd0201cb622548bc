package com.cyvano.aries.module.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import androidx.fragment.app.Fragment
import com.aries.common.base.BaseActivity
import com.aries.common.widget.TitleView
import com.lantalio.common.util.utils.LogCatUtil
import java.io.Serializable

/**
 * Hosts any fragment under a title bar. Callers put the fragment's Class as the "fragment" extra
 * and the bar text as "title"; all extras become the fragment's arguments.
 */
class AssembleFragmentActivity : BaseActivity() {

    companion object {
        /** Every pair is stored as a String extra. */
        @JvmStatic
        fun <T> startForJava(
            context: Context, title: String, fClass: Class<T>, vararg pair: Pair<String, String>?
        ) {
            LogCatUtil.DLog("AssembleFragmentActivity", fClass.simpleName)
            Intent(context, AssembleFragmentActivity::class.java).apply {
                putExtra("fragment", fClass)
                putExtra("title", title)
                Bundle().also { b ->
                    pair.forEach { b.putString(it?.first, it?.second) }
                    putExtras(b)
                    context.startActivity(this)
                }
            }
        }

        inline fun <reified T : Fragment> start(
            context: Context, title: String, vararg pair: kotlin.Pair<String, Any>
        ) {
            LogCatUtil.DLog("AssembleFragmentActivity", T::class.java.simpleName)
            Intent(context, AssembleFragmentActivity::class.java).apply {
                putExtra("fragment", T::class.java)
                putExtra("title", title)
                Bundle().also { b ->
                    pair.forEach {
                        when (it.second) {
                            is String -> b.putString(it.first, it.second as String)
                            is Serializable -> b.putSerializable(it.first, it.second as Serializable)
                        }
                    }
                    putExtras(b)
                    context.startActivity(this)
                }
            }
        }
    }

    var fragment: Fragment? = null

    override fun doGetLayoutResId(): Int = com.cyvano.aries.R.layout.activity_title_fragment

    override fun initView() {
        val clazz = intent.getSerializableExtra("fragment") as Class<*>
        findViewById<TitleView>(com.cyvano.aries.R.id.common_title_view).setTitle(intent.getStringExtra("title") ?: "")
        fragment = (clazz.newInstance() as Fragment).also { f ->
            f.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(com.cyvano.aries.R.id.fl_content, f).commit()
        }
    }

    override fun initListener() {
    }

    override fun initData() {
    }
}
