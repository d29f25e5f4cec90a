/*
 * Runs the Play services lookup on a pooled worker thread while the calling thread blocks until
 * timeoutMs. The result comes back as a GmsAdInfo holding the ID and the limit-tracking flag.
 */
package app.gaid;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Reads the GAID straight from Play services, waiting at most the given time.
 */
public final class GmsAdInfoHelper {
    /**
     * A cached pool reuses idle threads and creates new ones as needed, each named SE_GMS_AD_INFO.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> new Thread(r, "SE_GMS_AD_INFO"));

    public static GmsAdInfo fetchAdInfo(Context context, long timeoutMs) throws Exception {
        Future<AdvertisingIdClient.Info> future = EXECUTOR.submit(() -> AdvertisingIdClient.getAdvertisingIdInfo(context));
        try {
            // A timeout throws TimeoutException, and a failure inside the lookup comes out wrapped
            // in ExecutionException; both reach the caller.
            AdvertisingIdClient.Info info = future.get(timeoutMs, TimeUnit.MILLISECONDS);
            return new GmsAdInfo(info.getId(), info.isLimitAdTrackingEnabled());
        } finally {
            // Runs on every path: after a timeout it interrupts the lookup that is still running,
            // and once the task is done it has no effect.
            future.cancel(true);
        }
    }

    public static final class GmsAdInfo {
        private final String gaid;
        private final boolean limitAdTracking;

        public GmsAdInfo(String gaid, boolean limitAdTracking) {
            this.gaid = gaid;
            this.limitAdTracking = limitAdTracking;
        }

        public String getGaid() {
            return gaid;
        }

        public boolean isLimitAdTracking() {
            return limitAdTracking;
        }
    }
}
