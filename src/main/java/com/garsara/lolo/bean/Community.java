package com.garsara.lolo.bean;

/**
 * A search result's community info; nothing here reads its fields yet.
 */
public class Community {
}
