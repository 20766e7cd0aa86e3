/*
 * Camera screen that records a video as a sequence of clips held in the clips list, with clipState
 * marking whether a clip is being recorded (2) or not (1). startRecordClip adds a clip and starts
 * the recorder on the surface, stopRecording measures the clip and stops the recorder, and
 * deleteLastClip drops the newest clip and its file. Each of these refreshes the buttons, the
 * progress bar and the orientation lock. Listener, callback and task classes are built with this
 * activity and use its package-private members. Rotating the device switches the capture mode and
 * rebuilds the layout, and openCutScreen passes videoPath to a landscape or portrait cut screen.
 */
package com.garsara.upshotV2.capture;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.garsara.mediaeditor.VideoEngine;
import com.garsara.upshot.AppConfig;
import com.garsara.upshot.CaptureHelper;
import com.garsara.upshot.bi.AnalyticsTracker;
import com.garsara.upshot.util.AppLogger;
import com.garsara.upshot.widgets.RecordProgressBar;
import com.garsara.upshot.widgets.ScaleImageButton;
import com.garsara.upshot.widgets.ToastUtil;
import com.garsara.upshotV2.Activity.FullScreenActivity;
import com.garsara.upshotV2.cut.LandscapeCutActivity;
import com.garsara.upshotV2.cut.PortraitCutActivity;
import com.garsara.videoeditor.R;

import io.fabric.sdk.android.Fabric;
import it.sephiroth.android.library.tooltip.TooltipManager;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class VideoRecordActivity extends FullScreenActivity {
	ProgressDialog progressDialog;
	SurfaceView cameraView;
	RecordProgressBar recordProgressBar;
	ScaleImageButton leftButton;
	ScaleImageButton rightButton;
	ImageButton centerButton;
	private ScaleImageButton cameraSwitchButton;
	private TextView positionInfo;
	private SurfaceHolder surfaceHolder;
	VideoRecorder recorder;
	private CaptureHelper captureHelper;

	SharedPreferences toolTipPrefs;
	SharedPreferences.Editor toolTipEditor;

	TooltipManager tooltipManager;

	/**
	 * Clips are appended when recording starts, and stopRecording and deleteLastClip act on the
	 * last element; clearClips and updateProgress also lock on the activity.
	 */
	List<RecordClip> clips = new Vector<RecordClip>();
	RecordState clipState = new RecordState();
	/**
	 * -1 means no mode has been saved by a landscape switch, so returning to portrait leaves the
	 * mode alone.
	 */
	private int savedCaptureMode = -1;
	/**
	 * Message 11 is the recording tick; stopRecording removes it first.
	 */
	Handler tickHandler = new UiHandler(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If another task of this app was brought forward, this instance finishes without building
		// its layout or recorder, though the base class's immersive setup has already run.
		if(bringExistingTaskToFront())
			finish();
		else
		{
		Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());

		initLayout(R.layout.activity_video_record);
		captureHelper = new CaptureHelper(this);
		new Handler().postDelayed(new DelayedInitRunnable(this), 1000);

		recorder = new VideoRecorder(this);
		
		}
	}

	// Moves an already running task of this app to the front; true if one was found
	private boolean bringExistingTaskToFront() {
		AppLogger.getInstance().log("kbr package:%s", getPackageName());
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		try{
		    List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(Integer.MAX_VALUE);

		    int i;
		    // Starts at 1, skipping the first entry of the running-task list.
		    for(i = 1; i<taskInfo.size(); ++i) {
		        if(taskInfo.get(i).baseActivity.toShortString().indexOf(getPackageName()) > -1) {
		            am.moveTaskToFront(taskInfo.get(i).id, ActivityManager.MOVE_TASK_WITH_HOME);
		            break;
		        }
		    }
		    // True only if the loop broke on a match: with three tasks and a match at index 2, i
		    // is 2 < 3; with no match i ends at 3 and the result is false. Any exception also
		    // yields false.
		    return i < taskInfo.size();
		} catch(Exception e){}
		return false;
	}

	// Locks the orientation while recording or when clips exist
	final void updateOrientationLock() {
		// Capture modes other than 0 and 1 leave the requested orientation unchanged.
		if(AppConfig.getCaptureMode()==0){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if(clipState.getState() == 2 || clips.size()>0){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			}else{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}else if(AppConfig.getCaptureMode()==1){
			if(clipState.getState() == 2 || clips.size()>0){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			}else{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	}

	private void initLayout(int layoutId) {
		// Also called on each rotation, so every view lookup and listener binding below is redone
		// for the new layout.
		setContentView(layoutId);
		// Must follow setContentView, since it looks up the center layout.
		sizeCenterView();

		positionInfo = (TextView) findViewById(R.id.id_pos_info);

		recordProgressBar = (RecordProgressBar)findViewById(R.id.video_record_running_bar);
		cameraView = (SurfaceView) findViewById(R.id.camera_view);
		cameraView.setClickable(true);
		cameraView.setFocusable(true);
		leftButton = (ScaleImageButton) findViewById(R.id.left_btn_id);
		rightButton = (ScaleImageButton) findViewById(R.id.right_btn_id);
		centerButton = (ImageButton) findViewById(R.id.center_btn_id);
		cameraSwitchButton = (ScaleImageButton) findViewById(R.id.camera_switch_id);

		surfaceHolder = cameraView.getHolder();
		// The listener fields are initialized when the object is constructed, before onCreate, so
		// they are non-null here.
		surfaceHolder.addCallback(surfaceCallback);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		leftButton.setScaleRate(1.5f);
		rightButton.setScaleRate(1.5f);

		leftButton.setOnClickListener(leftClickListener);
		rightButton.setOnClickListener(rightClickListener);
		centerButton.setOnTouchListener(touchListener);
		cameraSwitchButton.setOnClickListener(switchClickListener);

		// Rebuilding the layout empties the clip list, so a rotation drops recorded clips from the
		// list; their files are not deleted here.
		clearClips();
		updateOrientationLock();
		updateControlsForMode();
		updateButtons();
		updateProgress();

		toolTipPrefs = getSharedPreferences("toolTip",0);
		toolTipEditor = toolTipPrefs.edit();
		tooltipManager = new TooltipManager(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		String captureOrientation = "";
		String captureMode = "square";

		if(AppConfig.getCaptureMode()==1){
			captureMode = "fullscreen";
		}
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			// Remembers the current mode so portrait can restore it, then forces mode 1 before the
			// layout is rebuilt with it.
			savedCaptureMode  = AppConfig.getCaptureMode();
			AppConfig.setCaptureMode(1);
			initLayout(R.layout.activity_video_record);
			captureOrientation = "landscape";
			Toast.makeText(this, R.string.record_landscape_txt, Toast.LENGTH_SHORT).show();
		}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			captureOrientation = "portrait";
			// Restores only a mode saved by an earlier landscape switch.
			if(savedCaptureMode!=-1){
				AppConfig.setCaptureMode(savedCaptureMode);
			}
			initLayout(R.layout.activity_video_record);
			Toast.makeText(this, R.string.record_portrait_txt, Toast.LENGTH_SHORT).show();
		}
		AnalyticsTracker.getInstance(this).trackCaptureOrientation(captureOrientation, captureMode);
	}

	final void sizeCenterView(){
		try {
			final View cLayout = findViewById(R.id.video_center_layout_id);
			final ViewGroup.LayoutParams cLayoutParams = cLayout.getLayoutParams();
			// Makes the center layout square at the screen width; for example, a 1080 px wide
			// screen gives 1080 × 1080.
			cLayoutParams.width = getScreenWidth();
			cLayoutParams.height = cLayoutParams.width;
			cLayout.setLayoutParams(cLayoutParams);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
	final void updateControlsForMode() {
		// Mode 2 is folded into mode 1 before the switch, so only 0 and 1 get a layout; any other
		// value keeps the current views.
		if(AppConfig.getCaptureMode()==2){
			AppConfig.setCaptureMode(1);
		}

		switch (AppConfig.getCaptureMode()) {
		// Mode 0 uses translucent black title and bottom bars over the centered frame.
		case 0:
			findViewById(R.id.record_title_layout_id)
			.setBackgroundColor(Color.parseColor("#99000000"));
			findViewById(R.id.record_bottom_root_layout_id)
			.setBackgroundColor(Color.parseColor("#99000000"));
			findViewById(R.id.center_record_frame_layout)
			.setVisibility(View.VISIBLE);
			findViewById(R.id.full_record_frame_layout).setVisibility(
					View.GONE);
			break;
		// Mode 1 uses transparent bars over the full-screen frame.
		case 1:
			findViewById(R.id.record_title_layout_id)
			.setBackgroundColor(Color.parseColor("#00000000"));
			findViewById(R.id.record_bottom_root_layout_id)
			.setBackgroundColor(Color.parseColor("#00000000"));
			findViewById(R.id.center_record_frame_layout).setVisibility(
					View.GONE);
			findViewById(R.id.full_record_frame_layout)
			.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	private int getScreenWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels; 
	}

	private void hideDurationInfo(int curDuration){
		positionInfo.setVisibility(View.GONE);
	}

	final void updateButtons(){

		centerButton.setImageResource(R.drawable.capture_btn_v2);

		String btnTag;
		// With no clips the right button's icon depends on the capture mode, and the button is
		// hidden in landscape, where the mode is forced to 1.
		if (clips.size() <= 0) {
			leftButton.setImageResource(R.drawable.video_v2);
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				rightButton.setVisibility(View.INVISIBLE);
			}else{
				rightButton.setVisibility(View.VISIBLE);
			}

			if(AppConfig.getCaptureMode()==0){
				rightButton.setImageResource(R.drawable.camera_full_v2);
			}else{
				rightButton.setImageResource(R.drawable.camera_square_v2);
			}
			// Resets the left button's state so a new set of clips starts with the normal delete
			// icon.
			leftButton.setTag("AAA");

		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(R.drawable.ok_icon_v2);
			btnTag = "";
			// The left button's tag holds its state: empty or "AAA" shows the normal delete icon,
			// "BBB" the middle one, and any other tag leaves the icon unchanged.
			if (leftButton.getTag()!=null) {
				btnTag = (String) leftButton.getTag();
			}
			if (btnTag.equals("") || btnTag.equals("AAA")) {
				leftButton
				.setImageResource(R.drawable.delete_normal_state_v2);
			} else if(btnTag.equals("BBB")){
				leftButton
				.setImageResource(R.drawable.delete_middle_state_v2);
			}
		}
		updateProgressBar();
	}

	final void disableButtons() {
		leftButton.setEnabled(false);
		rightButton.setEnabled(false);
		cameraSwitchButton.setEnabled(false);
	}

	final void enableButtons() {
		leftButton.setEnabled(true);
		rightButton.setEnabled(true);
		cameraSwitchButton.setEnabled(true);
	}

	private View.OnClickListener leftClickListener = new LeftButtonListener(this);
	private View.OnClickListener rightClickListener = new RightButtonListener(this);
	private View.OnTouchListener touchListener = new CenterTouchListener(this);
	private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
	private View.OnClickListener switchClickListener = new SwitchCameraListener(this);

	/**
	 * Adds the time since clipState.startTime to the clip and restarts the clock at now; called on
	 * each tick of a recording (UiHandler's message 11) and once more when it stops.
	 */
	void updateClipDuration(RecordClip recordClip) {
		final long cur = System.currentTimeMillis();
		final long dur = cur - clipState.startTime;
		// Resetting startTime makes the next call measure only the time since this one, so no
		// interval is counted twice.
		clipState.startTime = cur;
		recordClip.durationMs += dur;
		// While bonusMs is under 500, half of each interval goes to bonusMs instead of durationMs.
		// For example, three 400 ms intervals each add 200 to durationMs and take bonusMs to 200,
		// 400 and 600, after which whole intervals count. The shift truncates, so a 401 ms
		// interval adds 201 to durationMs and 200 to bonusMs.
		if (recordClip.bonusMs < 500) {
			final long half = dur>>1;
			recordClip.durationMs -= half;
			recordClip.bonusMs += half;
		}
	}

	final void startRecordClip() {
		try {
			// A second call while a clip records does nothing.
			if (clipState.getState() == 2) {
			return;
			}
			if (isMaxDurationReached()) {
				ToastUtil.show(this, R.string.video_too_long);
			} else {
				try {
					if(AppConfig.getCaptureMode()==1 ){
						if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){
						}
					}
				} catch (Exception exp) {
					exp.printStackTrace();

				}
				// State is set and the clip added before the recorder starts, so
				// updateOrientationLock below locks the orientation.
				clipState.setState(2);
				RecordClip recordClip = new RecordClip();
				recordClip.startTime = 0;
				recordClip.durationMs = 0;
				recordClip.filePath = recorder.createClipPath(this);
				clips.add(recordClip);
				updateOrientationLock();

				new RecordStartThread(this).start();

				recorder.start(recordClip.filePath, surfaceHolder, new RecordCallback(this, recordClip));
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	long lastTimestamp = -1;

	final void stopRecording() {
		// Ticks are cancelled before the state check, so a pending tick is cleared even when
		// nothing records.
		tickHandler.removeMessages(11);
		if (clipState.getState() != 2) {
			return;
		}
		try {
			if (clips == null || clips.size() <= 0) return;

			final RecordClip recordClip = clips.get(clips.size() - 1);
			final File file = new File(recordClip.filePath);
			// Adds the interval since the last tick before the recorder stops.
			updateClipDuration(recordClip);
			recorder.stop(new StopRecordTask(this, file, recordClip));
		}catch (Exception exp) {
			exp.printStackTrace();}
		finally {
			// Runs even if stopping throws, so the state returns to 1, the buttons re-enable and
			// the orientation lock is recomputed.
			clipState.setState(1);
			updateButtons();
			updateProgress();
			enableButtons();
			updateOrientationLock();
			// -1 marks no active clip; endTime records when recording last stopped.
			clipState.startTime = -1;
			clipState.endTime = System.currentTimeMillis();
		}
	}

	final void deleteLastClip() {
		if (clips.size() == 0) return;

		final RecordClip recordClip = clips.get(clips.size() - 1);
		try {//delete immediately
			final File rcdFile = new File(recordClip.filePath);
			// The file is removed at once; the list entry is dropped even if deletion fails.
			if (rcdFile.exists()) {
				rcdFile.delete();
			}
		} catch (Exception exp) { exp.printStackTrace(); }

		clips.remove(recordClip);
		leftButton.setTag("AAA");
		updateButtons();
		updateProgress();
		new Handler().postDelayed(new ResetRunnable(this), 100);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.getInstance(this).onActivityStart();
	}
	@Override
	public void onResume(){
		super.onResume();
		Adjust.onResume();

		updateProgress();
		updateControlsForMode();
		updateButtons();
		updateOrientationLock();
	}
	@Override
	protected void onPause() {
		super.onPause();
		Adjust.onPause();
		// Leaving the screen mid-clip stops and measures the clip; stopRecording returns early
		// when nothing records.
		stopRecording();
	}
	@Override
	public void onStop()
	{
		super.onStop();
		AnalyticsTracker.getInstance(this).onActivityStop();
	}
	@Override
	public void onDestroy(){
		// recorder is null when onCreate finished early, hence the check.
		if (recorder != null) {
			recorder.release();
		}
		super.onDestroy();
	}

	final synchronized void updateProgress() {
		// Summed in milliseconds, so clips of 2000 and 1500 ms set the progress bar to 3500.
		int curDuration = 0;
		for (RecordClip rc : clips) {
			curDuration += rc.durationMs;
		}
		hideDurationInfo(curDuration);
		recordProgressBar.setProgress(curDuration);
	}

	private void updateProgressBar(){

		String btnTag = "";
		if(leftButton.getTag()!= null){
			btnTag = (String) leftButton.getTag();
		}
		if(btnTag.equals("") || btnTag.equals("AAA")){
			recordProgressBar.clearSelection();
			return;
		}else if(btnTag.equals("BBB")){
			// With tag "BBB" the last clip is selected: for clips of 2000, 3000 and 1500 ms the
			// selection starts at 5000 and is 1500 wide.
			int clipStart = 0;
			int clipWidth = 0;

			if(clips!=null || clips.size()>0){
				clipWidth = (int) clips.get(clips.size()-1).durationMs;

				for (int i = 0; i < clips.size()-1; i++) {
					clipStart += clips.get(i).durationMs;
				}
			}
			recordProgressBar.setSelection(clipStart, clipWidth);
		}
	}

	final boolean isMaxDurationReached() {
		// Total recorded length is capped at 30000 ms, checked before each clip starts
		// and on each tick while one records.
		return getTotalDurationMs() >= 30000L;
	}

	final long getTotalDurationMs() {
		long sum = 0;
		for (RecordClip mediaClip : clips) {
			sum += mediaClip.durationMs;
		}
		return sum;
	}

	final int getTotalDurationSec() {
		long sum = 0;
		for (RecordClip mediaClip : clips) {
			sum += mediaClip.durationMs;
		}
		// Division truncates, so 2999 ms gives 2 seconds.
		return (int) (sum / 1000);
	}

	private void clearClips() {
		try {
			synchronized (this) {
				clips.clear();
			}
		} catch (Exception exp) { exp.printStackTrace(); }
	}

	final void openCutScreen() {
		try {
			// The recorder's output is finished before videoPath's media properties are read.
			recorder.finishWriting();

			//detect video orientation
			VideoEngine.Properties vProperties = VideoEngine.getMediaProperties(videoPath);
			int width = vProperties.width;
			int height = vProperties.height;

			// A 90 or 270 degree rotation swaps the stored size, so 1920 × 1080 rotated 90 counts
			// as 1080 × 1920 and opens the portrait cut screen; a square video also goes to
			// portrait.
			if(vProperties.videoRotation == 90 || vProperties.videoRotation == 270){
				width = vProperties.height;
				height = vProperties.width;
			}

			Intent resultIntent;
			if(width>height){
				resultIntent = new Intent(this, LandscapeCutActivity.class);
			}else{
				resultIntent = new Intent(this, PortraitCutActivity.class);
			}
			resultIntent.putExtra("VIDEO_ITEM_PATH",videoPath);
			startActivity(resultIntent);

			// Clips are cleared only after the cut screen starts; on any failure they stay and a
			// storage message is shown.
			clearClips();
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this, R.string.editor_storage_not_available, Toast.LENGTH_LONG).show();
		}
	}

	String videoPath = "";

	final synchronized void startProcessing() {
		// Dismisses any earlier dialog before a new ProcessTask runs, so at most one stays
		// referenced.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		new ProcessTask(this).execute();
	}

	private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);
}
