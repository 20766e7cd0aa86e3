/*
 * A screen that starts a background upload of the video named in the VIDEO_URI extra and shows a
 * transparent dialog with a progress wheel. A ProgressReceiver listens for local broadcasts on the
 * upload action from onCreate until onDestroy. updateProgress is the package-visible hook that
 * moves the wheel. The activity finishes when it pauses, or when progress reaches 100 while
 * CloudService.uploadInProgress is set.
 */
package com.garsara.upshot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.garsara.upshot.service.CloudService;
import com.garsara.upshot.widgets.ProgressWheel;
import com.garsara.videoeditor.R;

public class UploadActivity extends AppCompatActivity {

    private Dialog progressDialog;
    private ProgressWheel progressWheel;
    String videoPath;

    /**
     * The receiver is created with the activity, so the same instance is registered in onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver uploadReceiver = new ProgressReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        // The dialog is only built here; it is first shown by updateProgress.
        progressDialog = new Dialog(this, R.style.Transparent_Dialog);
        progressDialog.setContentView(R.layout.export_dialog_wechat_layout);

        progressWheel = (ProgressWheel) progressDialog.findViewById(R.id.progressBarUpload);
        // onDestroy unregisters this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver,
                new IntentFilter("com.garsara.upshot.CloudService.ACTION_UPLOAD_WECHAT"));
        // If the extra is absent, startUpload does nothing and no service is started.
        videoPath = getIntent().getStringExtra("VIDEO_URI");
        startUpload(videoPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
    }

    void updateProgress(int progress){
        if (progressWheel!=null && progressDialog!=null){
            // Percent maps to degrees with integer math: 50 gives 180, and 33 gives 11880 / 100 =
            // 118.
            progressWheel.setProgress(360*progress/100);
            progressWheel.setText(progress + "%");

            progressDialog.show();
            // Closing needs both a value of exactly 100 and the service's flag set; anything else
            // leaves the dialog visible.
            if (progress==100 && CloudService.uploadInProgress){
                Log.d("UPSHOT_SERVICE", "showProgress upload finished");
                dismissDialog();
                this.finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Any pause, such as the screen turning off or another activity opening on top, closes this
     * screen. The started service is not stopped here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissDialog();
        this.finish();
    }

    /**
     * Nulling the field makes later updateProgress calls do nothing and keeps the onPause and
     * onDestroy paths from dismissing twice.
     */
    private void dismissDialog(){
        if (progressDialog!=null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The thumbnail extra is sent as an empty string, and the action string tells CloudService
     * what to do.
     */
    void startUpload(String path){
        if (path != null) {
            Intent mServiceIntent = new Intent(this , CloudService.class);
            mServiceIntent.setAction("com.garsara.upshot.ACTION_UPLOAD_MEDIA");
            mServiceIntent.putExtra("THUMBNAIL_URI", "");
            mServiceIntent.putExtra("VIDEO_URI", path);
            startService(mServiceIntent);
        }
    }

    /**
     * Both buttons receive this activity through their listener constructors.
     */
    protected void showShareFailedDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.wechat_share_failed_message));
        builder.setTitle(getString(R.string.wechat_share_failed_title));
        builder.setPositiveButton(getString(R.string.wechat_share_dialog_confirm), new ConfirmClickListener(this));
        builder.setNegativeButton(getString(R.string.wechat_share_dialog_cancle), new CancelClickListener(this));

        builder.create().show();
    }
}
