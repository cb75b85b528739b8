/*
 * Apache DefaultHttpClient variant tied to an owning HttpConnection. Its request pipeline gains
 * two extra interceptors, and each request context gets the client's auth scheme registry, cookie
 * spec registry and credentials provider.
 */
package com.galsaza.downloadspeedbooster.http;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;

class AuthHttpClient extends DefaultHttpClient
{
    final HttpConnection owner;

    AuthHttpClient(HttpConnection connection, ClientConnectionManager connectionManager, HttpParams params)
    {
        super(connectionManager, params);
        this.owner = connection;
    }

    @Override
    protected BasicHttpProcessor createHttpProcessor()
    {
        // The shared HttpConnection.interceptor is added before the logging interceptor, and both
        // come after the processors the superclass installs.
        BasicHttpProcessor processor = super.createHttpProcessor();
        processor.addRequestInterceptor(HttpConnection.interceptor);
        processor.addRequestInterceptor(new ResponseLogInterceptor(this.owner));
        return processor;
    }

    @Override
    protected HttpContext createHttpContext()
    {
        // Only these three attributes are set, under the standard Apache client context keys.
        HttpContext context = new BasicHttpContext();
        context.setAttribute("http.authscheme-registry", getAuthSchemes());
        context.setAttribute("http.cookiespec-registry", getCookieSpecs());
        context.setAttribute("http.auth.credentials-provider", getCredentialsProvider());
        return context;
    }
}
