/*
 * Drives CloudService through UploadActivity against a local ApiServer whose media folder is a
 * temporary directory. It checks a chunked upload that ends in a WeChat request and ordered
 * progress, a repeat share served with no new upload, registration followed by a refused login
 * that shows the failure dialog, and a failed chunk that leaves no chunk files behind and does not
 * block the next share. Each test points the endpoint at its server, sets the device id and
 * listens to the service's local broadcasts; tearDown closes every screen, the receiver and the
 * server. Because the network work finishes later, tests poll with waitFor while idling the main
 * looper.
 */
package com.garsara.upshot.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.garsara.lolo.bean.User;
import com.garsara.lolo.rest.Constants;
import com.garsara.lolo.server.ApiServer;
import com.garsara.upshot.UploadActivity;
import com.garsara.videoeditor.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> progress = new ArrayList<>();
    private final List<Intent> failures = new ArrayList<>();
    /**
     * Broadcasts on the upload action are split: those with PROGRESS go to the progress list in
     * arrival order, and any other one counts as a failure.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("PROGRESS")) {
                progress.add(intent.getIntExtra("PROGRESS", -1));
            } else {
                failures.add(intent);
            }
        }
    };
    /**
     * Every screen a test opens is kept here so tearDown can close it, even when an assertion has
     * already failed.
     */
    private final List<ActivityController<UploadActivity>> screens = new ArrayList<>();
    private ApiServer server;
    private File media;

    @Before
    public void setUp() throws Exception {
        media = tmp.newFolder();
        server = new ApiServer(0, media);
        Constants.DEFAULT_ENDPOINT = server.url();
        // The device id read from the secure settings; the registration test uses the same id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver,
                new IntentFilter("com.garsara.upshot.CloudService.ACTION_UPLOAD_WECHAT"));
    }

    @After
    public void tearDown() {
        screens.forEach(ActivityController::close);
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        server.stop();
    }

    /** Waits for the service's network work, handing its broadcasts to the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 30 second deadline; once it passes the assertion fails the test instead of waiting
        // forever.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass runs the main looper so the service's posted broadcasts and UI work are
            // delivered before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle delivers anything posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the upload screen for the video and runs the service it starts. */
    private ActivityController<UploadActivity> share(File video) {
        ActivityController<UploadActivity> screen = Robolectric.buildActivity(UploadActivity.class,
                new Intent(app, UploadActivity.class).putExtra("VIDEO_URI", video.getPath())).setup();
        screens.add(screen);
        // The screen only asks for the service; Robolectric records that start without running it,
        // so the test checks which class was asked for and runs it by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CloudService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(CloudService.class, started).create().startCommand(0, 1);
        return screen;
    }

    @Test
    public void uploadsTheVideoInChunksAndSendsItsLinkToWechat() throws Exception {
        // 5 MiB plus 300 KiB, which is 5,550,080 bytes: one full 5 MiB chunk and a short second
        // one.
        byte[] bytes = new byte[5 * 1024 * 1024 + 300 * 1024];
        // A fixed seed, so the bytes are the same on every run.
        new Random(7).nextBytes(bytes);
        File video = tmp.newFile("clip.mp4");
        Files.write(video.toPath(), bytes);
        // A frame for the video, so the WeChat request can carry the thumbnail checked below.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // The list of sent requests is shared by all tests, so its size now is the baseline for
        // this test.
        List<SendMessageToWX.Req> wechat = WXAPIFactory.sentRequests();
        int sent = wechat.size();

        ActivityController<UploadActivity> screen = share(video);
        waitFor(() -> wechat.size() > sent);
        SendMessageToWX.Req req = wechat.get(sent);
        String link = req.message.mediaObject.videoUrl;
        assertTrue(link.startsWith(server.url()));
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.thumbData.length > 0);
        // Downloading the link must give back exactly the bytes that were uploaded.
        try (InputStream in = new URL(link).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // the second chunk starts at 5 MiB: progress passes that mark and ends at 100, in order
        assertTrue(progress.contains((int) (100L * 5242880 / bytes.length)));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) >= progress.get(i - 1));
        }
        // WeChat comes to the front: the upload screen closes
        screen.pause();
        assertTrue(screen.get().isFinishing());

        // a second share of the same video goes from the cache, with no upload
        int progressCount = progress.size();
        share(video);
        assertEquals(sent + 2, wechat.size());
        assertEquals(link, wechat.get(sent + 1).message.mediaObject.videoUrl);
        // The media folder still holds a single file, so the second share caused no new upload.
        assertEquals(1, media.list().length);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, no new progress broadcast has arrived for the cached share.
        assertEquals(progressCount, progress.size());
    }

    @Test
    public void registersTheDeviceAndShowsTheFailureDialogWhenLoginIsRefused() throws Exception {
        // Registration starts from an explicit intent, with no screen involved.
        Intent register = new Intent(app, CloudService.class).setAction("com.garsara.upshot.ACTION_REGISTER_USER")
                .putExtra("DEVICE_ID", "device-42").putExtra("PASSWORD", "secret");
        CloudService service = Robolectric.buildService(CloudService.class, register).create().startCommand(0, 1).get();
        // registered, the service goes on to log in, which the stored token makes needless
        waitFor(() -> ShadowLog.getLogsForTag("UPSHOT_SERVICE").stream()
                .anyMatch(log -> log.msg.equals("user already logged in")));
        assertTrue(service.settingsHandler.isLoggedIn());
        User user = service.settingsHandler.getUser();
        assertEquals("device-42", user.userId);
        assertEquals("secret", user.password);

        // the stored password no longer matches the account's, and there is no session
        user.password = "wrong";
        service.settingsHandler.setUser(user);
        service.settingsHandler.setAuthToken(null);
        // An empty file is enough here, as the share fails at login before any upload.
        File video = tmp.newFile("clip.mp4");
        ActivityController<UploadActivity> screen = share(video);
        waitFor(() -> !failures.isEmpty());
        assertEquals(1, failures.size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.wechat_share_failed_title), shadowOf(dialog).getTitle().toString());
        // The positive button retries: the service is started again for the same video path and
        // the screen stays open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(video.getPath(), shadowOf(app).getNextStartedService().getStringExtra("VIDEO_URI"));
        assertFalse(screen.get().isFinishing());
        // The negative button gives up and finishes the screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        // once closed, the screen takes no more of the service's broadcasts
        screen.close();
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.garsara.upshot.CloudService.ACTION_UPLOAD_WECHAT").putExtra("SHARE_FAILED", true));
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the old one, so the closed screen showed no dialog for this
        // failure.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFailedChunkIsReportedAndTheNextUploadStillShares() throws Exception {
        File video = tmp.newFile("two-chunks.mp4");
        // 5 MiB plus 1 KiB, so the file takes two chunks.
        Files.write(video.toPath(), new byte[5 * 1024 * 1024 + 1024]);
        // the server loses its storage once the first chunk is in, so the second one fails
        ShadowLog.stream = new PrintStream(new ByteArrayOutputStream() {
            @Override
            public synchronized void write(byte[] b, int off, int len) {
                super.write(b, off, len);
                // The stream's text grows with every log line; the first time it holds "upload
                // chunk result" while the folder still exists, the stored files and the folder are
                // deleted.
                if (toString().contains("upload chunk result") && media.exists()) {
                    for (File f : media.listFiles()) {
                        f.delete();
                    }
                    media.delete();
                }
            }
        });
        List<SendMessageToWX.Req> wechat = WXAPIFactory.sentRequests();
        int sent = wechat.size();
        try {
            share(video);
            waitFor(() -> !failures.isEmpty());
        } finally {
            // The log stream is put back even if waiting fails, so later tests log normally.
            ShadowLog.stream = null;
        }
        // No WeChat request was sent for the failed upload.
        assertEquals(sent, wechat.size());
        // Both chunk files are gone from the app's external files folder after the failure.
        assertFalse(new File(app.getExternalFilesDir(null), "chunk1").exists());
        assertFalse(new File(app.getExternalFilesDir(null), "chunk2").exists());

        // Storage is restored so the next, single chunk upload can succeed and reach WeChat.
        media.mkdirs();
        File next = tmp.newFile("next.mp4");
        Files.write(next.toPath(), new byte[1024]);
        ShadowMediaMetadataRetriever.addFrame(next.getPath(), 0, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        share(next);
        waitFor(() -> wechat.size() > sent);
    }
}
