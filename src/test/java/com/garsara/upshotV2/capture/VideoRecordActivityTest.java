/*
 * Drives the recording screen under Robolectric and checks clip recording, deletion, the handoff
 * to the cut screen, switching the capture mode and the cap on total length. Before each test,
 * setUp reports the preview surface as created, so the camera is up before any touch. The helpers
 * press and release the centre button and let real time pass while the main looper runs. Clip
 * lengths come from wall-clock time, so the checks use bounds and not exact values.
 */
package com.garsara.upshotV2.capture;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.garsara.upshot.AppConfig;
import com.garsara.upshotV2.cut.PortraitCutActivity;
import com.garsara.upshotV2.edit.videopicker.VideoPickActivity;
import com.garsara.videoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {
	private VideoRecordActivity activity;

	@Before
	public void setUp() {
		// The mode is set before the activity is built so every test starts from mode 0; the
		// second test relies on it when it expects a right click to switch to 1.
		AppConfig.setCaptureMode(0);
		activity = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
		// The fake holder never creates a surface by itself, so each registered callback is told
		// directly, standing in for the system.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.cameraView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	private void touch(View view, int action) {
		// Times and coordinates are all zero; the button reacts to the action alone.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	/** Lets a recording run for ms, the main looper taking its ticks as the device's would. */
	private void hold(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// Stops early once clipState leaves 2, which is how the cap test sees the recording end on
		// its own before the 5000 ms are up.
		while (System.currentTimeMillis() < end && activity.clipState.getState() == 2) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Holds the centre button for ms; the bar does not fall back on release. The device's recorder
	 * leaves the clip's file behind.
	 */
	private RecordClip record(long ms, byte[] content) throws Exception {
		touch(activity.centerButton, MotionEvent.ACTION_DOWN);
		hold(ms);
		// The progress is read while still pressed, so the assertion below can prove the bar never
		// drops on release.
		int shown = activity.recordProgressBar.getProgress();
		touch(activity.centerButton, MotionEvent.ACTION_UP);
		assertTrue(activity.recordProgressBar.getProgress() >= shown);
		// The new clip is the last in the list; writing bytes at its path gives the later steps
		// real content to compare and delete.
		RecordClip clip = activity.clips.get(activity.clips.size() - 1);
		Files.write(new File(clip.filePath).toPath(), content);
		return clip;
	}

	private Intent waitForStartedActivity() throws InterruptedException {
		// Up to 100 rounds of 50 ms, about 5 s, because the next screen may only start after work
		// finishes off the main thread; null means nothing started.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) return next;
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void recordsClipsDeletesTheLastAndOpensTheCutScreen() throws Exception {
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		RecordClip first = record(2000, new byte[] {1, 2, 3});
		assertEquals(1, activity.clips.size());
		// Counted while it records: only the first 500 ms of half spans go to bonusMs.
		assertTrue(first.bonusMs >= 500);
		// Loose bounds, since the hold is measured in wall-clock time with 20 ms steps.
		assertTrue(first.durationMs >= 1300);
		assertTrue(activity.recordProgressBar.getProgress() > 0);
		RecordClip second = record(200, new byte[] {4, 5});
		assertEquals(2, activity.clips.size());

		// The first click with clips only marks the last clip, with the tag BBB, and keeps it; the
		// second click removes it and deletes its file.
		activity.leftButton.performClick();
		assertEquals("BBB", activity.leftButton.getTag());
		assertEquals(2, activity.clips.size());
		activity.leftButton.performClick();
		assertEquals(1, activity.clips.size());
		assertFalse(new File(second.filePath).exists());

		// The started screen's path must hold exactly the bytes of the one clip left, {1, 2, 3},
		// and the clip list is emptied afterwards.
		activity.rightButton.performClick();
		Intent next = waitForStartedActivity();
		assertNotNull(next);
		assertEquals(PortraitCutActivity.class.getName(), next.getComponent().getClassName());
		String video = next.getStringExtra("VIDEO_ITEM_PATH");
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(video).toPath()));
		assertEquals(0, activity.clips.size());
	}

	@Test
	public void withNoClipsTheSideButtonsSwitchModeAndPick_andTheCapStopsTheClip() throws Exception {
		// With no clips the right button switches capture mode 0 to 1 and shows the full frame
		// layout in place of the centre one.
		activity.rightButton.performClick();
		assertEquals(1, AppConfig.getCaptureMode());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.full_record_frame_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.center_record_frame_layout).getVisibility());

		// With no clips the left button opens the video picker.
		activity.leftButton.performClick();
		assertEquals(VideoPickActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A 29500 ms clip leaves only 500 ms before the 30000 ms cap, so hold(5000) should return
		// soon after recording stops by itself in state 1.
		RecordClip earlier = new RecordClip();
		earlier.durationMs = 29500;
		activity.clips.add(earlier);
		touch(activity.centerButton, MotionEvent.ACTION_DOWN);
		hold(5000);
		assertEquals(1, activity.clipState.getState());
		// 29500 plus the capped new clip must reach 30000; the upper bound leaves room for timer
		// ticks.
		assertTrue(activity.getTotalDurationMs() >= 30000 && activity.getTotalDurationMs() < 31000);
		touch(activity.centerButton, MotionEvent.ACTION_UP);
		// A press after the cap starts nothing: the count stays at 2, the earlier clip and the
		// capped one, and the too-long toast shows.
		touch(activity.centerButton, MotionEvent.ACTION_DOWN);
		assertEquals(2, activity.clips.size());
		assertEquals(activity.getString(R.string.video_too_long), ShadowToast.getTextOfLatestToast());
	}
}
