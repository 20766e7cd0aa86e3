/*
 * Upload reply: id, media key and the upload's current UploadStatus.
 */
package com.garsara.lolo.bean;

public class UploadResponse {
    public String id;
    public String mediaKey;
    public UploadStatus status;
}
