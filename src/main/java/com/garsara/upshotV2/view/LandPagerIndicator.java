/*
 * Provides a three-tab indicator (filter, edit and share) that inflates the landscape bottom-tab
 * layout into itself. Each tab gets a click listener built with this view, and the indicator
 * starts on the filter tab. selectTab repaints every tab's line and text in the unselected colour
 * and then highlights only the requested index. The listener set through setPagerIndicatorListener
 * is stored in a package-visible field.
 */
package com.garsara.upshotV2.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garsara.videoeditor.R;

public class LandPagerIndicator extends FrameLayout{

	private View filterTab;
	private View editTab;
	private View shareTab;
	
	private TextView filterText, editText, shareText; 
	
	LandPagerIndicatorListener listener;
	
	public LandPagerIndicator(Context context) {
		
		super(context);
		initView(context);
	}
	
	public LandPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public LandPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Every constructor calls this, so views created in code and views inflated from XML get the
	 * same children and the same initial selection.
	 */
	private void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.activity_edit_bottom_tab2_land, this);
	
		filterText = (TextView) findViewById(R.id.filter_indicator_text);
	    editText = (TextView) findViewById(R.id.edit_indicator_text);
	    shareText = (TextView) findViewById(R.id.share_indicator_text);
	   
	    filterTab = findViewById(R.id.filter_indicator_id);
	    editTab = findViewById(R.id.edit_indicator_id);
	    shareTab = findViewById(R.id.share_indicator_id);
	    
	    
	    filterTab.setOnClickListener(new LandFilterTabClick(this));
	    editTab.setOnClickListener(new LandEditTabClick(this));
	    shareTab.setOnClickListener(new LandShareTabClick(this));
	    
	    // Calling this here needs the text fields above, because selectTab recolours them.
	    selectTab(FILTER_INDEX);
	}
	
	/**
	 * These values are the indices selectTab accepts; any other value leaves all three tabs
	 * unselected.
	 */
	private static final int FILTER_INDEX = 0;
	private static final int EDIT_INDEX = 1;
	private static final int SHARE_INDEX = 2;
	
	/**
	 * The line views are looked up by id on each call, while the text views come from fields
	 * cached in initView. Every tab is reset first, so exactly one tab ends up highlighted for
	 * indices 0 to 2. Example: selectTab(1) greys everything, then gives the edit line
	 * SELECT_COLOR and the edit text white.
	 */
	void selectTab(int index){
		final String UNSELECT_COLOR = "#808080";
		final String SELECT_COLOR = "#f0383f";
		final String TEXT_WHITE = "#ffffff";
		
		View filterLine = findViewById(R.id.filter_indicator_line);
		View editLine = findViewById(R.id.edit_indicator_line);
		View shareLine = findViewById(R.id.share_indicator_line);
		
		filterLine.setBackgroundColor(Color.parseColor(UNSELECT_COLOR));
		editLine.setBackgroundColor(Color.parseColor(UNSELECT_COLOR));
		shareLine.setBackgroundColor(Color.parseColor(UNSELECT_COLOR));
		
		filterText.setTextColor(Color.parseColor(UNSELECT_COLOR));
		editText.setTextColor(Color.parseColor(UNSELECT_COLOR));
		shareText.setTextColor(Color.parseColor(UNSELECT_COLOR));
		
		switch (index) {
		case FILTER_INDEX:
			filterLine.setBackgroundColor(Color.parseColor(SELECT_COLOR));
		    filterText.setTextColor(Color.parseColor(TEXT_WHITE));
			break;
		case EDIT_INDEX:
			editLine.setBackgroundColor(Color.parseColor(SELECT_COLOR));
		    editText.setTextColor(Color.parseColor(TEXT_WHITE));
			break;
		case SHARE_INDEX:
			shareLine.setBackgroundColor(Color.parseColor(SELECT_COLOR));
			shareText.setTextColor(Color.parseColor(TEXT_WHITE));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the reference is stored; it is null until this is called.
	 */
	public void setPagerIndicatorListener(
		LandPagerIndicatorListener pagerIndicatorListener) {
		this.listener = pagerIndicatorListener;
	}
	
}
