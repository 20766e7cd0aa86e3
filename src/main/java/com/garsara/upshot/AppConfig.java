package com.garsara.upshot;

/**
 * The app's shared settings: the capture mode and the sizes the screens lay out by.
 * Plain static state; the defaults are those of a phone held upright.
 */
public class AppConfig {

    /**
     * 0 square capture, 1 full screen, 2 a picked video, whose own shape decides the layout.
     * The cut screen's layout mode and the edit screen's aspect mode follow it.
     */
    private static int captureMode = 0;

    private static int videoWidth = 720;
    private static int videoHeight = 720;
    /** The camera's preview size, landscape as the sensor gives it. */
    private static int previewWidth = 1280;
    private static int previewHeight = 720;
    /**
     * Upright: 1080 × 1920 is the 9:16 of the 1280 × 720 preview, turned on its side.
     */
    private static int screenWidth = 1080;
    private static int screenHeight = 1920;

    /** The size an export is encoded at. */
    public static int exportWidth = 720;
    public static int exportHeight = 720;

    public static int getCaptureMode() {
        return captureMode;
    }

    /**
     * Takes any int; nothing here limits it to 0, 1 or 2.
     */
    public static void setCaptureMode(int mode) {
        captureMode = mode;
    }

    public static int getLayoutMode() {
        return captureMode;
    }

    public static int getAspectMode() {
        return captureMode;
    }

    public static int getVideoWidth() {
        return videoWidth;
    }

    public static int getVideoHeight() {
        return videoHeight;
    }

    public static void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public static int getPreviewWidth() {
        return previewWidth;
    }

    public static int getPreviewHeight() {
        return previewHeight;
    }

    public static void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }
}
