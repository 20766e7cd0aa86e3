/*
 * A Retrofit interface declaring the server's auth, media upload and status, search and music
 * catalog endpoints, each returned as an RxJava Observable that runs its request when subscribed.
 * It also defines the header names both interceptors use, so the wire format of every call depends
 * on which interceptor the client is built with.
 */
package com.garsara.lolo.rest;

import com.garsara.lolo.bean.FeedItem;
import com.garsara.lolo.bean.GenerateVideoIdResponse;
import com.garsara.lolo.bean.InitializeUploadRequest;
import com.garsara.lolo.bean.LoadedIds;
import com.garsara.lolo.bean.LoginRequest;
import com.garsara.lolo.bean.LoginResponse;
import com.garsara.lolo.bean.RegisterPushRequest;
import com.garsara.lolo.bean.RegisterRequest;
import com.garsara.lolo.bean.RegisterResponse;
import com.garsara.lolo.bean.SearchResult;
import com.garsara.lolo.bean.StatusResponse;
import com.garsara.lolo.bean.UploadResponse;
import com.garsara.lolo.bean.User;
import com.garsara.lolo.bean.VideoMetadataRequest;
import com.garsara.lolo.bean.audio_catalog.AudioCatalog;
import com.garsara.lolo.bean.audio_catalog.AudioTrack;
import com.garsara.lolo.bean.audio_catalog.Category;

import java.util.List;
import java.util.Map;

import retrofit.mime.TypedFile;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * Fields in an interface are implicitly public static final. EncryptedInterceptor prefixes "enc-"
 * to the locale, app id and token header names when it sends encrypted values.
 */
public interface RestApi {
    /**
    将语言区域存储在头中
    */
    String HEADER_LOCALE = "X-Locale";
    /**
    随机数的头
     */
    String HEADER_NONCE = "X-Nonce";
    /**
     * 应用ID的头
     */
    String HEADER_APP_ID = "X-Lolo-AppId";
    /**
     * auth token 的头
     */
    String HEADER_AUTH_TOKEN = "X-Lolo-AuthToken";
    /**
     * 块的校验和头
     */
    String HEADER_CHUNK_HASH = "X-Lolo-Chunk-Hash";

    /**
     * The LoginRequest is serialised as the POST body and, under EncryptedInterceptor, encrypted
     * whole.
     */
    @POST("/upshot/auth/login")
    Observable<LoginResponse> login(@Body LoginRequest loginRequest);

    @POST("/upshot/auth/registerPush")
    Observable<Object> registerPush(@Body RegisterPushRequest registerPushRequest);

    @POST("/upshot/auth/register")
    Observable<RegisterResponse> register(@Body RegisterRequest registerRequest);

    @GET("/upshot/auth/info/")
    Observable<User> info();

    @GET("/upshot/auth/logout/")
    Observable<Object> logout();

    /**
     * The id goes into the path. fill and fullscreen become query parameters, so under
     * EncryptedInterceptor they are sent inside the encrypted query string.
     */
    @POST("/upshot/media/uploadInit/{id}/")
    Observable<UploadResponse> initializeVideoUpload(@Body InitializeUploadRequest body, @Path("id") String id,
                                              @Query("fill") boolean fill, @Query("fullscreen") boolean fullscreen);

    @GET("/upshot/media/generate")
    Observable<GenerateVideoIdResponse> generateVideoId();

    /**
     * A multipart body keeps its own content type and is not encrypted by EncryptedInterceptor.
     * partNumber and numberOfParts sit in the path, so they are sent in clear even when queries
     * are encrypted.
     */
    @Multipart
    @POST("/upshot/media/uploadChunk/{id}/{key}/{partNumber}/{numberOfParts}/")
    Observable<UploadResponse> uploadVideoChunk(@Part("file") TypedFile file,
                                         @Path("id") String id,
                                         @Path("key") String key,
                                         @Path("partNumber") int partNumber,
                                         @Path("numberOfParts") int numberOfParts);

    @POST("/upshot/media/save")
    Observable<FeedItem> saveVideoMetadata(@Body VideoMetadataRequest videoMetadataRequest);//提交视频元数据

    @GET("/upshot/media/status/{id}")
    Observable<StatusResponse> videoTranscodingStatus(@Path("id") String id);

    /**
     * Results are paged by from and size. Retrofit omits a query parameter whose value is null, so
     * a null communityId is simply left out.
     */
    @GET("/upshot/search/generic")
    Observable<SearchResult> search(@Query("type") String type,
                             @Query("term") String term,
                             @Query("from") int from,
                             @Query("size") int size,
                             @Query("communityId") String communityId);

    @POST("/upshot/media/thumbnailUpload/{id}")
    Observable<UploadResponse> thumbnailUpload(@Path("id") String id);

    @DELETE("/upshot/media/delete/{id}")
    Observable<Object> delete(@Path("id") String id);

    /**
     * Each map entry becomes a query parameter, and LoadedIds is sent as the JSON body of the
     * POST.
     */
    @POST("/upshot/music/list")
    Observable<List<AudioTrack>> listOfTracks(@QueryMap Map<String, String> filter, @Body LoadedIds body);

    /**
     * The same map-to-query conversion applies here, but as a GET with no body.
     */
    @GET("/upshot/music/library")
    Observable<AudioCatalog> audioLibrary(@QueryMap Map<String, String> filter);

    @GET("/upshot/music/listCategories")
    Observable<List<Category>> audioCategories();

    /**
     * audioId fills the {id} path segment.
     */
    @GET("/upshot/music/get/{id}")
    Observable<AudioTrack> audioTrack(@Path("id") String audioId);
}
