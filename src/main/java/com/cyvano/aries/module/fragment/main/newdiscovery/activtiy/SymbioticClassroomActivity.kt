/*
 * Loads one list of pictures from SymbiosisPresenter in initData and shows them in a three-column
 * grid through SymbioticPhotoAutoWidthAdapter. The classId extra set by createIntent picks the
 * class, and the presenter is destroyed together with the activity.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.activtiy

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.base.BaseActivity
import com.aries.common.bean.SymbioClassroomPhotoList
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbioticPhotoAutoWidthAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.api.SymbiosisPresenter

/** 共生课堂: the pictures of the class "classId" (empty: all classes), in a three-column grid. */
class SymbioticClassroomActivity : BaseActivity() {

    private val mPresenter by lazy { SymbiosisPresenter() }
    private val mAdapter = SymbioticPhotoAutoWidthAdapter()

    override fun doGetLayoutResId(): Int = R.layout.activity_symbiotic_classroom

    override fun initView() {
        findViewById<TextView>(R.id.common_tv_title).text = "共生课堂"
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        mAdapter.bindToRecyclerView(recyclerView)
    }

    override fun initData() {
        // classId arrives as a string: "12" becomes 12, while a null or non-numeric value such as
        // "abc" becomes 0.
        mPresenter.getNatureCourseVideoOrPic(intent.getStringExtra("classId")?.toIntOrNull() ?: 0, PICTURES) {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                // Each answer item is copied into a SymbioClassroomPhoto holding only its url,
                // which is what the adapter reads. A null list gives an empty grid.
                mAdapter.setNewData(it.rt.list?.map { bean -> SymbioClassroomPhotoList.SymbioClassroomPhoto().apply { url = bean.url } })
            } else if (it != null && "TOAST" == it.status) {
                // On a TOAST status the server's message is shown; any other failure leaves the
                // grid as it was.
                ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.common_rl_back).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
    }

    companion object {
        /** The module of getNatureCourseVideoOrPic that holds pictures (1 holds videos). */
        private const val PICTURES = 0

        @JvmStatic
        fun createIntent(context: Context, classId: String?): Intent =
            Intent(context, SymbioticClassroomActivity::class.java).putExtra("classId", classId)
    }
}
