/*
 * Opens TextInputActivity with text under "txt", types more into its box and taps done, then
 * expects the screen to finish with RESULT_OK and to return the text under the same extra.
 */
package com.garsara.upshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garsara.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextInputActivityTest {

    @Test
    public void returnsTheTypedText() {
        // The start text is a single space, so the box holds a leading space and, after the append
        // below, a trailing one too.
        Intent intent = new Intent().putExtra("txt", " ");
        TextInputActivity activity = Robolectric.buildActivity(TextInputActivity.class, intent).setup().get();
        EditText box = (EditText) activity.findViewById(R.id.text_input_edit);
        assertEquals(" ", box.getText().toString());
        box.append("Summer 2024 ");
        activity.findViewById(R.id.text_input_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Both outer spaces are gone from the result, so the returned text is trimmed at each end.
        assertEquals("Summer 2024", shadowOf(activity).getResultIntent().getStringExtra("txt"));
    }
}
