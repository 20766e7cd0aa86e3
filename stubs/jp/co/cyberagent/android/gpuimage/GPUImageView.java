// Stand-in for the GPUImage library's GPUImageView (a GL surface showing frames through a filter).
// No GL here: a plain SurfaceView that holds its filter and hands its touches to a GestureDetector.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * The surface the video player draws on, through the current filter.
 */
public class GPUImageView extends SurfaceView {

    private GPUImageFilter filter;
    private GestureDetector gestureDetector;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /**
     * Touches on the view go to this detector (flings, taps).
     */
    public void setGestureListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Lets go of the filter; called when the screen is destroyed.
     */
    public void a() {
        filter = null;
    }
}
