/*
 * Detects a reinstall by comparing the package's first-install time with the value stored in
 * shared preferences. On a mismatch it clears the stored install-tracking flags and IDs so they
 * are produced again. checkInstall is what sets "is_common_install" to false. getInstallType
 * reports "1" while that flag is true or unset and "2" once a reinstall was detected.
 */
package app.autotrack;

import app.threads.PackageUtils;
import app.threads.SdkLogger;

import android.content.Context;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

public class InstallChecker {

    public void checkInstall(Context context) {
            // 获取首次安装时间
            long firstInstallTime = PackageUtils.getFirstInstallTime(context);
            long cachedInstallTime = SharedPreferenceManager.getInstance().getLong("apk_install_time", 0L);

        // 计算时间差（毫秒）
            long timeDifference = Math.abs(firstInstallTime - cachedInstallTime);
            // Times within this margin count as one install. Example: stored 1000 and reported
            // 2500 differ by 1500 ms, so this is the same install.
            final long TOLERANCE = 2000L; // 2秒容差

            // 判断是否为同一次安装
            boolean isSameInstall = timeDifference <= TOLERANCE;

            SdkLogger.logDebug("BackupManager", "firstInstallTime:  " + firstInstallTime);
            SdkLogger.logDebug("BackupManager", "cachedInstallTime: " + cachedInstallTime);
            SdkLogger.logDebug("BackupManager", "Time difference: " + timeDifference + "ms, Tolerance: " + TOLERANCE + "ms, Is same install: " + isSameInstall);

            // A zero install time returns without changing stored state. The logs above are still
            // written.
            if (firstInstallTime == 0L) {
                return;
            }

            // No stored time means this is the first run, so only the time is saved and
            // "is_common_install" keeps its default of true.
            if (cachedInstallTime == 0L) {
                // 首次安装且首次启动，保存安装时间
                SharedPreferenceManager.getInstance().putLong("apk_install_time", firstInstallTime);
                SdkLogger.logDebug("BackupManager", "First installed, First start");
                return;
            }

            // For the same install nothing is written, only logged.
            if (isSameInstall) {
                // 同一次安装
                if (SharedPreferenceManager.getInstance().getBoolean("is_common_install", true)) {
                    SdkLogger.logDebug("BackupManager", "First installation, Not first start");
                } else {
                    SdkLogger.logDebug("BackupManager", "Not first installation, Not first start");
                }
            } else {
                // 不同安装
                    // 不是首次安装，并且首次启动，需要重置数据
                SharedPreferenceManager.getInstance().putBoolean("is_common_install", false);
                SharedPreferenceManager.getInstance().putLong("apk_install_time", firstInstallTime);
                SdkLogger.logDebug("BackupManager", "Not first installed, First start，reset data");
                            // reset data
                    SharedPreferenceManager.getInstance().putBoolean("install_send", false);
                    SharedPreferenceManager.getInstance().putBoolean("install_track", false);
                    SharedPreferenceManager.getInstance().putBoolean("delay_deep_link_send", false);
                    SharedPreferenceManager.getInstance().putInt("install_state", 0);
                    SharedPreferenceManager.getInstance().putBoolean("is_refresh_install", false);
                    SharedPreferenceManager.getInstance().remove("is_first_sdk_start");
                    SharedPreferenceManager.getInstance().remove("baidu_campaign_id");
                    SharedPreferenceManager.getInstance().remove("gdt_click_id");
                    SharedPreferenceManager.getInstance().remove("appset_id");
            }
        }
    public static String getInstallType() {
        if(SharedPreferenceManager.getInstance().getBoolean("is_common_install", true)) {
            return "1";
        } else {
            return "2";
        }
    }
}
