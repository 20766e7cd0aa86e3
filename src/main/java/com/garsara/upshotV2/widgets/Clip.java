package com.garsara.upshotV2.widgets;

/**
 * A span on a TimelineView, from start to end in the timeline's units (ms). Its length stays
 * between the minimum and the duration, the maximum length. A clip that is recording grows
 * with the playback progress; it cannot be touched and shows no scrubbers meanwhile.
 */
public class Clip {

    private final String id;
    private long start;
    private long end;
    private long minDuration;
    /**
     * Long.MAX_VALUE until set, so there is no upper limit on length.
     */
    private long duration = Long.MAX_VALUE;
    private long playDuration;
    private boolean recording;
    private ClipManager.HitPosition hitPosition;

    public Clip(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getLength() {
        // Negative when end is set before start; nothing here keeps the two in order.
        return end - start;
    }

    public long getMinLength() {
        return minDuration;
    }

    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    /**
     * The same field as getDuration.
     */
    public long getMaxLength() {
        return duration;
    }

    /** The longest the clip may be; a finished recording's own length. */
    public long getDuration() {
        return duration;
    }

    /**
     * Nothing here trims a clip already longer than the new duration.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The length that plays back when the clip is previewed. */
    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    /** From now on the end follows the progress, see ClipManager.setSelectedProgress. */
    public void startRecording() {
        recording = true;
    }

    /** Fixes the recorded length as the clip's duration. */
    public void stopRecording() {
        recording = false;
        // The length at the stop becomes the maximum. Start 1000 and end 4500 give a duration of
        // 3500.
        duration = getLength();
    }

    public boolean isMovable() {
        return recording;
    }

    public boolean isTouchable() {
        return !recording;
    }

    public boolean areScrubbersHidden() {
        return recording;
    }

    /** Which part of the clip the last touch took: an edge or the body. */
    public void setHitPosition(ClipManager.HitPosition hitPosition) {
        this.hitPosition = hitPosition;
    }
}
