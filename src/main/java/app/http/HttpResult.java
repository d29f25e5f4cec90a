/*
 * Holds the outcome of one request: an HTTP status or a negative local error code, optional error
 * text and exception, response headers when requested, elapsed milliseconds, and the body as bytes
 * or as text.
 */
package app.http;

import java.util.Map;

public class HttpResult {
    /**
     * Holds the HTTP status on a response; HttpRequests.send sets -1 and ResponseCallback sets -2
     * or -3 for local failures.
     */
    private int code;
    private String errorMessage;
    /**
     * ResponseCallback fills either body or bodyText for a response, choosing by content type.
     */
    private byte[] body;
    private String bodyText;
    private Map headers;
    private Exception exception;
    private long elapsedTime;

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public byte[] getBody() {
        return this.body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getBodyText() {
        return this.bodyText;
    }
}
