/*
 * Holds one process-wide WindowManager and at most one FloatView. `bindView` attaches a view to
 * the window manager, and `removeView` detaches it and clears the reference. The instance is
 * created lazily with double-checked locking.
 */
package com.dordenex.zscloudclass.floatview

import android.content.Context
import android.view.WindowManager

class FloatWindow(context: Context) {
    private val windowManager: WindowManager
    private var floatView: FloatView? = null

    init {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    fun bindView(view: FloatView) {
        floatView = view
        floatView?.addWindow(windowManager)
    }

    fun removeView() {
        floatView?.remove()
        floatView = null
    }

    companion object {
        @Volatile
        private var instance: FloatWindow? = null
        fun getInstance(context: Context): FloatWindow {
            // Reads the volatile field once, then locks and checks again, so concurrent callers
            // create only one instance.
            var tempInstance = instance
            if (tempInstance == null) {
                synchronized(this) {
                    tempInstance = instance
                    if (tempInstance == null) {
                        // Uses the application context so the singleton does not hold the caller's
                        // Service or Activity.
                        instance = FloatWindow(context.applicationContext)
                        tempInstance = instance
                    }
                }
            }
            return tempInstance!!
        }
    }
}
