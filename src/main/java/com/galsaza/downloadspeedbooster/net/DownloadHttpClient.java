/*
 * Wraps one HttpConnection built with the caller's user agent; execute and close pass straight
 * through, so timeouts, the main-thread refusal and unfollowed redirects all come from
 * HttpConnection.
 */
package com.galsaza.downloadspeedbooster.net;

import com.galsaza.downloadspeedbooster.http.HttpConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;

/**
 * The link checker's client: the download client, which leaves redirects to its caller.
 */
public final class DownloadHttpClient {
    private final HttpConnection connection;

    private DownloadHttpClient(HttpConnection connection) {
        this.connection = connection;
    }

    public static DownloadHttpClient newInstance(String userAgent) {
        return new DownloadHttpClient(HttpConnection.newInstance(userAgent));
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return connection.execute(request);
    }

    public void close() {
        // Shuts down the underlying connection manager.
        connection.close();
    }
}
