/*
 * Request interceptor that writes each outgoing HttpUriRequest to the owning connection's logger,
 * in the form given by HttpConnection.toLogString.
 */
package com.galsaza.downloadspeedbooster.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

class ResponseLogInterceptor
        implements HttpRequestInterceptor
{
    final HttpConnection client;

    ResponseLogInterceptor(HttpConnection connection)
    {
        this.client = connection;
    }

    /**
     * Logs outgoing requests of type HttpUriRequest only, and only when a logger is set and enabled.
     */
    @Override
    public void process(HttpRequest request, HttpContext context)
    {
        // The logger is read on each call, so a logger set or cleared on the connection later
        // takes effect. The enabled check keeps the log string from being built while logging is
        // off.
        TagLogger logger = this.client.logger;
        if ((logger != null) && (logger.isEnabled())) {
            if ((request instanceof HttpUriRequest)) {
                logger.log(HttpConnection.toLogString((HttpUriRequest)request, false));
            }
        }
    }
}
