/*
 * Drives the portrait edit screen on a 300 KB file of zeros with one registered frame, after
 * reporting a 720×720 surface so playback can start. The tests cover tap-to-pause, a text shown
 * only over its time range, looped music from the picker, filter changes by fling and by list,
 * voice takes, text font and style cycling, and export from the top menu. Time moves through
 * idleFor, which also moves SystemClock, so the touch timestamps and playback positions follow the
 * looper and not wall-clock time.
 */
package com.garsara.upshotV2.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsara.upshot.TextInputActivity;
import com.garsara.upshotV2.model.AudioItem;
import com.garsara.upshotV2.model.FilterItem;
import com.garsara.upshotV2.model.TextItem;
import com.garsara.upshotV2.widgets.Clip;
import com.garsara.upshotV2.widgets.TextViewData;
import com.garsara.videoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

@RunWith(RobolectricTestRunner.class)
public class PortraitEditActivityTest {

    private File video;
    private PortraitEditActivity activity;

    @Before
    public void setUp() throws Exception {
        video = File.createTempFile("clip", ".mp4");
        // The exported file is later compared with the source by length alone.
        Files.write(video.toPath(), new byte[300 * 1024]);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent().putExtra("VIDEO_ITEM_PATH", video.getPath()).putExtra("VIDEO_ITEM_DURATION", 10000L);
        activity = Robolectric.buildActivity(PortraitEditActivity.class, intent).setup().get();
        GPUImageView player = (GPUImageView) activity.findViewById(R.id.video_view_fragment);
        // The size change starts the player; without it, the isPlaying checks below would have
        // nothing to go on.
        shadowOf(player).getFakeSurfaceHolder().emitSurfaceChanged(0, 720, 720);
    }

    @Test
    public void editsAndExportsAVideo() throws Exception {
        // the screen plays the video; a tap on the player pauses it, another plays it
        assertEquals(video.getPath(), activity.editItemStore.getSourcePath());
        GPUImageView player = (GPUImageView) activity.findViewById(R.id.video_view_fragment);
        assertTrue(activity.videoPlayer.isPlaying());
        // The button's drawable is identified by the resource it was created from.
        assertEquals(R.drawable.pause, shadowOf(activity.playButton.getDrawable()).getCreatedFromResId());
        tap(player);
        assertFalse(activity.videoPlayer.isPlaying());
        // the first pause shows the play sign
        assertEquals(R.drawable.play, shadowOf(activity.playButton.getDrawable()).getCreatedFromResId());
        tap(player);
        assertTrue(activity.videoPlayer.isPlaying());

        // a text, typed in TextInputActivity, shows while its range plays
        TextView text = addText("Hello");
        assertEquals("Hello", text.getText().toString());
        // Two seconds into playback the new text is showing.
        idle(2000);
        assertEquals(View.VISIBLE, text.getVisibility());
        // Jumping to 500 ms past the text's end time hides it once the looper catches up.
        activity.playSegment(activity.textDataQueue.peek().textItem.getEndTime() + 500, 10000);
        idle(500);
        assertEquals(View.INVISIBLE, text.getVisibility());

        // music from the picker is looped over the video, and stays through the filter changes
        clickTab(R.id.share_indicator_id);
        activity.findViewById(R.id.music_pick_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.garsara.upshotV2.edit.music.MusicPickActivity", pick.getComponent().getClassName());
        // The picker is given the video's 10000 ms length.
        assertEquals(10000L, pick.getLongExtra("duration", 0));
        File music = File.createTempFile("song", ".mp3");
        Files.write(music.toPath(), new byte[] {1, 2, 3});
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("MUSIC_ITEM_PATH", music.getPath())
                .putExtra("MUSIC_ITEM_DURATION", 4000L).putExtra("MUSIC_ITEM_START", 500L));
        AudioItem song = audioItem();
        // 12000 is three whole passes of the 4000 ms song, the first multiple that covers the
        // 10000 ms video.
        assertEquals(12000, song.getDuration());

        // a fling on the player steps the filter
        GPUImageFilter before = player.getFilter();
        // The fling moves 400 px leftwards in 40 ms; the filter changes and the stored index
        // becomes 1.
        fling(player);
        assertNotEquals(before, player.getFilter());
        assertEquals(1, filterItem().getFilterIndex());
        // and so does a tap on the filter list
        clickTab(R.id.filter_indicator_id);
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.effects_list);
        assertEquals(10, list.getChildCount());
        // A tap on list child 8 stores filter index 8, so the list and the fling write the same
        // item.
        list.getChildAt(8).performClick();
        idle(0);
        assertEquals(8, filterItem().getFilterIndex());

        // the top menu's export saves the project, shows the progress and ends with the file
        exportFromMenu();
        String project = new String(Files.readAllBytes(new File(activity.editItemStore.getProjectPath()).toPath()));
        // The saved project must record both the text and the audio item.
        assertTrue(project.contains("Hello") && project.contains("AudioItem"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.progressBarTwo));
        // Up to 100 rounds of 20 ms while the export thread works and reports back on the main
        // looper.
        for (int i = 0; i < 100 && activity.exportDialog != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        // Equal length with the 300 KB source; the tip toast ends with the output path.
        assertEquals(video.length(), new File(activity.exportPath).length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(activity.exportPath));
        assertEquals(activity.getString(R.string.export_path_tip) + activity.exportPath, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceTakeUnderOneSecondIsDropped() {
        clickTab(R.id.edit_indicator_id);
        View record = activity.findViewById(R.id.voice_record_btn);
        // A 500 ms take leaves no audio item and hides the recording view; 1500 ms is kept at 1000
        // ms or more.
        hold(record, 500);
        assertNull(audioItem());
        assertEquals(View.GONE, activity.findViewById(R.id.voice_recording_view).getVisibility());
        hold(record, 1500);
        assertTrue(audioItem().getDuration() >= 1000);
        hold(record, 1200);
        // Counts the takes of at least one second; both the 1500 ms and 1200 ms holds must count,
        // giving 2.
        int takes = 0;
        for (Object item : activity.editItemStore.getItems()) {
            if (item instanceof AudioItem && ((AudioItem) item).getDuration() >= 1000) takes++;
        }
        assertEquals(2, takes);
    }

    @Test
    public void textFontAndStyleCycleAndWrap() {
        TextView text = addText("Hi");
        TextItem item = activity.currentTextData.textItem;
        View font = activity.findViewById(R.id.btn_text_fontfamily);
        font.performClick();
        // The font toggles 0 → 1 → 0.
        assertEquals(1, item.getFont());
        font.performClick();
        assertEquals(0, item.getFont());
        View style = activity.findViewById(R.id.btn_text_background);
        // The background steps 1, 2, 3 and wraps to 0.
        int[] styles = {1, 2, 3, 0};
        for (int s : styles) {
            style.performClick();
            assertEquals(s, item.getBackground());
        }
        // Two more clicks reach style 2, which draws black text.
        style.performClick();
        style.performClick();
        assertEquals(0xff000000, text.getCurrentTextColor());
        // Deleting removes the view from its parent and empties the text queue.
        activity.findViewById(R.id.btn_text_delete).performClick();
        assertNull(text.getParent());
        assertTrue(activity.textDataQueue.isEmpty());
    }

    @Test
    public void aNewTextTakesTheRangeOfItsClipAtThePlayhead() {
        // After 3000 ms of playback, a new text gets the start and end of its own timeline clip,
        // found by the text's id, and that clip does not start at 0.
        idle(3000);
        clickTab(R.id.edit_indicator_id);
        activity.findViewById(R.id.edit_text_btn).performClick();
        TextItem item = activity.currentTextData.textItem;
        Clip clip = activity.timeline.findClip(item.getId());
        assertTrue(clip.getStart() > 0);
        assertEquals(clip.getStart(), item.getStartTime());
        assertEquals(clip.getEnd(), item.getEndTime());
    }

    @Test
    public void exportWithNoEditsReportsTheSource() {
        // With no edits, export does no work: exportPath is the source, the tip names it, and no
        // dialog stays up.
        exportFromMenu();
        assertEquals(video.getPath(), activity.exportPath);
        assertEquals(activity.getString(R.string.export_path_tip) + video.getPath(), ShadowToast.getTextOfLatestToast());
        assertNull(activity.exportDialog);
    }

    private TextView addText(String typed) {
        clickTab(R.id.edit_indicator_id);
        activity.findViewById(R.id.edit_text_btn).performClick();
        // Answering the TextInputActivity start with the typed text creates the view; the newest
        // text sits at the head of the queue.
        Intent input = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextInputActivity.class.getName(), input.getComponent().getClassName());
        shadowOf(activity).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("txt", typed));
        TextViewData data = activity.textDataQueue.peek();
        return data.textView;
    }

    private void clickTab(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private void exportFromMenu() {
        activity.findViewById(R.id.btn_top_menu).performClick();
        ShadowPopupMenu menu = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // The listener is called directly with the menu's first item, the export entry.
        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0));
    }

    private void hold(View v, long ms) {
        // The timestamps come from uptime, which idle advances, so the gap between down and up is
        // ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(ms);
        t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(0);
    }

    private void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at one point read as a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 300, 0));
    }

    private void fling(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 300, 0));
    }

    /**
     * Advances the paused looper's clock, running everything due by then.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private FilterItem filterItem() {
        for (Object item : activity.editItemStore.getItems()) {
            if (item instanceof FilterItem) return (FilterItem) item;
        }
        return null;
    }

    /**
     * The first AudioItem in the store, or null when there is none.
     */
    private AudioItem audioItem() {
        for (Object item : activity.editItemStore.getItems()) {
            if (item instanceof AudioItem) return (AudioItem) item;
        }
        return null;
    }
}
