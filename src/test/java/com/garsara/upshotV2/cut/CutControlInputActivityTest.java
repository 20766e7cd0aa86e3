/*
 * Checks the keypad screen on its own: it starts with the text 7.0 and position 2, the keys edit
 * the shown text, and done finishes with RESULT_OK, returning the edited text and the same
 * position.
 */
package com.garsara.upshotV2.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garsara.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CutControlInputActivityTest {

    @Test
    public void keypadEditsTheTextAndDoneReturnsIt() {
        Intent intent = new Intent().putExtra("TXT_INPUT_DATA_KEY", "7.0").putExtra("TEXT_POSITION", 2);
        CutControlInputActivity a = Robolectric.buildActivity(CutControlInputActivity.class, intent).setup().get();
        TextView input = a.findViewById(R.id.cut_text_id);
        assertEquals("7.0", input.getText().toString());

        // Three deletes clear 7.0; the fourth runs on empty text, and the next assertion shows it
        // leaves nothing behind.
        for (int i = 0; i < 4; i++) {
            a.findViewById(R.id.text_btn_del).performClick();
        }
        a.findViewById(R.id.text_btn_1).performClick();
        a.findViewById(R.id.text_btn_2).performClick();
        // This key appends a colon; the delete below removes only that last character, so 12 is
        // returned.
        a.findViewById(R.id.text_btn_maohao).performClick();
        assertEquals("12:", input.getText().toString());
        a.findViewById(R.id.text_btn_del).performClick();
        a.findViewById(R.id.done_btn_id).performClick();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("12", result.getStringExtra("TXT_INPUT_DATA_KEY"));
        assertEquals(2, result.getIntExtra("TEXT_POSITION", 0));
    }
}
