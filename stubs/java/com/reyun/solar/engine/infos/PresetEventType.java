// Stand-in for the SolarEngine SDK's PresetEventType (the SDK is not served): the preset events whose
// properties can be set apart.
package com.reyun.solar.engine.infos;

public enum PresetEventType { AppInstall, AppStart, AppEnd, All }
