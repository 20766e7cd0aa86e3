package com.garsara.upshotV2.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garsara.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimelineViewTest {

    private TimelineView timeline;
    /**
     * Listener calls in the order they arrive; a clip action is "id:action", with "none" for a
     * null clip.
     */
    private final List<String> events = new ArrayList<>();

    /** The attributes every timeline needs: its indicator and scrubber drawables. */
    private static AttributeSetBuilder drawables() {
        return Robolectric.buildAttributeSet()
                .addAttribute(R.attr.indicator, "@drawable/timeline_indicator")
                .addAttribute(R.attr.leftScrubber, "@drawable/scrubber_left")
                .addAttribute(R.attr.rightScrubber, "@drawable/scrubber_right");
    }

    /** A timeline made from the attributes, shown as a new screen's content. */
    private static TimelineView show(AttributeSet attrs) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimelineView view = new TimelineView(activity, attrs);
        activity.setContentView(view);
        return view;
    }

    @Before
    public void setUp() {
        timeline = show(drawables()
                .addAttribute(R.attr.leftScrubberSelected, "@drawable/scrubber_left_selected")
                .addAttribute(R.attr.rightScrubberSelected, "@drawable/scrubber_right_selected")
                .addAttribute(R.attr.scrubberWidth, "16px")
                .build());
        timeline.setListener(new TimelineListener() {
            public void onClipAction(Clip clip, int action) {
                events.add((clip == null ? "none" : clip.getId()) + ":" + action);
            }

            public void onProgressChanged(long progress) {
                events.add("progress:" + progress);
            }

            public void onReachedEnd() {
                events.add("end");
            }
        });
        // The screen is 320 px wide: one pixel is 10 ms of this range.
        timeline.setRange(0, 3200);
        // Lays the view out so that its width is 320 before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(320, timeline.getWidth());
        timeline.draw(new Canvas(Bitmap.createBitmap(320, timeline.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private void touch(int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 10, 0);
        timeline.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A gesture: down, then after the quick-tap window the moves, then up. */
    private List<String> drag(float down, float... moves) {
        // Each gesture starts from an empty list and returns a copy, so later gestures leave
        // earlier results unchanged.
        events.clear();
        touch(MotionEvent.ACTION_DOWN, down);
        // ClipManager times the tap on the wall clock.
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        for (float x : moves) {
            touch(MotionEvent.ACTION_MOVE, x);
        }
        // The up comes where the last move ended, or at the down point when there are no moves.
        touch(MotionEvent.ACTION_UP, moves.length > 0 ? moves[moves.length - 1] : down);
        return new ArrayList<>(events);
    }

    /** A timeline of 16 px indicator, 6 px track and 24 px scrubbers in the given layout. */
    private static int top(String layoutMode, String orientation, String part) throws Exception {
        // Reads private fields by reflection, so renaming drawableTop or scrubberTop breaks this
        // test.
        TimelineView view = show(drawables()
                .addAttribute(R.attr.indicatorHeight, "16px")
                .addAttribute(R.attr.barHeight, "6px")
                .addAttribute(R.attr.scrubberHeight, "24px")
                .addAttribute(R.attr.layoutMode, layoutMode)
                .addAttribute(R.attr.orientation, orientation)
                .build());
        shadowOf(Looper.getMainLooper()).idle();
        Field field = TimelineView.class.getDeclaredField(part);
        field.setAccessible(true);
        return field.getInt(view);
    }

    @Test
    public void layoutsPlaceTheIndicatorAndScrubbersInside() throws Exception {
        // scrubbers above, taller than the indicator: the bottoms line up at 24
        assertEquals(24 - 16, top("indicatorAbove", "scrubbersAbove", "drawableTop"));
        // scrubbers below the track start where it ends
        assertEquals(6, top("indicatorFromTrackTop", "scrubbersBelow", "scrubberTop"));
    }

    @Test
    public void touchesSeekWithoutClips() {
        // At 10 ms per px, x 100 is 1000 and x 250 is 2500. The up with no clip under it reports
        // action 5 for "none".
        assertEquals(Arrays.asList("progress:1000", "progress:2500", "none:5"), drag(100, 250));
        // The end of the range is reported; past it the touch is ignored.
        assertEquals(Arrays.asList("progress:0", "end", "progress:3200", "none:5"), drag(0, 320, 400));
    }

    @Test
    public void touchesSelectAndDragAClipWithinItsLimits() {
        // 1000–2000 ms covers x 100–200.
        Clip clip = new Clip("text");
        clip.setStart(1000);
        clip.setEnd(2000);
        clip.setMinDuration(500);
        clip.setDuration(1500);
        timeline.addClip(clip);

        // The body moves the whole clip; it stops where its start would leave the range.
        assertEquals(Arrays.asList("text:2", "text:1", "text:5"), drag(150, 160, 40));
        // The move to 160 gives 1100–2100. The move to 40 would start the clip at -100 ms, so it
        // stays put.
        assertEquals(1100, clip.getStart());
        assertEquals(2100, clip.getEnd());

        // The start edge: longer than the duration (start 500) or shorter than the minimum
        // (start 1900) is refused.
        assertEquals(Arrays.asList("text:2", "text:3", "text:5"), drag(110, 90, 50, 190));
        // x 90 gives start 900, a length of 1200 ms, within 500–1500.
        assertEquals(900, clip.getStart());

        // The end edge, likewise: 2400 keeps 1500 ms, 3000 would be too long.
        assertEquals(Arrays.asList("text:2", "text:4", "text:5"), drag(210, 240, 300));
        // The end starts at 2100 (x 210); 300 would make the clip 2100 ms long, over the 1500 ms
        // duration.
        assertEquals(2400, clip.getEnd());

        // A short touch only selects; outside the clip a drag moves nothing.
        events.clear();
        // Without a pause, down and up fall inside the quick-tap window, and each reports action
        // 2.
        touch(MotionEvent.ACTION_DOWN, 160);
        touch(MotionEvent.ACTION_UP, 160);
        assertEquals(Arrays.asList("text:2", "text:2"), events);
        // x 20 lies outside the clip (x 90–240), so the clip stays where it is.
        assertEquals(Arrays.asList("text:2"), drag(20, 30));
        assertEquals(900, clip.getStart());

        // A recording clip follows the progress and then keeps its recorded length.
        timeline.clear();
        Clip voice = new Clip("voice");
        voice.setStart(500);
        voice.setEnd(500);
        voice.startRecording();
        timeline.addClip(voice);
        timeline.setProgress(1700);
        voice.stopRecording();
        // Recording ran from 500 to the progress of 1700: 1200 ms.
        assertEquals(1200, voice.getDuration());
    }
}
