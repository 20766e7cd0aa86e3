package com.garsara.upshot.util;

import android.os.Environment;

import java.io.File;

/**
 * Names export files in the app's folder under the device's movies directory.
 */
public class ExportFileNamer {

    private static final String FOLDER = "VideoEditor";

    /**
     * The first free path "video_N.mp4" with N from first on, or null when the folder cannot be
     * made.
     */
    public static String createExportPath(int first) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), FOLDER);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // Counts upward until a name is free. The file is not created here, so two calls made
        // before anything is written can return the same path.
        for (int n = first; ; n++) {
            File file = new File(dir, "video_" + n + ".mp4");
            if (!file.exists()) {
                return file.getAbsolutePath();
            }
        }
    }
}
