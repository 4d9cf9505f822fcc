/*
 * Loads BKS stores from the app's assets for two-way TLS: a client key store holding the private
 * key, and a trust store holding accepted server certificates. Each store is found by asset file
 * name and unlocked with a password, both taken from the constants. createKeyManagers builds key
 * managers through an X509 KeyManagerFactory. createTrustManagers builds trust managers through an
 * X509 TrustManagerFactory. getSSLSocketFactory gets an SSLContext for the "SSL" protocol and
 * returns its socket factory.
 */
package com.vellanor.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class TwoWaysAuthenticationSSLSocketFactory {
    /**
     * Each password must match the one its .bks file was saved with. The key store password also
     * recovers the private key entries.
     */
    private static final String keyStorePassword = "<keystore-password>";
    private static final String trustStorePassword = "<truststore-password>";
    private static final String keyStoreFileName = "client.bks";
    private static final String trustStoreFileName = "tclient.bks";
    private static final String alias = null;

    public static SSLSocketFactory getSSLSocketFactory(Context context) {
        SSLContext sslContext = null;
        try {
            // If "SSL" is not supported, the exception is only printed and sslContext stays null,
            // so the return line throws NullPointerException.
            sslContext = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return sslContext.getSocketFactory();
    }

    //从bks密钥库加载客户端密钥
    private static KeyManager[] createKeyManagers(Context context, String keyFileName,String keyPwd,String alias) {
        KeyManagerFactory keyManagerFactory = null;
        KeyStore keyStore;
        InputStream inStream = null;
        try {
            // The file name is resolved inside the assets folder, not the file system. The stream
            // is closed in finally whether or not loading succeeds.
            inStream = context.getAssets().open(keyFileName);
            keyStore = KeyStore.getInstance("BKS");
            // A wrong password makes load throw IOException, which is caught below.
            keyStore.load(inStream, keyPwd.toCharArray());
            // keyManagerFactory 用于生成KeyManagers
            keyManagerFactory = KeyManagerFactory.getInstance("X509");
            // The same password must unlock the key entries, or UnrecoverableKeyException is
            // thrown.
            keyManagerFactory.init(keyStore, keyPwd.toCharArray());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }finally{
            // Only a stream that was opened gets closed. A failure while closing is printed and
            // otherwise ignored.
            if(inStream!=null){
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // If any step above failed, keyManagerFactory is still null, and this call throws
        // NullPointerException instead of returning.
        return keyManagerFactory.getKeyManagers();
    }

    //从bks信任库加载受信任的证书
    public static TrustManager[] createTrustManagers(Context context, String trustFileName, String trustPwd) {
        TrustManagerFactory tmfactory = null;
        KeyStore trustSource;
        InputStream inStream = null;
        try
        {
            inStream = context.getAssets().open(trustFileName);
            trustSource = KeyStore.getInstance("BKS");
            trustSource.load(inStream, trustPwd.toCharArray());
            tmfactory = TrustManagerFactory.getInstance("X509");
            // Every certificate in the store becomes a trust anchor. This init takes no password
            // because only public certificates are read.
            tmfactory.init(trustSource);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }finally{
            if(inStream!=null){
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // As with the key managers, a failed load leaves tmfactory null, so this call throws
        // NullPointerException.
        return tmfactory.getTrustManagers();
    }

}
