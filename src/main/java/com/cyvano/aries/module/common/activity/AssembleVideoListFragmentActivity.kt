/*
 * Hosts one fragment, named by class in the launching intent, under a title bar, and feeds it a
 * paged video list. The companion start methods pack the fragment class, the title and extra
 * key/value pairs into the intent. initData reads the class and title back, and initView then
 * instantiates the fragment, hands it the extras as arguments, attaches it and starts loading.
 * loadList fetches one page through the presenter, replaces or appends the fragment's data, and
 * stores the returned next id as the page cursor.
 */
package com.cyvano.aries.module.common.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.aries.common.base.BaseActivity
import com.aries.common.util.ToastUtils
import com.aries.common.widget.TitleView
import com.necer.R
import com.cyvano.aries.module.newaries.api.HomeClubPresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.fragment.homeclub.WaterFlowVideoFragment
import com.lantalio.common.util.utils.LogCatUtil
import com.lantalio.net.netr.bean.BaseEntity
import java.io.Serializable

/**
 * 抽象解耦 可以在任意地方启动一个fragment，不怕和fg强耦合，移植困难
 */
@Deprecated("use AssembleFragmentActivity", ReplaceWith("AssembleFragmentActivity"))
class AssembleVideoListFragmentActivity : BaseActivity() {

    companion object {
        /**
         * Each pair becomes a string extra; a null pair is forwarded as a null key and null value.
         */
        fun <T> startForJava(
            context: Context, title: String, fClass: Class<T>, vararg pair: Pair<String, String>?
        ) {
            LogCatUtil.DLog("AssembleFragmentActivity", fClass.simpleName)
            Intent(context, AssembleVideoListFragmentActivity::class.java).apply {
                putExtra("fragment", fClass)
                putExtra("title", title)
                // The bundle is merged into the intent's extras, so a pair keyed "fragment" or
                // "title" replaces the value set just above.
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
            Intent(context, AssembleVideoListFragmentActivity::class.java).apply {
                putExtra("fragment", T::class.java)
                putExtra("title", title)
                Bundle().also { b ->
                    pair.forEach {
                        // String is tested first because a String is also Serializable; values
                        // that are neither are silently dropped.
                        when (it.second) {
                            is String -> b.putString(it.first, it.second as String);
                            is Serializable -> b.putSerializable(it.first, it.second as Serializable)
                        }
                    }
                    putExtras(b)
                    context.startActivity(this)
                }
            }
        }
    }

    var clazz: Class<*>? = null
    var title: String = ""
    lateinit var fragment: WaterFlowVideoFragment

    override fun initData() {
        intent?.run {
            val clazz = getSerializableExtra("fragment")
            title = getStringExtra("title") ?: ""
            // The cast throws when the "fragment" extra is absent, so the activity must be
            // launched through one of the start methods.
            this@AssembleVideoListFragmentActivity.clazz = clazz as Class<*>
        }
    }

    override fun initView() {
        findViewById<TitleView>(R.id.common_title_view).run {
            setTitle(title)
        }
        // This needs a no-argument constructor and a WaterFlowVideoFragment class or subclass;
        // otherwise instantiation or the cast throws.
        fragment = clazz?.newInstance() as WaterFlowVideoFragment
        // The fragment receives every extra, including "fragment" and "title" as well as the
        // caller's pairs.
        intent?.extras?.let { b ->
            fragment.arguments = b
        }
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commit()
        loadList()
    }

    /**
     * Page cursor sent to the presenter: 0 requests the first page, later it holds the last
     * response's nextId, and -1 marks the end.
     */
    var pageNum: Int = 0
    /**
     * Ensures the load-more and refresh listeners are registered only once, on the first
     * successful first-page response.
     */
    private var inited = false

    val mPresenter by lazy { HomeClubPresenter() }

    private fun loadList() {
        mPresenter.getKnowledgementVideoList(pageNum) { baseEntity ->
            if (baseEntity != null && baseEntity.rt != null && "SUCCESS" == baseEntity.status) {
                // The first page replaces the list and resets the default play position to 0;
                // later pages append.
                if (pageNum == 0) {
                    fragment.setData((baseEntity.rt as HomeCourseDataBean.TodayKnowledgementListData).records)
                    fragment.setDetaultPlayPosition(0)
                    if (!inited) {
                        inited = true
                        fragment.run {
                            setLoadMoreEnable(true) {
                                loadList()
                            }
                            setRefreshListener {
                                // Resetting the cursor to 0 makes the next response take the
                                // replace branch.
                                pageNum = 0
                                loadList()
                            }
                        }
                    }
                } else {
                    fragment.addData((baseEntity.rt as HomeCourseDataBean.TodayKnowledgementListData).records)
                }
                // Example: nextId 20 makes the next load-more request page 20; nextId -1 triggers
                // setLoadFinish(false).
                pageNum = (baseEntity.rt as HomeCourseDataBean.TodayKnowledgementListData).nextId
                if (pageNum == -1) {
                    fragment.setLoadFinish(false)
                }
            } else if (baseEntity != null && baseEntity.rt != null && "TOAST" == baseEntity.status) {
                ToastUtils.show(this, baseEntity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun doGetLayoutResId(): Int {
        return com.cyvano.aries.R.layout.activity_title_fragment
    }

    override fun initListener() {
    }

}
