/*
 * Builds OkHttp clients. createClient adds a body-level logging interceptor only when ConfigStore
 * reports a custom channel. It then hands the builder to configureBuilder, which installs an SSL
 * socket factory backed by the platform's default X509 trust manager. configureBuilder also
 * applies one timeout value to read, write and connect.
 */
package app.http;

import AdLogger.Logger;

import app.gallery.ConfigStore;
import app.gallery.TextHelper;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public abstract class HttpClientFactory {

    /**
     * timeoutSeconds is widened to long for configureBuilder; for example, 10 gives 10-second
     * read, write and connect timeouts.
     */
    public static OkHttpClient createClient(int timeoutSeconds) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (ConfigStore.isCustomChannel()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }

        configureBuilder(builder, timeoutSeconds);
        return builder.build();
    }

    /**
     * If any TLS setup step throws, the exception is logged and printed and the builder keeps
     * OkHttp's default socket factory. The timeouts after the catch are applied either way.
     */
    private static void configureBuilder(OkHttpClient.Builder builder, long timeoutSeconds) {
        try {
            // Validate server certificates against the platform trust store
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first trust manager is cast to X509TrustManager; if it is another type, the
            // ClassCastException lands in the catch below.
            X509TrustManager trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext context = SSLContext.getInstance(TextHelper.decodeText("", ""));
            TrustManager[] trustManagers = new TrustManager[]{trustManager};
            context.init(null, trustManagers, new SecureRandom());
            // OkHttp takes the matching trust manager together with the socket factory built from
            // it.
            builder.sslSocketFactory(context.getSocketFactory(), trustManager);
        } catch (Exception e) {
            Logger.logError(TextHelper.decodeText("", "") + e);
            e.printStackTrace();
        }

        builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS).writeTimeout(timeoutSeconds, TimeUnit.SECONDS).connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
    }
}
