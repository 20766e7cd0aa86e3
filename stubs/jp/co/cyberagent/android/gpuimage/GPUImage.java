// Stand-in for the GPUImage library's GPUImage (renders a bitmap through a GL filter off screen).
// No GL here: it holds the filter and bitmap it is given and renders a copy of the bitmap.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Off-screen renderer: a filter applied to a bitmap.
 */
public class GPUImage {

    private final Context context;
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap bitmap;

    public GPUImage(Context context) {
        this.context = context;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Returns the bitmap as rendered through the current filter, as a new bitmap.
     */
    public Bitmap renderBitmap(Bitmap source) {
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        // Ignores the filter and returns a plain copy, whereas the library renders through it.
        return source.copy(config, true);
    }

    /**
     * Drops the held bitmap.
     */
    public void deleteImage() {
        bitmap = null;
    }
}
