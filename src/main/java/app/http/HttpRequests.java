/*
 * Sends HTTP requests asynchronously through OkHttp and reports results to a ResponseCallback.
 * send builds the request with a fixed user-agent header plus the caller's headers, and chooses a
 * body and its content type from the caller's content-type header. It posts when there is a body
 * and leaves a GET otherwise, then enqueues on the shared client, or on a fresh client for URLs
 * with one particular suffix. get and getWithHeaders pass no body. Exceptions raised while
 * building or enqueuing become an HttpResult with code -1 given to the callback's handleError.
 */
package app.http;

import AdLogger.Logger;

import app.gallery.GalleryConfig;
import app.gallery.TextHelper;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class HttpRequests {
    public static final String LOG_TAG = TextHelper.decodeText("", "");
    public static final String MIME_BINARY = TextHelper.decodeText("", "");
    public static final String MIME_TEXT = TextHelper.decodeText("", "");
    public static final String MIME_FORM = TextHelper.decodeText("", "");
    public static final String MIME_JSON = TextHelper.decodeText("", "");
    public static final String HEADER_CONTENT_TYPE = TextHelper.decodeText("", "");
    public static final String HEADER_ACCEPT = TextHelper.decodeText("", "");
    public static final String HEADER_USER_AGENT = TextHelper.decodeText("", "");
    public static final String HEADER_AUTHORIZATION = TextHelper.decodeText("", "");
    public static final String HEADER_CACHE_CONTROL = TextHelper.decodeText("", "");
    public static final String HEADER_ACCEPT_LANGUAGE = TextHelper.decodeText("", "");
    /**
     * The shared client is created once in the static initializer with a 10-second timeout and
     * serves every URL without the special suffix.
     */
    static OkHttpClient client;

    public static void send(String url, byte[] data, Map headers, ResponseCallback callback) {
        try {
            // A null map is replaced so the later isEmpty and get calls do not throw.
            if (headers == null) {
                headers = new HashMap(1);
            }

            // Without a callback there is nowhere to deliver a result, so the request is logged
            // and dropped without being sent.
            if (callback == null) {
                Logger.log(LOG_TAG, TextHelper.decodeText("", ""));
                return;
            }

            // The start time is recorded before enqueueing so ResponseCallback can compute elapsed
            // time from it on both response and failure.
            callback.setStartTime(System.currentTimeMillis());
            String userAgent = TextHelper.decodeText("", "");
            Request.Builder builder = header((new Request.Builder()).url(url), TextHelper.decodeText("", ""), userAgent);
            if (!headers.isEmpty()) {
                // Keys and values are cast to String; a non-String entry throws
                // ClassCastException, which the outer catch reports as code -1.
                headers.forEach((key, value) -> {
                    header(builder, (String)key, (String)value);
                });
                // Content type is set again below together with the body
                builder.removeHeader(HEADER_CONTENT_TYPE);
            }

            RequestBody requestBody = null;
            // With data but no content-type header, the body is sent as UTF-8 text. Otherwise the
            // lower-cased header is matched by substring against three markers in order, and the
            // first match wins, mapping to MIME_TEXT, MIME_BINARY or MIME_FORM. Any other value is
            // passed through as both header and media type.
            if (data != null) {
                String contentType = (String)headers.get(HEADER_CONTENT_TYPE);
                if (!TextUtils.isEmpty(contentType)) {
                    if (contentType.toLowerCase().contains(TextHelper.decodeText("", ""))) {
                        header(builder, HEADER_CONTENT_TYPE, MIME_TEXT);
                        // The bytes are decoded as UTF-8 before wrapping, so malformed sequences
                        // are replaced with the replacement character rather than sent unchanged.
                        requestBody = RequestBody.create(new String(data, StandardCharsets.UTF_8), MediaType.parse(MIME_TEXT));
                    } else if (contentType.toLowerCase().contains(TextHelper.decodeText("", ""))) {
                        header(builder, HEADER_CONTENT_TYPE, MIME_BINARY);
                        requestBody = RequestBody.create(data, MediaType.parse(MIME_BINARY));
                    } else if (contentType.toLowerCase().contains(TextHelper.decodeText("", ""))) {
                        header(builder, HEADER_CONTENT_TYPE, MIME_FORM);
                        requestBody = RequestBody.create(data, MediaType.parse(MIME_FORM));
                    } else {
                        header(builder, HEADER_CONTENT_TYPE, contentType);
                        // MediaType.parse returns null for an unparseable value, and the body is
                        // then created with no media type.
                        requestBody = RequestBody.create(data, MediaType.parse(contentType));
                    }
                } else {
                    header(builder, HEADER_CONTENT_TYPE, MIME_TEXT);
                    requestBody = RequestBody.create(new String(data, StandardCharsets.UTF_8), MediaType.parse(MIME_TEXT));
                }
            }

            // With no body, the builder keeps its default GET method.
            if (requestBody != null) {
                builder.post(requestBody);
            }

            Request request = builder.build();
            if (url.endsWith(TextHelper.decodeText("", ""))) {
                // URLs with this suffix get a new client per call, whose timeout in seconds is
                // GalleryConfig's default count, instead of the shared 10-second client.
                HttpClientFactory.createClient(GalleryConfig.INSTANCE.getDefaultCount()).newCall(request).enqueue(callback);
            } else {
                client.newCall(request).enqueue(callback);
            }
        } catch (Exception e) {
            // Transport failures after enqueue arrive through the callback, not here. This catch
            // covers request building, such as the IllegalArgumentException OkHttp throws for a
            // malformed URL.
            Logger.log(LOG_TAG, TextHelper.decodeText("", "") + e);
            HttpResult result = new HttpResult();
            result.setCode(-1);
            result.setErrorMessage(e.getMessage());
            result.setException(e);
            if (callback != null) {
                callback.handleError(result);
            }
        }

    }

    /** Sets a header. A hidden header name is blank at run time; OkHttp refuses a blank name, so it sets none. */
    private static Request.Builder header(Request.Builder builder, String name, String value) {
        return name.isEmpty() ? builder : builder.header(name, value);
    }

    /**
     * Sends a GET with no extra headers, the same as send(url, null, null, callback).
     */
    public static void get(String url, ResponseCallback callback) {
        getWithHeaders(url, null, callback);
    }

    public static void getWithHeaders(String url, Map headers, ResponseCallback callback) {
        send(url, null, headers, callback);
    }

    static {
        client = HttpClientFactory.createClient(10);
    }
}
