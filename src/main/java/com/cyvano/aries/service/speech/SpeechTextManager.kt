/*
 * Plays a list of listen items, identified by integer ids, one after another. It shows a floating
 * control window and records study time while an item plays. `init` must run before `setEngine` or
 * `playByPosition`, because `setEngine` dereferences the stored activity with `!!`.
 * `playByPosition` fetches an item through the presenter. If the item has no audio URL,
 * `SystemSpeechEngine` speaks its text in chunks of at most 8192 UTF-8 bytes; otherwise
 * `AudioPlaySpeechEngineAdapter` plays the decoded URL. The shared progress listener's completion
 * callback first drains the chunk queue and then calls `next`, which calls `destory` after the
 * last id. Registered change listeners receive the current id on each speak start and a stop event
 * on `destory`.
 */
package com.cyvano.aries.service.speech

import android.app.AlertDialog
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.aries.common.util.DensityUtil
import com.aries.common.util.RxTimerProUtil
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.anim.AppFloatDefaultAnimator
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.permission.PermissionUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.discovery.activity.ListenArticleActivity
import com.cyvano.aries.module.fragment.main.study.video.util.DecodeUtil
import com.cyvano.aries.module.live.activity.UpLoadStudyVideoTimeClass
import com.cyvano.aries.module.newaries.api.HomeClubPresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.lantalio.common.util.utils.LogCatUtil
import java.nio.charset.Charset
import java.util.LinkedList

object SpeechTextManager {
    private const val TAG = "happyListen"

    /**
     * Set by `init` and cleared by `destory`, so `init` has to be called again after `destory`
     * before another engine can be set.
     */
    private var activityWr: FragmentActivity? = null
    private var engine: ISpeechEngine? = null
    var permissionDialog: AlertDialog? = null
    /**
     * True once the engine reports status 0, or as soon as the audio adapter is set; while false,
     * `speak` only calls the listener's error callback.
     */
    var initializeState = false
    var currentPlayInfo: HomeCourseDataBean.ClubListenBean? = null
    private val mPresenter by lazy { HomeClubPresenter() }
    /**
     * Set when `start` must wait for a fresh engine; the init callback then plays the current
     * item's content and clears the flag.
     */
    var startRetry = false
    /**
     * Reset by `start`; failed engine inits raise it, and only the first failure switches to
     * `SystemSpeechEngine`, so a second failure (count 2) leaves playback stopped.
     */
    var errorCount = 0
    private val onSpeechProgressListener by lazy {
        object : onSpeechProgressListener {
            override fun onSpeakBegin() {
                // Sends the current item id to every change listener, or -1 when no item is set.
                notifyChangeListener(first ?: -1)
            }

            override fun onSpeakPaused() {
            }

            override fun onSpeakResumed() {
            }

            override fun onSpeakCompleted() {
                if (!stack.isEmpty()) {
                    // Passes itself so later chunks report back to this same listener.
                    speak(stack.poll() ?: "", this)
                } else next()
            }

            override fun onSpeakError() {
            }
        }
    }

    private val mOnSpeechChangeListenerList by lazy { ArrayList<OnSpeechChangeListener>() }
    /**
     * Item ids in play order; `currentPos` indexes into this list.
     */
    var mList: LinkedList<Int> = LinkedList()
    /**
     * Text chunks still to be spoken; `poll` takes from the head, so chunks play in order.
     */
    private val stack = LinkedList<String>()
    var currentPos = 0
    var pause = false
    /**
     * Id at `currentPos`; `destory` resets it to null.
     */
    var first: Int? = null

    fun init(activity: FragmentActivity): SpeechTextManager {
        activityWr = activity
        return this
    }

    fun setEngine(engine: ISpeechEngine) {
        // The previous engine is released before being replaced, including on the recursive
        // fallback after a failed init.
        this.engine?.destory()
        this.engine = engine
        engine.init(activityWr!!, object : OnInitListener {
            override fun onInit(status: Int) {
                if (status == 0) {
                    LogCatUtil.DLog("WindowListenManager", "语音引擎启动成功，可以正常播放")
                    initializeState = true
                    if (startRetry) {
                        // Plays the content of whatever `currentPlayInfo` holds when the engine
                        // becomes ready.
                        ensureSegmentsPlay(currentPlayInfo?.book?.content ?: "")
                        startRetry = false
                    }
                } else {
                    ++errorCount
                    if (errorCount <= 1) {
                        LogCatUtil.DLog("WindowListenManager", "语音引擎启动失败, 自动切换SystemSpeechEngine中。。。。。。")
                        setEngine(SystemSpeechEngine())
                    }
                }
            }
        })
    }

    // Text longer than 8192 UTF-8 bytes is split into segments that are spoken one after another
    fun ensureSegmentsPlay(content: String) {
        // Drops chunks left over from a previous item so its completion callback cannot speak
        // them.
        stack.clear()
        // Splits into consecutive pieces of at most 8192 UTF-8 bytes each, keeping surrogate
        // pairs together.
        if (content.toByteArray(Charset.forName("utf-8")).run { count().compareTo(8192) } > 0) {
            stack.addAll(chunkByBytes(content, 8192))
            // Only the first chunk is spoken now. For example, 20000 ASCII bytes give chunks of
            // 8192, 8192 and 3616, and two stay queued for `onSpeakCompleted`.
            speak(stack.poll() ?: "", onSpeechProgressListener)
        } else {
            speak(content, onSpeechProgressListener)
        }
    }

    private fun chunkByBytes(content: String, limit: Int): List<String> {
        val chunks = ArrayList<String>()
        var start = 0
        var bytes = 0
        var i = 0
        while (i < content.length) {
            // A valid surrogate pair advances as one 4-byte code point; a lone surrogate advances
            // by one char.
            val step = if (Character.isHighSurrogate(content[i]) && i + 1 < content.length && Character.isLowSurrogate(content[i + 1])) 2 else 1
            val size = content.substring(i, i + step).toByteArray(Charset.forName("utf-8")).size
            // Closes the current chunk before the unit that would overflow it. For example, with
            // 3-byte characters, 2730 of them make 8190 bytes, the next makes 8193, so the chunk
            // ends at 2730 characters. `i > start` keeps every chunk non-empty.
            if (bytes + size > limit && i > start) {
                chunks.add(content.substring(start, i))
                start = i
                bytes = 0
            }
            bytes += size
            i += step
        }
        // Adds the tail; an empty string yields an empty list.
        if (start < content.length) chunks.add(content.substring(start))
        return chunks
    }

    private fun speak(text: String, listener: onSpeechProgressListener?) {
        if (initializeState) {
            LogCatUtil.DLog("SpeechTextManager - speak", engine?.speak(text, listener).toString())
            pause = false
        } else {
            // The manager's own listener leaves this callback empty, so nothing plays and the
            // queue does not advance.
            listener?.onSpeakError()
        }

    }

    /**
     * Halts the engine, cancels the periodic timer and closes the time record with its flag set to
     * false, using the current item's book id and audio id.
     */
    fun stop() {
        pause = false
        engine?.stop()
        RxTimerProUtil.cancel(this)
        UpLoadStudyVideoTimeClass.recordTimeEnd(this, "7", false, currentPlayInfo?.book?.id.toString(), "-1", currentPlayInfo?.book?.audioId.toString())

    }

    fun pause() {
        pause = true
        engine?.pause()
    }

    fun resume() {
        pause = false
        engine?.resume()
    }

    /**
     * Full teardown: dialog, engine, presenter, listeners notified, float window, timer and time
     * record. `mList`, `currentPos` and `currentPlayInfo` are kept.
     */
    fun destory() {
        permissionDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
        pause = false
        engine?.destory()
        engine = null
        mPresenter.destroy()
        initializeState = false
        notifyStopListener()
        first = null
        activityWr = null
        EasyFloat.dismissAppFloat(TAG)
        RxTimerProUtil.cancel(this)
        UpLoadStudyVideoTimeClass.recordTimeEnd(this, "7", false, currentPlayInfo?.book?.id.toString(), "-1", currentPlayInfo?.book?.audioId.toString())

    }

    private fun start(pos: Int, id: Int) {
        errorCount = 0
        mPresenter.getClubListenInfo(id = id) { it ->
            if (it?.rt != null && "SUCCESS" == it.status) {
                // Runs before `currentPlayInfo` is replaced, so the closing time record still
                // carries the previous item's ids.
                stop()
                currentPlayInfo = it.rt
                // Creates the float window, or refreshes the existing one, for the new item.
                showAppWindowListen(TAG)
                if (currentPlayInfo?.book?.audioUrl.isNullOrEmpty()) {
                    // A text is read by the speech engine: a new one after an item that played its audio or
                    // after the reader was closed (destory releases the engine).
                    if (engine !is SystemSpeechEngine || !initializeState) {
                        // The text is played from the init callback once the new engine is ready.
                        initializeState = false
                        startRetry = true
                        setEngine(SystemSpeechEngine())
                    } else ensureSegmentsPlay(currentPlayInfo?.book?.content ?: "")
                } else {
                    // Audio items have no chunks, and clearing `startRetry` stops a pending
                    // text-engine init from replaying old content.
                    stack.clear()
                    startRetry = false
                    setEngine(AudioPlaySpeechEngineAdapter())
                    // Set without waiting for an init callback so that the `speak` below is not
                    // rejected.
                    initializeState = true
                    this.speak(DecodeUtil.getDecodeUrl(currentPlayInfo?.book?.audioUrl!!), onSpeechProgressListener)
                }
                startRecordTime()
            } else if (it?.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activityWr, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Opens a time record, replaces any earlier timer and closes the record periodically with the
     * flag set to true.
     */
    private fun startRecordTime() {
        UpLoadStudyVideoTimeClass.recordTimeStart(this, "7")
        RxTimerProUtil.cancel(this)
        RxTimerProUtil.interval(this, 600L, 600L) {
            UpLoadStudyVideoTimeClass.recordTimeEnd(this, "7", true, currentPlayInfo?.book?.id.toString(), "-1", currentPlayInfo?.book?.audioId.toString())
        }
    }


    /**
     * Replaces the ids but does not reset `currentPos`.
     */
    fun list(list: List<Int>): SpeechTextManager {
        mList.clear()
        mList.addAll(list)
        return this
    }

    fun next() {
        // At the last index the whole manager is torn down. For example, with 3 ids and
        // `currentPos` 2, `destory` runs.
        if (currentPos == mList.size - 1) {
            destory()
        } else {
            playByPosition(++currentPos)
        }
    }

    fun pre() {
        // At the first item only a toast is shown and the position is unchanged.
        if (currentPos == 0) {
            ToastUtils.show(activityWr, "已经最前了", Toast.LENGTH_SHORT)
        } else {
            playByPosition(--currentPos)
        }
    }

    fun playByPosition(pos: Int = 0) {
        // Returns without effect when `pos` is at or past the end of the list.
        if (pos + 1 > mList.size) {
            return
        }
        first = mList[pos]
        if (first == null) {
            destory()
        } else {
            start(pos, first!!)
            currentPos = pos
        }
    }

    private fun showAppWindowListen(tag: String?) {
        checkPermission(tag)
    }

    /**
     * Does nothing once the activity is gone or destroyed.
     */
    private fun checkPermission(tag: String? = null) {
        if (activityWr == null || activityWr!!.isDestroyed) return
        if (PermissionUtils.checkPermission(activityWr!!)) {
            //已开启权限 直接开启悬浮窗
            showAppFloat(tag)
        } else {
            //申请权限
            if (permissionDialog != null && permissionDialog!!.isShowing) {
                permissionDialog!!.dismiss()
            }
            permissionDialog = AlertDialog.Builder(activityWr!!)
                    .setMessage("使用浮窗功能，需要您授权悬浮窗权限。")
                    .setPositiveButton("去开启") { _, _ -> showAppFloat(tag) }
                    .setNegativeButton("取消") { _, _ -> }
                    .create()
            permissionDialog!!.show()
        }
    }

    private fun showAppFloat(tag: String?) {
        if (activityWr == null) {
            return
        }
        // An existing window only gets its image, control icon, title and author refreshed; its
        // click handlers stay as they were when it was created.
        if (EasyFloat.appFloatIsShow(TAG)) {
            EasyFloat.getAppFloatView(TAG)?.findViewById<ImageView>(R.id.iv_logo)?.run {
                ViewUtils.intoListIvHorizontal(currentPlayInfo?.book?.img, this)
            }
            EasyFloat.getAppFloatView(TAG)?.findViewById<ImageView>(R.id.iv_ctrl)?.run {
                // Shows the pause icon because a new item has just started playing.
                setImageResource(R.mipmap.listen_pause)
            }
            EasyFloat.getAppFloatView(TAG)?.findViewById<ImageView>(R.id.iv_close)?.run {
            }
            val titleView = EasyFloat.getAppFloatView(TAG)?.findViewById<TextView>(com.necer.R.id.tv_title)
            EasyFloat.getAppFloatView(TAG)?.findViewById<TextView>(R.id.tv_author)?.run { text = currentPlayInfo?.book?.speaker }
            titleView?.run {
                text = currentPlayInfo?.book?.title
            }
            return
        } else {
            EasyFloat.with(activityWr!!)
                    //设置浮窗标签
                    .setTag(tag)
                    .setShowPattern(ShowPattern.FOREGROUND)
                    .setGravity(Gravity.BOTTOM or Gravity.CENTER, 0, -DensityUtil.dip2px(60f))
                    .setDragEnable(true)
                    .setSidePattern(SidePattern.RESULT_BOTTOM)
                    .setMatchParent(true)
                    .setAppFloatAnimator(AppFloatDefaultAnimator()) //设置浮窗出入动画
                    .setLayout(R.layout.layout_window_listen) {
                        it.findViewById<ImageView>(R.id.iv_logo).run {
                            ViewUtils.intoListIvHorizontal(currentPlayInfo?.book?.img, this)
                        }
                        it.findViewById<ImageView>(R.id.iv_ctrl).run {
                            // Toggles on the shared `pause` flag and sets the icon to the opposite
                            // state; the lambda's `it` is the clicked control, which
                            // `findViewById` matches itself.
                            setOnClickListener { it ->
                                if (pause) {
                                    it.findViewById<ImageView>(R.id.iv_ctrl).setImageResource(R.mipmap.listen_pause)
                                    resume()
                                } else {
                                    it.findViewById<ImageView>(R.id.iv_ctrl).setImageResource(R.mipmap.listen_play)
                                    pause()
                                }
                            }
                        }
                        it.findViewById<ImageView>(R.id.iv_close).run {
                            setOnClickListener {
                                // Closing tears down the whole manager, which also dismisses this
                                // window.
                                destory()
                            }
                        }
                        val titleView = it.findViewById<TextView>(com.necer.R.id.tv_title)
                        it.findViewById<TextView>(R.id.tv_author)?.run { text = currentPlayInfo?.book?.speaker }
                        titleView?.run {
                            text = currentPlayInfo?.book?.title
                        }
                        // Opens the article screen for the item that is current at click time, not
                        // at window creation.
                        it.findViewById<View>(com.lantalio.audio.R.id.rootView).setOnClickListener {
                            val intent = Intent(activityWr, ListenArticleActivity::class.java)
                            intent.putExtra("link", currentPlayInfo?.book?.h5url)
                            intent.putExtra("id", currentPlayInfo?.book?.id!!)
                            activityWr?.startActivity(intent)
                        }
                    }
                    .registerCallback {
                        //在这里可以获取创建结果的回调
                        createResult { _, _, _ -> }
                        show {
                            LogCatUtil.DLog("showAppFloat", "show--$it")
                        }
                    }
                    .show()
        }
    }

    private fun notifyChangeListener(id: Int) {
        mOnSpeechChangeListenerList.forEach {
            it.onSpeechPos(id)
        }
    }

    private fun notifyStopListener() {
        mOnSpeechChangeListenerList.forEach {
            it.onSpeechStop()
        }
    }

    fun addOnSpeechChangeListen(listener: OnSpeechChangeListener) {
        // A listener that is already registered is not added twice.
        if (!mOnSpeechChangeListenerList.contains(listener)) mOnSpeechChangeListenerList.add(listener)
    }

    fun removeOnSpeechChangeListen(listener: OnSpeechChangeListener) {
        mOnSpeechChangeListenerList.remove(listener)
    }

    fun clearOnSpeechChangeListen() {
        mOnSpeechChangeListenerList.clear()
    }
}
