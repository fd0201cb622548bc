/*
 * Draws a circular progress ring over an inflated layout and passes start, pause, reset and
 * complete actions to the shared AudioRecordManagerPro singleton. A listener registered at
 * construction turns each time tick from the manager into a sweep angle and redraws. The
 * pauseState flag links the calls: after pauseRecord, the next startRecord resumes without init,
 * while initRecord and completeRecord clear the flag so the next start opens a new named
 * recording.
 */
package com.cyvano.aries.view.audio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.aries.common.util.DensityUtil
import com.cyvano.aries.R
import com.cyvano.aries.utils.audio.AudioRecordManagerPro
import com.cyvano.aries.utils.visible

/**
 * 自定义录音View
 */
class AudioRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Ring thickness in pixels, converted from 4dp at construction and shared by both paints.
     */
    private var strokeW = 0f

    /**
     * Outer radius in pixels from 50dp; the background circle uses radius minus half the stroke so
     * the stroke's outer edge lands on this radius.
     */
    private var radius = 0f

    private var sweepAngle = 0f

    /**
     * True from pauseRecord until initRecord or completeRecord; startRecord reads it to decide
     * whether to init a new recording.
     */
    private var pauseState = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_audio_record, this)
        strokeW = DensityUtil.dip2px(4F).toFloat()
        radius = DensityUtil.dip2px(50F).toFloat()

        setWillNotDraw(false) // 允许绘制，以便绘制录音进度
        AudioRecordManagerPro.getInstance()
            .registerOnAudioRecordListener(object : AudioRecordManagerPro.OnAudioRecordingListener {
                override fun onTimeChangeRecord(time: Long, recordManager: AudioRecordManagerPro?) {
                    // A time of 15 gives 15 / 60 * 360 = 90 degrees, a quarter ring; 60 time units
                    // fill the whole circle.
                    if (time > 0 || recordManager?.isRecording!!) {
                        // 刷新圆弧动画
                        sweepAngle = time.toFloat() / 60 * 360
                        invalidate()
                    }
                }

            })
    }

    fun startRecord() {
        findViewById<ImageView>(R.id.iv_center).visible(true)
        findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.pause_recording)
        findViewById<ImageView>(R.id.iv_bg).setImageResource(R.mipmap.voice_bg)
        // Skipping init while paused lets startRecord resume the current recording instead of
        // opening a new one named "voice_" plus the current milliseconds.
        if (!pauseState) {
            AudioRecordManagerPro.getInstance().init("voice_" + System.currentTimeMillis())
        }
        AudioRecordManagerPro.getInstance().startRecording()
    }

    fun pauseRecord() {
        pauseState = true
        findViewById<ImageView>(R.id.iv_center).visible(true)
        findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.continue_recording)
        findViewById<ImageView>(R.id.iv_bg).setImageResource(R.mipmap.voice_bg)
        AudioRecordManagerPro.getInstance().pauseRecording()

    }

    fun initRecord() {
        pauseState = false
        sweepAngle = 0f
        findViewById<ImageView>(R.id.iv_center).visible(false)
        findViewById<ImageView>(R.id.iv_bg).setImageResource(R.mipmap.start_recording)
        AudioRecordManagerPro.getInstance().resetRecording()

    }

    fun completeRecord() {
        pauseState = false
        sweepAngle = 0f
        findViewById<ImageView>(R.id.iv_center).visible(false)
        findViewById<ImageView>(R.id.iv_bg).setImageResource(R.mipmap.start_recording)
        AudioRecordManagerPro.getInstance().stopRecording()

    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the singleton's recorder when this view leaves the window.
        AudioRecordManagerPro.getInstance().releaseRecording()
    }


    override fun dispatchDraw(canvas: Canvas) {
        // Children draw first, so the ring is painted over the layout's images; a sweep of 0 draws
        // no ring at all.
        super.dispatchDraw(canvas)
        if (sweepAngle > 0) {
            val mBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            val mArcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            mBgPaint.color = Color.parseColor("#F2F2F2")
            mArcPaint.color = Color.parseColor("#A69A62")
            mBgPaint.strokeWidth = strokeW
            mArcPaint.strokeWidth = strokeW
            mBgPaint.style = Paint.Style.STROKE
            // The arc starts at -90 degrees (top) and grows clockwise; its oval spans the full
            // view height inset by half a stroke, so it lines up with the background circle only
            // when the height is twice radius.
            mArcPaint.style = Paint.Style.STROKE
            // 画底部圆
            canvas.drawCircle(
                (width / 2).toFloat(),
                (height / 2).toFloat(),
                radius - strokeW / 2,
                mBgPaint
            )
            // 画弧
            canvas.drawArc(
                RectF(
                    (width / 2 - radius + strokeW / 2),
                    strokeW / 2,
                    (width / 2 + radius - strokeW / 2),
                    (height - strokeW / 2)
                ), -90f,
                sweepAngle,
                false, mArcPaint
            )
        }


    }

}
