/*
 * Drives the music picker under Robolectric against an in-process audio provider registered under
 * the "media" authority. Each test fills AudioStore.rows, then open starts the picker with a
 * requested length in the "duration" extra and runs the main looper so the loaded list is shown.
 * pick then taps a row, and confirm presses the okay button and returns the result intent. The
 * static rows list is shared by every test and emptied in setUp, so a test sees only the tracks it
 * adds. Results are read from the MUSIC_ITEM_PATH, MUSIC_ITEM_DURATION and MUSIC_ITEM_START
 * extras.
 */
package com.garsara.upshotV2.edit.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garsara.upshotV2.widgets.TimelineView;
import com.garsara.videoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPickActivityTest {

    /** The device's audio store, MediaStore.Audio.Media's columns; it holds music only, so every row passes the is_music selection. */
    public static class AudioStore extends ContentProvider {
        /**
         * COLUMNS gives the position of each name inside a row array, so every row must list its
         * values in this order. Every column the picker asks for must be one of these, or indexOf
         * gives -1.
         */
        static final List<String> COLUMNS = Arrays.asList("_id", "title", "artist", "_data", "duration");
        static final List<Object[]> rows = new ArrayList<>();

        public boolean onCreate() { return true; }

        /**
         * The URI, selection, its arguments and sort order are ignored: every row is returned in
         * the order it was added, cut down to the requested projection. For example, a projection
         * of title and duration turns the row {1L, "Blue Sky", ...} into the cursor row {"Blue
         * Sky", 120000L}.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row[COLUMNS.indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        AudioStore.rows.clear();
        Robolectric.setupContentProvider(AudioStore.class, "media");
        // The loading task runs where it is started; its result comes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Returns the picker only after the main looper has run, so the tracks loaded at start are
     * already in the list.
     */
    private MusicPickActivity open(long duration) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPickActivity.class)
                .putExtra("duration", duration);
        MusicPickActivity activity = Robolectric.buildActivity(MusicPickActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks with no row view and the position as the id, then runs the main looper for whatever
     * the click posts.
     */
    private static void pick(MusicPickActivity activity, int position) {
        ((ListView) activity.findViewById(R.id.music_list)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails the test unless the okay button set RESULT_OK and finished the screen.
     */
    private static Intent confirm(MusicPickActivity activity) {
        activity.findViewById(R.id.okayButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void listsSearchesAndReturnsThePickedRange() throws InterruptedException {
        AudioStore.rows.add(new Object[] {1L, "Blue Sky", "Ann", "/sdcard/Music/blue.mp3", 120000L});
        AudioStore.rows.add(new Object[] {2L, "Rain", "Bob", "/sdcard/Music/rain.mp3", 2000L});
        MusicPickActivity activity = open(5000);
        ListView list = activity.findViewById(R.id.music_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Both rows show, since the provider ignores the selection.
        assertEquals(2, list.getAdapter().getCount());

        EditText search = activity.findViewById(R.id.search_filter);
        // Lowercase "bob" still matches the artist "Bob", so the filter ignores case; clearing the
        // text brings both rows back.
        search.setText("bob");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Rain", ((MusicItem) list.getAdapter().getItem(0)).title);
        search.setText("");
        assertEquals(2, list.getAdapter().getCount());

        pick(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.foot_music_edit_view).getVisibility());
        assertEquals("Blue Sky - Ann", ((TextView) activity.findViewById(R.id.pick_songinfo)).getText().toString());
        // Picking the first track shows the edit footer with "title - artist" as the song info.
        assertEquals(2, activity.player.getState());

        // The first 5 s of the track are picked; dragging them on the timeline moves the start.
        TimelineView timeline = activity.findViewById(R.id.pick_indicator);
        timeline.draw(new Canvas(Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(timeline, MotionEvent.ACTION_DOWN, 5);
        Thread.sleep(250); // past the timeline's quick-tap window, timed on the wall clock
        touch(timeline, MotionEvent.ACTION_MOVE, 105);
        touch(timeline, MotionEvent.ACTION_UP, 105);

        Intent data = confirm(activity);
        assertEquals("/sdcard/Music/blue.mp3", data.getStringExtra("MUSIC_ITEM_PATH"));
        assertEquals(5000L, data.getLongExtra("MUSIC_ITEM_DURATION", -1));
        long start = data.getLongExtra("MUSIC_ITEM_START", -1);
        // Only a range is checked: the start moved past 30 s, and a 5000 ms window from it still
        // ends within the 120000 ms track.
        assertTrue(start > 30000 && start + 5000 <= 120000);
    }

    /**
     * The event has a fixed y of 10 and zero times, so only its x and action differ; it is
     * recycled once the view has handled it.
     */
    private static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void shortTrackGivesItsWholeLengthAndNoTrackShowsTheEmptyView() {
        AudioStore.rows.add(new Object[] {2L, "Rain", "Bob", "/sdcard/Music/rain.mp3", 2000L});
        MusicPickActivity activity = open(5000);
        pick(activity, 0);
        Intent data = confirm(activity);
        // The 2000 ms track is shorter than the 5000 ms asked for, so the whole track is returned,
        // starting at 0.
        assertEquals(2000L, data.getLongExtra("MUSIC_ITEM_DURATION", -1));
        assertEquals(0L, data.getLongExtra("MUSIC_ITEM_START", -1));

        AudioStore.rows.clear();
        // A second picker over the emptied store shows only the empty view, with the list and the
        // progress hidden.
        MusicPickActivity empty = open(5000);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyContainer).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.music_list).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.progressContainer).getVisibility());
    }
}
