/*
 * Two static helpers over a response's raw header map, plus the CacheEntry value they produce.
 * parseCacheHeaders reads no headers; it only stamps the entry with the current clock.
 */
package network.stack;

import java.util.Map;

import network.base.NetworkResponse;

/**
 * Reads a response's charset and cache headers.
 */
public final class HttpHeaderParser {

    /** The charset named in the Content-Type header, or the given default. */
    public static String parseCharset(Map headers, String defaultCharset) {
        if (headers == null) {
            return defaultCharset;
        }
        Object contentType = null;
        // Compares every key case-insensitively, so the last matching content-type key wins and
        // null keys are skipped.
        for (Object key : headers.keySet()) {
            if (key != null && "content-type".equalsIgnoreCase(key.toString())) {
                contentType = headers.get(key);
            }
        }
        if (contentType != null) {
            for (String param : contentType.toString().split(";")) {
                // For example, "text/html; Charset=ISO-8859-1" yields ISO-8859-1. A value with no
                // charset parameter, or a "charset" with no "=", falls back to the default.
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return defaultCharset;
    }

    /** The cache entry of a response: its body, headers and the time it was received. */
    public static CacheEntry parseCacheHeaders(NetworkResponse response) {
        return new CacheEntry(response.data, response.headers, System.currentTimeMillis());
    }

    public static final class CacheEntry {
        public final byte[] data;
        public final Map headers;
        public final long receivedAt;

        public CacheEntry(byte[] data, Map headers, long receivedAt) {
            this.data = data;
            this.headers = headers;
            this.receivedAt = receivedAt;
        }
    }
}
