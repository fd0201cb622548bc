package com.cyvano.aries.utils

import android.view.View

/** The same as view.visible(visible), for callers that pass the view. */
fun visible(view: View, visible: Boolean) {
    view.visible(visible)
}
