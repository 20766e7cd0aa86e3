// Stand-in for the native video engine's UpshotPlayer (plays a range of one media file, used to
// preview music). Nothing is decoded: it keeps the file it is given and runs the range on a clock,
// reporting the position to its PlayerListener on the main looper.
package com.garsara.mediaeditor;

/**
 * Plays a range of one file.
 */
public class UpshotPlayer extends RangeClock {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARED = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;

    private PlayerListener listener;
    private String path;
    private int mediaType;
    private boolean audioOnly;
    private int state = STATE_IDLE;

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Opens a file; mediaType and audioOnly say which of its streams play.
     */
    public void prepare(String path, int mediaType, boolean audioOnly) {
        halt();
        this.path = path;
        this.mediaType = mediaType;
        this.audioOnly = audioOnly;
        state = STATE_PREPARED;
    }

    /** Plays from start to end, in ms in the file. */
    public void playRange(long start, long end) {
        play(start, end, false);
        state = STATE_PLAYING;
    }

    /** One of the STATE_ constants. */
    public int getState() {
        return state;
    }

    public void pause() {
        halt();
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
        }
    }

    public void stop() {
        halt();
        position = rangeStart;
        if (state != STATE_IDLE) {
            state = STATE_PREPARED;
        }
    }

    public void release() {
        halt();
        listener = null;
        path = null;
        state = STATE_IDLE;
    }

    @Override
    void reportProgress(long position) {
        if (listener != null) {
            listener.onProgress(position);
        }
    }

    @Override
    void reportComplete() {
        state = STATE_PREPARED;
        if (listener != null) {
            listener.onComplete();
        }
    }
}
