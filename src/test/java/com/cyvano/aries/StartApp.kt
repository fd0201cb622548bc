package com.cyvano.aries

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.Backend

/**
 * The README's start command: starts the backend stand-in (stubs/server) on a free port and points the
 * app's proxy preference at it, then opens the launcher activity of the manifest under Robolectric,
 * agrees to the privacy dialog, follows the screens it starts, and prints which screen is open and the
 * texts it shows.
 * Not part of the default test run (see app/pom.xml); run it with `-Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val port = Backend.start(0)
        println("Backend stand-in on 127.0.0.1:$port")
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:$port")
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        var intent: Intent? = launch
        var hops = 0
        while (intent != null && hops++ < 5) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS)
            println("Screen: ${cls.name}")
            texts(activity.window.decorView).forEach { println("  | $it") }
            // A dialog on top (the privacy consent at first start) is shown, then agreed to.
            val dialogs = (activity as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.fragments
                ?.filterIsInstance<androidx.fragment.app.DialogFragment>().orEmpty()
            for (dialog in dialogs) {
                val decor = dialog.dialog?.window?.decorView ?: continue
                println("Dialog: ${dialog.javaClass.name}")
                texts(decor).forEach { println("  | $it") }
                decor.findViewById<View>(R.id.tv_agree)?.let { println("  (agree)"); it.performClick() }
                ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS)
            }
            intent = shadowOf(activity).nextStartedActivity
            if (intent?.component == null) intent = null
        }
        Backend.stop()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
