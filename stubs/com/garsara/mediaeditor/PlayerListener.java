// Stand-in for the native video engine's PlayerListener (what UpshotPlayer reports to its screen).
package com.garsara.mediaeditor;

/**
 * Told on the main thread where UpshotPlayer's playback is.
 */
public interface PlayerListener {

    /** The playback position, in ms in the track. */
    void onProgress(long position);

    /** The end of the range was reached. */
    void onComplete();
}
