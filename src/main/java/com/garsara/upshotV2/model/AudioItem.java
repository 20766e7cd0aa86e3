package com.garsara.upshotV2.model;

/**
 * A music track or voice recording laid over the video.
 */
public class AudioItem {

    private String path;
    /** Where the audio starts on the timeline, in ms. */
    private long timelineStart;
    /** Where playback starts inside the audio file, in ms. */
    private long sourceOffset;
    /**
     * Saved with the rest. hasEdits counts any audio item as an edit, whatever its length.
     */
    private long duration;

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * With timeline start 1000 and offset 2000, second 2 of the file plays at second 1 of the
     * video.
     */
    public void setTimelineStart(long timelineStart) {
        this.timelineStart = timelineStart;
    }

    public long getTimelineStart() {
        return timelineStart;
    }

    public void setSourceOffset(long sourceOffset) {
        this.sourceOffset = sourceOffset;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
