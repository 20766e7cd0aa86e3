// Stand-in for the native video engine's ExportCallback (what VideoEngine.exportVideo reports).
package com.garsara.mediaeditor;

/**
 * Told on the main thread how an export goes.
 */
public interface ExportCallback {

    /** Share of the export done, 0 to 100. */
    void onProgress(int percent);

    /** The export ended; false when the file could not be written. */
    void onComplete(boolean success);
}
