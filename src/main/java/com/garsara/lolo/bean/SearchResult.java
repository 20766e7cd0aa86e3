/*
 * Holds a list of search hits, plus six string constants naming result categories, such as user,
 * music and hashtag, that can be compared against an item's type string.
 */
package com.garsara.lolo.bean;

import java.util.List;

public class SearchResult {
    public static final String COMMUNITY = "community";
    public static final String LOCATION = "location";
    public static final String USER = "user";
    public static final String MUSIC = "music";
    public static final String HASHTAG = "hashtag";
    public static final String MEDIA = "media";

    public List<SearchResultItem> result;
}
