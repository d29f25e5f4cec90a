package app.gaid;

/**
 * Holder filled by either fetcher. Fields a fetcher leaves unset keep these defaults: empty
 * strings, zero and false.
 */
public class GaidResult {

    /** 获取来源："1" 为 GMS 服务，"2" 为 AdvertisingIdClient 反射 */
    public String source = "";

    /** 获取到的 Gaid */
    public String gaid = "";

    /** 获取 Gaid 的总耗时 */
    public long elapsedTime = 0;

    /** 成功那一次获取 Gaid 花费的时间 */
    public long fetchTime = 0;

    /** 获取 Gaid 实际重试次数 */
    public int retryCount = 0;

    /** 广告跟踪是否开启 */
    public boolean trackingEnabled = false;

    /** 广告跟踪状态：open 或 close */
    public String trackingStatus = "";

}
