// Stand-in for the native video engine's VideoEngine (media properties, thumbnails, audio
// looping and the export of an edit project). Nothing is encoded: properties and frames come from
// android.media.MediaMetadataRetriever, and each call writes the file it names (an export is a
// copy of the first video item's file). Export progress goes to the ExportCallback on the main
// looper.
package com.garsara.mediaeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.garsara.upshotV2.model.EditItemStore;
import com.garsara.upshotV2.model.ItemStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Reads media files and exports edit projects.
 */
public class VideoEngine {

    /**
     * A video's frame size and rotation in degrees; zeros when they can't be read.
     */
    public static class Properties {
        public int width;
        public int height;
        public int videoRotation;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EditItemStore itemStore;
    private Context context;

    public static Properties getMediaProperties(String path) {
        Properties properties = new Properties();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            properties.width = readInt(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            properties.height = readInt(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            properties.videoRotation = readInt(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            close(retriever);
        }
        return properties;
    }

    /**
     * Writes the video's frame at time (ms) to bitmapFile as an image; a black picture of the
     * video's size when the frame can't be read. False when the file can't be written.
     */
    public static boolean nativeGetThumbnail(String video, String bitmapFile, long time) {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video);
            frame = retriever.getFrameAtTime(time * 1000L);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            close(retriever);
        }
        if (frame == null) {
            Properties properties = getMediaProperties(video);
            frame = Bitmap.createBitmap(Math.max(properties.width, 1), Math.max(properties.height, 1), Bitmap.Config.RGB_565);
        }
        try (OutputStream out = new FileOutputStream(bitmapFile)) {
            return frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the input file times times over into the output file.
     */
    public static boolean nativeDuplicateAudio(String in, String out, int times) {
        try (OutputStream output = new FileOutputStream(out)) {
            byte[] data = Files.readAllBytes(new File(in).toPath());
            for (int i = 0; i < times; i++) {
                output.write(data);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The items that exportVideo exports. */
    public void setItemStore(EditItemStore itemStore) {
        this.itemStore = itemStore;
    }

    public void attach(Context context) {
        this.context = context;
    }

    /**
     * Exports the item store's project to exportPath at width x height; returns when the file is
     * written. The callback hears the progress and then the result on the main looper.
     */
    public void exportVideo(String projectPath, String exportPath, final ExportCallback callback, int width, int height) {
        boolean success = false;
        ItemStore video = firstVideo();
        if (video != null) {
            try {
                copy(new File(video.getFilePath()), new File(exportPath), callback);
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        final boolean result = success;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(result);
            }
        });
    }

    public void release() {
        itemStore = null;
        context = null;
    }

    private ItemStore firstVideo() {
        if (itemStore != null) {
            for (Object item : itemStore.getItems()) {
                if (item instanceof ItemStore) {
                    return (ItemStore) item;
                }
            }
        }
        return null;
    }

    private void copy(File from, File to, final ExportCallback callback) throws IOException {
        long total = from.length();
        long done = 0;
        int reported = -1;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                final int percent = (int) (done * 100 / total);
                if (percent != reported) {
                    reported = percent;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(percent);
                        }
                    });
                }
            }
        }
    }

    private static int readInt(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    private static void close(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
