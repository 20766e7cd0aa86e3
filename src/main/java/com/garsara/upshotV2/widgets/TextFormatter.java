package com.garsara.upshotV2.widgets;

/**
 * Formats a timeline position for the labels on a clip's scrubbers.
 */
public interface TextFormatter {

    /**
     * time is a timeline position in ms, as on Clip.
     */
    String format(long time);
}
