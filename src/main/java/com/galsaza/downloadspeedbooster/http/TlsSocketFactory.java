/*
 * Apache SSLSocketFactory subclass whose sockets come from its own TLS SSLContext, which trusts
 * through DelegatingTrustManager. Layered sockets are checked against the host name with the
 * inherited hostname verifier. Failures, checked or not, are rethrown unchanged through
 * sneakyThrow, so the overriding methods declare no exceptions.
 */
package com.galsaza.downloadspeedbooster.http;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

public class TlsSocketFactory extends SSLSocketFactory
{
    SSLContext sslContext;

    public TlsSocketFactory(KeyStore keyStore) throws java.security.GeneralSecurityException
    {
        // The keyStore goes to the superclass, while the two socket methods below build their
        // sockets from sslContext.
        super(keyStore);
        try
        {
            this.sslContext = SSLContext.getInstance("TLS");
            DelegatingTrustManager trustManager = new DelegatingTrustManager(this);
            this.sslContext.init(null, new TrustManager[]{trustManager}, null);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
    {
        try
        {
            // Wraps an already-connected socket in TLS; autoClose decides whether closing the TLS
            // socket also closes the one underneath. The certificate must name the host.
            Socket sslSocket = this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            // On a mismatch, verify throws an IOException; the catch rethrows it as is, so the
            // socket is never returned.
            getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
            return sslSocket;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Socket createSocket()
    {
        try
        {
            // Returns an unconnected socket; no host is known at this point, so no host-name check
            // happens in this method.
            return this.sslContext.getSocketFactory().createSocket();
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast is unchecked, so the original exception object is thrown as is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)" so the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
