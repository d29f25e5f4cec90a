/*
 * Runs the SDK in debug mode and checks the log files it writes under the app's external files
 * directory, in SolarEngine. The first file gets the init parameters, heavy logging rotates it
 * into a history file, and an older history file is deleted so only one remains. logs splits the
 * directory's files by the _history marker. text reads a file without throwing, so polling
 * survives a file that moves during rotation. app, preInit, initialize and waitFor come from
 * SdkServerTest.
 */
package app.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.config.SdkServerTest;
import app.config.SolarEngineConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK's file log in debug: written, rotated at its size, one history file kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkLoggerTest extends SdkServerTest {

    private File[] logs(File dir, boolean history) {
        // listFiles returns null when the directory is missing or unreadable, hence the
        // empty-array fallback.
        File[] files = dir.listFiles((d, name) -> name.startsWith("solar_engine_") && name.contains("_history") == history);
        return files == null ? new File[0] : files;
    }

    private static String text(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // An unreadable file reads as empty, so the waitFor polling it keeps trying instead of
            // failing.
            return "";
        }
    }

    @Test
    public void theDebugFileLogIsWrittenRotatedAtItsSizeAndOneHistoryKept() throws Exception {
        File dir = new File(app.getExternalFilesDir(null), "SolarEngine");
        dir.mkdirs();
        File older = new File(dir, "solar_engine_2020-01-01_00-00-00_history.log");
        Files.write(older.toPath(), "old\n".getBytes(StandardCharsets.UTF_8));
        // Dated a day (86,400,000 ms) before now, so this file, not the one made by rotation, is
        // the one expected to go.
        older.setLastModified(System.currentTimeMillis() - 86_400_000L);
        preInit(new JSONObject(), true);
        assertEquals(0, initialize(new SolarEngineConfig.Builder().enableDebug().build()));

        waitFor("log file written", () -> logs(dir, false).length == 1 && logs(dir, false)[0].length() > 0);
        // Init can report success before its last step logs the init parameters.
        waitFor("init parameters logged", () -> text(logs(dir, false)[0]).contains("[SE.Init] packageName = "));
        String log = new String(Files.readAllBytes(logs(dir, false)[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("[DEBUG] [SE.Init] packageName = " + app.getPackageName()));

        char[] filler = new char[1024];
        Arrays.fill(filler, 'x');
        // 1,100 lines of 1,024 characters come to more than 1,126,400 bytes. That is over the 1
        // MiB (1,048,576 bytes) size checked below, so at least one rotation happens.
        for (int i = 0; i < 1100; i++) {
            SdkLogger.logDebug("Test", new String(filler));
        }
        SdkLogger.logDebug("Test", "after rotation");
        waitFor("rotated", () -> logs(dir, true).length == 1 && !older.exists());
        waitFor("new file", () -> logs(dir, false).length == 1 && logs(dir, false)[0].length() < 1024 * 1024);
        String history = new String(Files.readAllBytes(logs(dir, true)[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(Arrays.toString(dir.listFiles()), history.contains(new String(filler)));
        String current = new String(Files.readAllBytes(logs(dir, false)[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(current.contains("after rotation"));
        // The init line is now only in the rotated history, which shows the current file was
        // started afresh.
        assertFalse(current.contains("packageName = "));
    }
}
