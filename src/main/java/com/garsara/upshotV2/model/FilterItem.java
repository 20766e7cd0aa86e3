package com.garsara.upshotV2.model;

/**
 * The colour filter applied to the video; index 0 is the plain (normal) filter.
 */
public class FilterItem {

    /**
     * Any index other than 0 makes EditItemStore.hasEdits true.
     */
    private int filterIndex;
    /**
     * Saved with the item; hasEdits looks only at the index.
     */
    private long duration;

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
