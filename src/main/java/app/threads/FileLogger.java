/*
 * Writes SDK log lines to text files in a subfolder of the app-specific external files directory,
 * on API 29 and above. init must succeed first: it resolves and creates the folder, prunes old
 * history files, opens a time-stamped log file and then sets initialized; until then log drops
 * every call. log hands each line to a single-thread executor, where writeToFile checks the file,
 * rotates it at 1 MB and appends. Rotation renames the current file to a _history name, starts a
 * new file and keeps only the newest history file.
 */
package app.threads;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件日志工具类
 * 将 SDK 的日志记录到本地文件
 */
public class FileLogger {
  private static final String TAG = "SESDK.FLogger";
  /**
   * 1024 * 1024 = 1,048,576 bytes. The size is checked before appending, so a file can end up
   * larger by the last line written.
   */
  private static final long MAX_FILE_SIZE = 1024 * 1024;  // 1MB
  public static FileLogger instance;

  public static final SimpleDateFormat fileDateFormat =
    new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);

  public static final SimpleDateFormat logDateFormat = new SimpleDateFormat(
    "yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

  /**
   * One worker thread runs every write and rotation in submission order, so appends never
   * interleave with a rename of the same file.
   */
  public final ExecutorService executor = Executors.newSingleThreadExecutor();
  public File logFile;
  public File logDir;
  public boolean initialized = false;

  /**
   * 格式化日志行
   */
  private String formatLine(String level, String tag, String message) {
    // For level INFO, tag SE.Net and message ok, this yields "[<time>] [INFO] [SE.Net] ok"
    // followed by a newline; a message holding line breaks spans several lines.
    return String.format("[%s] [%s] [%s] %s\n",
      logDateFormat.format(new Date()), level, tag, message);
  }

  /**
   * 创建新的日志文件
   */
  private boolean createLogFile() {
    try {
      String filename = "solar_engine_" + fileDateFormat.format(new Date()) + ".log";
      logFile = new File(logDir, filename);

      // 检查文件是否存在且可写
      if (logFile.exists() || logFile.createNewFile()) {
        if (!logFile.canWrite()) {
          Log.e(TAG, "Log file is not writable: " + logFile.getAbsolutePath());
          return false;
        }
        return true;
      }

      Log.e(TAG, "Failed to create log file: " + logFile.getAbsolutePath());
      return false;
    } catch (IOException e) {
      Log.e(TAG, "Failed to create log file", e);
      return false;
    }
  }

  /**
   * 切换日志文件
   */
  private boolean rotateLogFile() {
    if (logFile == null || !logFile.exists()) {
      return false;
    }

    try {
      // 重命名当前文件为 *_history.log
      String historyFilename = logFile.getName().replace(".log", "_history.log");
      File historyFile = new File(logDir, historyFilename);

      // A failed rename is only logged, and the code still goes on to createLogFile.
      if (logFile.renameTo(historyFile)) {
        Log.i(TAG, "Log file rotated: " + historyFile.getName());
      } else {
        Log.w(TAG, "Failed to rename log file for rotation");
      }

      // 创建新的主日志文件
      if (!createLogFile()) {
        Log.e(TAG, "Failed to create new log file after rotation");
        return false;
      }

      // 删除旧的历史文件（只保留最新的1个）
      deleteOldHistoryFiles();
      return true;
    } catch (Exception e) {
      Log.e(TAG, "Failed to rotate log file", e);
      return false;
    }
  }

  /**
   * 写入文件
   */
  private void writeToFile(String level, String tag, String message) {
    try {
      // 检查文件是否可写
      if (!isLogFileWritable()) {
        Log.w(TAG, "Log file is not writable, skipping log write");
        return;
      }

      long fileSize = logFile.length();

      if (fileSize >= MAX_FILE_SIZE) {
        if (!rotateLogFile()) {
          Log.w(TAG, "Failed to rotate log file, skipping log write");
          return;
        }
      }

      String line = formatLine(level, tag, message);
      appendToFile(line);
    } catch (Exception e) {
      Log.e(TAG, "Failed to write log to file", e);
    }
  }

  public static FileLogger getInstance() {
    if (instance != null) {
      return instance;
    }
    // Only the first caller that takes the lock while instance is null creates it.
    synchronized (FileLogger.class) {
      if (instance == null) {
        instance = new FileLogger();
      }
    }
    return instance;
  }

  /**
   * 检查文件是否可写
   *
   * @return 是否可写
   */
  private boolean isLogFileWritable() {
    return logFile != null && logFile.exists() && logFile.canWrite();
  }

  /**
   * 确保目录可用（创建或检查）
   *
   * @param directory 目录
   * @return 目录是否可用
   */
  private boolean ensureDirectory(File directory) {
    try {
      if (directory.exists()) {
        // An existing path passes only if it is a writable directory; mkdirs also creates missing
        // parent folders.
        return directory.isDirectory() && directory.canWrite();
      } else {
        boolean created = directory.mkdirs();
        return created && directory.canWrite();
      }
    } catch (Exception e) {
      Log.e(TAG, "Failed to create log directory", e);
      return false;
    }
  }

  /**
   * 删除旧的历史日志文件，只保留最新的1个
   */
  private void deleteOldHistoryFiles() {
    File[] files = logDir.listFiles((dir, name) -> name.startsWith("solar_engine_") &&
      name.contains("_history"));
    if (files != null) {
      // The sort puts the newest file first by modification time, so the loop from index 1 deletes
      // all but one; with three history files, two are removed.
      Arrays.sort(files, (f1, f2) ->
        Long.compare(f2.lastModified(), f1.lastModified()));

      for (int i = 1; i < files.length; i++) {
        if (files[i].delete()) {
          Log.i(TAG, "Deleted old log file: " + files[i].getName());
        }
      }
    }
  }

  /**
   * 获取日志目录
   *
   * @param context 应用上下文
   * @return 日志目录，如果不可用则返回 null
   */
  private File resolveLogDir(Context context) {
    try {
      // This is the app-specific external directory; it is null when shared storage is not
      // available.
      File externalDir = context.getExternalFilesDir(null);

      if (externalDir == null) {
        Log.e(TAG, "External files directory is null");
        return null;
      }

      return new File(externalDir, "SolarEngine");
    } catch (Exception e) {
      Log.e(TAG, "Failed to get log directory", e);
      return null;
    }
  }

  /**
   * 追加内容到日志文件
   *
   * @param line 日志行
   * @throws IOException 如果写入失败
   */
  private void appendToFile(String line) throws IOException {
    // Each line opens the file in append mode and closes it again, so nothing stays open between
    // writes.
    try (Writer writer = new FileWriter(logFile, true);
         PrintWriter out = new PrintWriter(writer)) {
      out.print(line);
      out.flush();
    }
  }

  /**
   * 记录日志
   *
   * @param level   日志级别
   * @param tag     日志标签
   * @param message 日志消息
   */
  public void log(String level, String tag, String message) {
    // Calls made before a successful init are dropped without a message.
    if (!initialized || logFile == null) {
      return;
    }

    if (level == null || tag == null || message == null) {
      Log.w(TAG, "Invalid log parameters: level=" + level + ", tag=" + tag + ", message=" + message);
      return;
    }

    // Returns at once; the line is written later on the executor thread.
    executor.execute(() -> writeToFile(level, tag, message));
  }

  /**
   * 初始化日志系统
   *
   * @param context 应用上下文
   */
  public void init(Context context) {
    // Only a completed init sets initialized, so a failed init can be retried by calling again.
    if (initialized) {
      return;
    }

    Context ctx = context.getApplicationContext();

    // Below API 29 the file log stays off, and log keeps returning early.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      Log.d(TAG, "Android 10+ doesn't need storage permission, " +
        "systems below 10 don't support this feature");
      return;
    }

    // 获取日志目录
    logDir = resolveLogDir(ctx);
    if (logDir == null) {
      Log.e(TAG, "Failed to get log directory");
      return;
    }

    // 创建目录
    if (!ensureDirectory(logDir)) {
      Log.e(TAG, "Failed to create log directory: " + logDir.getAbsolutePath());
      return;
    }

    // 清理旧的历史文件
    deleteOldHistoryFiles();

    // 创建新的日志文件
    if (!createLogFile()) {
      Log.e(TAG, "Failed to create log file");
      return;
    }

    // Set last, so log starts accepting lines only after logDir and logFile are both ready.
    initialized = true;
    Log.i(TAG, "File logger initialized, log directory: " + logDir.getAbsolutePath());
  }
}
