/*
 * Streams a file, optionally starting at a byte offset, as an OkHttp request body so that an
 * upload can resume part way through. contentLength and writeTo use the same offset, so the
 * declared length matches the bytes written. For example, a 1000-byte file with offset 400 reports
 * 600 and writes bytes 400 to 999.
 */
package com.obdarex.sdk.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import com.obdarex.sdk.util.LogUtil;

class FileRequestBody extends RequestBody {
    final HttpUploadTask client;
    final MediaType mediaType;
    final File file;
    final long offset;

    FileRequestBody(HttpUploadTask client, MediaType mediaType, File file, long offset) {
        this.client = client;
        this.mediaType = mediaType;
        this.file = file;
        this.offset = offset;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        return file.length() - offset;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
    	Source source = null;
        try {
        	FileInputStream fileInputStream = new FileInputStream(file);
        	// Only a positive offset skips, so an offset of zero sends the whole file.
        	if(offset > 0) {
        		fileInputStream.skip(offset);
        	}
            source = Okio.source(fileInputStream);
            sink.writeAll(source);
        } catch (Exception e) {
        	LogUtil.error(HttpUploadTask.TAG, String.valueOf(e.getMessage()));
        	// Open and read failures are logged under the upload task's tag and rethrown as
        	// IOException, the only checked type writeTo may throw.
        	throw e instanceof IOException ? (IOException) e : new IOException(e);
        }finally{
        	Util.closeQuietly(source);
        }
    }
}
