/*
 * Provides a three-tab indicator (filter, edit and share) that inflates the portrait bottom-tab
 * layout into itself. Each tab gets a click listener built with this view, and the indicator
 * starts on the filter tab. selectTab resets all tabs to the unselected colour before highlighting
 * one. It differs from LandPagerIndicator only in the layout it inflates and in its SELECT_COLOR
 * value.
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

public class PagerIndicator extends FrameLayout{
	
	private View filterTab;
	private View editTab;
	private View shareTab;
	
	private TextView filterText, editText, shareText; 
	
	PagerIndicatorListener listener;
	
	public PagerIndicator(Context context) {
		
		super(context);
		initView(context);
	}
	
	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Every constructor calls this, so any way of creating the view yields the same inflated
	 * children and the filter tab selected.
	 */
	private void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.activity_edit_bottom_tab2, this);
	
		filterText = (TextView) findViewById(R.id.filter_indicator_text);
	    editText = (TextView) findViewById(R.id.edit_indicator_text);
	    shareText = (TextView) findViewById(R.id.share_indicator_text);
	   
	    filterTab = findViewById(R.id.filter_indicator_id);
	    editTab = findViewById(R.id.edit_indicator_id);
	    shareTab = findViewById(R.id.share_indicator_id);
	    
	    
	    filterTab.setOnClickListener(new PagerFilterTabClick(this));
	    editTab.setOnClickListener(new PagerEditTabClick(this));
	    shareTab.setOnClickListener(new PagerShareTabClick(this));
	    
	    // This must run after the text fields are assigned above, since selectTab recolours them.
	    selectTab(FILTER_INDEX);
	}
	
	/**
	 * These are the accepted indices for selectTab; an index outside 0 to 2 leaves every tab in
	 * the unselected colour.
	 */
	private static final int FILTER_INDEX = 0;
	private static final int EDIT_INDEX = 1;
	private static final int SHARE_INDEX = 2;
	
	/**
	 * The line views are fetched by id on each call. Resetting all three before the switch ensures
	 * a previous highlight never remains. Example: selectTab(2) leaves the filter and edit tabs
	 * grey and highlights only the share line and text.
	 */
	void selectTab(int index){
		final String UNSELECT_COLOR = "#808080";
		final String SELECT_COLOR = "#f07e08";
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
	 * This stores the reference only; the field stays null until it is set.
	 */
	public void setPagerIndicatorListener(
			PagerIndicatorListener pagerIndicatorListener) {
		this.listener = pagerIndicatorListener;
	}

}
