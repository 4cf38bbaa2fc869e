/*
 * Checks HTTPS hostnames by delegating each call to HttpsURLConnection's default verifier, so
 * results match the platform's standard check.
 */
package com.melvevo.employee.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 使用系统默认的域名校验
 *
 */
public class HostVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
