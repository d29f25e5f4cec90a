/*
 * Built by a StackClient such as HurlStack and checked by BasicNetwork. Every field is final; from
 * HurlStack, headers holds only the first value of each header name.
 */
package network.base;

import java.util.Map;

/**
 * What a network stack got back for a request: the HTTP status, the body, the headers and how long
 * the exchange took in milliseconds.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map headers;
    public final long responseTime;

    public NetworkResponse(int statusCode, byte[] data, Map headers, long responseTime) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.responseTime = responseTime;
    }
}
