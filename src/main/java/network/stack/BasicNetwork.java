/*
 * Runs a single try of a request. It picks the request's current stack, uses the default client
 * when that stack has none, appends params to the URL and merges the request's headers over a JSON
 * content type. It gzips the body when asked and then executes with the stack's timeout or the
 * policy's. performRequest never calls policy.retry; it only reads the timeout.
 */
package network.stack;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import network.base.NetworkResponse;
import network.base.RetryPolicy;

/**
 * Performs one try of a request over its current network stack: builds the URL (params as query
 * string), headers and body (gzipped when the request asks), and turns a transport failure or a
 * non-2xx status into a VolleyError.
 */
public class BasicNetwork {
    public final StackClient defaultClient;

    public BasicNetwork(StackClient defaultClient) {
        this.defaultClient = defaultClient;
    }

    public NetworkResponse performRequest(Request request, RetryPolicy policy) throws VolleyError {
        NetworkStackManager manager = request.getStackManager();
        // A null manager and a null current stack fail the same way, before any client or URL
        // work.
        NetworkStackManager.NetworkStack stack = manager == null ? null : manager.getCurrentStack();
        if (stack == null) {
            throw new VolleyError("no network stack for " + request.getClass().getSimpleName());
        }
        String url = stack.getUrl();
        if (url == null || url.isEmpty()) {
            throw new VolleyError("empty url");
        }
        StackClient client = stack.getClient() != null ? stack.getClient() : defaultClient;
        try {
            url = appendParams(url, request.getParams());
            Map<String, String> headers = new HashMap<>();
            // Set first so that a request header named exactly Content-Type replaces it; a header
            // whose name differs only in case would sit beside it in the HashMap.
            headers.put("Content-Type", "application/json; charset=utf-8");
            Map extra = request.getHeaders();
            if (extra != null) {
                for (Object key : extra.keySet()) {
                    // String.valueOf turns a null header value into the text "null".
                    headers.put(String.valueOf(key), String.valueOf(extra.get(key)));
                }
            }
            byte[] body = request.getBody();
            // A null body is never compressed and never gets a Content-Encoding header.
            if (body != null && request.isGzipEnabled()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The gzip stream must be closed, which happens at the end of this block, before
                // toByteArray, so the compressed output is complete.
                try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                    gzip.write(body);
                }
                body = out.toByteArray();
                headers.put("Content-Encoding", "gzip");
            }
            // For example, a stack timeout of 0 with a fresh DefaultRetryPolicy() uses 2500 ms,
            // while a stack timeout of 8000 overrides the policy.
            int timeout = stack.getTimeout() > 0 ? stack.getTimeout() : policy.getCurrentTimeout();
            NetworkResponse response = client.execute(request, stack, url, headers, body, timeout);
            // Any status outside 200..299, for example 304 or 404, becomes an error that carries
            // the whole response.
            if (response.statusCode < 200 || response.statusCode > 299) {
                throw new VolleyError(response);
            }
            return response;
        } catch (IOException e) {
            // This covers URL encoding, gzip and connection failures alike.
            throw new VolleyError(e);
        }
    }

    private static String appendParams(String url, Map params) throws IOException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // For example, "/a?x=1" with params {y=2} gives "/a?x=1&y=2", while "/a" gives "/a?y=2". A
        // null value becomes "y=", and the order follows the map's key order.
        char separator = url.contains("?") ? '&' : '?';
        for (Object key : params.keySet()) {
            Object value = params.get(key);
            builder.append(separator).append(URLEncoder.encode(String.valueOf(key), "UTF-8"))
                    .append('=').append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            separator = '&';
        }
        return builder.toString();
    }
}
