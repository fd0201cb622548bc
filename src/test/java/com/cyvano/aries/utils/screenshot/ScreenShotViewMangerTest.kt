package com.cyvano.aries.utils.screenshot

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

/** The first commit gives the long-view screenshot no caller, so a host starts it on a list taller than its view. */
@RunWith(RobolectricTestRunner::class)
class ScreenShotViewMangerTest {

    @Test
    fun longListIsShotSliceBySliceIntoOneFile() {
        val (list, manager) = shoot(10)
        assertTrue(list.canScrollVertically(-1))
        // The first screen and each further slice (the part scrolled in since the last) are stacked: the
        // ten rows of 100 px, as wide as the list.
        assertEquals(200, manager.resultBitmap!!.width)
        assertEquals(1000, manager.resultBitmap!!.height)
    }

    @Test
    fun aListThatFitsItsViewIsOneScreen() {
        assertEquals(300, shoot(3).second.resultBitmap!!.height) // nothing scrolled in: no further slice
    }

    /** Shoots a list of [rows] rows of 100 px in a view of 300 px; the shot's file is written. */
    private fun shoot(rows: Int): Pair<RecyclerView, ScreenShotViewManger> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = rows
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(activity).apply { layoutParams = ViewGroup.LayoutParams(200, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = "Row $position"
            }
        }
        activity.setContentView(FrameLayout(activity).apply { addView(list, FrameLayout.LayoutParams(200, 300)) })
        shadowOf(Looper.getMainLooper()).idle() // the list is shown (laid out) when the shot is asked for

        val manager = ScreenShotViewManger()
        val shot = AtomicReference<File>()
        manager.shotRecyclerView(list) { shot.set(it) }
        val end = System.currentTimeMillis() + 10000
        while (shot.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(2)
        }
        assertTrue(shot.get().length() > 0)
        return list to manager
    }
}
