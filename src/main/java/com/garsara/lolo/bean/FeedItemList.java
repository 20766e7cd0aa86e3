package com.garsara.lolo.bean;

/**
 * One entry of a saved media item's feed list; its share URL is the link sent to WeChat.
 */
public class FeedItemList {
    /**
     * No setter: nothing in this class assigns it, so a new instance returns null.
     */
    private String shareURL;
    public String getShareURL() {
        return shareURL;
    }
}
