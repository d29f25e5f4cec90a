/*
 * Plain record of one remote-config fetch report, held in public mutable fields with no methods,
 * so callers fill and read it directly and nothing checks the values.
 */
package reportinfo;

/**
 * One remote-config fetch as reported: result, app, timings (ms), the value handed out and where it
 * came from.
 */
public class ReportInfo {
    public int resultCode;
    public String errorMessage;
    public String appId;
    public int sequence;
    public long queueTime;
    public long networkTime;
    public long processTime;
    public long totalTime;
    public String configName;
    public Object configValue;
    public String url;
    public String protocol;
}
