/*
 * Holds the id and upload base URL returned for a new audio id.
 */
package com.garsara.lolo.bean;

public class GenerateAudioIdResponse {
    public String id;
    public String uploadBaseURL;
}
