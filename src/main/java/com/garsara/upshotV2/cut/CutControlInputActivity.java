/*
 * Keypad screen where the user types a time for one end of the cut selection and sends it back as
 * an activity result. The starting text, the position and the orientation arrive as intent extras.
 * The position goes back unchanged and the trimmed text goes back under TXT_INPUT_DATA_KEY.
 * Orientation is set from IS_LANDSCAPE_ORIENTATION and then locked, both in onCreate and again in
 * onResume. Key presses go to listener objects holding this activity, and the done button calls
 * submit.
 */
package com.garsara.upshotV2.cut;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.garsara.upshot.bi.AnalyticsTracker;
import com.garsara.upshot.widgets.ScaleImageButton;
import com.garsara.videoeditor.R;

public class CutControlInputActivity extends Activity {

	private ScaleImageButton doneButton;

	TextView inputText;

	private int textPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be called before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent = getIntent();
		boolean isLandscapeOrientation = intent.getBooleanExtra("IS_LANDSCAPE_ORIENTATION", false);
		if(isLandscapeOrientation){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// After the portrait or landscape request, LOCKED keeps whatever orientation is now in
		// effect.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		
		setContentView(R.layout.cut_text_input);
		inputText = (TextView) findViewById(R.id.cut_text_id);
		
		inputText.setFocusable(true);
		if(intent.hasExtra("TXT_INPUT_DATA_KEY")){
			String inputValue=intent.getStringExtra("TXT_INPUT_DATA_KEY");
			inputText.setText(inputValue);
		}
		// Defaults to 1, which the cut screen treats as the start time.
		textPosition = intent.getIntExtra("TEXT_POSITION", 1);
		
		inputText.requestFocus();

		doneButton = (ScaleImageButton) findViewById(R.id.done_btn_id);
		doneButton.setOnClickListener(new DoneClickListener(this));
		
		bindKeypad();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The session opens in onStart and closes in onStop, so each visible period is one
		// session.
		AnalyticsTracker.getInstance(this).startSession();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.getInstance(this).endSession();
	}
	
	@Override 
	protected void onPause() {
		super.onPause();
		// The tracking library is told of pause here and of resume in onResume.
		Adjust.onPause();
	}
	
	@Override 
	protected void onResume() { 
		// Orientation is applied again before super.onResume() so the screen comes back fixed as
		// the caller asked.
		boolean isLandscapeOrientation = getIntent()
				.getBooleanExtra("IS_LANDSCAPE_ORIENTATION", false);
		if (isLandscapeOrientation) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		super.onResume();
		Adjust.onResume();
	}
	
	/**
	 * The result is always RESULT_OK with the trimmed text; the cut screen parses it and rejects
	 * bad values itself, so isNumeric here only adds a toast.
	 */
	final void submit() {
		String inputedText = ""; 
		try {
			inputedText = inputText.getText().toString().trim();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		Intent intent = new Intent();
		intent.putExtra("TXT_INPUT_DATA_KEY", inputedText);
		intent.putExtra("TEXT_POSITION", textPosition);
		setResult(RESULT_OK, intent);
		isNumeric(inputedText);

		finish();
	}
	
	private void bindKeypad() {
		View view = findViewById(R.id.text_btn_0);
		view.setOnClickListener(digitListener);
		view = findViewById(R.id.text_btn_1);
		view.setOnClickListener(digitListener);
		view = findViewById(R.id.text_btn_2);
		view.setOnClickListener(digitListener);
		view = findViewById(R.id.text_btn_3);
		view.setOnClickListener(digitListener);
		view = findViewById(R.id.text_btn_4);
		view.setOnClickListener(digitListener);
		view = findViewById(R.id.text_btn_5);
		view.setOnClickListener(digitListener);
		view = findViewById(R.id.text_btn_6);
		view.setOnClickListener(digitListener);
		view = findViewById(R.id.text_btn_7);
		view.setOnClickListener(digitListener);
		view = findViewById(R.id.text_btn_8);
		view.setOnClickListener(digitListener);
		view = findViewById(R.id.text_btn_9);
		view.setOnClickListener(digitListener);
		// This key shares digitListener with the number keys.
		view = findViewById(R.id.text_btn_maohao);
		view.setOnClickListener(digitListener);
		view = findViewById(R.id.text_btn_del);
		view.setOnClickListener(deleteListener);
	}
	
	/**
	 * Double.parseDouble accepts text such as "12.5"; empty or non-numeric text throws, which
	 * returns false and shows a toast.
	 */
	final boolean isNumeric(String str){
		boolean result = true;
		try {
			Double.parseDouble(str);
		} catch (Exception e) {
			result = false;
		     e.printStackTrace();
		     Toast.makeText(this, "data format error!", Toast.LENGTH_SHORT).show();
		} return result;	
	}

	private View.OnClickListener digitListener = new DigitClickListener(this);
	private View.OnClickListener deleteListener = new DeleteClickListener(this);
}
