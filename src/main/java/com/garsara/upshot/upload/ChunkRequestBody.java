package com.garsara.upshot.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedFile;

/**
 * The upload body of one chunk file. As it writes, it reports progress against the whole file:
 * offset (where the chunk starts in it) plus the bytes written, out of fileSize.
 */
public class ChunkRequestBody extends TypedFile {
    /**
     * Bytes copied per read, and so the step between progress reports.
     */
    private static final int BUFFER_SIZE = 64 * 1024;

    private final ProgressListener listener;
    private final long offset;
    private final long fileSize;

    public ChunkRequestBody(String mimeType, File chunk, ProgressListener listener, long offset, long fileSize) {
        super(mimeType, chunk);
        this.listener = listener;
        this.offset = offset;
        this.fileSize = fileSize;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long written = 0;
        try (InputStream in = new FileInputStream(file())) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                // Progress is reported against the whole file after every buffer: a chunk starting
                // at 131072 that has written 65536 bytes reports 196608 out of fileSize.
                listener.onProgress(offset + written, fileSize);
            }
        }
    }
}
