/*
 * Wraps an array of FeedItemList entries behind a getter and setter.
 */
package com.garsara.lolo.bean;

public class FeedItem  {
    private FeedItemList[] list;
    public FeedItemList[] getList() {
        return list;
    }
    public void setList(FeedItemList[] list) {this.list = list; }
}
