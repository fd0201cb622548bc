/*
 * Converts a duration between seconds and milliseconds, with the constant naming the unit the
 * stored time is in. For example, MILLISECONDS.duration(2500).seconds gives 2 by integer division.
 */
package com.cyvano.aries.module.fragment.main.study.video.util

enum class DurationUnit(var time: Int) {
    SECONDS(0), MILLISECONDS(0);

    val seconds: Int
        get() = when (this.name) {
            SECONDS.name -> time
            MILLISECONDS.name -> time / 1000
            else -> throw IllegalArgumentException(name + " do not match")
        }

    val milliseconds: Int
        get() = when (name) {
            SECONDS.name -> time * 1000
            MILLISECONDS.name -> time
            else -> throw IllegalArgumentException(name + " do not match")
        }

    fun duration(duration: Long): DurationUnit {
        // Long values outside the Int range wrap when they are truncated by toInt. The value is
        // stored on the shared constant, so it replaces the time every other user of that constant
        // reads.
        time = duration.toInt()
        return this
    }
}
