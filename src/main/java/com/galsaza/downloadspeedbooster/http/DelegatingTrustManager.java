/*
 * Trust manager that hands every client check, server check and accepted-issuer query to the
 * platform's default X509 trust manager. The constructor resolves that manager once and stores it,
 * and every later call reuses it.
 */
package com.galsaza.downloadspeedbooster.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class DelegatingTrustManager implements X509TrustManager
{
    final TlsSocketFactory factory;
    private final X509TrustManager systemTrustManager;

    DelegatingTrustManager(TlsSocketFactory factory) throws GeneralSecurityException
    {
        this.factory = factory;
        // Certificate checks are handed to the platform's default trust manager.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory fall back to the platform's default trust store.
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager found = null;
        // The first X509TrustManager in the array is used and the rest are ignored.
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                found = (X509TrustManager) trustManager;
                break;
            }
        }
        if (found == null) {
            // Construction fails here rather than leave the delegate null; TlsSocketFactory
            // rethrows this from its own constructor.
            throw new KeyStoreException("No X509TrustManager available");
        }
        this.systemTrustManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        this.systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        this.systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return this.systemTrustManager.getAcceptedIssuers();
    }
}
