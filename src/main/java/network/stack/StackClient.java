/*
 * BasicNetwork passes a fully built URL, the merged headers, the body (possibly gzipped) and the
 * chosen timeout. A null body means there is no payload.
 */
package network.stack;

import com.reyun.solar.engine.network.Request;

import java.io.IOException;
import java.util.Map;

import network.base.NetworkResponse;

/**
 * Carries one request over a network stack and returns what came back.
 */
public interface StackClient {
    NetworkResponse execute(Request request, NetworkStackManager.NetworkStack stack, String url,
                            Map<String, String> headers, byte[] body, int timeoutMs) throws IOException;
}
