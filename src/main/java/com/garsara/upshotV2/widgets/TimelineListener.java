package com.garsara.upshotV2.widgets;

/**
 * Hears a TimelineView's touches and playback position.
 */
public interface TimelineListener {

    /**
     * A touch on the clips, or the release of a seek (clip null, action 5). Actions: 1 the clip
     * moved, 2 selected (or the new selection after a removal), 3 its start moved, 4 its end
     * moved, 5 released after a drag.
     */
    void onClipAction(Clip clip, int action);

    /** A touch with no clips moved the progress to this position. */
    void onProgressChanged(long progress);

    /** The progress was set to the end of the range. */
    void onReachedEnd();
}
