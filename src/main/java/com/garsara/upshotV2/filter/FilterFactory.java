package com.garsara.upshotV2.filter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Makes the GL filters of the edit screens' effects, by the index of their names: normal, pixel,
 * gamma, uno, bordeaux, lomo, tropical, dune, invert, sepia.
 */
public class FilterFactory {

    /**
     * Passes the position through unchanged. It hands the texture coordinate on as
     * textureCoordinate, the name the fragment shader declares.
     */
    private static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    /** Each effect's colour from c, the pixel's colour at the texture coordinate uv. */
    private static final String[] EFFECTS = {
            // normal
            "c.rgb",
            // pixel: blocks of 1/64 of the picture
            "texture2D(inputImageTexture, (floor(uv * 64.0) + 0.5) / 64.0).rgb",
            // gamma
            "pow(c.rgb, vec3(1.5))",
            // uno: black and white with more contrast
            "vec3(clamp((dot(c.rgb, vec3(0.299, 0.587, 0.114)) - 0.5) * 1.4 + 0.5, 0.0, 1.0))",
            // bordeaux: a wine red cast
            "clamp(c.rgb * vec3(1.15, 0.85, 0.9) + vec3(0.05, 0.0, 0.02), 0.0, 1.0)",
            // lomo: strong saturation, dark corners
            "clamp(mix(vec3(dot(c.rgb, vec3(0.299, 0.587, 0.114))), c.rgb, 1.5), 0.0, 1.0)"
                    + " * (1.0 - 0.8 * dot(uv - 0.5, uv - 0.5))",
            // tropical: warm greens and yellows
            "clamp(c.rgb * vec3(1.05, 1.12, 0.85) + vec3(0.03, 0.03, 0.0), 0.0, 1.0)",
            // dune: faded sand tones
            "mix(c.rgb, vec3(0.92, 0.78, 0.55) * dot(c.rgb, vec3(0.299, 0.587, 0.114)), 0.5)",
            // invert
            "1.0 - c.rgb",
            // sepia
            "clamp(vec3(dot(c.rgb, vec3(0.393, 0.769, 0.189)), dot(c.rgb, vec3(0.349, 0.686, 0.168)),"
                    + " dot(c.rgb, vec3(0.272, 0.534, 0.131))), 0.0, 1.0)",
    };

    /**
     * Holds every filter made, only so that release can drop them.
     */
    private final List<GPUImageFilter> created = new ArrayList<>();

    public FilterFactory(Context context) {
    }

    /** The filter of effect index (0 to 9). */
    public GPUImageFilter createFilter(int index) {
        // The effect supplies rgb and the source pixel keeps its alpha. An index outside 0 to 9
        // throws ArrayIndexOutOfBoundsException before a filter is made. Pixel: uv.x 0.3 gives
        // floor(19.2) = 19, then 19.5 / 64 ≈ 0.305, the centre of block 19. Lomo: the centre keeps
        // full brightness, and a corner, where dot is 0.5, gets 1 - 0.4 = 0.6. Gamma: 0.5 becomes
        // about 0.354, so mid tones darken.
        String fragmentShader = ""
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main() {\n"
                + "    highp vec2 uv = textureCoordinate;\n"
                + "    lowp vec4 c = texture2D(inputImageTexture, uv);\n"
                + "    gl_FragColor = vec4(" + EFFECTS[index] + ", c.a);\n"
                + "}";
        // Each call makes a new filter, so the same index twice gives two separate filters.
        GPUImageFilter filter = new GPUImageFilter(VERTEX_SHADER, fragmentShader);
        created.add(filter);
        return filter;
    }

    /** Lets go of the filters made so far. */
    public void release() {
        // Only empties the list; filters already handed out stay with their callers.
        created.clear();
    }
}
