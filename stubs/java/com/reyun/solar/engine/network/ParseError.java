// Stand-in for the SolarEngine SDK's ParseError: a response that could not be parsed.
package com.reyun.solar.engine.network;

public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
