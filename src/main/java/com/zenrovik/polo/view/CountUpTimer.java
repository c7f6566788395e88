/*
 * Reports the milliseconds elapsed since start() on the main thread: start records the base time
 * and posts tick, which calls onTick and reposts itself every interval until cancel removes it.
 */
package com.zenrovik.polo.view;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class CountUpTimer {

    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long base;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // If start ran at 5000 ms of elapsedRealtime and this tick runs at 6000 ms, onTick
            // gets 1000.
            onTick(SystemClock.elapsedRealtime() - base);
            handler.postDelayed(this, interval);
        }
    };

    public CountUpTimer(long interval) {
        this.interval = interval;
    }

    public void start() {
        base = SystemClock.elapsedRealtime();
        handler.post(tick);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(long elapsed);
}
