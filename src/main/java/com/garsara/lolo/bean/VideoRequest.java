/*
 * Video record linking an upload id and URL, video and thumbnail URIs, an audio id, a share URL
 * and coordinates.
 */
package com.garsara.lolo.bean;

public class VideoRequest {
    public String id;
    public String uploadId;
    public String uploadUrl;
    public String videoUri;
    public String thumbnailUri;
    public String audioId;
    public String shareUrl;
    public double latitude;
    public double longitude;
}
