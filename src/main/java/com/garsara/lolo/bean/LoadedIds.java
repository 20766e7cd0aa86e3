/*
 * Wraps a list of string ids; the constructor stores the given list reference as is, without
 * copying it.
 */
package com.garsara.lolo.bean;

import java.util.List;

public class LoadedIds {
    public List<String> loadedIDs;
    public LoadedIds(List<String> loadedIds) {
        loadedIDs = loadedIds;
    }
}
