/*
 * Portrait editing screen that plays the chosen video through a GPU image view and lets the user
 * add effects, voice recordings, music and text before exporting. onCreate builds the views and
 * puts an item store from the intent's path and duration, plus a default filter item, into
 * editItemStore, which the player and the export engine both read. Music picker results and voice
 * recordings add audio items to that same store and reload the player. Export saves the store,
 * then runs the engine on a background thread with exportCallback. A voice recording goes start,
 * stop, then finish: stop sets the clip length and finish keeps or drops it.
 */
package com.garsara.upshotV2.edit;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.garsara.mediaeditor.ExportCallback;
import com.garsara.mediaeditor.PlaybackCallback;
import com.garsara.mediaeditor.VideoEngine;
import com.garsara.upshot.AppConfig;
import com.garsara.upshot.CaptureHelper;
import com.garsara.upshot.bi.AnalyticsTracker;
import com.garsara.upshot.util.AppInitializer;
import com.garsara.upshot.util.ExportFileNamer;
import com.garsara.upshot.widgets.FPImageButton;
import com.garsara.upshot.widgets.FilterAdapter;
import com.garsara.upshot.widgets.ProgressWheel;
import com.garsara.upshotV2.model.AudioItem;
import com.garsara.upshotV2.model.FilterItem;
import com.garsara.upshotV2.model.ItemStore;
import com.garsara.upshotV2.model.TextItem;
import com.garsara.upshotV2.view.PagerIndicator;
import com.garsara.upshotV2.view.PagerIndicatorListener;
import com.garsara.upshotV2.view.UnScrollViewPager;
import com.garsara.upshotV2.widgets.Clip;
import com.garsara.upshotV2.widgets.TextViewData;
import com.garsara.upshotV2.widgets.TimelineView;
import com.garsara.videoeditor.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class PortraitEditActivity extends BaseEditActivity {
	/**
	 * Set by onExportVideo before the edit check, so it is true even when no new file is encoded.
	 */
	public boolean exporting;
	
	public EditHelper editHelper;
	
	/**
	 * Created by showExportDialog and set back to null by dismissExportDialog;
	 * updateExportProgress does nothing while it is null.
	 */
	public Dialog exportDialog;
	public ProgressWheel progressWheel;
	
	private FPImageButton backButton;

	private FPImageButton menuButton;
	
	/**
	 * Made visible when a voice recording starts.
	 */
	View voiceRecordingView;
	
	/** Editor page view pager **/
	UnScrollViewPager viewPager;
	private PagerIndicator pagerIndicator;
	
	/** Pager fragments **/
	List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * The fragments are added in the order effects, voice, music, so the voice page is index 1,
	 * which onBackPressed relies on.
	 */
	private EffectsFragment effectsFragment;
	
	private MusicFragment musicFragment;
	private VoiceFragment voiceFragment;

	
	private EditPagerAdapter pagerAdapter;
	
	private SurfaceHolder surfaceHolder;

	private CaptureHelper topMenuHelper;

	private PopupMenu popupMenu;
	
	/** Playback and export callbacks **/
	private PlaybackCallback playbackCallback;
	
	private ExportCallback exportCallback;

	/**
	 * Sized to the surface in surfaceChanged, or to a square of the screen width by
	 * resizePreviewBitmap; the old bitmap is recycled before each replacement and in onDestroy.
	 */
	Bitmap previewBitmap;

	Runnable pendingTask = new PendingTask(this);

	/**
	 * Registered in initViews and unregistered in onDestroy; the two calls must stay paired.
	 */
	private BroadcastReceiver gpuFilterReceiver = new GpuFilterReceiver(this);

	private PagerIndicatorListener pagerListener = new PagerListener(this);

	/** Temporary file holding the looped music track **/
	String musicOutputPath = "";

	private View.OnClickListener backClickListener = new BackClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views, and adjustLayoutHeights runs
		// after initViews because it uses timeline and gpuImageView assigned there.
		setContentView(R.layout.activity_edit);
		
		editHelper=new EditHelper(this);
		
		initViews();
		adjustLayoutHeights();
	}



	/**
	 * Initializes the view components
	 */
	private void initViews() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		
		/** Menu button **/
		menuButton = (FPImageButton)findViewById(R.id.btn_top_menu);
		/** Back button **/
		backButton = (FPImageButton)findViewById(R.id.btn_top_back);		

		voiceRecordingView = findViewById(R.id.voice_recording_view);

		// Pager
		viewPager = (UnScrollViewPager) findViewById(R.id.id_page_vp);
		pagerIndicator = (PagerIndicator) findViewById(R.id.id_page_indicator);
		pagerIndicator.setPagerIndicatorListener(pagerListener);
		// The pager adapter shows the fragments in the list order built below.
		effectsFragment = new EffectsFragment();
		voiceFragment = new VoiceFragment();
		musicFragment = new MusicFragment();
		fragments.add(effectsFragment);
		fragments.add(voiceFragment);
		fragments.add(musicFragment);
		pagerAdapter = new EditPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		
		menuButton.setOnClickListener(new MenuClickListener(this));
		
		gpuImageView = (GPUImageView)findViewById(R.id.video_view_fragment);
		playButton = (ImageView)findViewById(R.id.pause_tip_fragment);
		// The base GPUImageFilter draws frames unchanged, so the preview starts with no effect.
		gpuImageView.setFilter(new jp.co.cyberagent.android.gpuimage.GPUImageFilter());
		
		IntentFilter filter = new IntentFilter(FilterAdapter.ACTION_GPU_FILTER);
		registerReceiver(gpuFilterReceiver, filter);
		
		surfaceHolder = gpuImageView.getHolder();
		// The activity is the surface callback; surfaceChanged attaches the player and engine and
		// sizes the preview bitmap.
		surfaceHolder.addCallback(PortraitEditActivity.this);

		backButton.setOnClickListener(backClickListener);

		timeline = (TimelineView) findViewById(R.id.pick_indicator);

		gpuImageView.setGestureListener(new GestureDetector(this, new GestureListener(this)));
		gpuImageView.setOnTouchListener(playerTouchListener);

		textControls = findViewById(R.id.inpframe);

		playbackCallback = new PlaybackListener(this);
		exportCallback = new ExportProgressListener(this);

		findViewById(R.id.rotate_handle).setOnTouchListener(inputTouchListener);
		// This callback is cleared again in onDestroy.
		videoPlayer.setPlaybackCallback(playbackCallback);
		videoPlayer.setGpuImageView(gpuImageView);
		String videoItemPath = getIntent().getStringExtra("VIDEO_ITEM_PATH");
		// A missing duration extra gives 0, and the selection below then covers the whole clip
		// from 0 to videoDuration.
		videoDuration = getIntent().getLongExtra("VIDEO_ITEM_DURATION", 0);
		itemStore = new ItemStore(videoItemPath, 0, 0, videoDuration);
		selectionStart = 0;
		selectionEnd = videoDuration;
		// add to store
		editItemStore.addItem(itemStore);
		// An existing project path is kept; a new one is made only when the store has none.
		if (editItemStore.getProjectPath() == null) {
			editItemStore.setProjectPath(PathUtils.getProjectFilePath(this));
		}
		// A default filter item with index 0 and a duration of 1000 is always added next to the
		// video item.
		FilterItem filterItem = new FilterItem();
		filterItem.setFilterIndex(0);
		filterItem.setDuration(1000L);
		editItemStore.addItem(filterItem);
		// Player and engine share one editItemStore, so items added later are seen by both preview
		// and export.
		videoPlayer.setItemStore(editItemStore);
		videoEngine.setItemStore(editItemStore);
		videoPlayer.playRange(0, videoDuration, false);
		timeline.setRange(0, videoDuration);
		timeline.setListener(new TimelineListener(this));
		timeline.setTextFormatter(new TimeTextFormatter(this));
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Playback stops whenever the screen leaves view; onStart replays the current selection.
		videoPlayer.stop();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		playSegment(selectionStart, selectionEnd, false);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key while a text is being edited closes the editor, and the key is still passed on
		// to the default handling.
		if(textEditing){
			closeTextEditor(true);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Handle text editor actions
	 */
	public void onEditOrder(View v){
		final int id=v.getId();
		 if(currentTextData!=null){
			final TextView inputTextView = currentTextData.textView;
			if(inputTextView!=null){
				final TextItem textItem=currentTextData.textItem;			
					if(textItem!=null){
							if(id==R.id.btn_text_fontfamily) {
								if(!TextUtils.isEmpty(inputTextView.getText())){
								applyFont(textItem);
								}
								}
							if(id==R.id.btn_text_background) {
								cycleTextStyle(textItem);
								}
								if(id==R.id.btn_text_delete){
									AnalyticsTracker.getInstance(PortraitEditActivity.this).trackTextDeleted();
									if(inputTextView.getText()!=null){
										deleteCurrentText();
							}
						}
					}
				}
			}
	}
	
	public void onExportVideo(View view){
		// A null view gives a shareAction of -1.
		shareAction=view==null?-1:view.getId();		
			try {
				// Playback is paused and the text overlays go into the store before saving, so the
				// export reads a saved project that includes them.
				pauseIfPlaying();
				addTextItemsToStore();
				editItemStore.save();
				
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			exporting=true;
			// Without edits no file is encoded: the source path is reported as the export result.
			if(editItemStore.hasEdits()){
				exportPath= ExportFileNamer.createExportPath(1);
				Log.d("PortraitEditActivity", "onExportVideo mExportDesFilename = " + exportPath);
				// A null export path skips both the dialog and the export.
				if(exportPath != null){
					if(videoPlayer.isPlaying()){
						isPlaying=true;
						videoPlayer.pause();
					}
					showExportDialog();
					// The export runs off the UI thread so the dialog can show; startExport uses
					// the project path saved above and the AppConfig export size.
					new Thread(() -> startExport()).start();
				}
				
			}else{
				exportPath=editItemStore.getSourcePath();
				showExportPathToast();
			}
	}
	
	final void startExport(){
		videoEngine.exportVideo(editItemStore.getProjectPath(),exportPath,exportCallback, AppConfig.exportWidth, AppConfig.exportHeight);
	}
	
	
	/**
	 * The dialog is dismissed on success and failure alike; the media scan and the path toast
	 * happen only on success.
	 */
	final void onExportComplete(boolean success){
		Log.d("PortraitEditActivity", "onExportComplete ++");
		dismissExportDialog();
		if(success){
			scanVideoFile(exportPath);
			showExportPathToast();
		}
	}
	public void showExportDialog() {
		exportProgress = 0;
		exportDialog = new Dialog(this,R.style.Transparent_Dialog);
		exportDialog.setCancelable(false);
		exportDialog.setCanceledOnTouchOutside(false);
		exportDialog.setContentView(R.layout.export_dialog_layout);
		progressWheel=(ProgressWheel)exportDialog.findViewById(R.id.progressBarTwo);
		// The wheel spins until progress values arrive through updateExportProgress.
		progressWheel.startSpinning();


		exportDialog.show();
	}
	public void updateExportProgress() {
		if(exportDialog!=null){
			progressWheel=(ProgressWheel)exportDialog.findViewById(R.id.progressBarTwo);
			// exportProgress is a percentage from 0 to 100, mapped to degrees of the wheel: 50 gives
			// 180.
			progressWheel.setProgress(360*exportProgress/100);
			// The label shows the raw percentage, for example "50%".
			progressWheel.setText(exportProgress+"%");
		}
	}
	public void dismissExportDialog() {
		// The progress is reset here as well as in showExportDialog, so a later export starts from
		// zero.
		exportProgress = 0;
		if (exportDialog != null) {
			exportDialog.dismiss();
			exportDialog = null;
		}

	}
	
	/**
	 * Handles the results of the text input and music picker screens
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results with no data, such as many cancellations, are ignored for both request codes.
		if(data!=null){			
			switch(requestCode){

			// Text input result. An empty result clears the view and shows the hint; otherwise the
			// text is set, the view is resized, centred and its controls laid out again.
			case 15:
				if (currentTextData != null) {
					final TextView inputTextView = currentTextData.textView;
					if(inputTextView!=null){						
						String res = data.getStringExtra("txt");
						if (TextUtils.isEmpty(res)) {
							inputTextView.setText("");
							inputTextView.setHint(R.string.input_tip);
						} else {
							inputTextView.setText(res);
							inputTextView.setHint("");
							resizeTextView(inputTextView);
							inputTextView.setGravity(Gravity.CENTER);
							layoutTextControls(true);
						}
						
						TextViewData tv = null;
						// The queue is searched by TextView identity, so editing an existing text
						// again does not add a second entry.
						for (TextViewData textData : textDataQueue) {
							if (textData.textView == inputTextView) {
								tv = textData;
								break;
							}
						}
						if (tv == null) {
							textDataQueue.add(currentTextData);
						}
						currentTextData.textView = inputTextView;
						currentTextData.textItem.setText(res);
						currentTextData.textItem.setStartTime(pendingStart);
						// The time span comes from the pending range: pendingStart 2000 and
						// pendingEnd 5000 give a start of 2000 and a duration of 3000.
						currentTextData.textItem.setDuration(pendingEnd - pendingStart);
					}
				}
				break;
			case MusicFragment.REQUEST_MUSIC:
				try {
					videoPlayer.setRecordingMode(false, 2);
					String musicItemPath = data.getStringExtra("MUSIC_ITEM_PATH");
	                long musicItemDuration = data.getLongExtra("MUSIC_ITEM_DURATION", 0);
	                // Only a track that is shorter than the video and has a known length is
	                // looped; others are used as they are.
	                if (musicItemDuration < videoDuration && musicItemDuration > 0) {
	                	try {
	                		// Loop the track so that it covers the whole video
	    					int i = (int) (videoDuration / musicItemDuration);
	    					// The previous looped file is deleted before a new name is built, so
	    					// only the latest looped track is kept. On the first pick musicOutputPath
	    					// is still empty.
	    					File tmpFile = new File(musicOutputPath);
	    					if (tmpFile.exists()) {
	    						tmpFile.delete();
	    					}
	    					musicOutputPath = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + "output.mp3";
	    					// When the native copy fails, the original path and duration are kept.
	    					if (VideoEngine.nativeDuplicateAudio(musicItemPath, musicOutputPath, i + 1)) {
	    						musicItemPath = musicOutputPath;
	    						musicItemDuration = musicItemDuration * (i + 1);
	    					}
	    				} catch (Exception e) {
	    					e.printStackTrace();
	    				}
	                }
						// The music starts at timeline 0, and MUSIC_ITEM_START sets the offset
						// into the source.
						AudioItem audioItem = new AudioItem();
						audioItem.setPath(musicItemPath);
						audioItem.setTimelineStart(0);
						audioItem.setSourceOffset(data.getLongExtra("MUSIC_ITEM_START", 0));
						audioItem.setDuration(musicItemDuration);
						
						try {
							// Existing audio items are cleared before adding, so the store holds a
							// single music track afterwards.
							editItemStore.clearAudioItems();
						} catch (Exception e) {
							e.printStackTrace();
						}
						editItemStore.addItem(audioItem);
						// The player reloads the store before the selection is played again, so
						// the new track is heard.
						videoPlayer.reload();
					playSegment(selectionStart, selectionEnd);	
					AnalyticsTracker.getInstance(PortraitEditActivity.this).trackMusicAdded((int)(audioItem.getDuration()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}		
		}		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		videoPlayer.setGpuImageView(gpuImageView);
		videoEngine.attach(this);
		// The text padding is centred on the surface: a 1080 by 1080 surface gives 340, 490, 340,
		// 490.
		textPadding = new Rect(width / 2 - 200, height / 2 - 50, width / 2 - 200, height / 2 - 50);
		playerWidth = width;
		playerHeight = height;
		
		if  (previewBitmap != null && !previewBitmap.isRecycled())  {
			previewBitmap.recycle();
		}

		// A new bitmap matching the surface is made on each surface change.
		previewBitmap = Bitmap.createBitmap(playerWidth, playerHeight, Bitmap.Config.ARGB_8888);
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Receiver, playback callback and bitmap set up in initViews and surfaceChanged are
		// released here.
		unregisterReceiver(gpuFilterReceiver);
		videoPlayer.setPlaybackCallback(null);
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
		}
	}


	/**
	 * Sets the bottom panel height from the screen size, then applies layout and colours according
	 * to AppConfig's aspect mode and the video and preview sizes.
	 */
	final void adjustLayoutHeights(){
		Point screen = getScreenSize();
		int screenHeight=screen.y;
		int screenWidth=screen.x;
		LinearLayout bottomLayout=(LinearLayout)findViewById(R.id.edit_bottom_layout);
		View topLayout=findViewById(R.id.edit_top_layout);
		
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)bottomLayout.getLayoutParams();
		
		// A 1080 by 1920 screen with a 100 top bar and a 60 scrubber gives 1920 - 1080 - 100 + 60
		// = 800, and bottomPanelHeight becomes 740.
		params.height=(int)(screenHeight-screenWidth-getResources().getDimension(R.dimen.video_record_top_layout_height)+getResources().getDimension(R.dimen.video_scrubber_height));

		// bottomPanelHeight holds that panel height minus the scrubber.
		bottomPanelHeight = (int)(params.height-getResources().getDimension(R.dimen.video_scrubber_height));
		bottomLayout.setLayoutParams(params);
		View bottomLayoutSub2 = findViewById(R.id.edit_bottom_layout_bottom);
		if (AppConfig.getAspectMode() == 2) {
			// A square video gets a square view of screen width below the top bar, opaque black
			// panels and a square preview bitmap.
			if(AppConfig.getVideoWidth() == AppConfig.getVideoHeight()){
				FrameLayout.LayoutParams gpuParams =(FrameLayout.LayoutParams) gpuImageView.getLayoutParams();
				gpuParams.width = AppInitializer.getScreenWidth();
				gpuParams.height = gpuParams.width;
				gpuParams.topMargin = (int)getResources().getDimension(R.dimen.video_record_top_layout_height);
				FrameLayout.LayoutParams  parentParms = (FrameLayout.LayoutParams) findViewById(R.id.gpuimage_wrapper).getLayoutParams();
				// The wrapper height is the square side plus the top margin, so the view is not
				// clipped.
				parentParms.height = gpuParams.width + gpuParams.topMargin;

				adjustPageLayout();
				bottomLayoutSub2.setBackgroundColor(Color.parseColor("#000000"));
				topLayout.setBackgroundColor(Color.parseColor("#000000"));
				timeline.setIndicatorBackgroundColor(Color.parseColor("#000000"));
				resizePreviewBitmap(screenWidth, screenWidth);
			}else if(AppConfig.getPreviewHeight() > AppConfig.getPreviewWidth()){
				params.height=(int)(params.height-getResources().getDimension(R.dimen.video_scrubber_height));
				bottomLayout.setLayoutParams(params);
			}else{
				params.height=(int)getResources().getDimension(R.dimen.video_record_bottom_layout_height);
				bottomLayout.setLayoutParams(params);
				//Layout transparent view
				bottomLayoutSub2.setBackgroundColor(Color.parseColor("#55000000"));
				topLayout.setBackgroundColor(Color.parseColor("#55000000"));
				timeline.setIndicatorBackgroundColor(Color.parseColor("#55000000"));
			}
		}else if(AppConfig.getAspectMode() == 0){
			adjustPageLayout();
			
			bottomLayoutSub2.setBackgroundColor(Color.parseColor("#000000"));
			topLayout.setBackgroundColor(Color.parseColor("#000000"));
			timeline.setIndicatorBackgroundColor(Color.parseColor("#000000"));
			
			resizePreviewBitmap(screenWidth, screenWidth);
		}else{
			// Any other aspect mode drops the scrubber height for tall previews or uses the fixed
			// bottom height, with more opaque panels.
			if(AppConfig.getPreviewHeight() > AppConfig.getPreviewWidth()){
				params.height=(int)(params.height-getResources().getDimension(R.dimen.video_scrubber_height));
				bottomLayout.setLayoutParams(params);
			}else{
				params.height=(int)getResources().getDimension(R.dimen.video_record_bottom_layout_height);
				bottomLayout.setLayoutParams(params);
			}
			bottomLayoutSub2.setBackgroundColor(Color.parseColor("#80000000"));
			topLayout.setBackgroundColor(Color.parseColor("#80000000"));
			timeline.setIndicatorBackgroundColor(Color.parseColor("#80000000"));
		}

	}
	/**
	 * The pager's own LayoutParams object is edited and then assigned to the bottom frame, so both
	 * views hold the same object with the square page height.
	 */
	private void adjustPageLayout() {
		FrameLayout bottomLayoutVP=(FrameLayout)findViewById(R.id.edit_bottom_layout_bottom);
		View pageView=findViewById(R.id.id_page_vp);
		LinearLayout.LayoutParams  lay = (LinearLayout.LayoutParams)pageView.getLayoutParams();
		lay.height=(int)getResources().getDimension(R.dimen.video_record_view_page_square);
		bottomLayoutVP.setLayoutParams(lay);
	}
	
	/**
	 * Only a live bitmap is replaced; without one nothing happens, and surfaceChanged creates it
	 * later.
	 */
	private void resizePreviewBitmap(int width, int height) {
		if  (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
			previewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
	}

	/**
	 * Created on the first recording and set back to null after it is released.
	 */
	public MediaRecorder voiceRecorder;
	
	public synchronized void startVoiceRecording() {
    	long startTime = playheadPos; 
		// If the player has finished or is paused, playback restarts from the playhead, or from 0
		// when within 200 of the end: a 10000 video with the playhead at 9850 restarts at 0 and
		// the recording starts there.
		if (videoPlayer.isFinished() || !videoPlayer.isPlaying()) {
    		if (playheadPos >= videoDuration - 200) {
    			videoPlayer.playRange(0, videoDuration, false);
    			startTime = 0;
    		} else {
    			videoPlayer.playRange(playheadPos, videoDuration, false);
    		}
    	}

		voiceRecordingView.setVisibility(View.VISIBLE);
		
		videoPlayer.setRecordingMode(true, 2);
		String curVoiceFilePath = PathUtils.newVoiceFilePath(this);
		// MediaRecorder needs the output format set before the output file and encoder, which is
		// the order used here.
		if (voiceRecorder == null) {
			voiceRecorder = new MediaRecorder();
	        voiceRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	        voiceRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
	        voiceRecorder.setOutputFile(curVoiceFilePath);
	        voiceRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); 
		}
		
        try {
        	voiceFragment.setRecording(true);
			voiceRecorder.prepare();
	        voiceRecorder.start();

	        // The item starts with a duration of 0; stopVoiceRecording fills it from the timeline
	        // clip.
	        voiceItem = new AudioItem();
        	voiceItem.setPath(curVoiceFilePath);
        	voiceItem.setSourceOffset(0);
        	voiceItem.setTimelineStart(startTime);
        	voiceItem.setDuration(0);
        	
        	// The clip id is the item's hash, which is how stopVoiceRecording finds the same clip.
        	Clip clip = new Clip(String.valueOf(voiceItem.hashCode()));
        	clip.setStart(startTime);
        	clip.setEnd(startTime);
        	clip.startRecording();
        	timeline.addClip(clip);
        	timeline.selectClip(clip.getId());
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the recorder is released here and voiceItem is cleared, so
			// stopVoiceRecording skips the recorder shutdown and finishVoiceRecording does nothing.
			voiceRecorder.release();
			voiceRecorder = null;
			voiceItem = null;
			voiceFragment.setRecording(false);
		}
        
	}
	
	/**
	 * Read and written from more than one thread; start and stop are synchronized, the other
	 * methods are not.
	 */
	private volatile AudioItem voiceItem;
	
	/**
	 * Shuts the recorder down only when both a recorder and an item exist. Stop, reset and release
	 * each have their own try, so a failure in one does not skip the others.
	 */
	public synchronized void stopVoiceRecording() {
		runOnUiThread(new UiUpdateTask(this));
        if ((null != voiceRecorder) && voiceItem != null) {
        	videoPlayer.setRecordingMode(false, 2);

        	try {
        		voiceRecorder.stop();
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	
        	try {
        		voiceRecorder.reset();
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	
            try {
            	voiceRecorder.release();
            } catch (Exception e) {
            	e.printStackTrace();
            }
            
            if (videoPlayer.isPlaying()) {
        		videoPlayer.stop();
        	}
            
            Clip clip = timeline.findClip(String.valueOf(voiceItem.hashCode()));
            clip.stopRecording();
            // The recorded length comes from the timeline clip, not from the audio file.
            voiceItem.setDuration(clip.getDuration());
            voiceRecorder = null;
        }
	}
	
	/**
	 * Recordings under 1000 are dropped. Longer ones are stored and their span is selected: a
	 * start of 3000 and a duration of 4500 give a selection of 3000 to 7500, played with the flag
	 * true.
	 */
	final void finishVoiceRecording(){
		if(voiceItem!=null){
			if (voiceItem.getDuration() < 1000) {
        		discardVoiceItem();
        	} else {
        		editItemStore.addItem(voiceItem);
        		videoPlayer.reload();
        		selectionStart = voiceItem.getTimelineStart();
        		selectionEnd = voiceItem.getTimelineStart() + voiceItem.getDuration();
        		playSegment(selectionStart, selectionEnd, true);
        	}
		}
	}
	
	/**
	 * The player reloads after the removal, so the dropped recording is no longer heard.
	 */
	public void discardVoiceItem() {
		editItemStore.removeItem(voiceItem);
		videoPlayer.reload();
    	resetPlayhead();
    	voiceItem = null;
	}
	
	/**
	 * Only the reference is cleared; an item already in the store stays there.
	 */
	public void resetVoiceState() {
		voiceItem = null;
		pauseIfPlaying();
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored on the voice page while a recording is running.
		if(viewPager.getCurrentItem() == 1) {
			if(voiceFragment.isRecording()) {
				return;
			}
		}
		super.onBackPressed();
	}

	final void showTopMenu() {
		// Any open menu is dismissed before a new one is built, so at most one popup is shown at a
		// time.
		if (popupMenu != null) {
			popupMenu.dismiss();
			popupMenu = null;
		}
		topMenuHelper = new CaptureHelper(this);
		popupMenu = topMenuHelper.createMenu(menuButton);
	}

}
