/*
 * Loads one video, models it as a list of segments that map timeline ranges to source ranges, and
 * lets the user cut time ranges out of it. Each cut pushes a new segment list onto editHistory.
 * rebuildPlayback then turns the top list into ItemStore clips for the player and resets the
 * selection to start at 0. Button alpha and time labels follow editMode, startTime and endTime,
 * and refreshes are posted to the handler as MSG_REFRESH after a 50 ms delay. onCreate must attach
 * clipManager and the playback callback to the player before loadVideoInfo, because
 * rebuildPlayback fills that store and reloads the player. Typed start and end times come back
 * from the input screen through onActivityResult, and goToEditor hands outputPath to a landscape
 * or portrait editor.
 */
package com.garsara.upshotV2.cut;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garsara.mediaeditor.PlaybackCallback;
import com.garsara.mediaeditor.VideoEngine;
import com.garsara.mediaeditor.VideoPlayer;
import com.garsara.upshot.AppConfig;
import com.garsara.upshot.util.AppInitializer;
import com.garsara.upshot.util.TimeUtils;
import com.garsara.upshot.widgets.FPImageButton;
import com.garsara.upshotV2.Activity.FullScreenActivity;
import com.garsara.upshotV2.model.EditItemStore;
import com.garsara.upshotV2.model.ItemStore;
import com.garsara.upshotV2.edit.LandScapeEditActivity;
import com.garsara.upshotV2.edit.PortraitEditActivity;
import com.garsara.upshotV2.widgets.Clip;
import com.garsara.upshotV2.widgets.TimelineListener;
import com.garsara.upshotV2.widgets.TimelineView;
import com.garsara.videoeditor.R;

import it.sephiroth.android.library.tooltip.TooltipManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

@SuppressWarnings("deprecation")
public class CutActivity extends FullScreenActivity {

	private final static String TAG = "CutActivity";
	
	private FPImageButton backButton; // top_back
	private FPImageButton okButton;
	private FPImageButton showButton;
	private FPImageButton actionButton;
	private FPImageButton cancelButton;

	private ImageButton leftButton;
	private ImageButton rightButton;
	
	TextView leftText;
	private TextView dividerText;
	private TextView rightText;
	
	SharedPreferences toolTipPrefs;
	SharedPreferences.Editor prefsEditor;
	TooltipManager tooltipManager;
	ProgressDialog progressDialog;
	VideoPlayer player;
	TimelineView timeline;
	private GPUImageView gpuImageView;
	private SurfaceHolder surfaceHolder;
	private VideoEngine.Properties mediaProperties;
	/**
	 * Length in ms: first read from the file's metadata, then recomputed by rebuildPlayback as the
	 * sum of the current segments.
	 */
	long videoDuration;
	/**
	 * startTime and endTime bound the selection on the edited timeline in ms; rebuildPlayback
	 * resets them to 0 and selectionDuration.
	 */
	long startTime = 0L; 
	long endTime = 0L; 
	long selectionDuration = 0L; 
	/**
	 * Passed to the editor by goToEditor as VIDEO_ITEM_PATH; starts empty.
	 */
	String outputPath = "";
	EditItemStore clipManager;
	
	// Each entry is the segment list after one cut; the top is the current state
	Stack<List<Segment>> editHistory = new Stack<List<Segment>>();
	
	String videoPath = "";

	/**
	 * Set at the end of setup and by showDefaultControls; updateButtonStates dims ok while this is
	 * false.
	 */
	boolean isReady = false;
	/**
	 * -1 means no mode chosen yet, so addClip's default branch switches to EDIT_MODE_SELECTION.
	 */
	volatile int editMode = -1;
	
	public Handler handler = new PlaybackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If the extra is missing, nothing else in setup runs, so player and the views stay null;
		// onResume checks player for null before using it.
		videoPath = getIntent().getStringExtra("VIDEO_ITEM_PATH");

		if(videoPath==null){ 
			Log.e(TAG, "Couldn't get the video file path");
		}else{

			toolTipPrefs = getSharedPreferences("toolTip",0);
			prefsEditor = toolTipPrefs.edit();
			
			tooltipManager = new TooltipManager(this);

			mediaProperties = VideoEngine.getMediaProperties(videoPath);
			
			setContentView(R.layout.activity_cut);
			
			backButton = (FPImageButton) findViewById(R.id.btn_top_back);
			findViewById(R.id.btn_top_menu).setVisibility(View.GONE); 

			leftButton = (ImageButton) findViewById(R.id.cut_left_btn);
			rightButton = (ImageButton) findViewById(R.id.cut_right_btn);
			leftText = (TextView) findViewById(R.id.cut_left_text_view);
			rightText = (TextView) findViewById(R.id.cut_right_text_view);
			dividerText = (TextView) findViewById(R.id.cut_text_divider_view);
			
			player = new VideoPlayer();
			gpuImageView = (GPUImageView) findViewById(R.id.video_view_fragment);
			// The base GPUImageFilter passes frames through unchanged, so the preview shows the
			// plain video.
			gpuImageView.setFilter(new jp.co.cyberagent.android.gpuimage.GPUImageFilter());
			surfaceHolder = gpuImageView.getHolder();
			surfaceHolder.addCallback(surfaceCallback);
			
			cancelButton = (FPImageButton) findViewById(R.id.edit_tool_btn_cut_cancel);
			okButton = (FPImageButton) findViewById(R.id.edit_tool_btn_cut_ok);
			showButton = (FPImageButton) findViewById(R.id.edit_tool_btn_cut_show);
			actionButton = (FPImageButton) findViewById(R.id.edit_tool_btn_cut_action);

			cancelButton.setOnClickListener(cancelClickListener);
			okButton.setOnClickListener(okClickListener);
			backButton.setOnClickListener(new BackClickListener(this));
			showButton.setOnClickListener(new ShowClickListener(this));
			actionButton.setOnClickListener(new ActionClickListener(this));

			leftButton.setOnClickListener(leftClickListener);
			rightButton.setOnClickListener(rightClickListener);

			timeline = (TimelineView) findViewById(R.id.pick_indicator);
			
			
			// The player is wired to the view, store and callback before loadVideoInfo, since
			// rebuildPlayback fills clipManager and calls player.reload().
			player.setGpuImageView(gpuImageView);
			clipManager = new EditItemStore();
			timeline.setListener(timelineListener);
			timeline.setTextFormatter(new TimeFormatter(this));
			player.setItemStore(clipManager);
			player.setPlaybackCallback(playerListener);
			
			isReady = true;
			
			// Runs last so that the first segment list is built with every view and the player
			// already in place.
			loadVideoInfo();
			
		}

	}
	
	/**
	 * On API 17 and up, getRealMetrics gives the full physical display size including system bars;
	 * older versions fall back to the sizes AppInitializer holds.
	 */
	public Point getScreenSize(){
		DisplayMetrics realMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay(); 
        int width, height;
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(realMetrics);
            width = realMetrics.widthPixels;
            height = realMetrics.heightPixels;
        }else{
        	width = AppInitializer.getScreenWidth();
        	height = AppInitializer.getScreenHeight();
        }
        return new Point(width, height);
		
	}
	
	/**
	 * Layout mode 0, or mode 2 with a square video, gets opaque black panels and a bottom panel
	 * sized to what is left below a square, full-width preview; other cases get translucent black
	 * overlays.
	 */
	final void layoutPanels(){
		Point screenSize = getScreenSize();
		int screenHeight = screenSize.y;
		int screenWidth = screenSize.x;
			
	    View topLayout = findViewById(R.id.video_cut_top_layout);
		LinearLayout bottomLayout = (LinearLayout)findViewById(R.id.video_cut_bottom_layout);
		FrameLayout bottomSubLayout = (FrameLayout)findViewById(R.id.video_cut_bottom_layout_sub);
		RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams)bottomLayout.getLayoutParams();

		if(AppConfig.getLayoutMode() == 0){
			// Screen height minus a width-sized square, minus the top bar, plus the scrubber: with
			// a 1080x1920 screen, a 150 px bar and a 60 px scrubber, 1920 - 1080 - 150 + 60 = 750
			// px.
			params.height = (int) (screenHeight - screenWidth - getResources().getDimension(R.dimen.video_record_top_layout_height)  + getResources().getDimension(R.dimen.video_scrubber_height));
			
			bottomLayout.setLayoutParams(params);
			bottomSubLayout.setBackgroundColor(Color.parseColor("#000000"));
			topLayout.setBackgroundColor(Color.parseColor("#000000"));
			timeline.setIndicatorBackgroundColor(Color.parseColor("#000000"));
			
		}else if(AppConfig.getLayoutMode()==2 && AppConfig.getVideoWidth()==AppConfig.getVideoHeight()){
			
			params.height = (int) (screenHeight - screenWidth - getResources().getDimension(R.dimen.video_record_top_layout_height)  + getResources().getDimension(R.dimen.video_scrubber_height));
			bottomLayout.setLayoutParams(params);
			
			// Makes the preview a square of screen width placed below the top bar; the wrapper
			// grows to hold both, for example 1080 + 150 = 1230 px.
			FrameLayout.LayoutParams gpuimvParam=(FrameLayout.LayoutParams)gpuImageView.getLayoutParams();
			gpuimvParam.width=screenWidth;
			gpuimvParam.height=screenWidth;
			gpuimvParam.topMargin = (int)getResources().getDimension(R.dimen.video_record_top_layout_height);
			
			View gpuimvVGroup = findViewById(R.id.gpuimage_wrapper);
			RelativeLayout.LayoutParams gpuimgParams= (RelativeLayout.LayoutParams)gpuimvVGroup.getLayoutParams();
			
			gpuimgParams.height = gpuimvParam.width + gpuimvParam.topMargin;
			
			bottomSubLayout.setBackgroundColor(Color.parseColor("#000000"));
			topLayout.setBackgroundColor(Color.parseColor("#000000"));
			timeline.setIndicatorBackgroundColor(Color.parseColor("#000000"));

		}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			bottomSubLayout.setBackgroundColor(Color.parseColor("#55000000"));
			topLayout.setBackgroundColor(Color.parseColor("#55000000"));
			timeline.setIndicatorBackgroundColor(Color.parseColor("#55000000"));
		}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			bottomSubLayout.setBackgroundColor(Color.parseColor("#55000000"));
			topLayout.setBackgroundColor(Color.parseColor("#55000000"));
			timeline.setIndicatorBackgroundColor(Color.parseColor("#55000000"));
		}
	}	

	

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (player != null && !player.isPlaying()) {
			// Plays the whole timeline from 0 whenever the activity comes back and the player is
			// idle.
			player.playRange(0, videoDuration, true);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			player.pause();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Pause and release each have their own try, so a failing pause still lets release run.
		super.onDestroy();
		try {
			player.pause();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		try {
			player.release();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Dismisses any dialog and stops playback before the export task starts, so the task does not
	 * run while a frame is still rendering.
	 */
	final synchronized void exportVideo() {
		try {
			if(progressDialog!=null){
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		try {
			player.pause();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		new ExportTask(this).execute();
	}

	/**
	 * Leaves only when the selection is at most MAX_DURATION, for example 0 to 65000 ms gives
	 * 65000 > 60000, so a toast shows and the user stays here.
	 */
	final void goToEditor() {
		try {
			if(progressDialog!=null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			if((endTime-startTime)>MAX_DURATION){
				Toast.makeText(CutActivity.this, R.string.video_too_long, Toast.LENGTH_SHORT).show();
			}else{
				// Drops any pending segment-playback message so it cannot fire after the player
				// has been paused and the activity has finished.
				handler.removeMessages(MSG_PLAY_SEGMENT);
				player.pause();
				Intent intent;
				// The editor class is picked from the AppConfig screen width and height, and
				// finish() removes this screen from the back stack.
				if(AppConfig.getScreenWidth() > AppConfig.getScreenHeight()){
					intent = new Intent(CutActivity.this, LandScapeEditActivity.class);
				}else{
					intent = new Intent(CutActivity.this, PortraitEditActivity.class);
				}
				intent.putExtra("VIDEO_ITEM_PATH", outputPath);
				intent.putExtra("VIDEO_ITEM_DURATION", videoDuration);
				startActivity(intent);
				finish();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	/**
	 * Clears the history, then reads the duration string (in ms) from the file metadata; on
	 * failure the duration stays 0, an error is logged, and no segment list is pushed.
	 */
	private void loadVideoInfo() {
		editHistory.clear();
		videoPath = getIntent().getStringExtra("VIDEO_ITEM_PATH");
		
		if(videoPath==null){
			Log.e(TAG, "Couldn't get the video file path");
		}else{
			videoDuration = 0;
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(videoPath);
				videoDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// Released in finally so the retriever is freed even when setDataSource or
					// parsing throws.
					retriever.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (videoDuration <= 0) {
				Log.e(TAG, "Couldn't get the video file information");	
			}else{
				// The seed segment maps the timeline 1:1 onto the whole source and becomes the
				// bottom history entry that undo keeps.
				Segment segment = new Segment(this);
				segment.timelineStart = 0;
				segment.sourceStart = 0;
				segment.timelineEnd = videoDuration;
				segment.sourceEnd = videoDuration;
				List<Segment> list = new ArrayList<Segment>();
				list.add(segment);
				editHistory.push(list);
				rebuildPlayback();
			}
		}
	}

	// Cuts the timeline range [from, to] out of the current segments, drops
	// pieces of 200 ms or less, lays the rest out again from 0 and pushes the result.
	void removeRange(long from, long to) {
		// Undo never pops the first entry, so after loadVideoInfo succeeds there is always a top
		// entry.
		List<Segment> current = editHistory.peek();
		if (current != null) {
			List<Segment> all = new ArrayList<Segment>();
			// Each segment goes to the first branch whose test its timeline range passes, so
			// boundary cases land in earlier branches; a segment ending exactly at to is trimmed
			// rather than split.
			for (Iterator<Segment> it = current.iterator(); it.hasNext();) {
				Segment segment = it.next();
				// The segment lies wholly before the cut, so it is kept as is.
				if (segment.timelineEnd <= from) {
					all.add(segment.copy());
					continue;
				}
				// The segment overlaps the cut's start: the overlap comes off the source end, so
				// segment 0–5000 (source 0–5000) with a cut of 3000–8000 keeps source 0–3000.
				if (segment.timelineStart <= from && segment.timelineEnd >= from && segment.timelineEnd <= to) {
					long cutDown = segment.timelineEnd - from;
					Segment clone = segment.copy();
					clone.sourceEnd -= cutDown;
					all.add(clone);
					continue;
				}
				// The segment lies wholly inside the cut, so it is dropped.
				if (segment.timelineStart >= from && segment.timelineEnd <= to){
					continue;
				}
				// The segment overlaps the cut's end: the source start moves forward, so segment
				// 5000–10000 (source 5000–10000) with a cut of 3000–8000 keeps source 8000–10000.
				if (segment.timelineStart >= from && segment.timelineStart <= to && segment.timelineEnd >= to) {
					long cutDown = to - segment.timelineStart;
					Segment clone = segment.copy();
					clone.sourceStart += cutDown;
					all.add(clone);
					continue;
				}
				if (segment.timelineStart >= to) {
					all.add(segment.copy());
					continue;
				}
				// The cut lies inside one segment, which is split in two: segment 0–10000 over
				// source 1000–11000 with a cut of 3000–5000 gives source 1000–4000 and 11000 −
				// 5000 = 6000 to 11000.
				if (segment.timelineStart <= from && segment.timelineEnd >= to) {
					Segment clone = new Segment(this);
					clone.timelineStart = segment.timelineStart;
					clone.sourceStart = segment.sourceStart;
					clone.sourceEnd = clone.sourceStart + (from - segment.timelineStart);
					all.add(clone);
					clone = new Segment(this);
					// Setting timelineStart to the cut end gives the second piece a position for
					// the sort; its timeline end is set in the relayout below.
					clone.timelineStart = to;
					clone.sourceEnd = segment.sourceEnd;
					clone.sourceStart = segment.sourceEnd - (segment.timelineEnd - to);
					all.add(clone);
				}
			}

			// Pieces are sorted with SegmentComparator, and timeline positions are then reassigned
			// in that order.
			Collections.sort(all, new SegmentComparator(this));
			long sum = 0L;
			for (Iterator<Segment> iterator = all.iterator(); iterator.hasNext();) {
				Segment segment = iterator.next();
				// Timeline length always comes from source length, which is why the branches above
				// only change source bounds: pieces of source 1000–4000 and 6000–11000 become
				// timeline 0–3000 and 3000–8000.
				long duration = segment.sourceEnd - segment.sourceStart;
				if (duration <= 200L) {
					iterator.remove();
				} else {
					segment.timelineStart = sum;
					segment.timelineEnd = sum + duration;
					sum += duration;
					Log.e(TAG, segment.toString());
				}
			}
			// Pushing a new list rather than changing the old one keeps each earlier state for
			// undo.
			editHistory.push(all);
			rebuildPlayback();
		}
	}

	/**
	 * Makes one ItemStore per segment (path, timeline start, source start, source length) and sums
	 * the segment lengths into videoDuration.
	 */
	final void rebuildPlayback() {
		List<Segment> list = editHistory.peek();
		if (list != null) {
			clipManager.clear();
			videoDuration = 0;
			for (int i = 0; i < list.size(); i++) {
				Segment seg = list.get(i);
				ItemStore clip = new ItemStore(videoPath, seg.timelineStart, seg.sourceStart, seg.sourceEnd - seg.sourceStart);				
				clipManager.addItem(clip);
				videoDuration += (seg.timelineEnd - seg.timelineStart);
			}
			player.reload();
			// The selection is reset to the total minus 3 s: a total of 8000 ms gives a selection
			// of 0–5000; a total of 2000 ms gives -1000, which is at most MIN_DURATION, so the
			// show button is dimmed.
			selectionDuration = videoDuration - 3000L;
			startTime = 0;
			endTime = selectionDuration;
			scheduleRefresh(true);
		}
	}

	/**
	 * Any pending refresh is removed first, so several calls within 50 ms collapse into one; the
	 * flag reaches the handler boxed in message.obj.
	 */
	final void scheduleRefresh(boolean hasRebuildPlayer) {
		handler.removeMessages(MSG_REFRESH);
		Message message = new Message();
		message.what = MSG_REFRESH;
		message.obj = hasRebuildPlayer;
		handler.sendMessageDelayed(message,MSG_REFRESH_DELAY);
	}

	/**
	 * Only alpha changes here: cancel is dimmed when just the seed entry is left to undo to, ok
	 * when the total is over 60 s or setup is not done, and show when the selection is at most 500
	 * ms.
	 */
	final void updateButtonStates() {
		if (editHistory == null || (editHistory.size() <= 1 && isReady)) {
			cancelButton.setAlpha(0.5f);
		} else {
			cancelButton.setAlpha(1f);
		}
		if (videoDuration > MAX_DURATION || !isReady) {
			okButton.setAlpha(0.5f);
		} else {
			okButton.setAlpha(1f);
		}

		if (selectionDuration <= MIN_DURATION) {
			showButton.setAlpha(0.5f);
		} else {
			showButton.setAlpha(1f);
		}
	}

	/**
	 * Replaces the timeline's contents with one Clip for the current selection, named by the clock
	 * in ms, then shows the controls for editMode.
	 */
	final synchronized void addClip() {
		showButton.setVisibility(View.GONE);
		actionButton.setVisibility(View.VISIBLE);
		
		timeline.clear();
		Clip clip = new Clip(String.valueOf(System.currentTimeMillis()));
		// The minimum never exceeds the selection itself, for example a 300 ms selection gets a
		// 300 ms minimum instead of 500.
		clip.setMinDuration(Math.min(MIN_DURATION,selectionDuration));
		clip.setDuration(selectionDuration);
		clip.setStart(startTime);
		clip.setEnd(endTime);
		timeline.addClip(clip);
		
		
		switch (editMode) {
		case EDIT_MODE_SELECTION: {
			showRangeMode();
			break;
		}
		case EDIT_MODE_START: {
			showStartMode();
			break;
		}
		case EDIT_MODE_END: {
			showEndMode();
			break;
		}
		default:
			editMode = EDIT_MODE_SELECTION;
			showRangeMode();
			break;
		}
	}

	/**
	 * Returns to the plain view, with hidden arrows and the label reading 0 / total length.
	 */
	final synchronized void showDefaultControls() {
		showButton.setVisibility(View.VISIBLE);
		actionButton.setVisibility(View.GONE);

		timeline.clear();
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		leftText.setVisibility(View.VISIBLE);		
		rightText.setVisibility(View.VISIBLE);
		dividerText.setVisibility(View.VISIBLE);
		dividerText.setText("/");
		leftText.setText(TimeUtils.formatTime(0L));
		rightText.setText(TimeUtils.formatTime(videoDuration));
		leftText.setClickable(false);
		rightText.setClickable(false);
		isReady = true;
	}

	private void showStartMode() {
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		leftText.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.GONE);
		dividerText.setVisibility(View.GONE);
		// Both labels are filled even though one is hidden, so a later mode switch shows current
		// values.
		leftText.setText(TimeUtils.formatTime(startTime));
		rightText.setText(TimeUtils.formatTime(endTime));
	}

	private void showEndMode() {
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		leftText.setVisibility(View.GONE);		
		rightText.setVisibility(View.VISIBLE);
		dividerText.setVisibility(View.GONE);
		leftText.setText(TimeUtils.formatTime(startTime));
		rightText.setText(TimeUtils.formatTime(endTime));
	}
	
	private void showRangeMode() {
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		leftText.setVisibility(View.VISIBLE);		
		rightText.setVisibility(View.VISIBLE);
		dividerText.setVisibility(View.VISIBLE);
		dividerText.setText("-");
		leftText.setText(TimeUtils.formatTime(startTime));
		rightText.setText(TimeUtils.formatTime(endTime));
	}

	/**
	 * Takes the typed time from the input screen (request code 20001) as seconds and converts it
	 * to ms, for example "2.5" becomes 2500. A missing or non-numeric value throws inside the try
	 * and leaves the times unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == 20001){
			try{
				int position = data.getIntExtra("TEXT_POSITION", 0);
				String inputStr = data.getStringExtra("TXT_INPUT_DATA_KEY");
				long time = (long) (Float.parseFloat(inputStr)*1000);
				if(position == 1){
					// A start must be at least 0 and below endTime.
					if(time >= 0 && time < endTime){
						startTime = time;
						scheduleRefresh(true);
					}else{
						Toast.makeText(CutActivity.this, "input error!", Toast.LENGTH_LONG).show();
					}
				}else if(position == 2){
					// An end must be after startTime and no later than videoDuration.
					if(time > startTime && time <= videoDuration){
						endTime = time;
						scheduleRefresh(true);
					}else{
						Toast.makeText(CutActivity.this, "input error!", Toast.LENGTH_LONG).show();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public static final int EDIT_MODE_SELECTION = 1;
	static final int MSG_REFRESH = 402;
	public static final int EDIT_MODE_START = 3;
	public static final int EDIT_MODE_END = 4;
	/**
	 * Durations in ms; the MSG_ values are handler message ids.
	 */
	public static final long MIN_DURATION = 500L;
	public static final long MAX_DURATION = 60000L;
	public static final int MSG_PLAY_SEGMENT = 401;
	private static final int MSG_REFRESH_DELAY = 50;

	
	/**
	 * An unknown mode leaves label visibility unchanged, but both label texts are always
	 * refreshed.
	 */
	final void updateTimeLabels() {
		switch (editMode) {
		case EDIT_MODE_SELECTION: {
			leftText.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.VISIBLE);
			dividerText.setVisibility(View.VISIBLE);
			dividerText.setText("-");
			break;
		}
		case EDIT_MODE_START: {
			leftText.setVisibility(View.VISIBLE);
			dividerText.setVisibility(View.GONE);
			rightText.setVisibility(View.GONE);
			break;
		}
		case EDIT_MODE_END: {
			leftText.setVisibility(View.GONE);
			dividerText.setVisibility(View.GONE);
			rightText.setVisibility(View.VISIBLE);
			break;
		}
		default:
			break;
		}
		leftText.setText(TimeUtils.formatTime(startTime));
		rightText.setText(TimeUtils.formatTime(endTime));
	}
	

	/**
	 * These initializers run while the activity is being constructed, so the listeners already
	 * exist when onCreate attaches them.
	 */
	private View.OnClickListener okClickListener = new OkClickListener(this);

	private View.OnClickListener cancelClickListener = new CancelClickListener(this);

	private View.OnClickListener leftClickListener = new LeftClickListener(this);

	private View.OnClickListener rightClickListener = new RightClickListener(this);

	private TimelineListener timelineListener = new TimelineChangeListener(this);

	private PlaybackCallback playerListener = new PlayerListener(this);
	
	private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
	
}
