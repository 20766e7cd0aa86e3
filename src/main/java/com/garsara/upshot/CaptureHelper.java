package com.garsara.upshot;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.garsara.videoeditor.R;

/**
 * The top menu of the record and edit screens.
 */
public class CaptureHelper {

    static final int MENU_EXPORT = 1;

    private final Activity activity;

    public CaptureHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the menu under the anchor; its export item starts the screen's export as no share
     * button does, through onExportVideo(null).
     */
    public PopupMenu createMenu(View anchor) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        menu.getMenu().add(Menu.NONE, MENU_EXPORT, Menu.NONE, R.string.menu_export);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning false for any other id leaves the click to the menu's default
                // handling.
                if (item.getItemId() == MENU_EXPORT) {
                    exportVideo();
                    return true;
                }
                return false;
            }
        });
        menu.show();
        // Already on screen; the returned menu lets the caller dismiss it.
        return menu;
    }

    // Both edit screens have a public onExportVideo(View), but no shared type declares it.
    private void exportVideo() {
        try {
            // A screen without a public onExportVideo(View) throws NoSuchMethodException, so the
            // export item then only prints a stack trace.
            activity.getClass().getMethod("onExportVideo", View.class).invoke(activity, (Object) null);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
