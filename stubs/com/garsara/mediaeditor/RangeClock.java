// Part of the stand-in for the native video engine: the clock that VideoPlayer and UpshotPlayer
// play a range on. Nothing is decoded; the position runs with the main looper's clock and is
// reported from a Handler on the main looper.
package com.garsara.mediaeditor;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs the position from a range's start to its end, once or over and over.
 */
abstract class RangeClock {

    /** How often the position is reported, in ms. */
    static final long TICK_MS = 40L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    long rangeStart;
    long rangeEnd;
    long position;
    boolean repeat;
    boolean playing;
    boolean finished;
    boolean seeking;
    /** Uptime at which the clock stood at rangeStart. */
    private long startedAt;

    /** Reports a position to the listener, if there is one. */
    abstract void reportProgress(long position);

    /** Reports the end of a range to the listener, if there is one. */
    abstract void reportComplete();

    final void play(long start, long end, boolean repeat) {
        handler.removeCallbacks(tick);
        rangeStart = start;
        rangeEnd = end;
        this.repeat = repeat;
        position = start;
        playing = true;
        finished = false;
        // Seeking to the range's start lasts until the first tick.
        seeking = true;
        startedAt = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    /** Stops the clock where it is. */
    final void halt() {
        if (playing) {
            position = Math.min(rangeStart + SystemClock.uptimeMillis() - startedAt, rangeEnd);
        }
        handler.removeCallbacks(tick);
        playing = false;
        seeking = false;
    }

    private void tick() {
        seeking = false;
        long now = SystemClock.uptimeMillis();
        position = rangeStart + now - startedAt;
        if (position < rangeEnd) {
            reportProgress(position);
            handler.postDelayed(tick, TICK_MS);
            return;
        }
        position = rangeEnd;
        reportProgress(position);
        if (repeat) {
            position = rangeStart;
            startedAt = now;
            handler.postDelayed(tick, TICK_MS);
        } else {
            playing = false;
            finished = true;
            reportComplete();
        }
    }
}
