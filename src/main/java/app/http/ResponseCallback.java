/*
 * Turns OkHttp's Callback events into HttpResult objects for subclasses. onFailure maps transport
 * errors to code -3. onResponse copies the status, the headers if requested and the body, then
 * calls handleResult; any exception on that path, including one from handleResult, becomes code -2
 * sent to handleError. Both paths measure elapsed time from getStartTime, which send sets before
 * enqueueing.
 */
package app.http;

import app.gallery.TextHelper;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

public abstract class ResponseCallback implements Callback {
    public static final String LOG_TAG = TextHelper.decodeText("", "");

    /**
     * Receives both 2xx and non-2xx responses; the status is not checked here and is left in
     * result.getCode().
     */
    public abstract void handleResult(HttpResult result) throws JSONException;

    public abstract void handleError(HttpResult result);

    public abstract long getStartTime();

    public abstract void setStartTime(long startTime);

    /**
     * When true, response headers are copied as a multimap from each name to its list of values.
     */
    public abstract boolean shouldIncludeHeaders();

    @Override
    public void onFailure(Call call, IOException e) {
        HttpResult result = new HttpResult();
        result.setCode(-3);
        result.setErrorMessage(e.getMessage());
        result.setException(e);
        result.setElapsedTime(System.currentTimeMillis() - this.getStartTime());
        this.handleError(result);
    }

    @Override
    public void onResponse(Call call, Response response) {
        HttpResult result = new HttpResult();
        result.setElapsedTime(System.currentTimeMillis() - this.getStartTime());

        try {
            result.setCode(response.code());
            if (this.shouldIncludeHeaders()) {
                result.setHeaders(response.headers().toMultimap());
            }

            ResponseBody body = response.body();
            String type = response.header(TextHelper.decodeText("", ""));
            // A default type is used when the looked-up response header is absent or empty; a
            // present header is reduced to one of two type names by a substring test.
            String contentType = TextHelper.decodeText("", "");
            if (!TextUtils.isEmpty(type)) {
                contentType = type.contains(TextHelper.decodeText("", ""))
                        ? TextHelper.decodeText("", "")
                        : TextHelper.decodeText("", "");
            }

            if (body != null) {
                // Text bodies are kept as a string, everything else as raw bytes
                if (TextHelper.decodeText("", "").equalsIgnoreCase(contentType)) {
                    // body.string() and body.bytes() read the whole stream and close it; a read
                    // failure falls into the catch as code -2.
                    result.setBodyText(body.string());
                } else {
                    result.setBody(body.bytes());
                }
            }

            // handleResult is called inside the try, so a JSONException or any other exception
            // from the subclass is also reported through handleError with code -2.
            this.handleResult(result);
        } catch (Exception e) {
            result.setCode(-2);
            result.setErrorMessage(e.getMessage());
            result.setException(e);
            this.handleError(result);
        }

    }
}
