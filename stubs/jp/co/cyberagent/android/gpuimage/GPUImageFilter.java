// Stand-in for the GPUImage library's GPUImageFilter (the GL filter a GPUImage or GPUImageView
// renders with). No GL here: a filter is a plain object that its holders keep.
package jp.co.cyberagent.android.gpuimage;

/**
 * A filter to render with; the plain one shows the picture unchanged.
 */
public class GPUImageFilter {

    public GPUImageFilter() {
    }
}
