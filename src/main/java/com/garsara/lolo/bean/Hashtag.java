package com.garsara.lolo.bean;

/**
 * A search result's hashtag info; nothing here reads its fields yet.
 */
public class Hashtag {
}
