// Stand-in for the SolarEngine SDK's AttributedResult (the SDK is not served): where an install was
// attributed, as the partner routing needs it.
package com.reyun.solar.engine.partner;

public enum AttributedResult { UNDEFINED, NORMAL, OTHER, UNKNOWN_TIMEOUT, BYTEDANCE_RANGERS_APP_LOG, DUMMY }
