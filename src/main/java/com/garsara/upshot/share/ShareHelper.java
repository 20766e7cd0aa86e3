package com.garsara.upshot.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsara.upshot.UploadActivity;
import com.garsara.videoeditor.R;

import java.io.File;
import java.util.List;

/**
 * Sends an exported video to another app. The edit screens' share buttons each carry the app
 * they send to, as a ResolveInfo tag under R.id.timeline.
 */
public class ShareHelper {

    /** WeChat takes a link, not a file: a share to it goes through the upload screen. */
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Puts the first apps that send videos on share_btn1 and share_btn2, with their names and
     * icons. A button is clicked through to the activity's onExportVideo, which ends in
     * shareWithApp with the button's tag.
     */
    public static void attach(Activity activity, ViewGroup shareLayout) {
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(createSendIntent(null), 0);
        int[] buttonIds = {R.id.share_btn1, R.id.share_btn2};
        // Stops when either the buttons or the apps run out: with one app, share_btn2 keeps its
        // layout text and icon and gets no tag.
        for (int i = 0; i < buttonIds.length && i < apps.size(); i++) {
            ResolveInfo app = apps.get(i);
            TextView button = (TextView) shareLayout.findViewById(buttonIds[i]);
            button.setTag(R.id.timeline, app);
            button.setText(app.loadLabel(pm));
            button.setCompoundDrawablesWithIntrinsicBounds(null, app.loadIcon(pm), null, null);
        }
    }

    /**
     * Sends the video at uri (a file path) to app. WeChat gets the upload screen with the file's
     * path instead, which uploads it and shares its link. Without an app the chooser opens.
     */
    public static void shareWithApp(Activity activity, ResolveInfo app, Uri uri) {
        if (app == null) {
            shareVideo(activity, uri);
            return;
        }
        // Matched on the package alone, so any WeChat activity takes the upload route.
        if (WECHAT_PACKAGE.equals(app.activityInfo.packageName)) {
            Intent upload = new Intent(activity, UploadActivity.class);
            // Only the path is sent, not a Uri; the upload screen reads it from VIDEO_URI.
            upload.putExtra("VIDEO_URI", uri.getPath());
            activity.startActivity(upload);
            return;
        }
        Intent send = createSendIntent(uri);
        // Targets the exact activity the button was filled with, so no chooser appears.
        send.setClassName(app.activityInfo.packageName, app.activityInfo.name);
        activity.startActivity(send);
    }

    /** Opens the system chooser to send the video at uri (a file path). */
    public static void shareVideo(Activity activity, Uri uri) {
        activity.startActivity(Intent.createChooser(createSendIntent(uri), null));
    }

    private static Intent createSendIntent(Uri uri) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("video/*");
        if (uri != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(uri.getPath())));
        }
        return send;
    }
}
