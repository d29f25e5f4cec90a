/*
 * Single-method callback that receives a raw ConcurrentHashMap.
 */
package app.autotrack;

import java.util.concurrent.ConcurrentHashMap;

public interface MapConsumer {
    void accept(ConcurrentHashMap map);
}
