package com.garsara.upshotV2.model;

import java.util.UUID;

/**
 * A text overlay shown from its start time for its duration.
 */
public class TextItem {

    /** Also names the overlay's clip on the timeline. */
    private final String id = UUID.randomUUID().toString();
    private String text;
    /** Index into the loaded fonts. */
    private int font;
    /** Text style 0..3. */
    private int background;
    /**
     * Same units as duration; getEndTime adds the two, for example 1500 + 2000 = 3500.
     */
    private long startTime;
    private long duration;

    /**
     * Fixed for the object's life; every new TextItem gets a different random one.
     */
    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFont() {
        return font;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The end is exclusive of nothing and unchecked: simply start plus duration.
     */
    public long getEndTime() {
        return startTime + duration;
    }
}
