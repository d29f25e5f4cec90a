/*
 * Plain holder filled by fetchInstallReferrer. The four long fields are times in seconds as the
 * referrer details report them, both client-side and server-side.
 */
package install.referrer;

/**
 * The Google Play install referrer details.
 */
public class ReferrerInfo {
    public String installReferrer;
    public String installVersion;
    public long referrerClickSeconds;
    public long installBeginSeconds;
    public long referrerServerSeconds;
    public long installBeginServerSeconds;
    public boolean googlePlayInstant;
}
