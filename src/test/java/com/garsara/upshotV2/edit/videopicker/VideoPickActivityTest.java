/*
 * Drives the video picker under Robolectric against an in-memory SQLite table served as the
 * "media" provider. setUp registers a fresh provider for each test and tearDown closes its
 * database, while addVideo inserts rows straight through that provider. open waits for the picker
 * to finish loading. The tests then read the grid and check which cut screen a tap starts and what
 * it stores in AppConfig.
 */
package com.garsara.upshotV2.edit.videopicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garsara.upshot.AppConfig;
import com.garsara.upshotV2.cut.LandscapeCutActivity;
import com.garsara.upshotV2.cut.PortraitCutActivity;
import com.garsara.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPickActivityTest {

    /** The device's media store, as the "media" provider serves it. */
    public static class MediaProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives a database held in memory only, so each provider starts with an
            // empty video table.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE video (_data TEXT, duration INTEGER, width INTEGER, height INTEGER, orientation INTEGER, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("video", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Any URI is accepted and handed back unchanged.
            db.insert("video", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MediaProvider media;

    @Before
    public void setUp() {
        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    @After
    public void tearDown() {
        media.db.close();
    }

    /**
     * The rotation is stored in the orientation column and the added time in date_added.
     */
    private void addVideo(String path, long duration, int width, int height, int rotation, long added) {
        ContentValues v = new ContentValues();
        v.put("_data", path);
        v.put("duration", duration);
        v.put("width", width);
        v.put("height", height);
        v.put("orientation", rotation);
        v.put("date_added", added);
        media.insert(Uri.parse("content://media/external/video/media"), v);
    }

    /**
     * Loading finishes off the main thread here, so this polls. Up to 500 times it sleeps 10 ms
     * and runs the main looper, stopping once the progress view is no longer visible, so it waits
     * about 5 s at most.
     */
    private static VideoPickActivity open() throws InterruptedException {
        VideoPickActivity a = Robolectric.buildActivity(VideoPickActivity.class).setup().get();
        for (int i = 0; i < 500 && a.findViewById(R.id.progressContainer).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    @Test
    public void listsTheVideosAndATapOpensTheCutScreen() throws Exception {
        // The tall video is added first, yet the grid lists the wide one at position 0, so the
        // later date_added is listed first.
        addVideo("/sdcard/DCIM/tall.mp4", 4000, 1280, 720, 90, 100);
        addVideo("/sdcard/DCIM/wide.mp4", 12500, 1280, 720, 0, 200);
        VideoPickActivity a = open();

        GridView grid = a.findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        // The 12500 ms duration is shown as "12.5".
        assertEquals("12.5", ((TextView) first.findViewById(R.id.video_duration)).getText().toString());

        grid.performItemClick(first, 0, 0);
        Intent cut = shadowOf(a).getNextStartedActivity();
        assertEquals(LandscapeCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/wide.mp4", cut.getStringExtra("VIDEO_ITEM_PATH"));
        // An unrotated 1280 by 720 video opens the landscape cut screen and sets capture mode 2
        // and a preview width of 1280.
        assertEquals(2, AppConfig.getCaptureMode());
        assertEquals(1280, AppConfig.getPreviewWidth());

        // A video stored wide and turned a quarter is shown, and laid out, tall.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        assertEquals(PortraitCutActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(720, AppConfig.getVideoWidth());
        assertEquals(1280, AppConfig.getVideoHeight());
        assertEquals(1280, AppConfig.getPreviewHeight());
    }

    @Test
    public void noVideosShowsTheEmptyView() throws Exception {
        VideoPickActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_list_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.gridview).getVisibility());
    }
}
