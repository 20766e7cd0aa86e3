package com.garsara.upshot.upload;

/**
 * Told how many bytes of a whole file have gone out.
 */
public interface ProgressListener {
    /**
     * num counts bytes from the start of the whole file, not from the start of the current chunk.
     */
    void onProgress(long num, long fileSize);
}
