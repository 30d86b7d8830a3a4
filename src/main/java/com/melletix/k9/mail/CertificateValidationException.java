package com.melletix.k9.mail;

import java.security.cert.X509Certificate;

/**
 * The server showed a certificate chain that is not trusted; the chain is kept so the user can
 * accept its first certificate.
 */
public class CertificateValidationException extends MessagingException {
    private final X509Certificate[] mCertChain;

    public CertificateValidationException(String message, X509Certificate[] certChain, Throwable cause) {
        super(message, cause);
        mCertChain = certChain;
    }

    public X509Certificate[] getCertChain() {
        return mCertChain;
    }
}
