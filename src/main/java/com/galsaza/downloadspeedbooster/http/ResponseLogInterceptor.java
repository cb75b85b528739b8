package com.galsaza.downloadspeedbooster.http;

import a.a.a.c.c.k;
import a.a.a.q;
import a.a.a.r;

class ResponseLogInterceptor
        implements r
{
    final HttpConnection client;

    ResponseLogInterceptor(HttpConnection connection)
    {
        this.client = connection;
    }

    /**
     * Logs outgoing requests of type k only, and only when a logger is set and enabled.
     */
    @Override
    public void a(q request, a.a.a.n.e context)
    {
        TagLogger logger = this.client.logger;
        if ((logger != null) && (logger.isEnabled())) {
            if ((request instanceof k)) {
                // The false argument is passed straight to toLogString.
                logger.log(HttpConnection.toLogString((k)request, false));
            }
        }
    }
}
