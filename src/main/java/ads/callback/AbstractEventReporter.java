/*
 * Abstract base for EventReporter implementations that adds one extra report method taking a raw
 * map of ad details.
 */
package ads.callback;

import java.util.Map;

public abstract class AbstractEventReporter implements EventReporter {

    public abstract void reportWithParams(Map adInfoMap);
}
