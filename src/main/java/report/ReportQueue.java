package report;

import android.app.Activity;

import AdLogger.Logger;
import app.logging.AdRequestInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Starts the analytics SDK and queues revenue reports for it. While the SDK cluster is out of the
 * build it logs what it is given; the issue that joins the SDK completes it.
 */
public final class ReportQueue {
    private static final String TAG = "ReportQueue";
    private static final ReportQueue INSTANCE = new ReportQueue();

    private ReportQueue() {
    }

    public static ReportQueue getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity, String appKey, String accountId, String secret,
            Function1<? super String, Unit> callback) {
        Logger.log(TAG, "start appKey=" + appKey + " accountId=" + accountId);
    }

    public void enqueue(AdRequestInfo info) {
        Logger.log(TAG, "enqueue " + info);
    }
}
