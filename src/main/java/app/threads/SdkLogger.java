package app.threads;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK 日志系统
 * 统一的日志接口，同时支持 logcat 和文件存储
 */
public abstract class SdkLogger {

  public static boolean initialized = false;
  public static boolean fileLogEnabled;
  public static AtomicBoolean debugFlag;
  public static boolean debugCached;

  /**
   * 临时日志缓冲区最大容量
   */
  private static final int TEMP_LOG_MAX_SIZE = 1000;
  /**
   * 临时日志缓冲区
   * 当文件日志未初始化时，暂存日志，初始化完成后批量写入
   */
  public static final List<LogEntry> pendingLogs = new ArrayList<>();

  public static class LogEntry {
    public final String level;
    public final String tag;
    public final String message;
    public final long timestampMillis;

    public LogEntry(String level, String tag, String message) {
      this.level = level;
      this.tag = tag;
      this.message = message;
      this.timestampMillis = System.currentTimeMillis();
    }
  }

  /**
   * 初始化日志系统
   *
   * @param enableFileLog 是否启用文件日志
   * @param context       应用上下文
   */
  public static synchronized void init(boolean enableFileLog, Context context) {
    fileLogEnabled = enableFileLog;
    initialized = true;

    // With file logging off or no context, buffered entries are discarded. If FileLogger cannot
    // start (below Android 10 or no usable directory), FileLogger.log also drops them on flush.
    if (enableFileLog && context != null) {
      FileLogger.getInstance().init(context.getApplicationContext());
      // 初始化完成后，将临时缓冲区的日志批量写入
      flushPendingLogs();
    } else {
      // 不需要文件日志时，清空临时缓冲区
      clearPending();
    }
  }

  /**
   * 设置调试标志
   *
   * @param flag 调试标志
   */
  public static void setDebugFlag(AtomicBoolean flag) {
    debugFlag = flag;
  }

  /**
   * 检查是否启用调试日志
   *
   * @return 是否启用调试日志
   */
  public static boolean isDebugEnabled() {
    // With no flag set, the last cached value is returned, which is false until a flag has been
    // read.
    AtomicBoolean flag = debugFlag;
    if (flag != null) {
      debugCached = flag.get();
    }
    return debugCached;
  }

  /**
   * 刷新临时日志缓冲区到文件
   */
  public static void flushPendingLogs() {
    synchronized (pendingLogs) {
      if (!pendingLogs.isEmpty()) {
        for (LogEntry entry : pendingLogs) {
          try {
            FileLogger.getInstance().log(entry.level, entry.tag, entry.message);
          } catch (Exception e) {
            Log.e(String.format("SE.%s", "Logger"), "Failed to flush temp log", e);
          }
        }
        // Cleared even when some entries failed to write; each failure only reaches logcat.
        pendingLogs.clear();
      }
    }
  }

  /**
   * 清空临时日志缓冲区
   */
  public static void clearPending() {
    synchronized (pendingLogs) {
      pendingLogs.clear();
    }
  }

  /**
   * 输出调试日志
   *
   * @param tag     日志标签
   * @param message 日志消息
   */
  public static void logDebug(String tag, String message) {
    if (isDebugEnabled()) {
      Log.d(String.format("SE.%s", tag), message);
    }
    // The file copy is written whether or not debug output to logcat is on.
    writeLog("DEBUG", tag, message);
  }

  /**
   * 输出信息日志
   *
   * @param tag     日志标签
   * @param message 日志消息
   */
  public static void logInfo(String tag, String message) {
    Log.i(String.format("SE.%s", tag), message);
    writeLog("INFO", tag, message);
  }

  /**
   * 输出警告日志
   *
   * @param tag     日志标签
   * @param message 日志消息
   */
  public static void logWarn(String tag, String message) {
    Log.w(String.format("SE.%s", tag), message);
    writeLog("WARN", tag, message);
  }

  /**
   * 输出错误日志
   *
   * @param tag     日志标签
   * @param message 日志消息
   */
  public static void logError(String tag, String message) {
    Log.e(String.format("SE.%s", tag), message);
    writeLog("ERROR", tag, message);
  }

  /**
   * 输出带异常的错误日志
   *
   * @param tag     日志标签
   * @param message 日志消息
   * @param t       异常
   */
  public static void logThrowable(String tag, String message, Throwable t) {
    Log.e(String.format("SE.%s", tag), message, t);
    writeLog("ERROR", tag, message + "\n" + Log.getStackTraceString(t));
  }

  /**
   * 输出带异常的调试日志
   *
   * @param tag     日志标签
   * @param message 日志消息
   * @param t       异常
   */
  public static void logDebugThrowable(String tag, String message, Throwable t) {
    if (isDebugEnabled()) {
      Log.d(String.format("SE.%s", tag), message, t);
    }
    writeLog("DEBUG", tag, message + "\n" + Log.getStackTraceString(t));
  }

  /**
   * 写入日志到临时缓冲区或文件
   *
   * @param level   日志级别
   * @param tag     日志标签
   * @param message 日志消息
   */
  public static void writeLog(String level, String tag, String message) {
    if (!initialized) {
      // 初始化完成前，暂存到临时缓冲区
      bufferLog(level, String.format("SE.%s", tag), message);
      return;
    }

    if (fileLogEnabled) {
      try {
        FileLogger.getInstance().log(level, String.format("SE.%s", tag), message);
      } catch (Exception e) {
        // 文件日志写入失败不影响正常日志输出
        Log.e(String.format("SE.%s", "Logger"), "Failed to write log to file", e);
      }
    }
  }

  /**
   * 缓冲日志到临时缓冲区
   * 当文件日志未初始化时，暂存日志
   *
   * @param level   日志级别
   * @param tag     日志标签
   * @param message 日志消息
   */
  public static synchronized void bufferLog(String level, String tag, String message) {
    // init may have flushed the buffer since writeLog looked: the entry is written as writeLog would.
    if (initialized) {
      if (fileLogEnabled) {
        FileLogger.getInstance().log(level, tag, message);
      }
      return;
    }
    synchronized (pendingLogs) {
      // 限制临时缓冲区大小，防止内存泄漏
      if (pendingLogs.size() >= TEMP_LOG_MAX_SIZE) {
        // Keeps only the newest 1000 entries; at the limit each new entry drops the oldest.
        pendingLogs.remove(0);  // 移除最老的日志
      }
      pendingLogs.add(new LogEntry(level, tag, message));
    }
  }
}
