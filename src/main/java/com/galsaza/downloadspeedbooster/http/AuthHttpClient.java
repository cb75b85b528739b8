package com.galsaza.downloadspeedbooster.http;

import a.a.a.i.b.k;

/**
 * HTTP client that adds logging interceptors and its own default context.
 */
class AuthHttpClient extends k
{
    final HttpConnection owner;

    AuthHttpClient(HttpConnection connection, a.a.a.f.b_2 connectionManager, a.a.a.l.e params)
    {
        super(connectionManager, params);
        this.owner = connection;
    }

    @Override
    protected a.a.a.n.b_2 c()
    {
        // Appends to the superclass processor, so the default handlers run before these.
        a.a.a.n.b_2 processor = super.c();
        processor.a(HttpConnection.interceptor);
        processor.a(new ResponseLogInterceptor(this.owner));
        return processor;
    }

    @Override
    protected a.a.a.n.e d()
    {
        // A fresh context is made per call, holding the auth, cookie and credential registries
        // under their standard keys.
        a.a.a.n.e context = new a.a.a.n.a_2();
        context.a("http.authscheme-registry", t());
        context.a("http.cookiespec-registry", v());
        context.a("http.auth.credentials-provider", E());
        return context;
    }
}
