/*
 * One shared instance runs at most one countdown at a time. startCountDwon cancels the previous Rx
 * subscription, builds a new one on a one-second interval, and keeps it in subscription so that
 * unSubscrib can stop it. The listener field is read on every tick rather than captured, so it can
 * be set before or after starting. This is why callers can chain setOnTimeStateChangedListener
 * onto the returned instance.
 */
package com.velsato.cat26.util;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * A countdown of whole seconds on the main thread: each second reports what is left, then the end.
 */
public class CountDwonUtil {
    private static CountDwonUtil instance;
    private Subscription subscription;
    private onTimeStateChangedListener listener;

    public interface onTimeStateChangedListener {
        void OnTimeStateChanged(Integer currentTime);

        void OnTimeDwonEnd();
    }

    public static CountDwonUtil getInstance() {
        if (instance == null) instance = new CountDwonUtil();
        return instance;
    }

    /** Starts again from seconds (a running countdown stops); the first tick reports seconds - 1. */
    public CountDwonUtil startCountDwon(final int seconds) {
        unSubscrib();
        // interval emits 0, 1, 2… one second apart, with the first tick a second after
        // subscribing. take(seconds) ends the stream after that many ticks; with 0 it completes
        // without a tick.
        subscription = Observable.interval(1, TimeUnit.SECONDS).take(seconds)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long tick) {
                        // With seconds = 3, ticks 0, 1, 2 become 2, 1, 0.
                        return (int) (seconds - 1 - tick);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        // Runs only after the last tick has been delivered, on the main thread.
                        if (listener != null) listener.OnTimeDwonEnd();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Integer left) {
                        if (listener != null) listener.OnTimeStateChanged(left);
                    }
                });
        return this;
    }

    public void setOnTimeStateChangedListener(onTimeStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Stops the ticks without calling OnTimeDwonEnd; the listener stays set.
     */
    public void unSubscrib() {
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
        subscription = null;
    }
}
