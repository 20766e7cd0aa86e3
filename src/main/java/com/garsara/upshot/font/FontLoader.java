/*
 * Loads a Typeface for each entry of assets/fonts, sorted by name so that a font's index in the
 * list stays the same between runs; if listing the folder fails, the list comes back empty.
 */
package com.garsara.upshot.font;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The text overlay fonts: every font file in the app's assets/fonts folder, in name order.
 */
public class FontLoader {

    private static final String FONT_DIR = "fonts";

    public static List<Typeface> loadFonts(Context context) {
        List<Typeface> fonts = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(FONT_DIR);
            // The sort makes the order name order, since list does not promise any order.
            Arrays.sort(names);
            for (String name : names) {
                fonts.add(Typeface.createFromAsset(context.getAssets(), FONT_DIR + "/" + name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fonts;
    }
}
