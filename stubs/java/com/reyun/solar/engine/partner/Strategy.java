// Stand-in for the SolarEngine SDK's partner Strategy (the SDK is not served), in the order the
// partner routing branches on: report to all, to SolarEngine only, or by attribution.
package com.reyun.solar.engine.partner;

/**
 * Three ways reports may be routed.
 */
public enum Strategy { ALL, SOLAR_ENGINE_ONLY, BY_ATTRIBUTION }
