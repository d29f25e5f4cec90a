// Stand-in for Google Play services' App Set API, as on a device without Play services: the client's
// task for the App Set id fails.
package com.google.android.gms.appset;

import android.content.Context;

import com.google.android.gms.tasks.Task;

public class AppSet {

    public static Client getClient(Context context) {
        return new Client();
    }

    public static class Client {
        public Task<AppSetIdInfo> getAppSetIdInfo() {
            return Task.failed(new IllegalStateException("Google Play services not available"));
        }
    }
}
