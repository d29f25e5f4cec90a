/*
 * Decides whether the app is still in its first-day window, keeping the window bounds and a
 * first-day flag in SharedPreferenceManager so the answer survives restarts. checkFirstDay
 * restores the bounds, creates them on the first run, and once the clock is outside them clears
 * the flag for good. consumeFlag is a separate one-shot flag helper.
 */
package app.autotrack;

import com.reyun.solar.engine.utils.SharedPreferenceManager;

public class FirstDayManager {
    public static volatile FirstDayManager instance;
    public long windowEnd;
    public boolean firstDayActive = true;
    public long windowStart;
    
    private void saveWindow() {
        long now = System.currentTimeMillis();
        // window runs from one day before the current full hour to 25 hours after it
        long hourStart = now - now % 3600000;
        // Example: at 10:37 hourStart is 10:00, start is 10:00 the previous day (24 h back) and
        // end is 11:00 the next day (90000000 ms, 25 h ahead).
        long start = hourStart - 86400000;
        long end = hourStart + 90000000;
        windowStart = start;
        windowEnd = end;
        SharedPreferenceManager.getInstance().putLong("first_day_start_time_interval", start);
        SharedPreferenceManager.getInstance().putLong("first_day_end_time_interval", end);
    }
    
    public static FirstDayManager getInstance() {
        if(FirstDayManager.instance == null) {
            synchronized(FirstDayManager.class) {
                if(FirstDayManager.instance == null) {
                    FirstDayManager.instance = new FirstDayManager();
                }
            }
        }

        return FirstDayManager.instance;
    }
    
    private boolean isInWindow() {
        long now = System.currentTimeMillis();
        // Both ends are inclusive; a clock set back before start also ends the first day.
        return now >= this.windowStart && now <= this.windowEnd;
    }
    
    public boolean consumeFlag(String key) {
        // A missing key reads as true, so the first call returns true and stores false; every
        // later call returns false.
        boolean flag = SharedPreferenceManager.getInstance().getBoolean(key, true);
        if(flag) {
            SharedPreferenceManager.getInstance().putBoolean(key, false);
        }

        return flag;
    }
    
    public boolean checkFirstDay() {
        // In-memory shortcut once the first day has ended in this process.
        if(!this.firstDayActive) {
            return false;
        }

        if(!SharedPreferenceManager.getInstance().getBoolean("is_frist_day", true)) {
            this.firstDayActive = false;
            return false;
        }

        // No stored window means a first run: bounds are created and the call counts as first day.
        if(!this.restoreWindow()) {
            this.saveWindow();
            return true;
        }

        boolean inWindow = this.isInWindow();
        if(!inWindow) {
            SharedPreferenceManager.getInstance().putBoolean("is_frist_day", false);
            this.firstDayActive = false;
        }

        return inWindow;
    }
    
    public boolean restoreWindow() {
        // Storage is read only while both fields are zero; a stored zero in either bound counts as
        // no window.
        if(this.windowStart == 0 && this.windowEnd == 0) {
            long start = SharedPreferenceManager.getInstance().getLong("first_day_start_time_interval", 0L);
            long end = SharedPreferenceManager.getInstance().getLong("first_day_end_time_interval", 0L);
            this.windowStart = start;
            this.windowEnd = end;
            if(start == 0 || end == 0) {
                return false;
            }
        }

        return true;
    }
}
