package app.autotrack;

import app.threads.SdkLogger;

import com.reyun.solar.engine.network.ParseError;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.luuL1u1UL11l_2;

import netresponse.NetworkResponse;
import network.stack.CharsetUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * <p>构造网络请求
 */
public abstract class JsonRequest extends Request {
    public final luuL1u1UL11l_2.luuL1u1UL11l_3 listener;
    public final JSONObject json; // post参数
    public Request.Priority priority = Priority.NORMAL;
    public byte[] body;
    public Map headers;
    public Map params;
    /**
     * Stays -1 until a response gets past decoding into a string.
     */
    public long responseTime = -1;

    public JsonRequest(JSONObject json, luuL1u1UL11l_2.UUuuU1ULll_2 errorListener, luuL1u1UL11l_2.luuL1u1UL11l_3 listener) {
        super(errorListener);
        this.json = json;
        this.listener = listener;
        LLULL1UU1LlLU();
    }

    @Override
    public Map L111l1lL11uLULLuu1() {
        return headers;
    }

    @Override
    public Map LLULlLl1uLUulLlu() {
        return params;
    }

    @Override
    public void LUUUULULUluULu1LuU(Object response) {
        // The cast assumes parsing produced a JSONObject.
        notifyListener((JSONObject) response);
    }

    @Override
    public luuL1u1UL11l_2 Lll1Uulul1UluLLu(NetworkResponse response) {
        try {
            // The charset comes from the response headers, with "utf-8" passed as the fallback.
            String jsonString = new String(response.data, CharsetUtils.getCharset(response.headers, "utf-8"));
            // Set before JSON parsing, so a malformed body still records the time.
            responseTime = response.responseTime;
            return luuL1u1UL11l_2.Ulul1uLlUuu1uuU1l1(new JSONObject(jsonString), CharsetUtils.parseCacheHeaders(response));
        } catch (Exception e) {
            SdkLogger.logThrowable("SERequestUtil", "parseNetworkResponse Exception", e);
            return luuL1u1UL11l_2.UUuuU1ULll(new ParseError(e));
        }
    }

    public void notifyListener(JSONObject jsonObject) {
        // Runs before the listener, even when listener is null.
        uUllluullUlL1();
        if (listener != null) {
            listener.UUuuU1ULll(jsonObject, this);
        }
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    @Override
    public Priority ll1LUlLlu11UlLuLll() {
        return priority;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    @Override
    public byte[] uluL1uULU1uUUuULLU() {
        if (body == null)
            body = json == null ? null : json.toString().getBytes();
        return body;
    }
}
