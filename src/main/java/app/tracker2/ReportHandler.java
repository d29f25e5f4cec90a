/*
 * Runs ReportManager work on the handler's looper thread, chosen by message code. Code 1000 calls
 * initAsync, 1001 calls flush, 1002 calls restoreEventsAsync and 1003 calls
 * flushAndScheduleRestore. Other codes do nothing.
 */
package app.tracker2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ReportHandler extends Handler {
    public final ReportManager manager;

    public ReportHandler(Looper looper, ReportManager manager) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The base dispatch runs first, so a message's Runnable or handleMessage still executes.
        // The switch then acts on msg.what afterwards.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 1000:
                manager.initAsync();
                break;
            case 1001:
                manager.flush();
                break;
            case 1002:
                manager.restoreEventsAsync();
                break;
            case 1003:
                manager.flushAndScheduleRestore();
                break;
            default:
                // do nothing
        }
    }
}
