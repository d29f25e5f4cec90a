/*
 * Builds an insertion-ordered map keyed by partner, keeping only entries where both the partner
 * and the strategy resolve. Names are matched case-insensitively through find. A later duplicate
 * partner key overwrites the earlier strategy.
 */
package partner.events;

import com.reyun.solar.engine.partner.PartnerSDK;
import com.reyun.solar.engine.partner.Strategy;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads an event's reporting strategies: a JSON object from partner SDK name to strategy name (or
 * ordinal). Unknown partners and strategies are left out.
 */
public final class StrategyParser {

    public static Map<PartnerSDK, Strategy> parseStrategies(String json) {
        Map<PartnerSDK, Strategy> strategies = new LinkedHashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                PartnerSDK sdk = find(PartnerSDK.values(), key);
                Object value = object.get(key);
                // A number picks by ordinal: for example, 1 gives Strategy.values()[1], while -1
                // or an ordinal past the end gives null. intValue truncates 1.9 to 1. Any other
                // value is matched by its name, and an unknown name gives null.
                Strategy strategy = value instanceof Number
                        ? (((Number) value).intValue() >= 0 && ((Number) value).intValue() < Strategy.values().length
                        ? Strategy.values()[((Number) value).intValue()] : null)
                        : find(Strategy.values(), value.toString());
                if (sdk != null && strategy != null) {
                    strategies.put(sdk, strategy);
                }
            }
        } catch (Exception ignored) {
            // a malformed strategy string routes the event by no strategy
        }
        return strategies;
    }

    private static <E extends Enum<E>> E find(E[] values, String name) {
        for (E value : values) {
            // The first value whose name matches, ignoring case, wins.
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }
}
