// Stand-in for the native video engine's PlaybackCallback (what VideoPlayer reports to its screen).
package com.garsara.mediaeditor;

/**
 * Told on the main thread where VideoPlayer's playback is.
 */
public interface PlaybackCallback {

    /** The playback position, in ms on the timeline. */
    void onProgress(long position);

    /** The end of a range that does not repeat was reached. */
    void onComplete();
}
