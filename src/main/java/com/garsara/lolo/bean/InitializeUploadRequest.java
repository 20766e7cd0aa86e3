/*
 * Describes a file to begin uploading: its name, content type and a part size, all set once by the
 * constructor.
 */
package com.garsara.lolo.bean;

public class InitializeUploadRequest {
    public String filename;
    public String contentType;
    public int partSize;

    public InitializeUploadRequest(String filename, String contentType, int partSize) {
        this.filename = filename;
        this.contentType = contentType;
        this.partSize = partSize;
    }
}
