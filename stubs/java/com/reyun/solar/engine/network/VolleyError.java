// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.network.VolleyError (the SDK is not
// served by any registry): a failed request, with the server's response when there was one.
package com.reyun.solar.engine.network;

import network.base.NetworkResponse;

public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        super("status " + response.statusCode);
        networkResponse = response;
    }
}
