/*
 * Draws a horizontal progress track with an indicator drawable and, when clips exist, hands clip
 * drawing and touch to a ClipManager. Styles come from XML attributes in the constructor.
 * onMeasure lays out the indicator, track and scrubber rows from layoutMode and orientation, then
 * passes the track bounds on. setRange and onMeasure mark the scale dirty, and onDraw recomputes
 * pixels per unit and pushes range and scrubber layout into the ClipManager before painting. With
 * no clips, touches seek progress; otherwise they become clip actions reported to the listener.
 */
package com.garsara.upshotV2.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garsara.R;

public class TimelineView extends View {
    /**
     * Picks one of the vertical arrangements 0 to 4 in computeHeight, default 4. Other values
     * leave the previous positions.
     */
    private int layoutMode;
    /**
     * 0 puts the scrubber row above the track; any other value puts it below.
     */
    private int orientation;

    private int drawableWidth;
    private int drawableHeight;
    private int barHeight;
    /**
     * Preferred height from computeHeight, then clamped by the measure spec. onDraw fills the area
     * below the track down to it.
     */
    private int viewHeight;
    private int viewWidth;
    private int drawableTop;
    private int drawableBottom;
    private int trackTop;
    private int trackBottom;

    /**
     * Progress shares its units with clip start and end.
     */
    private long progress;
    private long minProgress;
    private long maxProgress;
    /**
     * Pixels per progress unit, -1 until the first onDraw with a valid range and width.
     */
    private float scale = -1;

    private Paint indicatorPaint;
    private Paint foregroundPaint;
    private Paint backgroundPaint;

    /**
     * Set by setRange and onMeasure so the next onDraw recomputes scale and pushes layout into the
     * ClipManager.
     */
    private boolean dirty;

    private Drawable indicatorDrawable;

    private TimelineListener listener;


    // clips
    private ClipManager clipManager;

    // scrubber
    private Drawable leftScrubber;
    private Drawable rightScrubber;
    private Drawable leftScrubberSelected;
    private Drawable rightScrubberSelected;
    private int scrubberWidth;
    private int scrubberHeight;
    private int scrubberTop;
    private int scrubberBottom;
    private int scrubberPadding;


    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setClickable(true);

        clipManager = new ClipManager();
        foregroundPaint = new Paint();
        backgroundPaint = new Paint();
        // The paints must exist before readAttributes sets their colours.
        readAttributes(context, attrs);
    }

    public void setListener(TimelineListener listener) {
        this.listener = listener;
    }

    public void setTextFormatter(TextFormatter textFormatter) {
        clipManager.setTextFormatter(textFormatter);
    }

    /**
     * Creates a new Paint on each call. Once it is set, onDraw fills below the track with it.
     */
    public void setIndicatorBackgroundColor(int color) {
        indicatorPaint = new Paint();
        indicatorPaint.setColor(color);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimelineView);
        int textColor = a.getColor(R.styleable.TimelineView_clipTextColor, Color.BLACK);
        int textSelectedColor = a.getColor(R.styleable.TimelineView_clipTextSelectedColor, Color.WHITE);
        float textSize = a.getDimension(R.styleable.TimelineView_clipTextSize, 10f);
        clipManager.setTextStyle(textColor, textSelectedColor, textSize);
        indicatorDrawable = a.getDrawable(R.styleable.TimelineView_indicator);
        layoutMode = a.getInt(R.styleable.TimelineView_layoutMode, 4);
        // The indicator and left scrubber drawables must be present, since their intrinsic sizes
        // are the size defaults.
        drawableWidth = (int) a.getDimension(R.styleable.TimelineView_indicatorWidth, indicatorDrawable.getIntrinsicWidth());
        drawableHeight = (int) a.getDimension(R.styleable.TimelineView_indicatorHeight, indicatorDrawable.getIntrinsicHeight());
        barHeight = (int) a.getDimension(R.styleable.TimelineView_barHeight, 5);
        backgroundPaint.setColor(a.getColor(R.styleable.TimelineView_barBackgroundColor, Color.DKGRAY));
        foregroundPaint.setColor(a.getColor(R.styleable.TimelineView_barForegroundColor, Color.RED));
        clipManager.setActiveColor(a.getColor(R.styleable.TimelineView_clipActiveColor, Color.YELLOW));
        clipManager.setInactiveColor(a.getColor(R.styleable.TimelineView_clipInactiveColor, Color.LTGRAY));
        int borderColor = a.getColor(R.styleable.TimelineView_clipBorderColor, Color.WHITE);
        int borderWidth = (int) a.getDimension(R.styleable.TimelineView_clipBorderWidth, 1f);
        // Border height defaults to 4 px more than the bar, e.g. bar 5 gives 9.
        int borderHeight = (int) a.getDimension(R.styleable.TimelineView_clipBorderHeight, barHeight + 4f);
        clipManager.setBoundaryStyle(borderColor, borderWidth, borderHeight);

        leftScrubber = a.getDrawable(R.styleable.TimelineView_leftScrubber);
        rightScrubber = a.getDrawable(R.styleable.TimelineView_rightScrubber);
        leftScrubberSelected = a.getDrawable(R.styleable.TimelineView_leftScrubberSelected);
        rightScrubberSelected = a.getDrawable(R.styleable.TimelineView_rightScrubberSelected);
        orientation = a.getInt(R.styleable.TimelineView_orientation, 0);

        // The ClipManager gets the drawables now, but the sizes stay here until updateScale passes
        // them on.
        clipManager.setScrubberDrawables(leftScrubber, rightScrubber, leftScrubberSelected, rightScrubberSelected);
        scrubberWidth = (int) a.getDimension(R.styleable.TimelineView_scrubberWidth, leftScrubber.getIntrinsicWidth());
        scrubberHeight = (int) a.getDimension(R.styleable.TimelineView_scrubberHeight, leftScrubber.getIntrinsicHeight());
        scrubberPadding = (int) a.getDimension(R.styleable.TimelineView_scrubberPadding, 0);

        a.recycle();
    }

    public void addClip(Clip clip) {
        clipManager.addClip(clip);
        postInvalidate();
    }

    /**
     * The listener hears code 2 with the selection left after removal, which may be null.
     */
    public void removeClip(Clip clip) {
        Clip selected = clipManager.removeClip(clip);
        if (listener != null) {
            listener.onClipAction(selected, 2);
        }
        postInvalidate();
    }

    public void clear() {
        clipManager.clear();
        postInvalidate();
    }

    /**
     * Redraws only when a clip was found, but returns true in both cases.
     */
    public boolean selectClip(String id) {
        if (clipManager.selectClip(id)) {
            postInvalidate();
        }
        return true;
    }

    public Clip findClip(String id) {
        return clipManager.findClip(id);
    }

    /**
     * Rejects a negative min or a max below min. Equal bounds are accepted, but updateScale keeps
     * the old scale until max exceeds min.
     */
    public boolean setRange(long min, long max) {
        if (min < 0 || max < min) {
            return false;
        }
        minProgress = min;
        maxProgress = max;
        dirty = true;
        return true;
    }

    /**
     * The end notification fires whenever progress equals maxProgress, before the range check. An
     * accepted value also moves the selected clip's end if that clip is movable.
     */
    public boolean setProgress(long progress) {
        if (progress == maxProgress && listener != null) {
            listener.onReachedEnd();
        }
        if (progress > maxProgress || progress < minProgress) {
            return false;
        } else {
            this.progress = progress;
            clipManager.setSelectedProgress(progress);
            postInvalidate();
            return true;
        }
    }


    /**
     * Derives the tops of indicator, track and scrubbers and the preferred height, but only when
     * an indicator drawable exists; otherwise the previous positions stay. Bottoms are tops plus
     * heights.
     */
    private int computeHeight(final int heightSpec) {
        int specSize;
        int specMode;

        specMode = MeasureSpec.getMode(heightSpec);
        specSize = MeasureSpec.getSize(heightSpec);
        if (indicatorDrawable != null) {
            if (orientation == 0) {
                // scrubbers above the track
                switch (layoutMode) {
                    // Indicator and scrubbers both rest on the track, and the taller sets the row
                    // height. For example, indicator 30, scrubber 20 and bar 5 give scrubberTop
                    // 10, trackTop 30 and height 35.
                    case 0:
                        if (drawableHeight > scrubberHeight) {
                            viewHeight = barHeight + drawableHeight;
                            drawableTop = 0;
                            scrubberTop = drawableHeight - scrubberHeight;
                            trackTop = drawableHeight;
                        } else {
                            // With taller scrubbers the indicator's bottom lines up with the
                            // scrubbers' bottom.
                            drawableTop = scrubberHeight - drawableHeight;
                            scrubberTop = 0;
                            trackTop = scrubberHeight;
                            viewHeight = scrubberHeight + barHeight;
                        }
                        break;
                    // Indicator bottom lines up with the track bottom. For example, scrubber 20,
                    // bar 5 and indicator 40 fail the first test, giving trackTop 35, scrubberTop
                    // 15 and height 40.
                    case 1:
                        if (scrubberHeight + barHeight > drawableHeight) {
                            scrubberTop = 0;
                            trackTop = scrubberHeight;
                            drawableTop = scrubberHeight + barHeight - drawableHeight;
                            viewHeight = scrubberHeight + barHeight;
                            break;
                        }
                        drawableTop = 0;
                        scrubberTop = drawableHeight - barHeight - scrubberHeight;
                        trackTop = drawableHeight - barHeight;
                        viewHeight = drawableHeight;
                        break;
                    // Indicator centred on the track. yOffset is how far it reaches above and
                    // below the bar, e.g. indicator 25 and bar 5 give 10.
                    case 2:
                        int yOffset = barHeight > drawableHeight ? 0 : (drawableHeight - barHeight) / 2;
                        // If that overhang exceeds the scrubber height, it sets the space above
                        // and the height is symmetric. Otherwise the scrubbers set it and the
                        // indicator starts yOffset above the track.
                        if (yOffset > scrubberHeight) {
                            scrubberTop = yOffset - scrubberHeight;
                            viewHeight = barHeight + yOffset * 2;
                            drawableTop = 0;
                            trackTop = yOffset;
                        } else {
                            scrubberTop = 0;
                            viewHeight = scrubberHeight + barHeight + yOffset;
                            trackTop = scrubberHeight;
                            if (yOffset > 0) {
                                drawableTop = scrubberHeight - yOffset;
                            } else {
                                drawableTop = scrubberHeight + (barHeight - drawableHeight) / 2;
                            }
                        }
                        break;
                    // Indicator top lines up with the track top and hangs down. trackOffset adds
                    // room for its part below the bar.
                    case 3:
                        int trackOffset = barHeight > drawableHeight ? 0 : (drawableHeight - barHeight);
                        viewHeight = barHeight + scrubberHeight + trackOffset;
                        drawableTop = scrubberHeight;
                        trackTop = scrubberHeight;
                        scrubberTop = 0;
                        break;
                    // Indicator placed wholly below the track, starting at its bottom.
                    case 4:
                        viewHeight = scrubberHeight + barHeight + drawableHeight;
                        drawableTop = barHeight + scrubberHeight;
                        scrubberTop = 0;
                        trackTop = scrubberHeight;
                        break;
                    default:
                        break;
                }
            } else {
                // scrubbers below the track
                switch (layoutMode) {
                    // Indicator on top, then the track, then the scrubbers.
                    case 0:
                        drawableTop = 0;
                        trackTop = drawableHeight;
                        scrubberTop = barHeight + drawableHeight;
                        viewHeight = barHeight + scrubberHeight + drawableHeight;
                        break;
                    // Bottoms of indicator and bar line up, and the scrubbers hang from the lower
                    // of the two.
                    case 1:
                        if (barHeight > drawableHeight) {
                            drawableTop = barHeight - drawableHeight;
                            trackTop = 0;
                            scrubberTop = barHeight;
                        } else {
                            drawableTop = 0;
                            trackTop = drawableHeight - barHeight;
                            scrubberTop = drawableHeight;
                        }
                        viewHeight = scrubberTop + scrubberHeight;
                        break;
                    // Indicator centred on the bar with scrubbers below it. The height covers
                    // whichever reaches lower, the indicator's lower overhang or the scrubbers.
                    case 2:
                        if (barHeight > drawableHeight) {
                            drawableTop = (barHeight - drawableHeight) / 2;
                            trackTop = 0;
                            scrubberTop = barHeight;
                            viewHeight = barHeight + scrubberHeight;
                        } else {
                            int offset = (drawableHeight - barHeight) / 2;
                            drawableTop = 0;
                            trackTop = offset;
                            scrubberTop = offset + barHeight;
                            if (offset > scrubberHeight) {
                                viewHeight = barHeight + offset * 2;
                            } else {
                                viewHeight = offset + barHeight + scrubberHeight;
                            }
                        }
                        break;
                    // Track and indicator share the top. The height covers the taller of the
                    // indicator's part below the bar and the scrubber row.
                    case 3:
                        trackTop = 0;

                        drawableTop = 0;
                        scrubberTop = trackTop + barHeight;
                        viewHeight = barHeight + Math.max(drawableHeight - barHeight, scrubberHeight);
                        break;
                    // Indicator and scrubbers both start at the track bottom.
                    case 4:
                        trackTop = 0;
                        drawableTop = barHeight;
                        scrubberTop = barHeight;
                        viewHeight = barHeight + Math.max(drawableHeight, scrubberHeight);
                        break;
                    default:
                        break;
                }
            }
            trackBottom = trackTop + barHeight;
            drawableBottom = drawableTop + drawableHeight;
            scrubberBottom = scrubberTop + scrubberHeight;
        }

        // The spec overrides the computed height: EXACTLY takes its size, AT_MOST caps it,
        // UNSPECIFIED keeps it. The row positions are not rescaled to match.
        if (specMode == MeasureSpec.EXACTLY) {
            /* We were told how big to be */
            viewHeight = specSize;

        } else if (specMode == MeasureSpec.AT_MOST) {
            viewHeight = Math.min(viewHeight, specSize);
        }

        return viewHeight;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the spec whatever its mode, and spans the full progress range in
        // pixels.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        computeHeight(heightMeasureSpec);
        // The track bounds go to the ClipManager here, as they are known only after measuring.
        clipManager.setTrackBounds(trackTop, trackBottom);
        super.setMeasuredDimension(viewWidth, viewHeight);
        // Makes the next updateScale rebuild scale and layout after any re-measure.
        dirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run before any coordinate math below.
        updateScale();
        canvas.drawRect(0, trackTop, viewWidth, trackBottom, backgroundPaint);
        // Progress to pixels: range 0 to 10000 over 500 px gives scale 0.05, so progress 4000
        // lands at 200.
        int leftEdge = (int) (scale * (progress - minProgress));
        if (indicatorPaint != null) {
            canvas.drawRect(0, trackTop + barHeight, viewWidth, viewHeight, indicatorPaint);
        }
        // Without clips, the played part is filled in the foreground colour. With clips, they are
        // drawn instead.
        if (clipManager.isEmpty()) {
            canvas.drawRect(0, trackTop, leftEdge, trackBottom, foregroundPaint);
        } else {
            clipManager.draw(canvas);
        }

        if (indicatorDrawable != null) {
            // Centres the indicator on the progress x.
            int x = leftEdge - drawableWidth / 2;
            indicatorDrawable.setBounds(x, drawableTop, x + drawableWidth, drawableBottom);
            indicatorDrawable.draw(canvas);
        }
    }

    /**
     * Runs only when dirty with a positive width and a valid range. Until then scale keeps its old
     * value, -1 at first, and the ClipManager keeps its old range.
     */
    private void updateScale() {
        if (dirty && viewWidth > 0 && minProgress >= 0 && maxProgress > minProgress) {
            scale = (float) viewWidth / (maxProgress - minProgress);
            clipManager.setRange(minProgress, maxProgress, viewWidth, scale);
            clipManager.setScrubberLayout(scrubberTop, scrubberBottom, scrubberWidth, scrubberHeight, scrubberPadding);
            dirty = false;
        }
    }

    /**
     * Extends the touch rectangle upward by half the bar height.
     */
    @Override
    public void getHitRect(Rect outRect) {
        super.getHitRect(outRect);
        if (outRect != null) {
            outRect.top -= barHeight / 2;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without clips touches seek. With clips every code except -1 goes to the listener with
        // the current selection, and the view redraws on every event.
        if (clipManager.isEmpty()) {
            handleTouch(event);
        } else {
            int result = clipManager.handleTouch(event);
            if (result != -1 && listener != null) {
                listener.onClipAction(clipManager.getSelectedClip(), result);
            }
            postInvalidate();
        }
        // Always consumes the event, so later events of the gesture keep arriving.
        return true;
    }

    private void handleTouch(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Pixel to progress: x 200 at scale 0.05 gives minProgress + 4000. The bounds
                // check drops touches left or right of the track.
                long absX = (long) (x / scale);
                long nextProgress = minProgress + absX;
                if (nextProgress >= minProgress && nextProgress <= maxProgress) {
                    setProgress(nextProgress);
                    // The listener hears only values that setProgress accepted.
                    if (listener != null) {
                        listener.onProgressChanged(nextProgress);
                    }
                }
                break;
            // Release always reports code 5 with no clip.
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onClipAction(null, 5);
                }
                break;
        }
    }
}
