/*
 * Schedules a one-shot callback with RxJava's timer, delivered on the Android main thread.
 */
package com.aries.common.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxTimerUtil {
    public interface IRxNext {
        void doNext(long number);
    }

    /** Calls next once on the main thread after milliseconds. */
    public static void timerStart(long milliseconds, final IRxNext next) {
        // The value passed to doNext is 0, the timer's single emission.
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(n -> { if (next != null) next.doNext(n); });
    }
}
