package com.cyvano.aries.module.login

import android.app.Activity

/** Where the sign-in screens go once they finish. */
object LoginRouteUtil {

    /**
     * True when another screen of the app lies under [activity] in its task, so closing it returns
     * there; false when it is the task's only screen and the main screen must be started.
     */
    @JvmStatic
    fun loginFlagFilter(activity: Activity): Boolean = !activity.isTaskRoot
}
