/*
 * Lets the user pick a music track and preview a section of it. onCreate wires up the list, the
 * search box, the keyboard helper and the timeline, then shows the progress state and starts
 * LoadMusicTask. Item clicks, search text, keyboard and player events go to helper objects built
 * with this activity, which can reach its package-visible fields. Each onStart calls setupClip,
 * which plays from rangeStart to rangeEnd once a track is selected; onStop stops the player, so a
 * returning user hears the preview again from zero.
 */
package com.garsara.upshotV2.edit.music;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsara.mediaeditor.PlayerListener;
import com.garsara.mediaeditor.UpshotPlayer;
import com.garsara.upshot.bi.AnalyticsTracker;
import com.garsara.upshot.widgets.FPImageButton;
import com.garsara.upshot.widgets.KeyboardVisibilityListener;
import com.garsara.upshot.widgets.SoftKeyboardHelper;
import com.garsara.upshotV2.Activity.BaseActivity;
import com.garsara.upshotV2.widgets.Clip;
import com.garsara.upshotV2.widgets.TimelineView;
import com.garsara.videoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class MusicPickActivity
  extends BaseActivity
{
  private ImageView backButton;
  MusicAdapter musicAdapter;
  /**
   * This is the list handed to musicAdapter in onCreate; allItems is a separate list instance.
   */
  List<MusicItem> musicItems = new ArrayList();
  private ListView musicList;
  List<MusicItem> allItems = new ArrayList();
  /**
   * Preview bounds within the selected track, in the same unit as duration; setupClip resets them
   * on every start.
   */
  long rangeEnd;
  private FPImageButton okayButton;
  long duration;
  UpshotPlayer player;
  EditText searchEdit;
  String titleKey = "title_key";
  private View emptyContainer;
  private View progressContainer;
  TimelineView pickIndicator;
  long rangeStart;
  View footEditView;
  MusicItem selectedItem;
  TextView songInfo;
  TextView posInfo;
  /**
   * These helpers are built during construction, before onCreate, so the view fields they may
   * reach are still null at that moment.
   */
  private TextWatcher searchWatcher = new SearchTextWatcher(this);
  private AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);
  private KeyboardVisibilityListener keyboardListener = new SoftKeyboardListener(this);
  Handler handler = new PlayerHandler(this);
  
  private PlayerListener playerCallback = new MusicPlayerCallback(this);
  
  public void onCreate(Bundle status)
  {
    super.onCreate(status);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_music_picker);
    // The caller's requested length caps the preview range, and it is 3000 when the intent has no
    // "duration" extra.
    duration = getIntent().getLongExtra("duration", 3000L);
    searchEdit = ((EditText)findViewById(R.id.search_filter));
    musicList = ((ListView)findViewById(R.id.music_list));
    progressContainer = findViewById(R.id.progressContainer);
    emptyContainer = findViewById(R.id.emptyContainer);
    musicAdapter = new MusicAdapter(this, musicItems);
    
    footEditView = findViewById(R.id.foot_music_edit_view);
    pickIndicator = ((TimelineView)findViewById(R.id.pick_indicator));
    player = new UpshotPlayer();
    pickIndicator.setListener(new PlaybackListener(this));
    pickIndicator.setTextFormatter(new TimelineTextFormatter(this));
    okayButton = ((FPImageButton)findViewById(R.id.okayButton));
    backButton = ((ImageView)findViewById(R.id.music_picker_back));
    songInfo = ((TextView)findViewById(R.id.pick_songinfo));
    posInfo = ((TextView)findViewById(R.id.pick_posinfo));
    
    musicList.setAdapter(musicAdapter);
    // The footer keeps its layout space until a track is picked.
    footEditView.setVisibility(View.INVISIBLE);
    musicList.setOnItemClickListener(itemClickListener);
    searchEdit.addTextChangedListener(searchWatcher);
    // The helper is kept only as a local, so it is passed to OkayClickListener below for later
    // use.
    SoftKeyboardHelper softKeyboard = new SoftKeyboardHelper(findViewById(R.id.music_picker_layout), (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
    softKeyboard.setKeyboardListener(keyboardListener);
    startLoading();
    backButton.setOnClickListener(new BackClickListener(this));
    okayButton.setOnClickListener(new OkayClickListener(this, softKeyboard));
  }
  
  /**
   * The progress state is shown before the task starts, so the list and the empty view stay hidden
   * until showList or showEmpty is called.
   */
  private synchronized void startLoading()
  {
    showProgress();
    new LoadMusicTask(this).execute(new Void[0]);
  }
  
  /**
   * Exactly one of list, progress and empty is shown, and the footer is hidden in every state.
   */
  final void showList()
  {
    musicList.setVisibility(View.VISIBLE);
    progressContainer.setVisibility(View.GONE);
    emptyContainer.setVisibility(View.GONE);
    footEditView.setVisibility(View.GONE);
  }
  
  private void showProgress()
  {
    musicList.setVisibility(View.GONE);
    progressContainer.setVisibility(View.VISIBLE);
    emptyContainer.setVisibility(View.GONE);
    footEditView.setVisibility(View.GONE);
  }
  
  final void showEmpty()
  {
    musicList.setVisibility(View.GONE);
    progressContainer.setVisibility(View.GONE);
    emptyContainer.setVisibility(View.VISIBLE);
    footEditView.setVisibility(View.GONE);
  }
  
  /**
   * release() has its own guard so that an exception there still lets releasePlayer run and clear
   * selectedItem.
   */
  protected void onDestroy()
  {
    super.onDestroy();
    try
    {
      player.release();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    releasePlayer();
  }
  
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // The current orientation is locked so later rotations do not change it.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }
  
  /**
   * Stopping here pairs with onStart calling setupClip, which prepares and plays the track again.
   */
  public void onStop()
  {
    super.onStop();
    try
    {
      player.stop();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  protected void onStart()
  {
    super.onStart();
    setupClip();
  }
  
  /**
   * This does nothing until selectedItem is set, so the first start after onCreate skips it.
   * Example: with duration 3000 and a 120000-long track, the range becomes 0..3000; with a
   * 2000-long track it becomes 0..2000.
   */
  void setupClip()
  {
    try
    {
      if (selectedItem != null)
      {
        pickIndicator.clear();
        rangeStart = 0L;
        // the picked range never exceeds the requested duration
        rangeEnd = (duration < selectedItem.duration ? duration : selectedItem.duration);
        // The timeline spans the whole track, while the clip added below covers only the picked
        // range.
        pickIndicator.setRange(0L, selectedItem.duration);
        // The clip id comes from the current time, and the clip's duration and play duration both
        // equal the range length.
        Clip clipItem = new Clip(String.valueOf(System.currentTimeMillis()));
        clipItem.setStart(rangeStart);
        clipItem.setEnd(rangeEnd);
        clipItem.setDuration(rangeEnd - rangeStart);
        clipItem.setPlayDuration(rangeEnd - rangeStart);
        pickIndicator.addClip(clipItem);
        
        // The listener is attached before prepare and playRange, so this activity's callback
        // object is in place when playback starts.
        player.setPlayerListener(playerCallback);
        
        player.prepare(selectedItem.path, 2, true);
        player.playRange(rangeStart, rangeEnd);
        // Because rangeStart was just reset, this always shows the position for 0 seconds.
        posInfo.setText(TimeFormatter.formatSeconds(this, rangeStart / 1000L));
        AnalyticsTracker.getInstance(this).trackMusicPreview();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * This only acts with a selected track. When getState() returns 2 the player is paused; any
   * other state replays the current range from rangeStart.
   */
  public void onTogglePlay(View view)
  {
    try
    {
      if ((selectedItem != null) && (player != null)) {
        if (player.getState() == 2) {
          player.pause();
        } else {
          player.playRange(rangeStart, rangeEnd);
        }
      }
    }
    catch (IllegalStateException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Clearing selectedItem makes a later setupClip a no-op until a new track is picked.
   */
  void releasePlayer()
  {
    try
    {
      if (player != null)
      {
        try
        {
          player.stop();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        selectedItem = null;
      }
    }
    catch (IllegalStateException e)
    {
      e.printStackTrace();
    }
  }
}
