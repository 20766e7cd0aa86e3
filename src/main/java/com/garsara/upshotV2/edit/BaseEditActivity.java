/*
 * Runs the shared editing screen: it plays a video through a player, applies GPU colour filters to
 * a preview image, and lets the user place, style and time text overlays inside the player frame.
 * Each overlay is a TextViewData that pairs an on-screen TextView with a TextItem holding its
 * text, style and time range. Confirmed overlays live in textDataQueue, while currentTextData is
 * the one being edited and may not be queued yet. Timeline clips are keyed by the TextItem id, and
 * selectionStart and selectionEnd drive which range playSegment replays. initState must run before
 * the other methods, and timeline, textControls, playButton, gpuImageView and textPadding must be
 * set before the methods that use them.
 */
package com.garsara.upshotV2.edit;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garsara.mediaeditor.VideoEngine;
import com.garsara.mediaeditor.VideoPlayer;
import com.garsara.upshot.TextInputActivity;
import com.garsara.upshot.bi.AnalyticsTracker;
import com.garsara.upshot.font.FontLoader;
import com.garsara.upshot.util.AppInitializer;
import com.garsara.upshot.share.ShareHelper;
import com.garsara.upshotV2.Activity.FullScreenActivity;
import com.garsara.upshotV2.filter.FilterFactory;
import com.garsara.upshotV2.model.EditItemStore;
import com.garsara.upshotV2.model.FilterItem;
import com.garsara.upshotV2.model.ItemStore;
import com.garsara.upshotV2.model.TextItem;
import com.garsara.upshotV2.widgets.Clip;
import com.garsara.upshotV2.widgets.TextViewData;
import com.garsara.upshotV2.widgets.TimelineView;
import com.garsara.videoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class BaseEditActivity extends FullScreenActivity implements SurfaceHolder.Callback {

    /**
     * The overlay being edited; null when no text is selected. startTextInput adds it to
     * textDataQueue only once its TextView has text, so until then closeTextEditor treats it as a
     * draft and removes its view.
     */
    public TextViewData currentTextData;

    public ImageView playButton;

    /**
     * Confirmed overlays in insertion order; selectFirstText takes the head, and findTextDataById
     * returns the first id match. The concurrent queue lets deleteCurrentText remove entries while
     * iterating over it.
     */
    public ConcurrentLinkedQueue<TextViewData> textDataQueue = new ConcurrentLinkedQueue<>();
    public GPUImageView gpuImageView;
    public Bitmap surfaceBitmap;
    /**
     * Current playback position; createTimelineItem uses it as the default start of a new text
     * clip.
     */
    public long playheadPos;
    /**
     * Upper bound for every selection range; while it is 0, playSegment skips playback because the
     * end is not positive.
     */
    public long videoDuration;

    /**
     * Used as the margins of each new TextView in createTextView, so it must be set before any
     * text is created.
     */
    public Rect textPadding;

    public GPUImage gpuImage;

    public boolean textEditing; // if the text editor needs to be cleared when view loads

    public ItemStore itemStore;

    public String[] effectNames;
    public int effectIndex = 0;

    public int playerWidth ;
    public int playerHeight;

    public boolean filterListBuilt;
    public long spareOffset;

    public TimelineView timeline;

    public Paint measurePaint ;
    public Rect textBounds ;

    public HashMap<TextView, TextItem> textItemMap = new HashMap<>();
    /**
     * Each listener is built during field initialisation with a reference to this activity, before
     * onCreate has run.
     */
    public View.OnTouchListener playerTouchListener = new PlayerTouchListener(this);
    public View.OnTouchListener textTouchListener = new TextTouchListener(this);
    public View.OnTouchListener inputTouchListener = new InputTouchListener(this);
    /**
     * Range most recently given to a new clip by createTimelineItem(true); openTextInput copies it
     * into a newly created TextItem.
     */
    public long pendingStart;
    public long pendingEnd;
    /**
     * Range that playSegment replays; set from the selected clip or reset to the whole video.
     */
    public long selectionStart;
    public long selectionEnd;

    public Bitmap filterBitmap;

    public FilterFactory filterFactory;

    public EditItemStore editItemStore;

    public boolean isPlaying;

    public VideoPlayer videoPlayer;

    public long spareTimestamp;

    public int bottomPanelHeight;

    public int exportProgress;
    /**
     * Compared with EditHelper.TEXT_TOOL; startTextInput does nothing in any other tool state.
     */
    public int activeTool;
    public String exportPath;

    /**
     * Holds the view id of the chosen share button; onShareClicked switches on it and also looks
     * up that view's tag.
     */
    public int shareAction;

    public View textControls;

    public VideoEngine videoEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creates the player, engine, GPU helpers, store and measuring paint that later methods
        // use without null checks.
        initState();
    }

    private void initState() {


        textBounds = new Rect();
        measurePaint = new Paint();

        gpuImage = new GPUImage(this);

        videoPlayer = new VideoPlayer();


        editItemStore = new EditItemStore();


        videoEngine = new VideoEngine();
        // The names are in a fixed order, but applyFilter wraps indexes with
        // EffectsFragment.FILTER_COUNT rather than with this array's length.
        effectNames = new String[]{
                getString(R.string.effect_normal),
                getString(R.string.effect_pixel),
                getString(R.string.effect_GAMMA),
                getString(R.string.effect_uno),
                getString(R.string.effect_bordeaux),
                getString(R.string.effect_lomo),
                getString(R.string.effect_tropical),
                getString(R.string.effect_dune),
                getString(R.string.effect_invert),
                getString(R.string.effect_SEPIA),
                getString(R.string.effect_christmas_a),
                getString(R.string.effect_christmas_b),
                getString(R.string.effect_christmas_c),
                getString(R.string.effect_christmas_d),
                getString(R.string.effect_christmas_e),
                getString(R.string.effect_christmas_f) };

        // applyFilter rebuilds the factory with the application context if this field is ever
        // null.
        filterFactory = new FilterFactory(this);

    }

    public Point getScreenSize() {


        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        int width;
        int height;



        // getRealMetrics reports the full display, including areas taken by system bars, so the
        // size can exceed the app window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);

            width = metrics.widthPixels;
            height = metrics.heightPixels;
        } else {
            // getRealMetrics is not available before API 17
            width = AppInitializer.getScreenWidth();
            height = AppInitializer.getScreenHeight();
        }


        return new Point(width, height);

    }


    /**
     * Plays once without repeating. An end of 0 or less is ignored, so a call made before
     * videoDuration is known starts nothing.
     */
    public void playSegment(long start, long end) {

        if (end > 0) {

            videoPlayer.playRange(start, end, false);
        }
    }

    public void playSegment(long start, long end, boolean repeat) {

        if (end > 0) {

            videoPlayer.playRange(start, end, repeat);
        }
    }




    /**
     * The surface callbacks have empty bodies; playback here goes through videoPlayer rather than
     * through these events.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }


    /**
     * Checks the player's own state rather than the isPlaying field, which only tracks the icon.
     */
    public void pauseIfPlaying() {

        if (videoPlayer.isPlaying()) {

            videoPlayer.pause();
        }
    }

    /**
     * Returns null for a null or empty id or when no queued overlay matches; otherwise the first
     * match in queue order.
     */
    public TextViewData findTextDataById(String id) {

        if (!TextUtils.isEmpty(id)) {
            for (TextViewData tv : textDataQueue) {

                if (tv.textItem.getId().equals(id)) {

                    return tv;
                }
            }
        }

        return null;
    }

    /**
     * A null filename is ignored silently.
     */
    public void scanVideoFile(String filename) {
        if (filename != null) {
            File f = new File(filename);
            if (f.exists()) {
                try {

                    // Trigger media scanner, this makes the exported video show up in the gallery
                    MediaScannerConnection.scanFile(
                            getApplicationContext(),
                            new String[] {
                                    filename
                            },
                            new String[] {
                                    "video/*"
                            },
                            null);

                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            } else {

                // A missing file is reported by printing a stack trace; nothing is thrown to the
                // caller.
                new IllegalStateException("Export file does not exist: " + filename).printStackTrace();
            }
        }
    }

    /**
     * Advances the item to the next loaded font and wraps around: font 2 with 5 fonts gives 3, and
     * font 4 gives 5 % 5 = 0. Returns -1 when there is no current text view.
     */
    public int applyFont(TextItem item) {

        if (currentTextData == null) {
            return -1;
        }

        TextView tv = currentTextData.textView;

        if (tv == null) {
            return -1;
        }

        int fontIndex = item.getFont() + 1;


        List<Typeface> fonts = FontLoader.loadFonts(getApplicationContext());

        // With no fonts loaded, the item keeps its old font, but the incremented index is still
        // returned and the view is still resized.
        if (fonts != null && fonts.size() > 0) {

            fontIndex %= fonts.size();

            tv.setTypeface(fonts.get(fontIndex));
            measurePaint.setTypeface(fonts.get(fontIndex));
            item.setFont(fontIndex);
            AnalyticsTracker.getInstance(this).trackFontChanged(fonts.get(fontIndex).toString());
        }

        // The measuring paint got the new typeface first, so the resize measures the text in the
        // font now shown.
        resizeTextView(tv);
        layoutTextControls(true);

        return fontIndex;
    }

    /**
     * Clears every clip and makes the whole video the selection, then replays it.
     */
    public void resetPlayhead() {

        timeline.clear();

        selectionStart = 0;
        selectionEnd = videoDuration;

        playSegment(selectionStart, selectionEnd);


    }

    /**
     * Every queued overlay's item is added to the edit store in queue order.
     */
    public void addTextItemsToStore() {
        if (textDataQueue == null || textDataQueue.size() == 0) {
            return;
        }

        for (TextViewData tv : textDataQueue) {

            editItemStore.addItem(tv.textItem);
        }
    }

    /**
     * Sizes the view from the measured text or, when the text is empty, from its hint, using
     * measurePaint, whose size createTextView sets to match the view.
     */
    public void resizeTextView(TextView tv) {
        String s = new String(tv.getText().toString());

        if (TextUtils.isEmpty(s)) {
            s = (String) tv.getHint();
        }

        // With 50 px of padding per side, text bounds of 200 by 30 give a view 300 wide and 30 +
        // 100 - 40 = 90 high.
        int fixedPadding = 50 * 2;
        measurePaint.getTextBounds(s, 0, s.length(), textBounds);
        int width = textBounds.width() + fixedPadding;
        int height = textBounds.height() + fixedPadding - 40;
        tv.getLayoutParams().width = width;
        tv.getLayoutParams().height = height;
    }

    /**
     * Pulls the frame's top-left corner at least btnRadius inside clipRect and at least 4 *
     * btnRadius from its far edges, then limits width and height so the far edge stays btnRadius
     * inside and neither drops below 2 * btnRadius.
     */
    public void clampToRect(Rect clipRect, FrameLayout.LayoutParams lp, int btnRadius) {

        int oldleft = lp.leftMargin;
        int oldtop = lp.topMargin;


        lp.leftMargin = Math.min(Math.max(clipRect.left + btnRadius, lp.leftMargin), clipRect.right - (4 * btnRadius));
        lp.topMargin = Math.min(Math.max(clipRect.top + btnRadius, lp.topMargin), clipRect.bottom - (4 * btnRadius));

        // Moving the left edge inward shrinks the width by the same amount, keeping the right edge
        // fixed. With clip 0..1000, radius 20, left -5 and width 300, left becomes 20 and width
        // 300 - 5 - 20 = 275.
        lp.width = Math.min(Math.max(2 * btnRadius, lp.width + oldleft - lp.leftMargin), clipRect.right - btnRadius - lp.leftMargin);
        lp.height = Math.min(Math.max(2 * btnRadius, lp.height + oldtop - lp.topMargin), clipRect.bottom - btnRadius - lp.topMargin);

    }

    /**
     * Draws each given view onto the passed bitmap in place and returns that same bitmap; Canvas
     * requires it to be mutable, and its coordinates must match the views' parent frame.
     */
    public Bitmap drawTextOverlays(List<TextView> tvs, Bitmap filterBitmap) {


        Canvas canvas = new Canvas(filterBitmap);

        if (tvs != null && tvs.size() > 0) {

            for (TextView tv : tvs) {

                float center[] = new float[2];
                center[0] = tv.getLeft();
                center[1] = tv.getTop();

                canvas.save();
                // Translating to the view's position and then applying its matrix repeats its
                // on-screen rotation and scale; save and restore keep each view's transform from
                // affecting the next.
                canvas.translate(center[0], center[1]);
                canvas.concat(tv.getMatrix());
                // The draw filter turns on bitmap filtering and anti-aliasing for the rotated or
                // scaled text.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
                tv.draw(canvas);
                canvas.restore();

            }
        }

        return filterBitmap;

    }

    /**
     * Both ends are inclusive: an item spanning 1000 to 3000 is returned at 1000 and at 3000.
     */
    public List<TextView> getTextViewsAt(long videoTime) {
        List<TextView> result = new ArrayList<TextView>();

        for (TextViewData item : textDataQueue) {
            if (item != null) {
                if (item.textItem.getStartTime() <= videoTime && item.textItem.getEndTime() >= videoTime ) {
                    result.add(item.textView);
                }
            }
        }
        return result;
    }

    /**
     * Uses the same inclusive range as getTextViewsAt. INVISIBLE keeps each view's layout place,
     * so its position survives being hidden.
     */
    public void updateTextVisibility(long videoTime) {

        for (TextViewData item : textDataQueue) {
            if (item != null) {
                if (item.textItem.getStartTime() <= videoTime && item.textItem.getEndTime() >= videoTime ) {

                    item.textView.setVisibility(View.VISIBLE);
                } else  {
                    item.textView.setVisibility(View.INVISIBLE);
                }

            }

        }

    }




    /**
     * With queued texts, each one gets a timeline clip of at least 1000 and the first is selected.
     * With none, an empty draft view is shown.
     */
    public void beginEditing() {
        textEditing = true;

        if (textDataQueue.size() > 0) {

            for (TextViewData data : textDataQueue) {
                Clip clip = new Clip(data.textItem.getId());

                clip.setStart(data.textItem.getStartTime());
                clip.setEnd(data.textItem.getEndTime());
                clip.setMinDuration(1000);
                timeline.addClip(clip);
            }

            selectFirstText();

        } else {
            // if textview is empty

            currentTextData = new TextViewData();
            // This draft has no TextItem; openTextInput creates one when input opens.
            currentTextData.textView = createTextView();
            resizeTextView(currentTextData.textView);
            layoutTextControls(true);

        }
    }
    // select the item at the head of the text queue and play its segment
    public void selectFirstText() {

        // peek leaves the item queued; an empty queue leaves the selection unchanged.
        TextViewData tv = textDataQueue.peek();
        if (tv != null) {

            createTimelineItem(false);
            selectionStart = tv.textItem.getStartTime();
            selectionEnd = tv.textItem.getEndTime();
            timeline.selectClip(tv.textItem.getId());
            layoutTextControls(true);
            playSegment(selectionStart, selectionEnd);
        }
    }

    // create a TextView and show it on VideoView
    // Clicking on it will show TextInputActivity
    public TextView createTextView() {

        // get Container layout in EditActivity
        FrameLayout tvLayout = (FrameLayout) findViewById(R.id.player_frame);


        // Get default parameters of new TextView
        TextView inpText = new TextView(this);

        // Add it to the layout
        tvLayout.addView(inpText);

        // set parameters for TextView
        inpText.setClickable(true);
        inpText.setFocusable(true);
        inpText.setVisibility(View.VISIBLE);

        // The text touch listener handles dragging and tapping on each overlay.
        inpText.setOnTouchListener(textTouchListener);



        // The view was added to the FrameLayout first, so its layout params exist and are
        // FrameLayout params; getting them before addView would give null.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)inpText.getLayoutParams();
        lp.setMargins(textPadding.left, textPadding.top, textPadding.right, textPadding.bottom);

        inpText.setHint(R.string.input_tip);
        inpText.setTextColor(getResources().getColor(R.color.color05));
        inpText.setShadowLayer(0, 2, 2, Color.BLACK);

        inpText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        // The paint gets the pixel size of the same 24 dp, so resizeTextView measures text at the
        // size shown on screen.
        int styleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());

        measurePaint.setTextSize(styleSize);
        // Caps the view at 80% of the player in each direction: a 1000 by 600 player allows 800 by
        // 480.
        inpText.setMaxHeight((int)(playerHeight * 0.8));
        inpText.setMaxWidth((int)(playerWidth * 0.8));

        // Starts from an untransformed view so later matrix mapping in layoutTextControls begins
        // from identity.
        inpText.setRotation(0);
        inpText.setScaleX(1);
        inpText.setScaleY(1);

        return inpText;
    }

    // change the Color filter of the video using
    // GPUImage library
    public void applyFilter(int filterIndex) {
        Log.d("BaseEditActivity", "showNextEffect filter index =" + filterIndex);

        if (filterFactory == null) {
            filterFactory = new FilterFactory(getApplicationContext());
        }


        // Wraps the index into 0..9: an index of -1 gives 9 and 3 gives 3. This only holds for
        // indexes of -10 or more; below that the result is negative.
        effectIndex = filterIndex + EffectsFragment.FILTER_COUNT;
        effectIndex %= EffectsFragment.FILTER_COUNT;

        // The store's first item is the video; its filter item comes right after it.
        FilterItem item = (FilterItem)editItemStore.getItems().get(1);
        // get(1) throws if the store holds fewer than two items, and the cast fails if that slot
        // is not a FilterItem.
        item.setFilterIndex(effectIndex);

        // The store ends up holding the video, this filter item right after it, and the audio.
        editItemStore.clearItems();

        editItemStore.getItems().add(1, item);

        // The preview uses the filter for the same wrapped index stored on the item, so the store
        // and the screen agree.
        gpuImageView.setFilter(filterFactory.createFilter(effectIndex));
    }

    public void hideBottomBar() {
        findViewById(R.id.edit_bottom_layout).setVisibility(View.GONE);
    }

    public void showBottomBar() {
        findViewById(R.id.edit_bottom_layout).setVisibility(View.VISIBLE);
    }

    public void startTextInput() {

        // Text input only starts in the text tool state.
        if (activeTool == EditHelper.TEXT_TOOL) {

            setTextControlsVisible(false);
            textControls.setVisibility(View.GONE);

            if (currentTextData != null &&
                    currentTextData.textView != null && !TextUtils.isEmpty(currentTextData.textView.getText())) {
                // Text already in the queue is not added twice; either way, currentTextData is
                // cleared so a fresh view is made below.
                boolean textFound = false;
                for (TextViewData tv: textDataQueue) {
                    if (tv == currentTextData) {
                        textFound = true;
                        break;
                    }
                }
                if (!textFound) {
                    textDataQueue.add(currentTextData);
                }
                currentTextData = null;
            }
            // A current overlay whose text is still empty is reused rather than replaced, so
            // repeated taps do not add blank views.
            if (currentTextData == null) {
                currentTextData = new TextViewData();
                currentTextData.textView = createTextView();
                currentTextData.textItem = new TextItem();
            }

            AnalyticsTracker.getInstance(this).trackTextAdded();
            openTextInput(currentTextData.textView);
        }
    }

    public void openTextInput(View v) {

        // The TextItem must exist before createTimelineItem(true), which reads its id to name the
        // clip.
        boolean newItem = currentTextData.textItem == null;
        if (newItem) {
            currentTextData.textItem = new TextItem();
        }

        createTimelineItem(true);
        if (newItem) {
            // A new item takes the range that createTimelineItem has just given its clip.
            currentTextData.textItem.setStartTime(pendingStart);
            currentTextData.textItem.setDuration(pendingEnd - pendingStart);
        }

        // get the text Hint set on the textview
        Intent intent = new Intent(this, TextInputActivity.class);
        intent.putExtra("txt", ((TextView) v).getText());
        intent.putExtra("txt", " ");
        // The entered text comes back to onActivityResult under request code 15.
        startActivityForResult(intent, 15);
    }

    /**
     * Places the textControls frame over the rotated view's bounding box and puts the four buttons
     * on its corners. The buttons are always made visible; the flag only controls the frame.
     */
    public void layoutTextControls(boolean visiable) {

        if (currentTextData == null || currentTextData.textView == null) {
            return;
        }

        TextView textView = currentTextData.textView;

        // save the original size of textview
        float originalWidth = textView.getLayoutParams().width;
        float originalHeight = textView.getLayoutParams().height;
        // Mapping the untransformed box through the view's matrix gives the axis-aligned box
        // around the rotated and scaled view.
        RectF originRect = new RectF(0, 0, originalWidth, originalHeight);

        //map the matrix to the bounds of textview
        textView.getMatrix().mapRect(originRect);


        float[] rotatedPoints = {
                0, 0,
                originalWidth, 0,
                originalWidth, originalHeight,
                0, originalHeight,
                originalWidth / 2, originalHeight / 2

        };
        // Entries 0 and 1 become where the view's own top-left corner lands after the transform.
        textView.getMatrix().mapPoints(rotatedPoints);

        int[] absLocation = new int[2];
        textView.getLocationOnScreen(absLocation);


        // A location of (0,0), as a view may report before layout, falls back to its margins minus
        // 10.
        if (absLocation[0] == 0 && absLocation[1] == 0) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)textView.getLayoutParams();
            absLocation[0] = marginLayoutParams.leftMargin - 10;
            absLocation[1] = marginLayoutParams.topMargin - 10;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(textView.getLayoutParams());
        // The screen location is shifted from the mapped corner to the bounding box's top-left, so
        // the frame covers the whole rotated view.
        lp.leftMargin = (int) (originRect.left - rotatedPoints[0] + absLocation[0]);
        lp.topMargin  = (int) (originRect.top  - rotatedPoints[1] + absLocation[1]);
        lp.width = (int)originRect.width();
        lp.height = (int)originRect.height();

        setTextControlsVisible(true);

        // Half of the font button's width is used as the button radius; the controls must be made
        // visible first.
        int btnRadius = (findViewById(R.id.btn_text_fontfamily).getWidth()) / 2;


        textView.bringToFront();


        // The horizontal limits come from the controls' parent, and the vertical limits span the
        // whole screen height.
        Rect clipRect = new Rect();
        ((View)textControls.getParent()).getLocalVisibleRect(clipRect);
        clipRect.top = 0;
        clipRect.bottom = AppInitializer.getScreenHeight();
        clampToRect(clipRect, lp, btnRadius);

        textControls.setLayoutParams(lp);


        // Each button's centre sits on a corner: font at top-left, delete at bottom-left,
        // background at top-right and rotation at bottom-right.
        findViewById(R.id.btn_text_fontfamily).setX(lp.leftMargin - btnRadius);
        findViewById(R.id.btn_text_fontfamily).setY(lp.topMargin - btnRadius);
        findViewById(R.id.btn_text_fontfamily).bringToFront();

        findViewById(R.id.btn_text_delete).setX(lp.leftMargin - btnRadius);
        findViewById(R.id.btn_text_delete).setY(lp.topMargin - btnRadius + lp.height);
        findViewById(R.id.btn_text_delete).bringToFront();

        findViewById(R.id.btn_text_background).setX(lp.leftMargin + lp.width - btnRadius);
        findViewById(R.id.btn_text_background).setY(lp.topMargin - btnRadius);
        findViewById(R.id.btn_text_background).bringToFront();

        findViewById(R.id.rotate_handle).setX(lp.leftMargin + lp.width - btnRadius);
        findViewById(R.id.rotate_handle).setY(lp.topMargin + lp.height - btnRadius);
        findViewById(R.id.rotate_handle).bringToFront();


        if (visiable) {
            textControls.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Advances the item's style through 0 to 3 and wraps: a stored 3 becomes 4 % 4 = 0. Returns -1
     * when there is no current text view.
     */
    public int cycleTextStyle(TextItem item) {

        if (currentTextData == null) {
            return -1;
        }

        TextView tv = currentTextData.textView;

        if (tv == null) {
            return -1;
        }


        int styleId = item.getBackground() + 1;

        styleId = styleId % 4;
        switch (styleId) {
            case 0: {

                tv.setTextColor(Color.WHITE);
                tv.setHintTextColor(Color.WHITE);
                tv.setShadowLayer(2, 2, 2, Color.BLACK);
                break;
            }
            case 1: {

                tv.setBackgroundColor(getResources().getColor(R.color.color06));
                tv.setTextColor(Color.WHITE);
                tv.setHintTextColor(Color.WHITE);
                tv.setShadowLayer(0, 2, 2, Color.BLACK);
                break;
            }
            case 2: {

                tv.setTextColor(Color.BLACK);
                tv.setHintTextColor(Color.BLACK);
                tv.setShadowLayer(0, 2, 2, Color.BLACK);
                break;
            }
            case 3: {

                tv.setTextColor(Color.WHITE);
                tv.setHintTextColor(Color.WHITE);
                tv.setShadowLayer(0, 2, 2, Color.BLACK);
                break;
            }

        }

        tv.setBackgroundResource(R.drawable.tabacc + styleId);

        // Storing the id lets the next call advance from here.
        item.setBackground(styleId);

        layoutTextControls(true);

        AnalyticsTracker.getInstance(this).trackTextBackgroundChanged();

        return styleId;
    }

    /**
     * Returns true when playback was started, either for the whole video on a null clip or for a
     * newly selected overlay. Returns false for an unknown id or a clip that is already current.
     */
    public boolean selectTimelineItem(Clip selectedClip) {

        boolean playSegment = true;

        if (selectedClip == null) {

            selectionStart = 0;
            selectionEnd = videoDuration;


            playSegment(selectionStart, selectionEnd);
        } else {
            String selectedTimelineItem = selectedClip.getId();

            TextViewData data = findTextDataById(selectedTimelineItem);

            if (data != null) {
                // The views are compared by reference to decide whether the selection really
                // changed.
                if (currentTextData == null || data.textView != currentTextData.textView) {

                    currentTextData = data;

                    layoutTextControls(true);

                    playSegment(data.textItem.getStartTime(), data.textItem.getEndTime());


                } else {

                    playSegment = false;
                }
            } else {

                playSegment = false;
            }
        }
        return playSegment;
    }

    /**
     * INVISIBLE rather than GONE keeps each button's size, which layoutTextControls reads for the
     * radius.
     */
    public void setTextControlsVisible(boolean visible) {
        findViewById(R.id.btn_text_fontfamily).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.btn_text_background).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.btn_text_delete).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.rotate_handle).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Starts at the playhead unless less than 200 is left, and ends 5000 later, capped at the
     * video's end. With duration 10000, playhead 8000 gives 8000 to 10000, and playhead 9900 gives
     * 0 to 5000. With scroll false, nothing changes.
     */
    public void createTimelineItem(boolean scroll) {

        long defaultStartTime = playheadPos;
        // start from the beginning when less than 200 ms of video remain
        if (videoDuration - playheadPos < 200) {
            defaultStartTime = 0;
        }

        if (scroll) {
            long selectionEndTime = defaultStartTime + 5000;
            if (selectionEndTime > videoDuration) {

                selectionEndTime = videoDuration;
            }

            // Requires currentTextData and its TextItem to be set, since the clip takes the item's
            // id.
            Clip clip = new Clip(currentTextData.textItem.getId());

            clip.setStart(defaultStartTime);
            clip.setEnd(selectionEndTime);

            timeline.addClip(clip);
            timeline.selectClip(clip.getId());
            // The pending range is kept for openTextInput, which gives a newly created TextItem
            // this range.
            pendingStart = defaultStartTime;
            pendingEnd = selectionEndTime;

            selectionStart = pendingStart;
            selectionEnd = pendingEnd;

            playSegment(selectionStart, selectionEnd);
        }
    }

    /**
     * Clears all clips and hides the controls. hideTabs only decides whether textEditing is reset.
     */
    public void closeTextEditor(boolean hideTabs) {

        if (hideTabs) {

            textEditing = false;
        }
        timeline.clear();

        setTextControlsVisible(false);
        textControls.setVisibility(View.GONE);

        // An overlay that never reached the queue is a draft, so its view is removed from the
        // player frame.
        boolean notQueued = true;

        for (TextViewData tv: textDataQueue) {
            if (tv == currentTextData) {
                notQueued = false;
                break;
            }
        }

        if (notQueued) {

            if (currentTextData != null) {
                removeTextView(currentTextData.textView);
            }
        }

        // The confirmation is tracked for drafts too, as long as a TextItem exists.
        if (currentTextData != null && currentTextData.textItem != null) {
            AnalyticsTracker.getInstance(this).trackTextConfirmed(currentTextData.textItem.getText());
        }
        currentTextData = null;

    }

    /**
     * Removes the current overlay's view, every queued entry holding that view, and its timeline
     * clip.
     */
    public void deleteCurrentText() {

        if (currentTextData != null) {
            TextView tv = currentTextData.textView;
            if (tv != null) {

                removeTextView(tv);



                // Removing from the ConcurrentLinkedQueue during this loop is allowed and does not
                // throw ConcurrentModificationException.
                for (TextViewData tvData: textDataQueue) {

                    if (tvData.textView == tv) {

                        textDataQueue.remove(tvData);
                    }
                }
                textControls.setVisibility(View.INVISIBLE);
                setTextControlsVisible(false);

                // The id is read before currentTextData is cleared so the clip can still be found.
                String timelineItemid = currentTextData.textItem.getId();

                currentTextData = null;

                Clip clip = timeline.findClip(timelineItemid);

                timeline.removeClip(clip);

            }
        }
    }

    /**
     * Only detaches the view from the player frame; queue entries and clips are left unchanged.
     */
    public void removeTextView(TextView tv) {

        FrameLayout tvLayout = (FrameLayout) findViewById(R.id.player_frame);
        tvLayout.removeView(tv);
    }

    /**
     * The isPlaying guard means repeated calls do nothing; otherwise it flips the flag and flashes
     * the play icon with the fade-out.
     */
    public void showPlayIcon() {

        if (isPlaying) {

            isPlaying = false;

            Animation animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);

            playButton.setImageResource(R.drawable.play);
            playButton.startAnimation(animationFadeOut);
            playButton.getAnimation().setAnimationListener(null);
            playButton.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Mirrors showPlayIcon: it runs only when not playing, sets the flag and flashes the pause
     * icon.
     */
    public void showPauseIcon() {

        if (!isPlaying) {

            isPlaying = true;


            Animation animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);

            playButton.setImageResource(R.drawable.pause);
            playButton.startAnimation(animationFadeOut);
            playButton.setVisibility(View.INVISIBLE);

        }
    }



    /**
     * Stops and releases the player, frees the filter bitmap, GPU image, filter factory and
     * engine.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();



        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.release();
        }



        // Checking isRecycled keeps a second recycle of an already freed bitmap from being
        // attempted.
        if (filterBitmap != null && !filterBitmap.isRecycled()) {

            filterBitmap.recycle();
        }

        Log.d("BaseEditActivity", "recycle filters bitmap");


        if (gpuImage != null) {
            gpuImage.deleteImage();
        }

        if (gpuImageView != null) {
            gpuImageView.a();
        }

        if (filterFactory != null) {
            filterFactory.release();
        }

        videoEngine.release();

    }


    /**
     * shareAction must be one of the four share button ids; any other value does nothing. The
     * export path is parsed as the shared Uri.
     */
    public void onShareClicked() {

        Uri source = Uri.parse(exportPath);

        switch (shareAction) {

            case R.id.share_btn1: {

                ResolveInfo app1 = null;
                try {
                    // Buttons 1 and 2 carry the target app as a tag stored under R.id.timeline; if
                    // the cast fails, the exception is printed and null is passed on.
                    app1 = (ResolveInfo) findViewById(shareAction).getTag(R.id.timeline);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ShareHelper.shareWithApp(BaseEditActivity.this, app1, source);
                break;
            }

            case R.id.share_btn2: {
                ResolveInfo app2 = null;
                try {
                    app2 = (ResolveInfo) findViewById(shareAction).getTag(R.id.timeline);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ShareHelper.shareWithApp(BaseEditActivity.this, app2, source);
                break;
            }

            case R.id.share_btn3: {
                try {
                    // The toast is posted to the UI thread, so this case can be reached from
                    // another thread.
                    runOnUiThread(() -> showExportPathToast());
                } catch (Exception ex) {

                    ex.printStackTrace();
                }

                // After showing the path, the current selection is replayed.
                playSegment(selectionStart, selectionEnd);
                break;
            }
            case R.id.share_btn4: {

                ShareHelper.shareVideo(BaseEditActivity.this, source);
                break;
            }
        }
    }

    /**
     * Shows the export tip followed by the exported file's path.
     */
    void showExportPathToast() {
        Toast.makeText(this, getString(R.string.export_path_tip) + exportPath, Toast.LENGTH_LONG).show();
    }



}
