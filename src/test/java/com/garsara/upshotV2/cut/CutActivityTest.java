/*
 * Tests the portrait cut screen on a four-byte file whose duration is registered with
 * ShadowMediaMetadataRetriever. The helpers open the screen, click views and advance the looper
 * 100 ms, answer the keypad screen as if the user typed, and poll until the export dialog clears.
 * The tests cover typed cut bounds, cut and undo through editHistory, the segment arithmetic of
 * removeRange, the refusal of out-of-range input and the refusal to export a video that is too
 * long.
 */
package com.garsara.upshotV2.cut;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garsara.videoeditor.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CutActivityTest {

    private File video;

    private CutActivity open(long durationMs) throws Exception {
        // The duration is registered under the same path the intent carries, since the shadow
        // retriever answers by path.
        video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[] {1, 2, 3, 4});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), METADATA_KEY_DURATION, String.valueOf(durationMs));
        Intent intent = new Intent().putExtra("VIDEO_ITEM_PATH", video.getPath());
        CutActivity activity = Robolectric.buildActivity(PortraitCutActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // idleFor moves the looper clock ahead 100 ms, so delayed tasks run as well as pending
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the keypad with the side's button and answers it with the typed text. */
    private static void type(Activity a, int button, int position, String typed) {
        // The button must open CutControlInputActivity for result with request code 20001 and the
        // side's position, 1 for left and 2 for right.
        click(a, button);
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CutControlInputActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals(20001, sent.requestCode);
        assertEquals(position, sent.intent.getIntExtra("TEXT_POSITION", 0));
        // The same start is removed from the plain queue so that later getNextStartedActivity
        // calls do not return it.
        shadowOf(a).getNextStartedActivity();
        Intent result = new Intent().putExtra("TXT_INPUT_DATA_KEY", typed).putExtra("TEXT_POSITION", position);
        // Delivers the typed text and position back as an OK result, as the keypad screen would on
        // done.
        shadowOf(a).receiveResult(sent.intent, Activity.RESULT_OK, result);
        idle();
    }

    private static void awaitExport(Activity a) throws InterruptedException {
        // Up to 500 rounds of 10 ms of sleep plus 100 ms of looper time; it ends as soon as
        // progressDialog is null.
        for (int i = 0; i < 500 && ((CutActivity) a).progressDialog != null; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void cutsARangeOutUndoesItAndOpensTheEditor() throws Exception {
        CutActivity a = open(10000);
        // The 10000 ms length is shown in seconds with one decimal.
        assertEquals("10.0", text(a, R.id.cut_right_text_view));

        // Opening the cut tool shows the action button and sets the default bounds to 0.0 and 7.0.
        click(a, R.id.edit_tool_btn_cut_show);
        assertEquals(View.VISIBLE, a.findViewById(R.id.edit_tool_btn_cut_action).getVisibility());
        assertEquals("0.0", text(a, R.id.cut_left_text_view));
        assertEquals("7.0", text(a, R.id.cut_right_text_view));

        // Typing 2 on the left sets 2.0 s, and typing 5 on the right sets endTime to 5000 ms.
        type(a, R.id.cut_left_btn, 1, "2");
        assertEquals("2.0", text(a, R.id.cut_left_text_view));
        type(a, R.id.cut_right_btn, 2, "5");
        assertEquals(5000, a.endTime);

        // Cutting 2000 to 5000 removes 3000 ms: 10000 − 3000 = 7000.
        click(a, R.id.edit_tool_btn_cut_action);
        assertEquals(7000, a.videoDuration);
        assertEquals("7.0", text(a, R.id.cut_right_text_view));

        // Two cancels undo the cut back to 10000, leaving one history entry, the starting state.
        click(a, R.id.edit_tool_btn_cut_cancel);
        click(a, R.id.edit_tool_btn_cut_cancel);
        assertEquals(10000, a.videoDuration);
        assertEquals(1, a.editHistory.size());

        // With the default bounds 0 to 7000, the new cut leaves 10000 − 7000 = 3000 ms.
        click(a, R.id.edit_tool_btn_cut_show);
        click(a, R.id.edit_tool_btn_cut_action);
        assertEquals(3000, a.videoDuration);

        // OK exports to a new file, then opens the editor with the 3000 ms length and finishes the
        // cut screen.
        click(a, R.id.edit_tool_btn_cut_ok);
        awaitExport(a);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals("com.garsara.upshotV2.edit.PortraitEditActivity", edit.getComponent().getClassName());
        assertEquals(3000, edit.getLongExtra("VIDEO_ITEM_DURATION", 0));
        File exported = new File(edit.getStringExtra("VIDEO_ITEM_PATH"));
        assertTrue(exported.exists() && !exported.equals(video));
        assertTrue(a.isFinishing());
    }

    /**
     * Lists the source range of each segment in the newest history entry, in order.
     */
    private static String sources(CutActivity a) {
        StringBuilder s = new StringBuilder();
        for (Segment seg : a.editHistory.peek()) {
            s.append(seg.sourceStart).append('-').append(seg.sourceEnd).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void removeRangeSplitsTrimsAndDropsShortPieces() throws Exception {
        CutActivity a = open(10000);
        // Three 1000 ms cuts inside the single 0–10000 segment split it into four pieces.
        a.removeRange(2000, 3000);
        a.removeRange(4000, 5000);
        a.removeRange(6000, 7000);
        // a cut inside one segment: the pieces keep their order
        assertEquals("0-2000 3000-5000 6000-8000 9000-10000", sources(a));
        // across two segments
        a.removeRange(1000, 3000);
        assertEquals("0-1000 4000-5000 6000-8000 9000-10000", sources(a));
        // the 100 ms left of the second piece is dropped
        a.removeRange(900, 1900);
        assertEquals("0-900 6000-8000 9000-10000", sources(a));
        assertEquals(3900, a.videoDuration);
    }

    @Test
    public void refusesOutOfRangeTimesAndTooLongVideos() throws Exception {
        // On a 70000 ms video the left value 68 is refused with a toast and startTime stays 0; the
        // right value 71 is not taken either, so endTime keeps 67000.
        CutActivity a = open(70000);
        click(a, R.id.edit_tool_btn_cut_show);
        type(a, R.id.cut_left_btn, 1, "68");
        assertEquals(0, a.startTime);
        assertEquals("input error!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.cut_right_btn, 2, "71");
        assertEquals(67000, a.endTime);

        // Export is refused for this length: the too-long toast shows, no screen starts and the
        // cut screen stays open.
        click(a, R.id.edit_tool_btn_cut_ok);
        awaitExport(a);
        assertEquals(a.getString(R.string.video_too_long), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        // with no video path the screen still starts and resumes
        Robolectric.buildActivity(PortraitCutActivity.class).setup().pause().resume();
    }
}
