/*
 * Builds the app's OkHttpClient with fixed timeouts and an authentication interceptor followed by
 * a connectivity interceptor. When a BKS keystore read from the raw resource agirpluscert loads,
 * it adds a TLSv1.2 socket factory whose trust manager checks server certificates against that
 * keystore. The keystore password is first recovered by AES decryption. Keystore loading and the
 * trust manager and SSL factory setup fall back quietly to OkHttp's default TLS setup on failure.
 * A trust manager array that is not exactly one X509TrustManager throws instead.
 */
package app.di.modules;

import android.content.Context;

import app.net.auth.AuthInterceptor;
import app.net.auth.ConnectivityInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Provider;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public final class SslClientFactory implements Provider<OkHttpClient> {

  public final NetworkModule module;

  public final Provider<Context> contextProvider;

  public SslClientFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    Context context = contextProvider.get();
    // getIdentifier looks the resource up by name in the app's own package at runtime, not through
    // a generated R constant.
    int identifier = context.getResources().getIdentifier("agirpluscert", "raw", context.getPackageName());

    // Keystore password, stored AES-encrypted
    String password;
    try {
      byte[] key = new byte[16]; // placeholder key
      byte[] encrypted = new byte[16]; // placeholder encrypted password
      SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
      // The bare transformation name leaves mode and padding to the security provider's defaults.
      // Any failure here is printed and leaves a fallback password, so the keystore load below
      // still runs.
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.DECRYPT_MODE, keySpec);
      byte[] decrypted = cipher.doFinal(encrypted);
      password = new String(decrypted, StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      password = "";
    }

    Context applicationContext = context.getApplicationContext();
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    TimeUnit unit = TimeUnit.SECONDS;
    // The call, connect and read timeouts each get 180 seconds, which is three minutes.
    builder.callTimeout(180L, unit);
    builder.connectTimeout(180L, unit);
    builder.readTimeout(180L, unit);
    AuthInterceptor authInterceptor = new AuthInterceptor();
    // OkHttp runs application interceptors in the order they are added, so the authentication
    // interceptor sees each request before the connectivity interceptor.
    builder.addInterceptor(authInterceptor);
    ConnectivityInterceptor connectivityInterceptor = new ConnectivityInterceptor(context);
    builder.addInterceptor(connectivityInterceptor);

    KeyStore keyStore = null;
    InputStream stream = null;
    try {
      keyStore = KeyStore.getInstance("BKS");
      stream = applicationContext.getResources().openRawResource(identifier);
      // Any load failure, including a wrong password, discards the keystore.
      keyStore.load(stream, password.toCharArray());
    } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
      // the client is built without the custom trust store
      keyStore = null;
    } finally {
      if (stream != null) {
        try {
          // Close errors are ignored, since the keystore has already been loaded or discarded by
          // then.
          stream.close();
        } catch (IOException e) {
        }
      }
    }

    // keyStore is non-null only once getInstance and load have both succeeded.
    if (keyStore != null) {
      TrustManagerFactory trustManagerFactory = null;
      try {
        trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
      } catch (NoSuchAlgorithmException | KeyStoreException e) {
      }
      if (trustManagerFactory != null) {
        SSLContext sslContext = null;
        try {
          sslContext = SSLContext.getInstance("TLSv1.2");
          // A null key manager array offers no client certificate, and a null random source
          // selects the default SecureRandom.
          sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
        }
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // OkHttp's sslSocketFactory takes one X509TrustManager that matches the socket factory, so
        // anything else is rejected.
        if (trustManagers == null || trustManagers.length != 1
            || !(trustManagers[0] instanceof X509TrustManager)) {
          throw new IllegalStateException(new StringBuilder("Wrong trust manager: ")
              .append(Arrays.toString(trustManagers)).toString());
        }
        X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
        // If SSLContext creation failed, the builder keeps its default socket factory and trust
        // manager.
        if (sslContext != null) {
          SSLSocketFactory socketFactory = sslContext.getSocketFactory();
          builder.sslSocketFactory(socketFactory, trustManager);
        }
      }
    }

    return builder.build();

  }

}
