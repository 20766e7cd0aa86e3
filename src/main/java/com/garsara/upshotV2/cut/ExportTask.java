/*
 * Runs an export as an AsyncTask. onPreExecute builds the progress dialog on the UI thread and
 * stores it in activity.progressDialog. doInBackground then picks the output path and drives the
 * engine on a worker thread. onPostExecute moves on once exportVideo and release have returned.
 * The task is also the engine's ExportCallback, so progress reports reach the shared dialog.
 */
package com.garsara.upshotV2.cut;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.garsara.mediaeditor.ExportCallback;
import com.garsara.mediaeditor.VideoEngine;
import com.garsara.upshot.AppConfig;
import com.garsara.videoeditor.R;

import java.io.File;

/**
 * Exports the kept segments to a new file (outputPath) off the UI thread, with a progress dialog,
 * then opens the edit screen. Its parameters are Object: CutActivity runs it with none.
 */
@SuppressWarnings("deprecation")
class ExportTask extends AsyncTask<Object, Void, Void> implements ExportCallback {

	private final CutActivity activity;

	ExportTask(CutActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage(activity.getString(R.string.cut_exporting));
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The range 0..100 matches the percent passed to onProgress.
		activity.progressDialog.setMax(100);
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();
	}

	@Override
	protected Void doInBackground(Object... params) {
		// The millisecond timestamp gives each export its own file name.
		activity.outputPath = new File(activity.getExternalFilesDir(null), "cut_" + System.currentTimeMillis() + ".mp4").getPath();
		VideoEngine engine = new VideoEngine();
		engine.setItemStore(activity.clipManager);
		engine.exportVideo(null, activity.outputPath, this, AppConfig.exportWidth, AppConfig.exportHeight);
		engine.release();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.goToEditor();
	}

	@Override
	public void onProgress(int percent) {
		ProgressDialog dialog = activity.progressDialog;
		// With no dialog set, the progress report is skipped.
		if (dialog != null) {
			dialog.setProgress(percent);
		}
	}

	@Override
	public void onComplete(boolean success) {
	}
}
