/*
 * Keeps an ordered list of clips over a time range, draws them on a track and turns touch gestures
 * into edge or body drags. A host view first supplies styles, scrubber drawables and layout, then
 * calls setRange with the range, view width and pixels-per-unit scale. Time t maps to pixel scale
 * * (t - rangeStart), and pixel x maps back to rangeStart + x / scale. On touch down, hitTest
 * picks the selected clip and the part touched, stored in hitPosition, which both dragClip and
 * drawScrubbers read. handleTouch returns an integer action code, or -1 when nothing happened.
 */
package com.garsara.upshotV2.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class ClipManager {

    /**
     * Which part of the selected clip a touch grabbed: a single edge, or the whole clip, which
     * dragClip then moves as a block.
     */
    public enum HitPosition {
        LEFT, RIGHT, CENTER
    }

    /**
     * Kept in insertion order. draw paints in this order and hitTest takes the first match, so an
     * earlier clip wins where clips overlap.
     */
    private List<Clip> clips = new ArrayList<>();
    /**
     * The clip drawn last with the active paint, and the only one that drags and
     * setSelectedProgress change. A touch that misses every clip leaves it as it was.
     */
    private Clip selectedClip;
    private Paint activePaint = new Paint();
    private Paint inactivePaint = new Paint();
    private Paint boundaryPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint selectedTextPaint = new Paint();
    private int boundaryWidth;
    private int boundaryHeight;
    /**
     * Computed from the track bounds on the first drawClip, then reused while both stay nonzero.
     */
    private int boundaryTop;
    private int boundaryBottom;
    /**
     * Pixels per range unit, from setRange. hitTest and dragClip divide by it to turn pixels into
     * range units.
     */
    private float scale;
    private long rangeStart;
    private long rangeEnd;
    private int viewWidth;
    private int trackTop;
    private int trackBottom;
    /**
     * X of the last accepted touch position, or -1 after a missed hit, which makes handleTouch
     * ignore move and up events until the next hit.
     */
    private float lastTouchX;
    /**
     * Time of the last successful hit, which isQuickTap measures against.
     */
    private long lastTouchTime;
    /**
     * Set only by hitTest and kept unchanged after a miss. dragClip and drawScrubbers read it.
     */
    private HitPosition hitPosition;
    private Drawable leftScrubber;
    private Drawable rightScrubber;
    private Drawable leftScrubberSelected;
    private Drawable rightScrubberSelected;
    private int scrubberTop;
    private int scrubberBottom;
    private int scrubberWidth;
    private int scrubberHeight;
    private int scrubberPadding;
    private TextFormatter textFormatter;

    public boolean isEmpty() {
        return clips.size() == 0;
    }

    public void setActiveColor(int color) {
        activePaint.setColor(color);
    }

    public void setInactiveColor(int color) {
        inactivePaint.setColor(color);
    }

    public void setScrubberDrawables(Drawable left, Drawable right, Drawable leftSelected, Drawable rightSelected) {
        leftScrubber = left;
        rightScrubber = right;
        leftScrubberSelected = leftSelected;
        rightScrubberSelected = rightSelected;
    }

    /**
     * Returns the first clip whose id equals id, or null for an empty id, an empty list or no
     * match.
     */
    public Clip findClip(String id) {
        if (TextUtils.isEmpty(id) || clips.isEmpty()) {
            return null;
        }
        for (Clip c : clips) {
            if (c.getId().equals(id)) {
                return c;
            }
        }
        return null;
    }

    public void setTextFormatter(TextFormatter textFormatter) {
        this.textFormatter = textFormatter;
    }

    public void setScrubberLayout(int top, int bottom, int width, int height, int padding) {
        scrubberTop = top;
        scrubberBottom = bottom;
        scrubberWidth = width;
        scrubberHeight = height;
        scrubberPadding = padding;
    }

    public void setTextStyle(int color, int selectedColor, float textSize) {
        textPaint.setColor(color);
        textPaint.setTextSize(textSize);
        selectedTextPaint.setColor(selectedColor);
        selectedTextPaint.setTextSize(textSize);
    }

    public void setBoundaryStyle(int color, int width, int height) {
        boundaryPaint.setColor(color);
        boundaryWidth = width;
        boundaryHeight = height;
    }

    public void setTrackBounds(int top, int bottom) {
        trackTop = top;
        trackBottom = bottom;
    }

    public void setRange(long start, long end, int viewWidth, float scale) {
        this.rangeStart = start;
        this.rangeEnd = end;
        this.viewWidth = viewWidth;
        this.scale = scale;
    }


    // Selects the clip under x and decides which part of it (edge or body) was touched.
    private Clip hitTest(float x) {
        // Touch x in range units, e.g. rangeStart 1000, scale 0.5 and x 200 give absX 1400.
        long absX = rangeStart + (long) (x / scale);
        long leftBound, rightBound;
        // Edge grab zone, the scrubber width in range units: a 40 px scrubber at scale 0.5 spans
        // 80 units on each side of an edge.
        long hitArea = (long) (scrubberWidth / scale);
        for (Clip c : clips) {
            // Only the selected clip, whose scrubbers are the ones drawn, has its span widened by
            // the zone on both sides.
            long hitAreaApplied = 0;
            if (c == selectedClip) {
                hitAreaApplied = hitArea;
            }
            // The first clip containing absX wins. A match that is not touchable stops the search
            // instead of trying later clips.
            if (c.getStart() - hitAreaApplied <= absX && c.getEnd() + hitAreaApplied >= absX) {
                if (c.isTouchable()) {
                    selectedClip = c;
                    lastTouchX = x;
                    lastTouchTime = System.currentTimeMillis();
                    boolean leftHit, rightHit;
                    // A clip whose min and max length are equal cannot be resized, so any touch on
                    // it grabs the whole clip.
                    if (c.getMaxLength() == c.getMinLength()) {
                        hitPosition = HitPosition.CENTER;
                        return selectedClip;
                    } else {
                        // An edge counts as hit when absX lies within hitArea of it on either
                        // side, e.g. start 1000 with hitArea 80 gives 920 to 1080.
                        leftBound = c.getStart() - hitArea;
                        rightBound = c.getStart() + hitArea;
                        leftHit = absX >= leftBound && absX <= rightBound;
                        leftBound = c.getEnd() - hitArea;
                        rightBound = c.getEnd() + hitArea;
                        rightHit = absX >= leftBound && absX <= rightBound;
                    }
                    // On a short clip both edge zones overlap. A clip already at max length is
                    // grabbed whole. Otherwise the edge facing the larger free space is chosen:
                    // right when more room remains after the end than before the start.
                    if (leftHit && rightHit) {
                        if (c.getLength() == c.getMaxLength()) {
                            hitPosition = HitPosition.CENTER;
                        } else {
                            if (rangeEnd - c.getEnd() > c.getStart() - rangeStart) {
                                hitPosition = HitPosition.RIGHT;
                            } else {
                                hitPosition = HitPosition.LEFT;
                            }
                        }
                    } else if (leftHit) {
                        hitPosition = HitPosition.LEFT;
                    } else if (rightHit) {
                        hitPosition = HitPosition.RIGHT;
                    } else {
                        // Inside the clip but away from both edges grabs the body.
                        hitPosition = HitPosition.CENTER;
                    }
                    return selectedClip;
                } else {
                    break;
                }
            }
        }
        // A miss blocks drags until the next successful hit. The selection and hitPosition stay as
        // they were.
        lastTouchX = -1f;
        return null;
    }

    /**
     * Draws the selected clip after the others, so its fill and scrubbers sit on top.
     */
    public void draw(Canvas canvas) {
        for (Clip clip : clips) {
            if (clip != selectedClip) {
                drawClip(canvas, clip, false);
            }
        }
        if (selectedClip != null) {
            drawClip(canvas, selectedClip, true);
        }
    }

    /**
     * The first clip added becomes selected. Later ones leave the selection alone.
     */
    public void addClip(Clip clip) {
        clips.add(clip);
        if (selectedClip == null) {
            selectedClip = clip;
        }
    }

    /**
     * Removes the first clip equal to clip and returns the selection afterwards. When the removed
     * clip was selected, the first remaining clip takes over. Null comes back when the list is or
     * becomes empty.
     */
    public Clip removeClip(Clip clip) {
        if (!isEmpty()) {
            for (Clip c : clips) {
                if (c.equals(clip)) {
                    // Removing inside the for-each works only because the loop breaks right after.
                    clips.remove(c);
                    if (selectedClip == c) {
                        selectedClip = null;
                    }
                    break;
                }
            }
            if (!clips.isEmpty() && selectedClip == null) {
                selectedClip = clips.get(0);
            }
            return selectedClip;
        } else {
            return null;
        }
    }

    public void clear() {
        clips.clear();
        selectedClip = null;
    }

    public Clip getSelectedClip() {
        return selectedClip;
    }

    /**
     * Moves the selected clip's end to progress, but only when the clip is movable.
     */
    public void setSelectedProgress(long progress) {
        if (selectedClip != null && selectedClip.isMovable()) {
            selectedClip.setEnd(progress);
        }
    }

    /**
     * Returns true only when a clip with that id exists. Otherwise the selection is unchanged.
     */
    public boolean selectClip(String id) {
        if (!TextUtils.isEmpty(id)) {
            for (Clip c : clips) {
                if (c.getId().equals(id)) {
                    selectedClip = c;
                    return true;
                }
            }
        }
        return false;
    }


    private void drawClip(Canvas canvas, Clip clip, boolean active) {
        // Range units to pixels, e.g. start 1400, rangeStart 1000 and scale 0.5 give x1 200.
        float x1 = scale * (clip.getStart() - rangeStart);
        float x2 = scale * (clip.getEnd() - rangeStart);
        canvas.drawRect(x1, trackTop, x2, trackBottom, active ? activePaint : inactivePaint);
        // Boundary marks are centred on the track: track 20 to 30 with height 14 gives 25 - 7 = 18
        // to 32.
        if (boundaryTop == 0 || boundaryBottom == 0) {
            boundaryTop = trackTop + (trackBottom - trackTop) / 2 - boundaryHeight / 2;
            boundaryBottom = boundaryTop + boundaryHeight;
        }
        // Thin marks at each edge, drawn inside the clip's span.
        canvas.drawRect(x1, boundaryTop, x1 + boundaryWidth, boundaryBottom, boundaryPaint);
        canvas.drawRect(x2 - boundaryWidth, boundaryTop, x2, boundaryBottom, boundaryPaint);
        // Only the active clip gets scrubbers, and only if the clip does not hide them.
        if (active && !clip.areScrubbersHidden()) {
            drawScrubbers(canvas, clip, (int) x1, (int) x2);
        }
    }

    // A scrubber that would not fit beside the view edge is drawn with the opposite drawable.
    private synchronized void drawScrubbers(Canvas canvas, Clip clip, int x1, int x2) {
        Drawable drawable;
        // The label uses the selected colour only when that edge is the grabbed one and its
        // selected drawable exists.
        Paint paint = textPaint;
        // Near the view's left edge, the start scrubber flips to the right-hand drawable extending
        // rightwards from x1, e.g. x1 10, width 40 and padding 4 span 6 to 46.
        if (x1 < scrubberWidth) {
            if (hitPosition == HitPosition.LEFT && rightScrubberSelected != null) {
                drawable = rightScrubberSelected;
                paint = selectedTextPaint;
            } else {
                drawable = rightScrubber;
            }
            drawable.setBounds(x1 - scrubberPadding, scrubberTop, x1 + scrubberWidth - scrubberPadding, scrubberBottom);
            drawable.draw(canvas);
            if (textFormatter != null) {
                // The label starts 20% into the drawable, with its baseline at 55% of the scrubber
                // height.
                canvas.drawText(textFormatter.format(clip.getStart()),
                        x1 - scrubberPadding + (int) (scrubberWidth * 0.2), scrubberTop + (int) (scrubberHeight * 0.55), paint);
            }
        } else {
            if (hitPosition == HitPosition.LEFT && leftScrubberSelected != null) {
                drawable = leftScrubberSelected;
                paint = selectedTextPaint;
            } else {
                drawable = leftScrubber;
            }
            // Normally the start scrubber hangs left of x1, overlapping the clip by the padding:
            // x1 200, width 40 and padding 4 give 164 to 204.
            drawable.setBounds(x1 - scrubberWidth + scrubberPadding, scrubberTop, x1 + scrubberPadding, scrubberBottom);
            drawable.draw(canvas);
            if (textFormatter != null) {
                canvas.drawText(textFormatter.format(clip.getStart()),
                        x1 - (int) (scrubberWidth * 0.8) + scrubberPadding, scrubberTop + (int) (scrubberHeight * 0.55), paint);
            }
        }
        // Reset, so the end label does not inherit the start label's selected colour.
        paint = textPaint;
        // The end scrubber sits right of x2 unless it would cross viewWidth. In that case it flips
        // to the left-hand drawable, inside the clip.
        if (x2 + scrubberWidth < viewWidth) {
            if (hitPosition == HitPosition.RIGHT && rightScrubberSelected != null) {
                drawable = rightScrubberSelected;
                paint = selectedTextPaint;
            } else {
                drawable = rightScrubber;
            }
            drawable.setBounds(x2 - scrubberPadding, scrubberTop, x2 + scrubberWidth - scrubberPadding, scrubberBottom);
            drawable.draw(canvas);
            if (textFormatter != null) {
                canvas.drawText(textFormatter.format(clip.getEnd()),
                        x2 - scrubberPadding + (int) (scrubberWidth * 0.2), scrubberTop + (int) (scrubberHeight * 0.55), paint);
            }
        } else {
            if (hitPosition == HitPosition.RIGHT && leftScrubberSelected != null) {
                drawable = leftScrubberSelected;
                paint = selectedTextPaint;
            } else {
                drawable = leftScrubber;
            }
            drawable.setBounds(x2 - scrubberWidth + scrubberPadding, scrubberTop, x2 + scrubberPadding, scrubberBottom);
            drawable.draw(canvas);
            if (textFormatter != null) {
                canvas.drawText(textFormatter.format(clip.getEnd()),
                        x2 - (int) (scrubberWidth * 0.8) + scrubberPadding, scrubberTop + (int) (scrubberHeight * 0.55), paint);
            }
        }
    }

    /**
     * Returns 2 on touch down, the dragClip code on moves, 2 or 5 on release depending on whether
     * it came within 200 ms of the hit, and -1 otherwise.
     */
    public int handleTouch(MotionEvent event) {
        int action;
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Even after a miss, the previous selection receives the unchanged hitPosition and
                // the code is 2.
                hitTest(x);
                if (selectedClip != null) {
                    selectedClip.setHitPosition(hitPosition);
                }
                action = 2;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within 200 ms of the hit are ignored, so a tap does not nudge the clip. A
                // miss also blocks dragging.
                if (lastTouchX >= 0 && !isQuickTap()) {
                    action = dragClip(x);
                } else {
                    action = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release within 200 ms of the hit returns 2, a later one 5.
                if (lastTouchX >= 0) {
                    if (isQuickTap()) {
                        action = 2;
                    } else {
                        action = 5;
                    }
                } else {
                    action = -1;
                }
                break;
            default:
                action = -1;
                break;
        }
        return action;
    }

    /**
     * Measured from the hit, not from the last move, so every drag stays blocked for its first 200
     * ms.
     */
    private boolean isQuickTap() {
        return System.currentTimeMillis() - lastTouchTime <= 200;
    }

    /**
     * Turns the pixel distance since lastTouchX into range units and applies it to the grabbed
     * part. Returns 3 when only the start moved, 4 when only the end moved, 1 when both did and -1
     * when the move was refused.
     */
    private int dragClip(float x) {
        int action = -1;
        if (selectedClip != null && hitPosition != null) {
            // For example, 30 px at scale 0.5 is 60 units. A refused move leaves lastTouchX alone,
            // so the next move measures from the last applied position.
            long diff = (long) ((x - lastTouchX) / scale);
            long start, end;
            switch (hitPosition) {
                case LEFT:
                    start = selectedClip.getStart() + diff;
                    // The new start must stay at or after rangeStart and keep the length between
                    // min and max. Otherwise nothing changes and -1 is returned.
                    if (start >= rangeStart && start + selectedClip.getMinLength() <= selectedClip.getEnd()
                            && selectedClip.getEnd() - start <= selectedClip.getMaxLength()) {
                        selectedClip.setStart(start);
                        lastTouchX = x;
                        action = 3;
                    }
                    break;
                case RIGHT:
                    end = selectedClip.getEnd() + diff;
                    // The new end must stay at or before rangeEnd and keep the length between min
                    // and max, or the move is refused.
                    if (end <= rangeEnd && end >= selectedClip.getStart() + selectedClip.getMinLength()
                            && end - selectedClip.getStart() <= selectedClip.getMaxLength()) {
                        selectedClip.setEnd(end);
                        action = 4;
                        lastTouchX = x;
                    }
                    break;
                case CENTER:
                    boolean startMoved = false, endMoved = false;
                    // Moving right, the end goes first, so the start's limit is checked against
                    // the new end; moving left, the start goes first. Each side moves only if its
                    // own limit allows, so at a range boundary the clip shrinks from the other
                    // side instead of stopping.
                    if (diff > 0) {
                        if (selectedClip.getEnd() + diff <= rangeEnd) {
                            selectedClip.setEnd(selectedClip.getEnd() + diff);
                            endMoved = true;
                        }
                        if (selectedClip.getStart() + diff <= selectedClip.getEnd() - selectedClip.getMinLength()) {
                            selectedClip.setStart(selectedClip.getStart() + diff);
                            startMoved = true;
                        }
                    } else {
                        if (selectedClip.getStart() + diff >= rangeStart) {
                            selectedClip.setStart(selectedClip.getStart() + diff);
                            startMoved = true;
                        }
                        if (selectedClip.getEnd() + diff >= selectedClip.getStart() + selectedClip.getMinLength()) {
                            selectedClip.setEnd(selectedClip.getEnd() + diff);
                            endMoved = true;
                        }
                    }
                    if (startMoved || endMoved) {
                        lastTouchX = x;
                        action = startMoved ? (endMoved ? 1 : 3) : 4;
                    }
                    break;
            }
        }
        return action;
    }
}
