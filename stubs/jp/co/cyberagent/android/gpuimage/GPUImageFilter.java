// Stand-in for the GPUImage library's GPUImageFilter (the GL filter a GPUImage or GPUImageView
// renders with). No GL here: a filter is a plain object that its holders keep.
package jp.co.cyberagent.android.gpuimage;

/**
 * A filter to render with; the plain one shows the picture unchanged.
 */
public class GPUImageFilter {

    private String vertexShader;
    private String fragmentShader;

    public GPUImageFilter() {
    }

    /** A filter drawn with these GLSL shaders. */
    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }
}
