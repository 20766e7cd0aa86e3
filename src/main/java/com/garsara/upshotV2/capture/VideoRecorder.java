package com.garsara.upshotV2.capture;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * The capture screen's camera and recorder: a preview on the surface, and one MediaRecorder a clip.
 */
class VideoRecorder {
	private final Activity activity;
	private Camera camera;
	private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	private MediaRecorder mediaRecorder;

	VideoRecorder(Activity activity) {
		this.activity = activity;
	}

	/** A new clip file in the app's folder. */
	String createClipPath(Context context) {
		File dir = new File(context.getFilesDir(), "clips");
		dir.mkdirs();
		// nanoTime keeps the names of successive clips apart.
		return new File(dir, "clip_" + System.nanoTime() + ".mp4").getAbsolutePath();
	}

	void startPreview(SurfaceHolder holder) {
		try {
			// An already open camera is reused, so a new surface only has the preview moved onto
			// it.
			if (camera == null) {
				camera = Camera.open(cameraId);
			}
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	void switchCamera(SurfaceHolder holder) {
		stopPreview();
		cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
				? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		startPreview(holder);
	}

	void zoom(float scale) {
		if (camera == null) return;
		Camera.Parameters params = camera.getParameters();
		if (!params.isZoomSupported()) return;
		// Adds one step in the pinch direction so that small factors still move the zoom: zoom 0
		// at factor 1.1 gives round(0 + 1) = 1.
		int zoom = Math.round(params.getZoom() * scale + (scale > 1 ? 1 : scale < 1 ? -1 : 0));
		// Clamped to the camera's range, 0 to getMaxZoom.
		params.setZoom(Math.max(0, Math.min(params.getMaxZoom(), zoom)));
		camera.setParameters(params);
	}

	/** Records a clip into path from the camera shown on holder. */
	void start(String path, SurfaceHolder holder, RecordCallback callback) {
		try {
			if (camera == null) {
				// If the preview fails, camera stays null, and unlock throws into the catch below,
				// which reports onFailed.
				startPreview(holder);
			}
			// MediaRecorder can only use the camera once it is unlocked. finishWriting locks it
			// again.
			camera.unlock();
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setCamera(camera);
			// MediaRecorder requires this order: sources first, then output format, then encoders
			// and output, then prepare and start.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setOrientationHint(orientationHint());
			mediaRecorder.setOutputFile(path);
			mediaRecorder.setPreviewDisplay(holder.getSurface());
			mediaRecorder.prepare();
			mediaRecorder.start();
			callback.onStarted();
		} catch (Exception e) {
			e.printStackTrace();
			finishWriting();
			callback.onFailed();
		}
	}

	/** Portrait clips are marked as turned, the front camera's the other way. */
	private int orientationHint() {
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return 0;
		}
		return cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
	}

	/** Stops the clip being recorded, then runs task. */
	void stop(Runnable task) {
		try {
			if (mediaRecorder != null) {
				// stop throws when no valid data was recorded, such as for a very short clip. The
				// error is only logged and the task still runs.
				mediaRecorder.stop();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		finishWriting();
		task.run();
	}

	/** Closes the recorder so every clip's file is complete, and gives the camera back. */
	void finishWriting() {
		if (mediaRecorder != null) {
			// The camera is locked again only when a recorder had taken it.
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			if (camera != null) {
				camera.lock();
			}
		}
	}

	void release() {
		finishWriting();
		// Writing is finished first so the camera is locked back before it is released.
		stopPreview();
	}
}
