/*
 * Two independent fetchers, each reporting to its own listener. fetchInstallReferrer builds a
 * referrer client and connects asynchronously; once setup returns OK, it copies the details into a
 * ReferrerInfo and ends the connection. fetchMetaReferrer queries a content provider URI that ends
 * in fbAppId and turns the first row into JSON. Every failure path, a missing library included,
 * goes to onGetFailed as text.
 */
package install.referrer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import org.json.JSONObject;

/**
 * Reads the install referrers: Google Play's through the Play Store's referrer service, Meta's from
 * the Facebook app's referrer provider for the app's Facebook app id.
 */
public final class ReferrerFetcher {

    public static void fetchInstallReferrer(Context context, ReferrerListener listener) {
        InstallReferrerClient client;
        // Catches Throwable, not only Exception, so a missing library class, which is a linkage
        // error, is reported as a failure instead of reaching the caller.
        try {
            client = InstallReferrerClient.newBuilder(context).build();
        } catch (Throwable t) {
            listener.onGetFailed("install referrer library unavailable: " + t);
            return;
        }
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Any response code other than OK ends here, with the code in the message, without
                // reading any details.
                if (responseCode != InstallReferrerClient.OK) {
                    listener.onGetFailed("install referrer setup failed, code " + responseCode);
                    return;
                }
                try {
                    ReferrerDetails details = client.getInstallReferrer();
                    ReferrerInfo info = new ReferrerInfo();
                    info.installReferrer = details.getInstallReferrer();
                    info.installVersion = details.getInstallVersion();
                    info.referrerClickSeconds = details.getReferrerClickTimestampSeconds();
                    info.installBeginSeconds = details.getInstallBeginTimestampSeconds();
                    info.referrerServerSeconds = details.getReferrerClickTimestampServerSeconds();
                    info.installBeginServerSeconds = details.getInstallBeginTimestampServerSeconds();
                    info.googlePlayInstant = details.getGooglePlayInstantParam();
                    listener.onGetSuccess(info);
                } catch (Exception e) {
                    listener.onGetFailed("read install referrer failed: " + e.getMessage());
                } finally {
                    // Runs after both success and failure, so the connection is ended once the
                    // details are read or reading throws.
                    client.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                listener.onGetFailed("install referrer service disconnected");
            }
        });
    }

    public static void fetchMetaReferrer(Context context, String fbAppId, MetaReferrerListener listener) {
        Uri uri = Uri.parse("content://com.facebook.katana.provider.InstallReferrerProvider/" + fbAppId);
        // try-with-resources closes the cursor on every path. A null cursor is allowed, because
        // closing is skipped for null resources.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{"install_referrer", "is_ct", "actual_timestamp"}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                listener.onGetFailed("no meta install referrer");
                return;
            }
            JSONObject info = new JSONObject();
            // Copies every returned column as a string; for example, is_ct holding 1 becomes
            // "is_ct":"1". A null column value makes put drop that key.
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                info.put(cursor.getColumnName(i), cursor.getString(i));
            }
            listener.onGetSuccess(info);
        } catch (Exception e) {
            listener.onGetFailed("read meta install referrer failed: " + e.getMessage());
        }
    }
}
