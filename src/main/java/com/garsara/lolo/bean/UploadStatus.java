/*
 * Lifecycle states of an upload, listed from draft through transcoding and publishing to deleted.
 */
package com.garsara.lolo.bean;

public enum UploadStatus {
    draft,
    uploading,
    transcoding,
    transcodingInProcess,
    transcodingError,
    readyToPublish,
    published,
    deleted;
}
