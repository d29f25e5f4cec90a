/*
 * Starts collection of each device id in a fixed order: first the GAID manager this instance owns,
 * then the shared OAID, App Set and remaining id managers. init only logs whether ids may be
 * reported. Any gating is left to each manager's own init.
 */
package datacollect;

import android.content.Context;

import app.appset.AppSetIdManager;
import app.autotrack.SolarEngineCore;
import app.gaid.GaidManager;
import app.oaid.OaidManager;
import app.threads.AmazonIdManager;
import app.threads.SdkLogger;

/**
 * Collects the device ids (GAID, OAID, App Set id, Amazon id) when init runs, if the privacy gates
 * allow it; until then each id's gate is released as blocked by its manager.
 */
public class DataCollector {
    public final GaidManager gaidManager = new GaidManager();

    public GaidManager getGaidManager() {
        return gaidManager;
    }

    public void init(Context context) {
        SdkLogger.logDebug("DataCollector", "collect ids, canReportIds = " + SolarEngineCore.getInstance().canReportIds());
        gaidManager.init(context);
        OaidManager.getInstance().init(context);
        AppSetIdManager.getInstance().init(context);
        AmazonIdManager.getInstance().init(context);
    }
}
