/*
 * Performs one blocking exchange per call. It applies one timeout to both connect and read, copies
 * the prepared headers, uses POST when there is a body and GET otherwise, then reads the status,
 * the headers and the body into a NetworkResponse. The connection is disconnected in finally,
 * whatever happens.
 */
package network.stack;

import com.reyun.solar.engine.network.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.base.NetworkResponse;

/**
 * The HTTP stack client: posts the body with HttpURLConnection and reads status, headers and body.
 */
public class HurlStack implements StackClient {

    @Override
    public NetworkResponse execute(Request request, NetworkStackManager.NetworkStack stack, String url,
                                   Map<String, String> headers, byte[] body, int timeoutMs) throws IOException {
        long start = System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                // The method must be set before getOutputStream opens the connection. The stream
                // is closed before the response code is read.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            } else {
                connection.setRequestMethod("GET");
            }
            // getResponseCode sends a request that has not gone out yet, such as a GET, and blocks
            // until the status line arrives.
            int status = connection.getResponseCode();
            Map<String, String> responseHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line comes back under a null key and is skipped. For a repeated
                // header, only the first value is kept.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    responseHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            // For error statuses the body is on the error stream, which can be null; data then
            // stays an empty array.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = new byte[0];
            if (in != null) {
                try (InputStream input = in) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    int n;
                    while ((n = input.read(chunk)) != -1) {
                        buffer.write(chunk, 0, n);
                    }
                    data = buffer.toByteArray();
                }
            }
            // responseTime covers everything from before the connection opens to the end of the
            // body read.
            return new NetworkResponse(status, data, responseHeaders, System.currentTimeMillis() - start);
        } finally {
            connection.disconnect();
        }
    }
}
