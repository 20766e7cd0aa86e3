package com.garsara.lolo.bean;

import io.realm.RealmObject;

/**
 * A shared video in the local cache: the video's path and the share URL it got, so a second
 * share of it needs no upload.
 */
public class VideoRequsetRealmObject extends RealmObject {
    /**
     * There is a setter for the path but no getter in this class.
     */
    private String videoUrl;
    private String shareUrl;

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
