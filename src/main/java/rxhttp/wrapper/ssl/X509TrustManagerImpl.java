/*
 * Server trust check that loads public keys from every readable .pem certificate in a directory.
 * It accepts a chain only when each certificate is within its validity period and verifies against
 * at least one loaded key. With no keys loaded (no path, an invalid directory, or no parsable .pem
 * files), it defers to the platform default X509TrustManager. pemPath is static, so it is shared
 * by all instances; the path constructor sets it just before initPemList reads it.
 */
package rxhttp.wrapper.ssl;

import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Class: X509TrustManagerImpl
 * Description :自定义信任管理
 */
public class X509TrustManagerImpl implements X509TrustManager {
    private static String TAG = "X509TrustManagerImpl";

    /**
     * pem证书路径
     */
    private static String pemPath;
    /**
     * Filled only during construction; an empty list selects the default trust manager path.
     */
    private List<PublicKey> publicKeyList;

    /**
     * With no path the list stays empty, so server checks always go to the platform default.
     */
    public X509TrustManagerImpl() {
        publicKeyList = new ArrayList<>();
    }

    public X509TrustManagerImpl(String path) {
        publicKeyList = new ArrayList<>();
        pemPath = path;
        initPemList();
    }

    private void initPemList() {
        if (StringUtil.isEmpty(pemPath)) {
            return;
        }

        File pemFile = new File(pemPath);
        // The path must be an existing directory; a plain file path is only logged and loads no
        // keys.
        if (!pemFile.exists() || !pemFile.isDirectory()) {
            HCLog.e(TAG, "invalid pem path");
            return;
        }

        File[] pemFiles = pemFile.listFiles();
        for (File file : pemFiles) {
            // Each matching file is parsed as one X.509 certificate; a read or parse error is
            // logged and skips only that file.
            if (file.getName().endsWith(".pem")) {
                try {
                    HCLog.i(TAG, file.getCanonicalPath());
                    try (InputStream inputStream = new FileInputStream(file)) {
                        Certificate ca = CertificateFactory.getInstance("X509").generateCertificate(inputStream);
                        /**调用ca.getPublicKey()获取publicKey对象，用于后续使用该公钥验证证书合法性*/
                        PublicKey pbkey = ca.getPublicKey();
                        publicKeyList.add(pbkey);
                    }
                } catch (IOException | CertificateException e) {
                    HCLog.i(TAG, "failed to read pem files: " + e.toString());
                }
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    /**
     * 检查是否信任该证书，如果不信任，则抛异常
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A null or empty chain and a null authType are rejected before the default fallback is
        // tried.
        if (chain == null) {
            throw new CertificateException("certificate chain is null");
        }

        if (chain.length <= 0) {
            throw new CertificateException("certificate chain is empty");
        }

        if (authType == null) {
            throw new CertificateException("certificate authType is null");
        }

        if (publicKeyList.isEmpty()) {
            getDefaultTrustManager().checkServerTrusted(chain, authType);
            return;
        }

        for (X509Certificate certificate : chain) {
            // A certificate outside its validity window throws here and fails the whole chain.
            certificate.checkValidity();
            /**使用已加载的公钥验证证书合法性，全部验证失败则不信任*/
            if (publicKeyList.size() > 0) {
                // count starts at the number of keys and drops once per failed verify; with 3 keys
                // and 2 failures it is 1 and the certificate is accepted, while 3 failures give 0
                // and throw. Each certificate in the chain is checked this way.
                int count = publicKeyList.size();
                for (int i = 0; i < publicKeyList.size(); i++) {
                    try {
                        certificate.verify(publicKeyList.get(i));
                    } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | CertificateException | SignatureException e) {
                        count--;
                    }
                }

                if (count == 0) {
                    HCLog.i(TAG, "checkServerTrusted failed.");
                    throw new CertificateException("check server");
                }
            }
        }
    }

    private static X509TrustManager getDefaultTrustManager() throws CertificateException {
        try {
            // A null KeyStore loads the platform's default trust anchors; the first
            // X509TrustManager is used, and a new factory is built on each fallback.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("no default trust manager");
    }

    /**
     * 返回受信任的X509证书数组
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array advertises no accepted issuers to the peer.
        return new X509Certificate[0];
    }
}
