// Stand-in for EasyFloat 1.3.x (com.lzf.easyfloat.interfaces.FloatCallbacks).
package com.lzf.easyfloat.interfaces

import android.view.View

/** The callbacks of a float, set through the registerCallback { } DSL. */
class FloatCallbacks {
    var createResult: ((isCreated: Boolean, msg: String?, view: View?) -> Unit)? = null
    var show: ((view: View) -> Unit)? = null

    inner class Builder {
        fun createResult(action: (isCreated: Boolean, msg: String?, view: View?) -> Unit) {
            this@FloatCallbacks.createResult = action
        }

        fun show(action: (view: View) -> Unit) {
            this@FloatCallbacks.show = action
        }
    }
}
