package com.garsara.upshotV2.model;

/**
 * A video segment: a piece of a source file placed on the edit timeline.
 */
public class ItemStore {

    /**
     * getSourcePath returns this for the first segment in the project's list.
     */
    private String filePath;
    private long timelineStart;
    private long sourceStart;
    private long duration;

    /**
     * @param filePath      the source video file
     * @param timelineStart where the segment starts on the timeline, in ms
     * @param sourceStart   where the segment starts in the source file, in ms
     * @param duration      the segment length, in ms
     */
    public ItemStore(String filePath, long timelineStart, long sourceStart, long duration) {
        this.filePath = filePath;
        this.timelineStart = timelineStart;
        this.sourceStart = sourceStart;
        // The values are not checked. A segment starting at 2000 ms of the source and lasting 3000
        // ms covers source 2000 to 5000.
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }
}
