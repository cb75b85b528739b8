/*
 * Builds one Apache HttpClient per instance and exposes only execute, close and a curl-style log
 * formatter. newInstance puts timeouts, buffer size, user agent and disabled redirects into one
 * params object, registers http on 80 and https on 443, and hands both to a thread-safe connection
 * manager. Every request passes the static interceptor, which rejects calls made on the main
 * thread.
 */
package com.galsaza.downloadspeedbooster.http;

import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.security.KeyStore;

/**
 * One client per download request: plain http on 80, https on 443 through TlsSocketFactory,
 * timeouts set, and redirects left to the callers, which follow Location themselves.
 */
public final class HttpConnection {
    /**
     * Sixty seconds, used both for connecting and for waiting on reads.
     */
    private static final int SOCKET_TIMEOUT = 60 * 1000;

    /**
     * Network requests block, so they are refused on the main thread.
     */
    static final HttpRequestInterceptor interceptor = new HttpRequestInterceptor() {
        public void process(HttpRequest request, HttpContext context) {
            // A thread without a looper has myLooper null and passes; only the main looper's own
            // thread is refused.
            if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
                throw new RuntimeException("This thread forbids HTTP requests");
            }
        }
    };

    private final AuthHttpClient delegate;
    volatile TagLogger logger;

    private HttpConnection(ThreadSafeClientConnManager manager, HttpParams params) {
        delegate = new AuthHttpClient(this, manager, params);
    }

    public static HttpConnection newInstance(String userAgent) {
        HttpParams params = new BasicHttpParams();
        // Pooled connections are reused without the per-request stale check.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, SOCKET_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        // With redirects off, a 3xx response comes back as is and the caller reads its Location
        // header.
        HttpClientParams.setRedirecting(params, false);
        HttpProtocolParams.setUserAgent(params, userAgent);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password gives an empty, initialised key store for
            // TlsSocketFactory.
            keyStore.load(null, null);
            registry.register(new Scheme("https", new TlsSocketFactory(keyStore), 443));
        } catch (Exception e) {
            // Any checked failure while building the https scheme surfaces from newInstance as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
        // The thread-safe manager keeps a pool, so one instance can serve several worker threads
        // at once.
        return new HttpConnection(new ThreadSafeClientConnManager(params, registry), params);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return delegate.execute(request);
    }

    public void close() {
        // Closes the connections held by the manager's pool.
        delegate.getConnectionManager().shutdown();
    }

    /**
     * The request as a curl command line; authorization headers only when logAuthToken is set.
     */
    static String toLogString(HttpUriRequest request, boolean logAuthToken) {
        StringBuilder builder = new StringBuilder("curl ");
        // curl sends GET by default, so -X is added only for other methods, e.g. "curl -X POST ".
        if (!"GET".equals(request.getMethod())) {
            builder.append("-X ").append(request.getMethod()).append(' ');
        }
        for (Header header : request.getAllHeaders()) {
            // Authorization and Cookie headers are skipped unless logAuthToken is true, keeping
            // credentials out of logs.
            if (!logAuthToken && (header.getName().equals("Authorization") || header.getName().equals("Cookie"))) {
                continue;
            }
            // Each header is written in its "Name: value" form, quoted, with one --header flag
            // apiece.
            builder.append("--header \"").append(header.toString().trim()).append("\" ");
        }
        return builder.append('"').append(request.getURI()).append('"').toString();
    }
}
