// Working replacement for MMKV (see MMKV.java): its log levels.
package com.tencent.mmkv;

/**
 * Levels; setLogLevel ignores them.
 */
public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
