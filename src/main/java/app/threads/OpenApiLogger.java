package app.threads;

/**
 * Open API 调试日志工具
 * 用于统一记录 Open API 的调用日志和参数信息
 */
public abstract class OpenApiLogger {

  /**
   * 记录 Open API 调用（无参数）
   *
   * @param tag     日志标签
   * @param apiName API 名称
   */
  public static void logInvoked(String tag, String apiName) {
    SdkLogger.logDebug(tag, String.format("Open API [%s] invoked.", apiName));
  }

  /**
   * 记录 Open API 调用及参数
   *
   * @param tag     日志标签
   * @param apiName API 名称
   * @param params  参数构建器
   */
  public static void logInvokedWithParams(String tag, String apiName, ParamBuilder params) {
    // params must not be null, because getBuilder reads its field directly. An empty builder logs
    // the same line as logInvoked.
    StringBuilder paramBuilder = ParamBuilder.getBuilder(params);

    if (paramBuilder.length() == 0) {
      SdkLogger.logDebug(tag, String.format("Open API [%s] invoked.", apiName));
    } else {
      String message = "Open API [" + apiName + "] invoked with parameters:\n" + params.build();
      SdkLogger.logDebug(tag, message);
    }
  }

  /**
   * 参数构建器
   * 用于构建 Open API 调用的参数列表
   */
  public static class ParamBuilder {
    public final StringBuilder builder;

    public ParamBuilder() {
      this.builder = new StringBuilder();
    }

    /**
     * 获取 StringBuilder（用于判断是否为空）
     */
    public static StringBuilder getBuilder(ParamBuilder builder) {
      return builder.builder;
    }

    /**
     * 构建参数字符串
     */
    public String build() {
      return builder.toString();
    }

    /**
     * 添加参数
     *
     * @param key   参数名
     * @param value 参数值
     * @return 构建器实例（支持链式调用）
     */
    public ParamBuilder addParam(String key, Object value) {
      if (builder.length() > 0) {
        builder.append("\n");
      }
      // Each parameter goes on its own indented line: addParam("a", 1).addParam("b", null) builds
      // two lines ending "a = 1" and "b = null".
      builder.append("          ").append(key).append(" = ");
      if (value == null) {
        builder.append("null");
      } else {
        builder.append(value.toString());
      }
      return this;
    }
  }
}
