/*
 * Runs as a started Android service that registers or logs in the device, uploads a video in
 * chunks and shares the resulting link to WeChat. onStartCommand picks the path from the intent
 * action, and each network step is an RxJava call whose success callback starts the next one:
 * login, video id, metadata (which supplies the share URL), upload initialization, then the chunk
 * uploads one after another. State carried between callbacks lives in fields such as
 * pendingIntent, videoRequest, shareUrl and chunkFiles. A Realm cache maps a video path to its
 * share URL, so sharing the same video again skips the upload, and failures and progress go out as
 * local broadcasts on one action.
 */
package com.garsara.upshot.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.garsara.lolo.bean.FeedItem;
import com.garsara.lolo.bean.FeedItemList;
import com.garsara.lolo.bean.GenerateVideoIdResponse;
import com.garsara.lolo.bean.InitializeUploadRequest;
import com.garsara.lolo.bean.LoginRequest;
import com.garsara.lolo.bean.LoginResponse;
import com.garsara.lolo.bean.RegisterPushRequest;
import com.garsara.lolo.bean.RegisterRequest;
import com.garsara.lolo.bean.RegisterResponse;
import com.garsara.lolo.bean.UploadResponse;
import com.garsara.lolo.bean.User;
import com.garsara.lolo.bean.VideoMetadataRequest;
import com.garsara.lolo.bean.VideoRequest;
import com.garsara.lolo.bean.VideoRequsetRealmObject;
import com.garsara.lolo.handler.SettingsHandler;
import com.garsara.lolo.inject.Injector;
import com.garsara.lolo.rest.RestClient;
import com.garsara.lolo.util.PasswordHasher;
import com.garsara.lolo.util.RealmProvider;
import com.garsara.mediaeditor.VideoEngine;
import com.garsara.upshot.upload.ChunkRequestBody;
import com.garsara.upshot.upload.ProgressListener;
import com.garsara.videoeditor.R;
import com.squareup.otto.Bus;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.platformtools.Util;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * Passed as the listener to each ChunkRequestBody; onProgress turns the counts it receives into
 * percentage broadcasts.
 */
public class CloudService extends Service implements ProgressListener {

    @Inject
    RestClient restClient;

    @Inject
    Bus bus;

    @Inject
    SettingsHandler settingsHandler;

    /**
     * Holds the upload intent while login runs asynchronously; uploadVideo reads it and then
     * clears it, and the login callback only continues to an upload while it is non-null.
     */
    private Intent pendingIntent;
    
    /**
     * Kept so onRegisterResponse, which runs in a later callback, can copy the password that was
     * sent into the user it stores.
     */
    private RegisterRequest registerRequest;

    /**
     * Built by uploadVideo and filled in by later callbacks: the upload id and base URL first,
     * then the share URL; cacheSharedUrl reads the video path and share URL from it at the end.
     */
    private VideoRequest videoRequest;

    private Executor executor = Executors.newSingleThreadExecutor();

    // This is the app id , which is applied from wechat open platform
    private final String wechatAppId = "YOUR_WECHAT_APP_ID";

    private IWXAPI wxApi;
    private String shareUrl;
    private boolean shareToMoments;
    private String videoUri;

    /**
     * Static, so the count is shared by every instance; it is reset when the last chunk arrives,
     * when a chunk fails and in onDestroy.
     */
    private static int uploadCount = 0;
    /**
     * Set by splitFile; onChunkUploaded compares the static uploadCount against it to detect the
     * last chunk.
     */
    private int chunkCount;
    public static boolean uploadInProgress = false;

    /**
     * Chunk files on external storage; both the last-chunk handler and the chunk error handler
     * delete them.
     */
    private List<File> chunkFiles;

    // this is thumbnail bitmap for wechat
    private Bitmap thumbnailBitmap;

    RealmProvider realmProvider;
    
    /**
     * Returning null means clients cannot bind, so the service is driven only by start intents and
     * answers through broadcasts.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Inject all our instance variables
        Injector.obtain(getApplication()).inject(this);

    }

    /**
     * The outer catch turns any exception here into a logged stack trace; START_NOT_STICKY tells
     * the system not to recreate the service after killing it unless new start intents are
     * pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {

            // The WeChat API handle is created and registered on every start command, before any
            // path that can reach sendToWechat.
            wxApi = WXAPIFactory.createWXAPI(this, wechatAppId);
            wxApi.registerApp(wechatAppId);

            try {
                // A Realm migration error is only logged here.
                realmProvider = new RealmProvider(this);
            } catch (RealmMigrationNeededException e) {
                e.printStackTrace();
            }

            if (intent != null) {
                // getAction() is dereferenced directly, so an intent without an action throws and
                // ends in the outer catch.
                if (intent.getAction().equals("com.garsara.upshot.ACTION_REGISTER_USER")) {
                    registerUser(intent);
                } else if (intent.getAction().equals("com.garsara.upshot.ACTION_UPLOAD_MEDIA")) {

                    // The extra keys are read exactly as spelled; shareToMoments defaults to
                    // false, which sends to a chat session instead of the timeline.
                    videoUri = intent.getStringExtra("VIDEO_URI");
                    shareToMoments = intent.getBooleanExtra("WECHAT_MOMRNTS", false);

                    // a video shared before is sent to wechat from the cache, no upload needed
                    boolean sharedAlready = shareCachedVideo(videoUri);

                    // Only when no cached link was sent is the intent parked in pendingIntent, so
                    // that loginUser, or onLoginResponse after a network login, can pass it on to
                    // uploadVideo.
                    if (!sharedAlready) {
                        pendingIntent = intent;
                        loginUser();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Service.START_NOT_STICKY;
    }

    /**
     * Register the user to the server
     * 
     * @param intent
     *            contains device id and password
     */
    private void registerUser(Intent intent) {

        // A stored user skips registration and goes straight to login; unless an earlier upload
        // intent is still pending, that login starts no upload.
        User user = settingsHandler.getUser();
        if (user != null) {
            Log.d("UPSHOT_SERVICE", "user " + user.name + " has already registered");
            // user has already registered, we just move to login
            loginUser();
        } else {
            registerRequest = new RegisterRequest();
            registerRequest.deviceId = intent.getStringExtra("DEVICE_ID");
            registerRequest.password = intent.getStringExtra("PASSWORD");

            Log.d("UPSHOT_SERVICE", "register request (" + registerRequest.deviceId + ")");

            // subscribeOn moves the request onto the io scheduler, and since no observeOn follows,
            // the response callbacks are not moved back to the main thread.
            restClient.get().register(registerRequest).subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(this::onRegisterResponse, CloudService::onRegisterError);
        }
    }

    /**
     * We got an error registering our user
     */
    static void onRegisterError(Throwable t) {
        Log.d("UPSHOT_SERVICE", "register failed: " + t.getMessage());
    }

    /**
     * We got a response for our user register request
     */
    private void onRegisterResponse(RegisterResponse r) {

        // A failed registration broadcasts failure and stops, and nothing is stored.
        if (!r.success) {
            sendFailedBroadcast();
            return;
        }
        // The stored user gets the password from the request, so that loginUser can later send it
        // in its login request.
        r.user.password = registerRequest.password;
        settingsHandler.setUser(r.user);
        settingsHandler.setAuthToken(r.authToken);

        Log.d("UPSHOT_SERVICE", "onRegisterResponded get user name=" + r.user.name + ", id=" + r.user.userId);

        loginUser();
    }

    /**
     * login user
     * 
     */
    private void loginUser() {
        // When settings report a logged-in user, the upload starts at once; uploadVideo ignores a
        // null intent, so with nothing pending this call ends here.
        if (settingsHandler.isLoggedIn()) {
            Log.d("UPSHOT_SERVICE", "user already logged in");

            uploadVideo(pendingIntent);
        } else {

            User u = settingsHandler.getUser();
            Log.d("UPSHOT_SERVICE", "the user = " + u);
            // Without a stored user, login falls back to the Android ID as the device id and its
            // PasswordHasher hash as the password.
            if (u == null) {
                u = new User();
                String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                u.userId = deviceID;
                u.password = PasswordHasher.hash(deviceID);

                Log.d("UPSHOT_SERVICE", "can't get user info!!!");

            }

            Log.d("UPSHOT_SERVICE", "login user " + u.name);
            LoginRequest loginRequest = new LoginRequest();
            // Only when a push registration token is stored does the login carry a
            // RegisterPushRequest with platform "android" and that token.
            if (!TextUtils.isEmpty(settingsHandler.getRegToken())) {
                RegisterPushRequest registerPushRequest = new RegisterPushRequest();
                registerPushRequest.platform = "android";
                registerPushRequest.pushToken = settingsHandler.getRegToken();
                loginRequest.registerPush = registerPushRequest;
            }

            // userId is sent as the device id; in the fallback above both values come from the
            // Android ID.
            loginRequest.deviceId = u.userId;
            loginRequest.password = u.password;
            restClient.get().login(loginRequest).subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(this::onLoginResponse, this::onLoginError);
        }

    }

    /**
     * Login errors only broadcast failure and log, and pendingIntent is left as it was.
     */
    final void onLoginError(Throwable t) {

        sendFailedBroadcast();
        Log.d("UPSHOT_SERVICE", "login failed: " + t.getMessage());
    }

    /**
     * We got the response for the login request -- need to cache the session token
     */
    private void onLoginResponse(LoginResponse r) {
        // On success the server's user and auth token replace the stored ones before the pending
        // upload starts.
        if (r.success) {
            settingsHandler.setUser(r.user);
            settingsHandler.setAuthToken(r.authToken);

            if (pendingIntent != null) {
                uploadVideo(pendingIntent);
            }
        } else {
            sendFailedBroadcast();
        }
        // The null check keeps this log line from throwing when the response carries no user.
        Log.d("UPSHOT_SERVICE", "login user " + (r.user != null ? r.user.name : null) + ", success=" + r.success);
    }

    /**
     * if the videourl is in the cache, then we can directly share to the wechat
     * 
     * @param videoUrl
     *            from camera or capture
     * @return
     */
    private boolean shareCachedVideo(String videoUrl) {

        boolean sent = false;

        // A null path returns false at once, so the caller goes on to upload.
        if (videoUrl != null) {
            Realm realm = null;
            try {
                realm = realmProvider.getRealm();
            } catch (RealmMigrationNeededException e) {
                e.printStackTrace();
            }
            try {
                // contains is a substring match on the stored videoUrl, so any record whose stored
                // path contains this one counts, and the first match's share URL is used.
                RealmResults<VideoRequsetRealmObject> allRequest = realm.where(VideoRequsetRealmObject.class)
                        .contains("videoUrl", videoUrl).findAll();

                Log.d("UPSHOT_SERVICE", "the size allRequest size =" + allRequest.size());

                if (allRequest.size() > 0) {
                    Log.d("UPSHOT_SERVICE", "the data base url =" + allRequest.first().getShareUrl());
                    shareUrl = allRequest.first().getShareUrl();
                    sent = sendToWechat();
                    // A failed send of a cached link broadcasts failure, and the false return then
                    // also starts a fresh upload in onStartCommand.
                    if (!sent) {
                        sendFailedBroadcast();
                    }
                }
            } finally {
                // The Realm is closed in finally whether or not the query or the send throws.
                if (realm != null) {
                    realm.close();
                }
            }
        }
        return sent;
    }

    private void uploadVideo(Intent intent) {

        if (intent != null) {
            videoRequest = new VideoRequest();
            videoRequest.thumbnailUri = intent.getStringExtra("THUMBNAIL_URI");
            videoRequest.videoUri = intent.getStringExtra("VIDEO_URI");

            // Clearing it keeps a later login response from starting the same upload again,
            // because onLoginResponse only calls uploadVideo for a non-null intent.
            pendingIntent = null;

            // The chain starts by asking the server for an upload id; the later calls use the base
            // URL returned along with it.
            Log.d("UPSHOT_SERVICE", "try to upload video " + videoRequest.videoUri);
            // start with getting an upload ID
            restClient.get().generateVideoId().subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(this::onVideoIdGenerated, this::onGenerateIdError);
        }

    }

    /**
     * We got an error generating the Id
     */
    void onGenerateIdError(Throwable t) {
        sendFailedBroadcast();
        Log.d("UPSHOT_SERVICE", "login failed: " + t.getMessage());
    }

    /**
     * We got a response for our generate upload ID request
     */
    private void onVideoIdGenerated(GenerateVideoIdResponse response) {
        // The id and base URL are stored for the initialization and chunk calls, which address the
        // server at that base URL.
        videoRequest.uploadId = response.id;
        videoRequest.uploadUrl = response.uploadBaseURL;

        Log.d("UPSHOT_SERVICE", "uploadID = " + response.id + ", uploadUrl = " + response.uploadBaseURL);

        // Metadata is saved before any video bytes are sent, and its response is what supplies the
        // share URL.
        restClient
                .get(response.uploadBaseURL)
                .saveVideoMetadata(
                        new VideoMetadataRequest(null, videoRequest.uploadId, null, null, videoRequest.audioId,
                                null, videoRequest.latitude, videoRequest.longitude))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(this::onFeedItemReceived, this::onSaveMetadataError);
    }

    /**
     * We got an error saving metadata to the server
     */
    void onSaveMetadataError(Throwable t) {
        sendFailedBroadcast();
        Log.d("UPSHOT_SERVICE", "save media failed: " + t.getMessage());
    }

    /**
     * We got a response for our save media request
     */
    private void onFeedItemReceived(FeedItem item) {

        FeedItemList[] list = item.getList();

        // A missing or empty list ends the chain here with only a log entry.
        if (list != null && list.length != 0) {

            // Only the first entry's share URL is used; it is kept in shareUrl for sendToWechat
            // and in videoRequest for the Realm cache.
            shareUrl = item.getList()[0].getShareURL();
            videoRequest.shareUrl = shareUrl;

            Log.d("UPSHOT_SERVICE", "onVideoMetadataSaved item shareURL is " + shareUrl);

            // Declares an mp4 upload with 5242880, the same value splitFile uses as its buffer
            // size and uploadChunks uses to compute each chunk's offset.
            InitializeUploadRequest request = new InitializeUploadRequest(null, "video/mp4",
                    5242880);
            restClient
                    .get(videoRequest.uploadUrl)
                    .initializeVideoUpload(request, videoRequest.uploadId, true, true)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(this::uploadChunks, this::onInitializeUploadError);

        } else {
            Log.d("UPSHOT_SERVICE", "can't get responsed data!!!");
        }

    }

    /**
     * We got an error initializing the upload
     */
    void onInitializeUploadError(Throwable t) {
        sendFailedBroadcast();
        Log.d("UPSHOT_SERVICE", "save media failed: " + t.getMessage());
    }

    /**
     * Renders the WeChat preview into thumbnailBitmap. The native engine writes the frame at time
     * 0 to upshot.bmp in the app's files directory, and that file is decoded, scaled and drawn
     * onto a black 150 by 150 RGB_565 canvas, with the play icon drawn over it at (50, 50). At the
     * 0.3 scale a 480 by 480 frame becomes 144 by 144 and fits; larger results are clipped at the
     * canvas edge.
     */
    private void createWechatThumbnail() {

        Log.d("UPSHOT_SERVICE", "getWechatThumbnailnail ++");

        File path = getFilesDir();
        String fileName = path + "/upshot.bmp";
        VideoEngine.nativeGetThumbnail(videoUri, fileName, 0L);

        // If the file cannot be decoded, bmp is null and the size calls below throw.
        Bitmap bmp = BitmapFactory.decodeFile(fileName);

        thumbnailBitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(thumbnailBitmap);
        Paint paint = new Paint();

        Matrix matrix = new Matrix();

        if (bmp.getHeight() == 480 && bmp.getHeight() == 540) {
            matrix.postScale(0.4f, 0.4f);
        } else {
            matrix.postScale(0.3f, 0.3f);
        }

        // recreate the new Bitmap
        Bitmap dstbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

        // scal the play bitmap
        Matrix matrix2 = new Matrix();
        matrix2.postScale(0.3f, 0.3f);
        Bitmap bmp2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.play_icon);

        Bitmap dstbmp2 = Bitmap.createBitmap(bmp2, 0, 0, bmp2.getWidth(), bmp2.getHeight(), matrix, true);
        canvas.drawColor(Color.BLACK);

        canvas.drawBitmap(dstbmp, 0, 0, paint);
        canvas.drawBitmap(dstbmp2, 50, 50, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // The intermediate bitmaps are recycled here; only thumbnailBitmap survives for
        // sendToWechat, which recycles it after sending.
        bmp.recycle();
        dstbmp.recycle();
        bmp2.recycle();
        dstbmp2.recycle();

        Log.d("UPSHOT_SERVICE", "getWechatThumbnailnail -- ");
    }

    /**
     * We got the response for the initialize upload request
     */
    private void uploadChunks(UploadResponse r) {
        // A missing video file throws before any chunk is written or any request is sent.
        File fullVideoFile = new File(videoRequest.videoUri);
        if (!fullVideoFile.exists()) {
            throw new IllegalStateException("Video file does not exist");
        }

        chunkFiles = new ArrayList<File>();
        try {
            // The whole file is split into chunk files before any chunk request is built.
            chunkCount = splitFile(fullVideoFile, chunkFiles);
        } catch (IOException e) {
            Log.e("UPSHOT_SERVICE", "Failed to split file", e);
            return;
        }

        ArrayList<rx.Observable<UploadResponse>> chunkObservables = new ArrayList<rx.Observable<UploadResponse>>();
        String baseUrl = videoRequest.uploadUrl;

        for (int i = 0; i < chunkFiles.size(); i++) {
            // Each request names its part as i + 1 of chunkCount, carries the upload id and media
            // key from the initialization response, and passes this service as listener along with
            // the chunk's start offset 5242880 × i and the full file length; for the third chunk
            // (i = 2) the offset is 10485760.
            chunkObservables.add(restClient.get(baseUrl, 500).uploadVideoChunk(
                    new ChunkRequestBody("multipart/form-data", chunkFiles.get(i), this, 5242880 * i, fullVideoFile
                            .length()), r.id, r.mediaKey, i + 1, chunkCount));
        }

        // concat runs the chunk uploads one after another, in part order.
        rx.Observable.concat(chunkObservables).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(this::onChunkUploaded, this::onChunkUploadError);
    }

    /**
     * We got an error uploading a chunk
     */
    void onChunkUploadError(Throwable t) {
        Log.d("UPSHOT_SERVICE", "upload chunk failed: " + t.getMessage());
        // concat stops at the first error, so later chunks are never sent; the shared count is
        // reset so the next upload counts from zero, and every chunk file, sent or not, is
        // deleted.
        uploadCount = 0;
        for (File f : chunkFiles) {
            f.delete();
        }
        sendFailedBroadcast();
    }

    /**
     * Builds a WeChat video message linking to shareUrl, with title and description from string
     * resources, and returns what sendReq returns. createWechatThumbnail runs on every call, so a
     * fresh preview is rendered even for cached links.
     */
    private boolean sendToWechat() {

        Log.d("UPSHOT_SERVICE", "sendToWechat ++");
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = shareUrl;

        Log.d("UPSHOT_SERVICE", "webpage.webpageUrl = " + video.videoUrl + " shareURL = " + shareUrl);

        WXMediaMessage msg = new WXMediaMessage();
        msg.title = getString(R.string.wechat_share_title);
        msg.description = getString(R.string.wechat_share_message);
        msg.mediaObject = video;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "img" followed by the current time in milliseconds.
        req.transaction = createTransactionId("img");
        req.message = msg;

        // when wechat is shared to the session , we can set the scene to 0 , otherwise set to 1
        createWechatThumbnail();
        if (thumbnailBitmap != null) {
            Log.d("UPSHOT_SERVICE",
                    "Util.bmpToByteArray w = " + thumbnailBitmap.getWidth() + " h =" + thumbnailBitmap.getHeight() + "bitmap size"
                            + thumbnailBitmap.getByteCount());
            msg.thumbData = Util.bmpToByteArray(thumbnailBitmap, true);
        }

        // set the share to wechat , where to share
        if (shareToMoments) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        boolean sendSuccess = wxApi.sendReq(req);
        // The thumbnail is recycled right after the send; onDestroy checks isRecycled, so it is
        // not recycled twice.
        thumbnailBitmap.recycle();

        Log.d("UPSHOT_SERVICE", "sendToWechat -- sendSuccess = " + sendSuccess);

        return sendSuccess;
    }

    /**
     * A null type yields the bare millisecond timestamp; otherwise the type is used as a prefix.
     */
    private String createTransactionId(String type) {

        String result = null;
        if (type == null) {
            result = String.valueOf(System.currentTimeMillis());
        } else {
            result = type + System.currentTimeMillis();
        }

        return result;
    }

    /**
     * We got the response to our saved chunk
     */
    private void onChunkUploaded(UploadResponse r) {
        // Each success emitted by the concatenated uploads bumps the shared counter; with three
        // chunks, the third success makes uploadCount equal chunkCount and finishes the job.
        uploadCount++;
        Log.d("UPSHOT_SERVICE", "upload chunk result = " + r.status + "UPLOAD_COUNT = " + uploadCount + "chunkCount = "
                + chunkCount);
        if (uploadCount == chunkCount) {
            // The cache is written before sharing, so a later start with the same video path takes
            // the cached route even if this send fails.
            cacheSharedUrl();
            sendToWechat();

            // The reset lets the next upload count from zero, since the counter is static and
            // outlives this instance.
            uploadCount = 0;
            uploadInProgress = false;

            for (File f : chunkFiles) {
                boolean chunkDeleteSuccess = f.delete();
                Log.d("UPSHOT_SERVICE", "oUploadChunkSucess chunkDeleteSuccess = " + chunkDeleteSuccess);
            }
        }
    }

    /**
     * cache the video url and shareurl, next time , we can share without uploading
     */
    private void cacheSharedUrl() {
        // Writes one record pairing videoRequest.videoUri with its share URL inside a Realm
        // transaction; shareCachedVideo later finds it by path.
        uploadInProgress = true;
        Realm realm = null;
        try {
            realm = realmProvider.getRealm();
        } catch (RealmMigrationNeededException e) {
            e.printStackTrace();
        }
        // Realm allows createObject only inside a write transaction, so the transaction is opened
        // first.
        realm.beginTransaction();
        VideoRequsetRealmObject videoRequestRealmObject = realm.createObject(VideoRequsetRealmObject.class);
        Log.d("UPSHOT_SERVICE", "cacheSharedUrl videoRequest.videoUri = " + videoRequest.videoUri + " videoRequest.shareUrl = "
                + videoRequest);
        videoRequestRealmObject.setVideoUrl(videoRequest.videoUri);
        videoRequestRealmObject.setShareUrl(videoRequest.shareUrl);
        // The commit makes the record persistent before the Realm is closed.
        realm.commitTransaction();
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * @param dataFile
     *            file to be split
     */
    private int splitFile(File dataFile, List<File> chunkFiles) throws IOException {

        // Reads the file through a 5242880-byte buffer and writes each read into a new file
        // chunk1, chunk2 and so on in the external files directory, adding each to chunkFiles. The
        // counter starts at 1 for the names and ends one past the last part, so the return
        // pre-decrements it. When each read fills the buffer, a 12000000-byte file gives three
        // chunks of 5242880, 5242880 and 1514240 bytes.
        int partCounter = 1;

        // create a buffer of bytes to be used
        // as a temporary container
        // for read bytes.
        byte[] buffer = new byte[5242880];

        // stream to read file
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(dataFile))) {

            // read returns -1 at end of file, which ends the loop; an empty file writes no chunks
            // and returns 0.
            int chunkSize = 0;

            // read until nothing is in buffer.
            while ((chunkSize = bis.read(buffer)) > 0) {

                // write each chunk of data into separate file with different number in name
                File newFile = new File(getExternalFilesDir(null), "chunk" + partCounter++);
                // Chunk names repeat across uploads, and FileOutputStream overwrites whatever an
                // earlier run left under the same name.
                newFile.createNewFile();
                try (FileOutputStream out = new FileOutputStream(newFile)) {
                    out.write(buffer, 0, chunkSize);
                }
                chunkFiles.add(newFile);
            }
        }
        // number of chunks written
        return --partCounter;
    }

    private void sendFailedBroadcast() {
        Log.d("UPSHOT_SERVICE", "sendFailedIntent ++");
        // Failure broadcasts use the same action as progress; receivers tell them apart by the
        // SHARE_FAILED extra.
        Intent intentFailed = new Intent("com.garsara.upshot.CloudService.ACTION_UPLOAD_WECHAT");
        intentFailed.putExtra("SHARE_FAILED", true);

        // VIDEO_URI is attached only once a video path is known.
        if (videoUri != null) {
            intentFailed.putExtra("VIDEO_URI", videoUri);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentFailed);
        Log.d("UPSHOT_SERVICE", "sendFailedIntent --");
    }

    @Override
    public void onProgress(long num, long fileSize) {

        // The multiply happens in long before the cast, so large byte counts don't overflow:
        // 2621440 of 10485760 bytes gives 25. A fileSize of 0 throws ArithmeticException.
        int progress =  (int) (100 * num / fileSize);
        Log.d("UPSHOT_SERVICE", "the progress " + progress);
        Intent intent = new Intent("com.garsara.upshot.CloudService.ACTION_UPLOAD_WECHAT");
        intent.putExtra("PROGRESS", progress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The static fields are reset here because they would otherwise carry over to the next
        // service instance.
        uploadCount = 0;
        uploadInProgress = false;

        // The isRecycled check skips a bitmap that sendToWechat has already recycled.
        if (thumbnailBitmap != null && !thumbnailBitmap.isRecycled()) {
            thumbnailBitmap.recycle();
        }
        Log.d("UPSHOT_SERVICE ", "UPLOAD_COUNT = " + uploadCount);

    }

}
