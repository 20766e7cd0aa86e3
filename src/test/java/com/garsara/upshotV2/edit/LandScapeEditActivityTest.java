/*
 * Drives the landscape edit screen on a registered 640×360, 10 s video with one frame, with two
 * fake apps that accept a sent video. open builds the screen, reports a 1280×720 surface and runs
 * the looper. The tests apply a filter, add a text through the text input screen's result, and
 * share. With edits, sharing exports on another thread behind exportDialog, then saves the
 * project, scans the file and sends it. Without edits the source is sent as it is, and the second
 * share button goes through the upload screen instead.
 */
package com.garsara.upshotV2.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.Button;

import com.garsara.upshot.widgets.GPUFilterListLayout;
import com.garsara.upshotV2.model.FilterItem;
import com.garsara.videoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LandScapeEditActivityTest {

    /**
     * The export is compared byte for byte with these bytes, so the exported file must equal the
     * source content.
     */
    private static final byte[] VIDEO_BYTES = "landscape video".getBytes();

    private File video;

    @Before
    public void setUp() throws Exception {
        // Duration, size and frame are all registered under the file's path, which is how the
        // shadow retriever finds them.
        video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "clip.mp4");
        Files.write(video.toPath(), VIDEO_BYTES);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        // The apps that send videos: the first goes on share_btn1, WeChat on share_btn2.
        addVideoSender("com.example.player", "com.example.player.SendActivity", "Player");
        addVideoSender("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "WeChat");
    }

    @Test
    public void filtersTextsExportsAndShares() throws Exception {
        LandScapeEditActivity activity = open();

        GPUFilterListLayout filters = activity.findViewById(R.id.gpufilterlayout_fragment);
        // Ten filters are listed; after the looper runs, a click on child 3 leaves filter index 3
        // in the store.
        assertEquals(10, filters.getChildCount());
        filters.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, filterItem(activity).getFilterIndex());

        // Edit tab, then text tool, then add text; the input screen must come back on request code
        // 15.
        activity.findViewById(R.id.bottom_edit_button).performClick();
        activity.findViewById(R.id.edit_tool_btn_txt).performClick();
        activity.findViewById(R.id.edit_tool_btn_text_add_text).performClick();
        ShadowActivity.IntentForResult input = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.garsara.upshot.TextInputActivity", input.intent.getComponent().getClassName());
        assertEquals(15, input.requestCode);
        // Answers the input screen with Hello under the txt extra; ok then queues the text.
        shadowOf(activity).receiveResult(input.intent, Activity.RESULT_OK, new Intent().putExtra("txt", "Hello"));
        assertEquals("Hello", activity.currentTextData.textView.getText().toString());
        activity.findViewById(R.id.edit_tool_btn_text_ok).performClick();
        assertEquals(1, activity.textDataQueue.size());

        activity.findViewById(R.id.bottom_share_button).performClick();
        Button player = activity.findViewById(R.id.share_btn1);
        // The button's label comes from the first sender's nonLocalizedLabel.
        assertEquals("Player", player.getText().toString());
        player.performClick();
        // With edits the share click shows the export dialog first.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        awaitExport(activity);

        File exported = new File(activity.exportPath);
        // The output has the source bytes, the saved project contains the text, and the file was
        // handed to the media scanner.
        assertArrayEquals(VIDEO_BYTES, Files.readAllBytes(exported.toPath()));
        assertTrue(new String(Files.readAllBytes(new File(activity.editItemStore.getProjectPath()).toPath())).contains("Hello"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(exported.getPath()));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The send intent targets the chosen app's package and streams the exported file.
        assertEquals("com.example.player", sent.getComponent().getPackageName());
        assertEquals(Uri.fromFile(exported), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sharesSourceWithoutEditsAndWeChatThroughUpload() throws Exception {
        LandScapeEditActivity activity = open();
        activity.findViewById(R.id.bottom_share_button).performClick();

        // Nothing changed: no export, the source itself is sent.
        activity.findViewById(R.id.share_btn1).performClick();
        // No dialog at all shows that no export ran for an unedited video.
        assertNull(ShadowDialog.getLatestDialog());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(video), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // After a filter change WeChat gets the upload screen with the exported file.
        GPUFilterListLayout filters = activity.findViewById(R.id.gpufilterlayout_fragment);
        // The filter change is the edit that makes the next share export first.
        filters.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.share_btn2).performClick();
        awaitExport(activity);
        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.garsara.upshot.UploadActivity", upload.getComponent().getClassName());
        String uploaded = upload.getStringExtra("VIDEO_URI");
        // The upload screen gets the exported path, not the source, and the file holds the same
        // bytes.
        assertEquals(activity.exportPath, uploaded);
        assertNotEquals(video.getPath(), uploaded);
        assertArrayEquals(VIDEO_BYTES, Files.readAllBytes(new File(uploaded).toPath()));
    }

    private LandScapeEditActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandScapeEditActivity.class)
                .putExtra("VIDEO_ITEM_PATH", video.getPath())
                .putExtra("VIDEO_ITEM_DURATION", 10000L);
        LandScapeEditActivity activity = Robolectric.buildActivity(LandScapeEditActivity.class, intent).setup().get();
        // The host's surface comes up at the view's size.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.gpuImageView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceChanged(holder, 0, 1280, 720);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The export runs on its own thread and reports on the main looper. */
    private static void awaitExport(LandScapeEditActivity activity) throws InterruptedException {
        // Up to 500 rounds of 10 ms; the assertion fails the test if the dialog is still there.
        for (int i = 0; i < 500 && activity.exportDialog != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(activity.exportDialog);
    }

    /**
     * Returns the first FilterItem in the store and fails the test when there is none.
     */
    private static FilterItem filterItem(LandScapeEditActivity activity) {
        for (Object item : activity.editItemStore.getItems()) {
            if (item instanceof FilterItem) {
                return (FilterItem) item;
            }
        }
        throw new AssertionError("no filter item");
    }

    private static void addVideoSender(String packageName, String className, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = className;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), info);
    }
}
