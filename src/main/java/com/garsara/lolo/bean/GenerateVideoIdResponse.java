/*
 * Holds a video id and its upload base URL; the no-argument constructor leaves both null.
 */
package com.garsara.lolo.bean;

public class GenerateVideoIdResponse {
    public String id;
    public String uploadBaseURL;

    public GenerateVideoIdResponse() {

    }
    public GenerateVideoIdResponse(String id, String uploadBaseURL) {
        this.id = id;
        this.uploadBaseURL = uploadBaseURL;
    }
}
