package com.garsara.lolo.bean;

/**
 * A search result's city info; nothing here reads its fields yet.
 */
public class City {
}
