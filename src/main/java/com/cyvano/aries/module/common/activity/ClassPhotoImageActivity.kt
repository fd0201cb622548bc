/*
 * Shows a list of picture URLs in a swipeable pager, with an index label and an optional save
 * button that both follow the current page. The caller's snapshot bitmap goes through a static
 * field, not the intent, and is cleared when the screen is destroyed. Each page loads its picture
 * with Glide, and a tap on a page closes the screen. Saving downloads the current URL to a DCIM
 * folder and reports the result in a toast.
 */
package com.cyvano.aries.module.common.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.aries.common.base.BaseActivity
import com.aries.common.util.ToastUtils
import com.bumptech.glide.Glide
import com.cyvano.aries.R
import com.cyvano.aries.module.download.manger.FileDownLoadManager
import com.dordenex.applib.util.PathUtils
import com.github.chrisbanes.photoview.PhotoView
import java.io.File

/**
 * Pages through pictures full screen, starting at "position", with "1/n" above them. A picture may
 * be saved to DCIM/aries when saving is allowed: for all ("canSave") or per index ("saveAbility").
 * The snapshot of the tapped cell is shown until the first picture has loaded.
 */
class ClassPhotoImageActivity : BaseActivity() {

    private val urls = ArrayList<String>()
    /**
     * Per-index overrides of canSave; null means every page follows canSave.
     */
    private var saveAbility: HashMap<Int, Boolean>? = null
    private var canSave = false

    override fun doGetLayoutResId(): Int = R.layout.activity_class_photo_image

    override fun initData() {
        intent.getStringArrayListExtra("urls")?.let { urls.addAll(it) }
        @Suppress("UNCHECKED_CAST")
        saveAbility = intent.getSerializableExtra("saveAbility") as HashMap<Int, Boolean>?
        canSave = intent.getBooleanExtra("canSave", false)
        val indexView = findViewById<TextView>(R.id.tv_index)
        // Hidden when the caller asks for it, or when there is only one picture, since "1/1" tells
        // nothing.
        indexView.visibility = if (intent.getBooleanExtra("showIndex", true) && urls.size > 1) View.VISIBLE else View.GONE
        val pager = findViewById<ViewPager>(R.id.viewPager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = urls.size
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val photoView = PhotoView(container.context)
                // A tap on any picture closes the screen.
                photoView.setOnClickListener { finish() }
                val snapshot = viewData
                // Only the starting page shows the snapshot, and Glide's load below replaces it
                // once the picture arrives.
                if (position == intent.getIntExtra("position", 0) && snapshot != null) photoView.setImageBitmap(snapshot)
                Glide.with(container.context).load(urls[position]).into(photoView)
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return photoView
            }

            // Pages the pager drops are removed from the container, so only nearby pages stay in
            // memory.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showPage(position)
        })
        // Keeps the start in range: position 7 with 5 URLs becomes 4, and an empty list gives 0.
        val start = intent.getIntExtra("position", 0).coerceIn(0, maxOf(0, urls.size - 1))
        pager.currentItem = start
        // onPageSelected does not fire for the first page, so its label and save button are set
        // here.
        showPage(start)
    }

    private fun showPage(position: Int) {
        // Page index 2 of 5 reads "3/5".
        findViewById<TextView>(R.id.tv_index).text = "${position + 1}/${urls.size}"
        val save = findViewById<ImageView>(R.id.iv_save)
        // An index in saveAbility decides for that page; one not in it falls back to canSave. The
        // saveAbility overload passes canSave false, so pages missing from the map show no button.
        save.visibility = if (saveAbility?.get(position) ?: canSave) View.VISIBLE else View.GONE
        // The listener is replaced on each page change, so the button always saves the picture now
        // shown.
        save.setOnClickListener { save(urls[position]) }
    }

    private fun save(url: String) {
        // The timestamp in the file name keeps saves from overwriting each other, e.g.
        // photo_1700000000000.jpg.
        FileDownLoadManager.getInstance().startTask(url, PathUtils.getExternalDcimPath() + "/aries",
            "photo_" + System.currentTimeMillis() + ".jpg", object : FileDownLoadManager.FileDownLoadCallBack() {
                override fun onSuccess(result: File?) {
                    ToastUtils.show(this@ClassPhotoImageActivity, "图片已保存至" + result?.parent, Toast.LENGTH_SHORT)
                }

                override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                    ToastUtils.show(this@ClassPhotoImageActivity, "保存失败", Toast.LENGTH_SHORT)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the static snapshot so the bitmap is not held after the screen is gone.
        viewData = null
    }

    companion object {
        /** The tapped cell's snapshot; too big for an intent, so it is handed over here. */
        private var viewData: Bitmap? = null

        private fun start(context: Context?, urls: List<String>?, position: Int, canSave: Boolean, showIndex: Boolean,
                          snapshot: Bitmap?, saveAbility: HashMap<Int, Boolean>? = null, ids: ArrayList<String>? = null) {
            // A null context or no URLs opens nothing and leaves the previous snapshot untouched.
            if (context == null || urls.isNullOrEmpty()) return
            // Stored before starting the activity, so it is already there when initData reads it.
            viewData = snapshot
            context.startActivity(Intent(context, ClassPhotoImageActivity::class.java)
                .putStringArrayListExtra("urls", ArrayList(urls)).putExtra("position", position)
                .putExtra("canSave", canSave).putExtra("showIndex", showIndex)
                .putExtra("saveAbility", saveAbility).putStringArrayListExtra("ids", ids))
        }

        /** One picture, with the view it was tapped in as the snapshot. */
        @JvmStatic
        fun startImagePagerActivity(context: Context?, url: String?, imageView: ImageView?) {
            // Only a BitmapDrawable yields a snapshot; any other drawable gives null and the page
            // simply waits for Glide.
            val snapshot = (imageView?.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap
            // A single picture starts at 0, may be saved and shows no index label.
            start(context, if (url == null) null else listOf(url), 0, true, false, snapshot)
        }

        /**
         * Shows the index label; the next overload lets the caller decide.
         */
        @JvmStatic
        fun startImagePagerActivity(context: Context?, urls: List<String>?, position: Int, canSave: Boolean, viewData: Bitmap?) =
            start(context, urls, position, canSave, true, viewData)

        @JvmStatic
        fun startImagePagerActivity(context: Context?, urls: List<String>?, position: Int, canSave: Boolean, showIndex: Boolean, viewData: Bitmap?) =
            start(context, urls, position, canSave, showIndex, viewData)

        /** saveAbility: per index, whether that picture may be saved; ids: the pictures' ids in the same order. */
        @JvmStatic
        fun startImagePagerActivity(context: Context?, urls: List<String>?, position: Int, saveAbility: HashMap<Int, Boolean>?,
                                    showIndex: Boolean, viewData: Bitmap?, ids: ArrayList<String>?) =
            start(context, urls, position, false, showIndex, viewData, saveAbility, ids)
    }
}
