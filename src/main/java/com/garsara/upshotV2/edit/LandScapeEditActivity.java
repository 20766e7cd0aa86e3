/*
 * Landscape video-editing screen. initMainViews wires the GPU preview, the timeline and the player
 * callbacks, then seeds the shared editItemStore with the source video and a default filter item
 * and plays the whole range. Three bottom tabs switch between filter thumbnails, edit tools (text,
 * music, voice) and a share panel. A voice recording runs a MediaRecorder while the player plays.
 * Its timeline clip is keyed by the recording audio item's hash code, so stopVoiceRecording can
 * find it again, and finishVoiceRecording keeps the item only if it lasts at least 1000. Export
 * saves the store, shows a progress dialog and renders on a background thread; onExportFinished
 * closes the dialog and, on success, opens sharing.
 */
package com.garsara.upshotV2.edit;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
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
import com.garsara.upshot.util.ExportFileNamer;
import com.garsara.upshot.share.ShareHelper;
import com.garsara.upshot.widgets.FPImageButton;
import com.garsara.upshot.widgets.FilterAdapter;
import com.garsara.upshot.widgets.GPUFilterListLayout;
import com.garsara.upshot.widgets.ProgressWheel;
import com.garsara.upshotV2.model.AudioItem;
import com.garsara.upshotV2.model.FilterItem;
import com.garsara.upshotV2.model.ItemStore;
import com.garsara.upshotV2.model.TextItem;
import com.garsara.upshotV2.widgets.Clip;
import com.garsara.upshotV2.widgets.TextViewData;
import com.garsara.upshotV2.widgets.TimelineView;
import com.garsara.videoeditor.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Fields such as videoPlayer, videoEngine, editItemStore, timeline, selectionStart and playheadPos
 * are not declared here, so they are inherited from BaseEditActivity and shared with it.
 */
public class LandScapeEditActivity extends BaseEditActivity {

    private Button filterButton;
    private Button editButton;
    private Button shareButton;

    private ViewGroup filterLayout;
    private ViewGroup editLayout;
    private ViewGroup shareLayout;


    private PopupMenu popupMenu;
    private CaptureHelper menuHelper;

    private PlaybackCallback engineListener;
    private ExportCallback exportListener;

    public HashMap<TextView, TextItem> textItems = new HashMap<>();



    /**
     * Set to true by onExportVideo on every call, whether or not a render is needed.
     */
    public boolean isExporting;

    private SurfaceHolder surfaceHolder;


    /**
     * Filled by adjustBottomLayout from a dimension resource.
     */
    private int bottomLayoutHeight;//底部工具栏大小



    private FilterAdapter filterAdapter = null;
    private GPUFilterListLayout filterListLayout = null;

    private FPImageButton topBackButton;
    private FPImageButton topMenuButton;

    FPImageButton voiceStartButton;
    FPImageButton voiceCancelButton;
    FPImageButton voiceOkButton;
    View voiceRecordingView;

    public MediaRecorder mediaRecorder;
    /////////////edit tools

    private View toolMainLayout;
    private View toolTextLayout;
    private View toolVoiceLayout;
    private View toolMusicLayout;

    /**
     * Holds the last value passed to setToolState: 200 main tools, 202 music, 204 voice, or
     * EditHelper.TEXT_TOOL for text.
     */
    int toolState;

    /**
     * Volatile, so a thread reading it sees the latest write. startVoiceRecording sets it,
     * discardVoiceRecording and resetVoiceRecording clear it, and stopVoiceRecording uses its hash
     * code to find the timeline clip.
     */
    private volatile AudioItem recordingAudioItem;
    boolean isVoiceRecording = false;

    public Dialog exportDialog;
    public ProgressWheel progressWheel;

    Runnable uiUpdater = new UiUpdater(this);

    /**
     * Path of the last duplicated music file. It is deleted before the next duplicate is written,
     * so only one copy stays on storage.
     */
    String musicOutputPath = "";
    long timestamp = -1L;

    /**
     * Created in onCreate before any view wiring; sendUiMessage posts to it.
     */
    public UiHandler uiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initMainViews, because every findViewById there
        // depends on it.
        setContentView(R.layout.activity_land_edit);
        uiHandler = new UiHandler(this);

        initMainViews();
    }

    private void bindBottomButtons() {
        filterButton = (Button) findViewById(R.id.bottom_filter_button);
        editButton = (Button) findViewById(R.id.bottom_edit_button);
        shareButton = (Button) findViewById(R.id.bottom_share_button);
    }

    private void initMainViews() {
        topMenuButton = (FPImageButton) findViewById(R.id.btn_top_menu);
        topBackButton = (FPImageButton) findViewById(R.id.btn_top_back);
        voiceRecordingView = findViewById(R.id.voice_recording_view);

        filterLayout = (ViewGroup) findViewById(R.id.edit_filter_layout);
        editLayout = (ViewGroup) findViewById(R.id.edit_edit_layout);
        shareLayout = (ViewGroup) findViewById(R.id.edit_share_layout);

        bindBottomButtons();

        topMenuButton.setOnClickListener(new TopMenuClickListener(this));


        gpuImageView = (GPUImageView) findViewById(R.id.video_view_fragment);
        playButton = (ImageView) findViewById(R.id.pause_tip_fragment);
        // Starts with a plain GPUImageFilter, so the preview shows the video unfiltered until a
        // filter broadcast arrives.
        gpuImageView.setFilter(new GPUImageFilter());


        //register a effect broadcast
        IntentFilter filter = new IntentFilter(FilterAdapter.ACTION_GPU_FILTER);
        // Paired with the unregisterReceiver in onDestroy. filterReceiver is non-null here because
        // field initializers run when the object is constructed, before onCreate.
        registerReceiver(filterReceiver, filter);

        surfaceHolder = gpuImageView.getHolder();
        // This activity is the surface callback, and surfaceChanged attaches the player and engine
        // once the surface has a size.
        surfaceHolder.addCallback(this);

        topBackButton.setOnClickListener(backClickListener);

        timeline = (TimelineView) findViewById(R.id.pick_indicator);

        gpuImageView.setGestureListener(new GestureDetector(this, new GestureListener(this)));

        textControls = findViewById(R.id.inpframe);



        engineListener = new EngineListener(this);
        exportListener = new ExportListener(this);

        findViewById(R.id.rotate_handle).setOnTouchListener(inputTouchListener);
        videoPlayer.setPlaybackCallback(engineListener);
        videoPlayer.setGpuImageView(gpuImageView);

        //init with whole video
        //0 <= selection <= length
        String filePath = getIntent().getStringExtra("VIDEO_ITEM_PATH");
        // A missing extra yields 0, so the item store, the selection and the timeline range all
        // span 0 to 0.
        videoDuration = getIntent().getLongExtra("VIDEO_ITEM_DURATION", 0);
        itemStore = new ItemStore(filePath, 0, 0, videoDuration);

        //only projected video
        selectionStart = 0;
        selectionEnd = videoDuration;
        // The source item is added first; initFilterList reads getItems().get(0) as an ItemStore
        // and depends on this order.
        editItemStore.addItem(itemStore);

        // An existing project path is kept; a new one is made only when none is set.
        if(editItemStore.getProjectPath() == null)
            editItemStore.setProjectPath(PathUtils.getProjectFilePath(this));

        FilterItem defaultFilter = new FilterItem();
        defaultFilter.setFilterIndex(0);
        defaultFilter.setDuration(1000);
        // Adds a default filter at index 0 with duration 1000 next to the source item.
        editItemStore.addItem(defaultFilter);

        // Player and engine share one store, so an edit made for the preview is also seen by
        // export.
        videoPlayer.setItemStore(editItemStore);
        videoEngine.setItemStore(editItemStore);
        videoPlayer.playRange(0, videoDuration, false);

        timeline.setRange(0, videoDuration);
        timeline.setListener(new TimelineListener(this));
        timeline.setTextFormatter(new TextFormatter(this));//设置时间为0：01 ：52
        // The filter tab is shown first, which builds the thumbnail list on this first call.
        showFilterFragment(null);
    }

    /**
     * Called when export ends. On success it scans exportPath into the media library and opens
     * sharing; on failure it only closes the dialog.
     */
    final void onExportFinished(boolean succeed) {
        Log.d("LandEditActivity", "onExportComplete ++");
        dismissExportDialog();
        if (succeed) {
            scanVideoFile(exportPath);
            onShareClicked();
        }
    }

    final void adjustBottomLayout() {
        Point screenSize = getScreenSize();
        final int screenHeight = screenSize.y;
        final int screenWidth = screenSize.x;

        View topLayout = findViewById(R.id.edit_top_layout);
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.edit_bottom_layout);

        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();

        // Height = screen height − screen width − top bar + scrubber. Example: a 1920×1080 screen
        // with a 48 top bar and a 40 scrubber gives 1920 − 1080 − 48 + 40 = 832.
        bottomParams.height  = (int) (screenHeight - screenWidth - getResources().getDimension(R.dimen.video_record_top_layout_height) +  getResources().getDimension(R.dimen.video_scrubber_height));


        bottomLayoutHeight = (int) getResources().getDimension(R.dimen.video_record_bottom_layout_height);
        bottomLayout.setLayoutParams(bottomParams);


        View bottomLayoutSub = findViewById(R.id.edit_bottom_layout_bottom);
        // A semi-transparent black overlay, shared by the bottom bar, the top bar and the timeline
        // indicator.
        bottomLayoutSub.setBackgroundColor(Color.parseColor("#80000000"));
        topLayout.setBackgroundColor(Color.parseColor("#80000000"));
        timeline.setIndicatorBackgroundColor(Color.parseColor("#80000000"));
    }

    /**
     * Synchronized with startVoiceRecording, so a start and a stop cannot interleave. The reset
     * runnable is posted to the UI thread even when no recording is active.
     */
    public synchronized void stopVoiceRecording() {

        runOnUiThread(new ResetRunnable(this));
        if (mediaRecorder != null && recordingAudioItem != null) {

            videoPlayer.setRecordingMode(false, 2);
            // stop, reset and release each sit in their own try. An exception from one, such as
            // stop throwing a RuntimeException when too little was recorded, is logged and the
            // remaining calls still run.
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                mediaRecorder.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mediaRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (videoPlayer.isPlaying()) {
                videoPlayer.stop();
            }

            // The clip is looked up by the hash-code id given to it in startVoiceRecording. The
            // same recordingAudioItem instance must still be set for this lookup to match.
            final Clip clipItem = timeline.findClip(String.valueOf(recordingAudioItem.hashCode()));
            clipItem.stopRecording();
            // The recorded length is the clip's duration, which stopRecording fixes from the span
            // the timeline has grown during recording.
            recordingAudioItem.setDuration(clipItem.getDuration());
            // Dropping the released recorder makes the next startVoiceRecording build and
            // configure a new one. recordingAudioItem is kept so finishVoiceRecording can add or
            // discard it.
            mediaRecorder = null;
        }
    }


    public void onExportVideo(View view) {
        // Records which view triggered the export, or -1 when called without a view.
        shareAction = view == null ? -1 : view.getId();

        try {
            pauseIfPlaying();
            // Text items are put into the store and saved before rendering, since export reads the
            // saved project path. An IOException is only logged, and the export still goes on.
            addTextItemsToStore();
            editItemStore.save();
        } catch (IOException e) {
            e.printStackTrace();
        }
        isExporting = true;

        // When there are no edits, nothing is rendered and the source file is shared directly.
        if(editItemStore.hasEdits()) {
            exportPath = ExportFileNamer.createExportPath(1);
            Log.d("LandEditActivity", "onExportVideo mExportDesFilename = " + exportPath);
            // A null path ends the call before the dialog or thread starts.
            if (exportPath == null) {
                return;
            }


            if(videoPlayer.isPlaying()) {
                isPlaying = true;
                videoPlayer.pause();
            }

            showExportDialog();

            // Rendering runs off the UI thread, so the progress dialog keeps updating.
            new Thread(ExportRunner.create(this)).start();
        }
        else{

            exportPath = editItemStore.getSourcePath();
            onShareClicked();
        }
    }

    /**
     * Renders the saved project to exportPath at the AppConfig export size. Progress and
     * completion arrive through exportListener.
     */
    final void runExport() {
        videoEngine.exportVideo(editItemStore.getProjectPath(), exportPath, exportListener, AppConfig.exportWidth, AppConfig.exportHeight);
    }



    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no Intent, such as a cancelled pick, are ignored.
        if (data != null) {
            switch (requestCode) {

                // Text-input result: the typed text comes back in the "txt" extra.
                case 15: {
                    if (currentTextData == null)
                        break;
                    final TextView inputTextView = currentTextData.textView;
                    if (null == inputTextView) {
                        break;
                    }
                    final String res = data.getStringExtra("txt");
                    // Empty or missing text clears the view and shows the hint, and the resize and
                    // relayout are skipped.
                    if (res == null || res.isEmpty()) {
                        inputTextView.setText("");
                        inputTextView.setHint(R.string.input_tip);
                    } else {
                        inputTextView.setText(res);
                        inputTextView.setHint("");
                        resizeTextView(inputTextView);
                        inputTextView.setGravity(Gravity.CENTER);
                        layoutTextControls(true);
                    }
                    // The queue is searched by identity, so the same text view is never queued
                    // twice when it is edited again.
                    TextViewData tempTextData = null;
                    for (TextViewData tv : textDataQueue) {
                        if (tv.textView == inputTextView) {
                            tempTextData = tv;
                            break;
                        }
                    }
                    if (null == tempTextData) {
                        textDataQueue.add(currentTextData);
                    }
                    currentTextData.textView = inputTextView;
                    currentTextData.textItem.setText(res);
                    currentTextData.textItem.setStartTime(pendingStart);
                    // The duration comes from the pending range. Example: pendingStart 2000 and
                    // pendingEnd 5000 give duration 3000.
                    currentTextData.textItem.setDuration(pendingEnd - pendingStart);

                    break;
                }
                case MusicFragment.REQUEST_MUSIC: {
                    try {
                        videoPlayer.setRecordingMode(false, 2);
                        String musicItemPath = data.getStringExtra("MUSIC_ITEM_PATH");
                        long musicDuration = data.getLongExtra("MUSIC_ITEM_DURATION", 0);
                        //duplicate music to same length of video
                        try {
                            // Music shorter than the video is repeated to cover it. Example: video
                            // 10000 and music 3000 give 10000 / 3000 + 1 = 4 copies, so 12000. An
                            // exact multiple still gets one extra copy: 9000 / 3000 + 1 = 4. The
                            // musicDuration > 0 check keeps the division from being by zero.
                            if (musicDuration < videoDuration && musicDuration > 0) {
                                int duplicateFactor = (int) (videoDuration / musicDuration) + 1;
                                File oldMusic = new File(musicOutputPath);
                                if (oldMusic.exists()) {
                                    oldMusic.delete();
                                }
                                // A fresh name is built from the current time on external storage.
                                musicOutputPath = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + "output.mp3";
                                // If the native copy reports failure, the item keeps the
                                // original music path and duration.
                                if (VideoEngine.nativeDuplicateAudio(musicItemPath, musicOutputPath, duplicateFactor)) {
                                    musicItemPath = musicOutputPath;
                                    musicDuration = musicDuration * duplicateFactor;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        final AudioItem audioItem = new AudioItem();
                        audioItem.setPath(musicItemPath); //path
                        audioItem.setTimelineStart(0);
                        audioItem.setSourceOffset(data.getLongExtra("MUSIC_ITEM_START", 0)); //start
                        audioItem.setDuration(musicDuration); //duration
                        try {
                            // Audio items are cleared before the new one is added, and a failure
                            // in the clear is only logged.
                            editItemStore.clearAudioItems();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        editItemStore.addItem(audioItem); //how to replace audioItem's path
                        // The player reloads so it sees the changed store, then replays the
                        // current selection.
                        videoPlayer.reload();
                        playSegment(selectionStart, selectionEnd);
                        AnalyticsTracker.getInstance(this).trackMusicAdded((int)audioItem.getDuration());
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;
                }
            }
        }
    }

    /**
     * Dispatches by button id on the current text. It needs currentTextData with both a view and
     * an item, and it returns quietly if any of them is null. The font is applied only to
     * non-empty text.
     */
    public void onEditOrder(final View v) {
        final int id = v.getId();
        if (null == currentTextData)
            return;
        final TextView inputTextView = currentTextData.textView;
        if (null == inputTextView) {
            return;
        }
        final TextItem inputTextItem = currentTextData.textItem;
        if (null == inputTextItem) {
            return;
        }
        if (id == R.id.btn_text_fontfamily && !TextUtils.isEmpty(inputTextView.getText())) {
            applyFont(inputTextItem);
        }
        if (id == R.id.btn_text_background) {
            cycleTextStyle(inputTextItem);
        }
        if (id == R.id.btn_text_delete) {
            AnalyticsTracker.getInstance(this).trackTextDeleted();
            if (inputTextView.getText() != null) {
                deleteCurrentText();
            }
        }
    }

    /**
     * If the player is seeking or stopped, playback starts from the playhead. A playhead within
     * 200 of the end rewinds to 0 so there is room to record. Example: duration 10000 and playhead
     * 9850 ≥ 9800 give a recording that starts at 0. If the player is already playing, the
     * recording starts at the current playhead.
     */
    public synchronized void startVoiceRecording() {
        long recordStartTime = playheadPos;
        if (videoPlayer.isSeeking() || !videoPlayer.isPlaying()) {
            if (playheadPos >= videoDuration - 200) {
                videoPlayer.playRange(0, videoDuration, false);
                recordStartTime = 0;
            } else {
                videoPlayer.playRange(playheadPos, videoDuration, false);
            }
        }

        voiceRecordingView.setVisibility(View.VISIBLE);
        videoPlayer.setRecordingMode(true, 2);
        final String curVoiceFilePath = PathUtils.newVoiceFilePath(this);

        // A recorder is configured only when none exists. MediaRecorder needs this order: audio
        // source, then output format, then file and encoder, then prepare and start.
        if (null == mediaRecorder) {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setOutputFile(curVoiceFilePath);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        try {
            // The flag is raised before prepare and lowered again in the catch if setup fails.
            setVoiceRecordingState(true);
            mediaRecorder.prepare();
            mediaRecorder.start();
            recordingAudioItem = new AudioItem();
            recordingAudioItem.setPath(curVoiceFilePath);
            recordingAudioItem.setSourceOffset(0);
            recordingAudioItem.setTimelineStart(recordStartTime);
            recordingAudioItem.setDuration(0); //his duration is 0 in that time
            // The clip id is the item's hash code, and stopVoiceRecording uses it to find this clip
            // again.
            final Clip clipItem = new Clip(String.valueOf(recordingAudioItem.hashCode()));
            clipItem.setStart(recordStartTime);
            // The clip starts with zero length; stopRecording fixes its span later.
            clipItem.setEnd(recordStartTime);//his duration is 0 in that time
            clipItem.startRecording();
            timeline.addClip(clipItem);
        } catch (Exception e) {
            e.printStackTrace();
            // The failed recorder is released, so the next recording builds a new one.
            mediaRecorder.release();
            mediaRecorder = null;
            recordingAudioItem = null;
            setVoiceRecordingState(false);
        }

    }

    /**
     * A recording shorter than 1000 is discarded. A longer one is added to the store and becomes
     * the selection, which is played. Example: start 3000 and duration 2500 give a selection of
     * 3000–5500.
     */
    final void finishVoiceRecording() {
        if (recordingAudioItem != null) {
            if (recordingAudioItem.getDuration() < 1000) {
                discardVoiceRecording();
            } else {
                editItemStore.addItem(recordingAudioItem);
                videoPlayer.reload();
                selectionStart = recordingAudioItem.getTimelineStart();
                selectionEnd = recordingAudioItem.getTimelineStart() + recordingAudioItem.getDuration();
                playSegment(selectionStart, selectionEnd, true);
            }
        }
    }

    /**
     * Removes the item from the store, reloads the player and resets the playhead, then drops the
     * reference.
     */
    public void discardVoiceRecording() {
        editItemStore.removeItem(recordingAudioItem);
        videoPlayer.reload();
        resetPlayhead();
        recordingAudioItem = null;
    }

    /**
     * Drops the reference and resets the playhead, but leaves the store untouched.
     */
    public void resetVoiceRecording() {
        recordingAudioItem = null;
        resetPlayhead();
    }

    /**
     * The dialog cannot be cancelled by a tap or touch outside, so it stays until
     * dismissExportDialog is called. Progress starts again at 0.
     */
    public void showExportDialog() {
        exportProgress = 0;

        exportDialog = new Dialog(this, R.style.Transparent_Dialog);
        exportDialog.setCancelable(false);
        exportDialog.setCanceledOnTouchOutside(false);
        exportDialog.setContentView(R.layout.export_dialog_layout);
        progressWheel = (ProgressWheel) exportDialog.findViewById(R.id.progressBarTwo);
        progressWheel.startSpinning();
        exportDialog.show();

    }

    public void updateExportProgress() {
        if (exportDialog != null) {
            progressWheel = (ProgressWheel) exportDialog.findViewById(R.id.progressBarTwo);
            // Converts a percentage to degrees, multiplying before dividing so small values are
            // not lost: 1 gives 3, and 50 gives 180. Does nothing once the dialog is dismissed.
            progressWheel.setProgress(exportProgress * 360 / 100);
            progressWheel.setText(exportProgress + "%");
        }
    }

    public void dismissExportDialog() {
        exportProgress = 0;
        if (exportDialog != null) {
            exportDialog.dismiss();
            // Cleared so that later progress updates are skipped.
            exportDialog = null;
        }
    }

    /**
     * Lets any thread hand work to the UI handler; a failure to send is logged.
     */
    protected void sendUiMessage(int what) {
        try {
            uiHandler.sendEmptyMessage(what);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the source bitmap through the filter, rounds the corners with radius 10 and adds a
     * map with name, index and image to the adapter. Indices outside 0–10 or a null gpuImage skip
     * the filter, so at most 11 thumbnails are added.
     */
    private void addFilterThumbnail(Bitmap sourceBitmap, GPUImageFilter filter, FilterAdapter filterAdapter, int index, String filterName) {
        if (gpuImage == null || index < 0 || index > 10)
            return;
        gpuImage.setFilter(filter);
        gpuImage.setBitmap(sourceBitmap);
        Bitmap bitmap = gpuImage.renderBitmap(sourceBitmap);
        Bitmap result = EffectsFragment.roundCorners(bitmap, 10);
        final Map<String, Object> item = new HashMap<>();
        item.put("filter_name", filterName);
        item.put("filter_index", index);
        item.put("filter_image", result);
        filterAdapter.addItem(item);
    }

    private void initFilterList() {
        filterListLayout = (GPUFilterListLayout) findViewById(R.id.gpufilterlayout_fragment);
        filterAdapter = new FilterAdapter(this, true);
        // The thumbnail comes from the first store item's file. If it is null, filterListBuilt
        // stays false and the next showFilterFragment tries again.
        Bitmap sourceBitmap = EffectsFragment.createThumbnail(((ItemStore) editItemStore.getItems().get(0)).getFilePath(), MediaStore.Images.Thumbnails.MINI_KIND, 0);
        if (sourceBitmap != null) {
            for (int i = 0; i < EffectsFragment.FILTER_COUNT; i++) {
                addFilterThumbnail(sourceBitmap, filterFactory.createFilter(i), filterAdapter, i, effectNames[i]);
            }
            filterListLayout.setAdapter(filterAdapter);
            final HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.horizontal_gpu_fragment);
            final int width = getScreenSize().x;
            // Scrolls the list by 6/16 of the screen width, for example 720 on a 1920-wide screen.
            // The 50 delay lets the layout settle before scrolling.
            final int scrollWidth = width * 6 / 16;
            new Handler().postDelayed(new ScrollRunnable(this, hsv, scrollWidth), 50);
            filterListBuilt = true;
        }
    }

    /**
     * Shows exactly one of the four tool layouts and rebinds that layout's buttons. Any other
     * value is stored, but no visibility changes.
     */
    public void setToolState(int toolState) {
        this.toolState = toolState;
        switch (toolState) {
            case 200: {
                setTextLayoutVisible(View.GONE);
                toolVoiceLayout.setVisibility(View.GONE);
                toolMusicLayout.setVisibility(View.GONE);
                toolMainLayout.setVisibility(View.VISIBLE);
                bindMainToolButtons();
                break;
            }
            case 202: {
                toolMainLayout.setVisibility(View.GONE);
                setTextLayoutVisible(View.GONE);
                toolVoiceLayout.setVisibility(View.GONE);
                toolMusicLayout.setVisibility(View.VISIBLE);
                bindMusicButtons();
                break;
            }
            case EditHelper.TEXT_TOOL: {
                toolMainLayout.setVisibility(View.GONE);
                toolVoiceLayout.setVisibility(View.GONE);
                toolMusicLayout.setVisibility(View.GONE);
                setTextLayoutVisible(View.VISIBLE);
                bindTextButtons();
                break;
            }
            case 204:
                toolMainLayout.setVisibility(View.GONE);
                setTextLayoutVisible(View.GONE);
                toolMusicLayout.setVisibility(View.GONE);
                toolVoiceLayout.setVisibility(View.VISIBLE);
                bindVoiceButtons();
                break;
        }
    }

    private void bindMainToolButtons() {
        FPImageButton txtBtn = (FPImageButton) toolMainLayout.findViewById(R.id.edit_tool_btn_txt);
        FPImageButton musicBtn = (FPImageButton) toolMainLayout.findViewById(R.id.edit_tool_btn_music);
        FPImageButton recordBtn = (FPImageButton) toolMainLayout.findViewById(R.id.edit_tool_btn_record);
        txtBtn.setOnClickListener(new com.garsara.upshotV2.edit.TextToolClickListener(this));
        musicBtn.setOnClickListener(new com.garsara.upshotV2.edit.MusicToolClickListener(this));
        recordBtn.setOnClickListener(new com.garsara.upshotV2.edit.RecordToolClickListener(this));
    }

    private void setTextLayoutVisible(int visibility) {
        toolTextLayout.setVisibility(visibility);
    }

    private void bindTextButtons() {
        FPImageButton addTextBtn = (FPImageButton) toolTextLayout.findViewById(R.id.edit_tool_btn_text_add_text);
        FPImageButton okBtn = (FPImageButton) toolTextLayout.findViewById(R.id.edit_tool_btn_text_ok);
        addTextBtn.setOnClickListener(new AddTextClickListener(this));
        okBtn.setOnClickListener(new OkTextClickListener(this));
    }

    /**
     * Cancel and OK stay hidden until a recording exists. The start button uses a touch listener,
     * so it can react to both press and release.
     */
    private void bindVoiceButtons() {
        voiceCancelButton = (FPImageButton) toolVoiceLayout.findViewById(R.id.edit_tool_btn_voice_cancel);
        voiceOkButton = (FPImageButton) toolVoiceLayout.findViewById(R.id.edit_tool_btn_voice_ok);
        voiceStartButton = (FPImageButton) toolVoiceLayout.findViewById(R.id.edit_tool_btn_voice_start);
        voiceCancelButton.setVisibility(View.INVISIBLE);
        voiceOkButton.setVisibility(View.INVISIBLE);
        voiceStartButton.setVisibility(View.VISIBLE);
        voiceStartButton.setOnTouchListener(new VoiceTouchListener(this));
        voiceCancelButton.setOnClickListener(new VoiceCancelListener(this));
        voiceOkButton.setOnClickListener(new VoiceOkListener(this));
    }

    private void bindMusicButtons() {
        FPImageButton cancelBtn = (FPImageButton) toolMusicLayout.findViewById(R.id.edit_tool_btn_music_cancel);
        FPImageButton okBtn = (FPImageButton) toolMusicLayout.findViewById(R.id.edit_tool_btn_music_ok);
        cancelBtn.setOnClickListener(new MusicCancelListener(this));
        okBtn.setOnClickListener(new MusicOkListener(this));
    }

    /**
     * Only the flag changes; the recorder itself is not touched here.
     */
    public void setVoiceRecordingState(boolean isRecording) {

        isVoiceRecording = isRecording;
    }

    private void setupShareView() {
        ShareHelper.attach(this, shareLayout);
    }

    /**
     * Runs on every showEditFragment: it finds the tool views again and resets to the main tool
     * row.
     */
    private void initToolViews() {
        toolMainLayout = findViewById(R.id.edit_tool_main_layout_id);
        toolTextLayout = findViewById(R.id.edit_tool_text_layout_id);
        toolVoiceLayout = findViewById(R.id.edit_tool_voice_record_layout_id);
        toolMusicLayout = findViewById(R.id.edit_tool_music_layout_id);
        setToolState(200);
    }


    /**
     * The thumbnail list is built once; the selected tab gets white text and the others grey.
     */
    public void showFilterFragment(View view) {
        if (!filterListBuilt) {
            initFilterList();
        }

        editButton.setTextColor(Color.parseColor("#808080"));
        shareButton.setTextColor(Color.parseColor("#808080"));
        filterButton.setTextColor(Color.parseColor("#ffffff"));

        filterButton.setBackgroundResource(R.drawable.bottom_bg_selected);
        editButton.setBackgroundResource(R.drawable.bottom_bg_idle);
        shareButton.setBackgroundResource(R.drawable.bottom_bg_idle);

        filterLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
    }

    public void showEditFragment(View view) {
        initToolViews();
        editButton.setTextColor(Color.parseColor("#ffffff"));
        shareButton.setTextColor(Color.parseColor("#808080"));
        filterButton.setTextColor(Color.parseColor("#808080"));

        editButton.setBackgroundResource(R.drawable.bottom_bg_selected);
        filterButton.setBackgroundResource(R.drawable.bottom_bg_idle);
        shareButton.setBackgroundResource(R.drawable.bottom_bg_idle);

        editLayout.setVisibility(View.VISIBLE);
        filterLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
    }

    public void showShareFragment(View view) {
        // The share panel is attached each time the tab opens.
        setupShareView();

        editButton.setTextColor(Color.parseColor("#808080"));
        shareButton.setTextColor(Color.parseColor("#ffffff"));
        filterButton.setTextColor(Color.parseColor("#808080"));

        shareButton.setBackgroundResource(R.drawable.bottom_bg_selected);
        editButton.setBackgroundResource(R.drawable.bottom_bg_idle);
        filterButton.setBackgroundResource(R.drawable.bottom_bg_idle);

        filterLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The player and engine are reattached on every size change of the surface.
        videoPlayer.setGpuImageView(gpuImageView);
        videoEngine.attach(this);
        // Used as padding on each side, it leaves a 400×100 centre box. Example: 1280×720 gives
        // padding of 440, 310, 440, 310.
        textPadding = new Rect(width / 2 - 200, height / 2 - 50, width / 2 - 200, height / 2 - 50);
        playerWidth = width;
        playerHeight = height;
        // The old buffer is recycled before a new ARGB_8888 one of the surface size is made.
        if (surfaceBitmap != null && !surfaceBitmap.isRecycled()) {
            surfaceBitmap.recycle();
        }
        surfaceBitmap = Bitmap.createBitmap(playerWidth, playerHeight, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and clears the playback callback, so no callback reaches the
        // destroyed activity. Both bitmaps are recycled if still live.
        unregisterReceiver(filterReceiver);
        videoPlayer.setPlaybackCallback(null);
        if (surfaceBitmap != null && !surfaceBitmap.isRecycled()) {
            surfaceBitmap.recycle();
        }
        if (filterBitmap != null && !filterBitmap.isRecycled()) {
            filterBitmap.recycle();
        }
    }


    /**
     * Initialized when the activity is constructed, so it exists before initMainViews attaches it.
     */
    private View.OnClickListener backClickListener = new BackButtonListener(this);

    private BroadcastReceiver filterReceiver = new FilterReceiver(this);


    /**
     * Any open popup is dismissed first, so only one shows. A new CaptureHelper builds the menu
     * anchored on the top menu button.
     */
    final void showTopMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        menuHelper = new CaptureHelper(this);
        popupMenu = menuHelper.createMenu(topMenuButton);
    }

}
