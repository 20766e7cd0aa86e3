/*
 * Runs in three stages: the UI thread shows a non-cancellable progress dialog, a background thread
 * lays the clips end to end and saves them as a project, and the UI thread then has the engine
 * export it, reporting through this object's ExportCallback methods. onComplete releases the
 * engine, closes the dialog, and either opens the cut screen or shows a storage error.
 */
package com.garsara.upshotV2.capture;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.garsara.mediaeditor.ExportCallback;
import com.garsara.mediaeditor.VideoEngine;
import com.garsara.upshot.AppConfig;
import com.garsara.upshotV2.model.EditItemStore;
import com.garsara.upshotV2.model.ItemStore;
import com.garsara.videoeditor.R;

import java.io.File;
import java.io.IOException;

/**
 * Joins the recorded clips into one video through the engine, with a progress dialog, then sets
 * videoPath and opens the cut screen.
 */
class ProcessTask extends AsyncTask<Void, Void, EditItemStore> implements ExportCallback {
	private final VideoRecordActivity activity;
	private final VideoEngine engine = new VideoEngine();
	private String outputPath;

	ProcessTask(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.disableButtons();
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.show();
		activity.progressDialog = dialog;
	}

	/** The clips in order on one timeline, saved as the project the engine exports. */
	@Override
	protected EditItemStore doInBackground(Void... params) {
		EditItemStore store = new EditItemStore();
		long timelineStart = 0;
		for (RecordClip clip : activity.clips) {
			// Each clip's length is duration plus bonus, and the next starts where it ends: clips
			// of 1000+200 and 800+0 ms sit at 0 and 1200 ms.
			store.addItem(new ItemStore(clip.filePath, timelineStart, 0, clip.durationMs + clip.bonusMs));
			timelineStart += clip.durationMs + clip.bonusMs;
		}
		outputPath = activity.recorder.createClipPath(activity);
		store.setProjectPath(outputPath + ".project");
		try {
			store.save();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed save returns null, which onPostExecute turns into onComplete(false) without
			// starting an export.
			return null;
		}
		return store;
	}

	@Override
	protected void onPostExecute(EditItemStore store) {
		if (store == null) {
			onComplete(false);
			return;
		}
		engine.setItemStore(store);
		engine.exportVideo(store.getProjectPath(), outputPath, this, AppConfig.exportWidth, AppConfig.exportHeight);
	}

	@Override
	public void onProgress(int percent) {
		if (activity.progressDialog != null) {
			activity.progressDialog.setProgress(percent);
		}
	}

	@Override
	public void onComplete(boolean success) {
		engine.release();
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		activity.enableButtons();
		// The output is used only if the engine reports success and the file exists.
		if (success && new File(outputPath).exists()) {
			activity.videoPath = outputPath;
			activity.openCutScreen();
		} else {
			Toast.makeText(activity, R.string.editor_storage_not_available, Toast.LENGTH_LONG).show();
		}
	}
}
