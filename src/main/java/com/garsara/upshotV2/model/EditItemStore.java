package com.garsara.upshotV2.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The edit project: an ordered list of video segments ({@link ItemStore}), filters, texts and
 * audio, saved as a JSON file at the project path for the engine to export.
 */
public class EditItemStore {

    /**
     * Held as Object so that segments, filters, texts and audio share one order, the order that is
     * saved.
     */
    private final List<Object> items = new ArrayList<>();
    private String projectPath;

    public List<Object> getItems() {
        // The live list, not a copy: changes through it change the project.
        return items;
    }

    public void addItem(Object item) {
        items.add(item);
    }

    public void removeItem(Object item) {
        // Removes the first equal item only. None of the item classes override equals, so this
        // goes by identity.
        items.remove(item);
    }

    /** Removes every item, video segments included. */
    public void clear() {
        items.clear();
    }

    /** Removes every item but the video segments and the audio (music and voice) items. */
    public void clearItems() {
        // Iterator.remove avoids the ConcurrentModificationException a removal inside a for-each
        // would throw.
        Iterator<Object> it = items.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            if (!(item instanceof ItemStore) && !(item instanceof AudioItem)) {
                it.remove();
            }
        }
    }

    /** Removes the music and voice items. */
    public void clearAudioItems() {
        Iterator<Object> it = items.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof AudioItem) {
                it.remove();
            }
        }
    }

    public String getProjectPath() {
        return projectPath;
    }

    public void setProjectPath(String projectPath) {
        this.projectPath = projectPath;
    }

    /** The file of the first video segment, or null when there is none. */
    public String getSourcePath() {
        for (Object item : items) {
            if (item instanceof ItemStore) {
                return ((ItemStore) item).getFilePath();
            }
        }
        return null;
    }

    /**
     * Whether the project changes the source video: a text or audio item, a filter other than
     * the plain one, or more than one video segment.
     */
    public boolean hasEdits() {
        int segments = 0;
        for (Object item : items) {
            if (item instanceof ItemStore) {
                segments++;
            } else if (!(item instanceof FilterItem) || ((FilterItem) item).getFilterIndex() != 0) {
                return true;
            }
        }
        // A single segment with only plain filters changes nothing.
        return segments > 1;
    }

    /**
     * Writes the items in order as a JSON array to the project path; each entry names its kind
     * (the item's class) under "kind".
     */
    public void save() throws IOException {
        Gson gson = new Gson();
        JsonArray array = new JsonArray();
        for (Object item : items) {
            // Each item becomes a JSON object of its fields. An item that turns into a non-object,
            // such as a String, throws IllegalStateException.
            JsonObject entry = gson.toJsonTree(item).getAsJsonObject();
            // Readers map entries back by this simple class name, so renaming an item class
            // changes what is saved.
            entry.addProperty("kind", item.getClass().getSimpleName());
            array.add(entry);
        }
        // A null project path throws NullPointerException here, before anything is written.
        File file = new File(projectPath);
        if (file.getParentFile() != null) {
            // Creates missing folders first; if that fails, the FileWriter below throws.
            file.getParentFile().mkdirs();
        }
        Writer out = new FileWriter(file);
        try {
            gson.toJson(array, out);
        } finally {
            // Closed even when writing throws.
            out.close();
        }
    }
}
