package com.garsara.upshotV2.edit;

import android.content.Context;

import java.io.File;

/**
 * Where an edit project keeps its files: the project file that the engine exports from and the
 * voice-over recordings.
 */
public class PathUtils {

    /**
     * The project file, which EditItemStore.save writes, in the project's folder in the app's
     * external files.
     */
    public static String getProjectFilePath(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "project");
        // The result of mkdirs is not checked, since it returns false when the folder already
        // exists.
        dir.mkdirs();
        // The path is always the same, so each save replaces the one project file.
        return new File(dir, "project.json").getPath();
    }

    /** A new file for a voice-over take (AMR), named by the time it is made. */
    public static String newVoiceFilePath(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "voice");
        dir.mkdirs();
        // The name holds the time in ms, so each take gets a new file.
        return new File(dir, "voice_" + System.currentTimeMillis() + ".amr").getPath();
    }
}
