// Stand-in for the native video engine's VideoPlayer (plays an edit project's timeline onto a
// GPUImageView). Nothing is decoded: it keeps the view, store and modes it is given and runs the
// asked range on a clock, reporting the position to its PlaybackCallback on the main looper.
package com.garsara.mediaeditor;

import com.garsara.upshotV2.model.EditItemStore;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Plays ranges of the timeline that an EditItemStore describes.
 */
public class VideoPlayer extends RangeClock {

    private GPUImageView gpuImageView;
    private EditItemStore itemStore;
    private PlaybackCallback callback;
    private boolean recordingMode;
    private int recordingTrack;

    public void setGpuImageView(GPUImageView gpuImageView) {
        this.gpuImageView = gpuImageView;
    }

    public void setItemStore(EditItemStore itemStore) {
        this.itemStore = itemStore;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * Plays the timeline from start to end (ms); with repeat it starts over at the end instead of
     * completing.
     */
    public void playRange(long start, long end, boolean repeat) {
        play(start, end, repeat);
    }

    /**
     * Takes up the store's items again after they changed; playback stops where it is until the
     * next playRange.
     */
    public void reload() {
        halt();
        finished = false;
    }

    public void pause() {
        halt();
    }

    /** Stops and goes back to the range's start. */
    public void stop() {
        halt();
        position = rangeStart;
    }

    public void release() {
        stop();
        callback = null;
        itemStore = null;
        gpuImageView = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** True once a range that does not repeat has played to its end. */
    public boolean isFinished() {
        return finished;
    }

    /** True from playRange until the range's first position is shown. */
    public boolean isSeeking() {
        return seeking;
    }

    /**
     * Turns recording on or off for a track (2 while a voice-over records).
     */
    public void setRecordingMode(boolean recording, int track) {
        recordingMode = recording;
        recordingTrack = track;
    }

    @Override
    void reportProgress(long position) {
        if (callback != null) {
            callback.onProgress(position);
        }
    }

    @Override
    void reportComplete() {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
