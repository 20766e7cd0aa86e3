/*
 * Checks that the pager indicators highlight the tapped tab and report its index to the listener.
 * Each indicator is the whole content of a bare Robolectric activity. Line colors are read from
 * their ColorDrawable backgrounds and label colors from their current text color. The filter, edit
 * and share tabs report 0, 1 and 2.
 */
package com.garsara.upshotV2.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.garsara.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerIndicatorTest {

    private static int lineColor(Activity activity, int id) {
        // Holds only when the line's background is a plain ColorDrawable; any other drawable fails
        // the cast.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private static int textColor(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void tabClickHighlightsItAndReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PagerIndicator indicator = new PagerIndicator(activity);
        activity.setContentView(indicator);
        List<Integer> tabs = new ArrayList<>();
        indicator.setPagerIndicatorListener(tabs::add);

        // Before any tap, the filter tab's line is highlighted.
        assertEquals(Color.parseColor("#f07e08"), lineColor(activity, R.id.filter_indicator_line));
        activity.findViewById(R.id.edit_indicator_id).performClick();
        activity.findViewById(R.id.share_indicator_id).performClick();

        assertEquals(Arrays.asList(1, 2), tabs);
        assertEquals(Color.parseColor("#f07e08"), lineColor(activity, R.id.share_indicator_line));
        assertEquals(Color.WHITE, textColor(activity, R.id.share_indicator_text));
        // The tabs not picked go back to grey lines and grey labels.
        assertEquals(Color.parseColor("#808080"), lineColor(activity, R.id.filter_indicator_line));
        assertEquals(Color.parseColor("#808080"), lineColor(activity, R.id.edit_indicator_line));
        assertEquals(Color.parseColor("#808080"), textColor(activity, R.id.edit_indicator_text));

        // The landscape indicator does the same in red.
        Activity land = Robolectric.buildActivity(Activity.class).setup().get();
        LandPagerIndicator landIndicator = new LandPagerIndicator(land);
        land.setContentView(landIndicator);
        // The same tabs list is reused, so the landscape tap is appended after 1 and 2.
        landIndicator.setPagerIndicatorListener(tabs::add);
        land.findViewById(R.id.filter_indicator_id).performClick();
        assertEquals(Arrays.asList(1, 2, 0), tabs);
        assertEquals(Color.parseColor("#f0383f"), lineColor(land, R.id.filter_indicator_line));
    }
}
