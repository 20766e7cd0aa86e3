package com.garsara.upshot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garsara.videoeditor.R;

/**
 * Edits the text of an overlay: starts with the "txt" extra in the box and returns the typed
 * text, trimmed, as "txt" when done is pressed.
 */
public class TextInputActivity extends Activity {

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_input);

        editText = (EditText) findViewById(R.id.text_input_edit);
        CharSequence txt = getIntent().getCharSequenceExtra("txt");
        if (txt != null) {
            editText.setText(txt);
            // Puts the cursor after the existing text, so typing adds to the end.
            editText.setSelection(editText.length());
        }

        findViewById(R.id.text_input_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Trimmed, so input of only spaces comes back as an empty string, not null.
                data.putExtra("txt", editText.getText().toString().trim());
                // Leaving with Back never calls setResult, so the caller gets RESULT_CANCELED and
                // no data.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
