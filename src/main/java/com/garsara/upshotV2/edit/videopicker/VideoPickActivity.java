/*
 * Shows the device's videos in a grid for picking. onCreate binds VideoAdapter to the videos list
 * and the grid, attaches a VideoItemClickListener built with this activity, then shows the
 * progress view and starts VideoLoadTask. showGrid and showEmpty are package-visible and are not
 * called in this class.
 */
package com.garsara.upshotV2.edit.videopicker;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.garsara.upshot.bi.AnalyticsTracker;
import com.garsara.upshotV2.Activity.BaseActivity;
import com.garsara.videoeditor.R;

import java.util.ArrayList;
import java.util.List;

public final class VideoPickActivity extends BaseActivity
{
  private GridView gridView;
  private View progressView;
  private View emptyView;
  VideoAdapter adapter;
  List<VideoItem> videos = new ArrayList();

  public void onCreate(Bundle status)
  {
    super.onCreate(status);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_select_video);
    this.gridView = ((GridView)findViewById(R.id.gridview));
    this.emptyView = findViewById(R.id.empty_list_view);
    this.progressView = findViewById(R.id.progressContainer);
    this.adapter = new VideoAdapter(this, this.videos, this.gridView);
    this.gridView.setAdapter(this.adapter);
    this.gridView.setOnItemClickListener(new VideoItemClickListener(this));
    loadVideos();
  }

  /**
   * Its View parameter gives it the signature of a click handler, and it simply closes the screen.
   */
  public void toBack(View view)
  {
    finish();
  }

  public void onDestroy()
  {
    super.onDestroy();
  }

  public void onResume()
  {
    super.onResume();
  }

  protected void onStart()
  {
    super.onStart();
    // The start is reported on every onStart, so each return to this screen is counted again.
    AnalyticsTracker.getInstance(this).trackVideoPickerStart();
  }

  /**
   * Progress is shown before the task runs, so neither the grid nor the empty view is visible
   * while loading.
   */
  private synchronized void loadVideos()
  {
    showProgress();

    new VideoLoadTask(this).execute(new Void[0]);
  }

  /**
   * Only one of the three views is shown at a time.
   */
  final void showGrid()
  {
    this.gridView.setVisibility(View.VISIBLE);
    this.progressView.setVisibility(View.GONE);
    this.emptyView.setVisibility(View.GONE);
  }

  private void showProgress()
  {
    this.gridView.setVisibility(View.GONE);
    this.progressView.setVisibility(View.VISIBLE);
    this.emptyView.setVisibility(View.GONE);
  }

  final void showEmpty()
  {
    this.gridView.setVisibility(View.GONE);
    this.progressView.setVisibility(View.GONE);
    this.emptyView.setVisibility(View.VISIBLE);
  }
}
