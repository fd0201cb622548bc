package com.aries.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/** Interval timers keyed by an owner object; a key may hold several timers, and cancel stops them all. */
public class RxTimerProUtil {
    private static final Map<Object, CompositeDisposable> TIMERS = new HashMap<>();

    public interface IRxNext {
        void doNext(long number);
    }

    /** Ticks 0, 1, 2... on the main thread, first after initialDelay then every period seconds. */
    public static synchronized void interval(Object key, long initialDelay, long period, final IRxNext next) {
        CompositeDisposable timers = TIMERS.get(key);
        if (timers == null) TIMERS.put(key, timers = new CompositeDisposable());
        timers.add(Observable.interval(initialDelay, period, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(n -> { if (next != null) next.doNext(n); }));
    }

    /** Ticks every period seconds, the first after one period. */
    public static void interval(Object key, long period, IRxNext next) {
        interval(key, period, period, next);
    }

    public static synchronized void cancel(Object key) {
        CompositeDisposable timers = TIMERS.remove(key);
        if (timers != null) timers.dispose();
    }
}
