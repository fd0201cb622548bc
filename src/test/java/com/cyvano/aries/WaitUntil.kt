package com.cyvano.aries

import android.os.Looper
import android.view.View
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until done() holds or ten seconds pass (the backend stand-in answers on threads of its own). */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Taps [view] as a user can: on screen, with some width. */
fun tap(view: View) {
    assertTrue(view.isShown && view.width > 0)
    view.performClick()
}
