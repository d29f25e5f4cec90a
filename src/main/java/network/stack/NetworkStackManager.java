/*
 * Holds a socket stack and an http stack and tracks which one requests use. StackBuilder collects
 * the stacks, marks one as current and, in build, gives the current stack a retry limit and the
 * other an effectively unlimited one. handleError feeds each failure into the current stack's
 * policy; when the policy throws, the manager switches to the other type if that stack exists.
 * resetRetryPolicy restarts the count with the same limit. NetworkStack holds the address parts
 * and builds the request URL.
 */
package network.stack;

import app.threads.SdkLogger;

import android.text.TextUtils;

import com.reyun.solar.engine.network.VolleyError;

import request.StackRetryPolicy;

public class NetworkStackManager {

    public final NetworkStack httpStack;
    public final NetworkStack socketStack;
    /**
     * Switched by handleError once the current stack's retries run out.
     */
    public NetworkStack currentStack;

    public NetworkStackManager(StackBuilder builder) {
        // Stacks are taken from the builder by reference; when created through build, their retry
        // policies are already applied.
        this.httpStack = StackBuilder.getHttpStack(builder);
        this.socketStack = StackBuilder.getSocketStack(builder);
        this.currentStack = StackBuilder.getCurrentStack(builder);
    }

    /**
     * A null target leaves the current stack in place and only logs msg.
     */
    private void switchStack(NetworkStack newStack, String msg) {
        if (newStack == null) {
            SdkLogger.logDebug("NetworkStackManager", msg);
            return;
        }
        currentStack = newStack;
    }

    public void handleError(VolleyError error) {
        // A stack with no policy is never switched away from here.
        StackRetryPolicy policy = NetworkStack.getRetryPolicy(currentStack);
        if (policy != null) {
            String stack =
                    NetworkStack.getType(currentStack) == 1 ? "socket" : "http";
            SdkLogger.logDebug("NetworkStackManager",
                    "current stack: " + stack + " maxRetryCount: " + policy.getMaxRetryCount()
                            + " currentRetryCount: " + policy.getCurrentRetryCount());
            try {
                policy.retry(error);
            } catch (VolleyError e) {
                // retries exhausted, change network stack
                if (NetworkStack.getType(currentStack) == 1) {
                    SdkLogger.logDebugThrowable("NetworkStackManager",
                            "current stack is socket, change network stack to http by error: ", e);
                    switchStack(httpStack, "http stack is null, use default stack");
                } else {
                    SdkLogger.logDebugThrowable("NetworkStackManager",
                            "current stack is http, change network stack to socket by error: ", e);
                    switchStack(socketStack, "socket stack is null, use default stack");
                }
            }
        }
    }

    /**
     * Replaces the policy with a new MaxRetryPolicy of the same limit, so the count restarts at
     * zero; a null policy is left null.
     */
    public void resetRetryPolicy() {
        StackRetryPolicy policy = NetworkStack.getRetryPolicy(currentStack);
        if (policy != null) {
            NetworkStack.setRetryPolicy(currentStack,
                    new MaxRetryPolicy(policy.getMaxRetryCount()));
        }
    }

    public NetworkStack getCurrentStack() {
        return currentStack;
    }

    public static class StackBuilder {

        /**
         * http stack
         */
        public NetworkStack httpStack;
        /**
         * socket stack
         */
        public NetworkStack socketStack;
        /**
         * current use stack
         */
        public NetworkStack currentStack;
        /**
         * 当前网络栈可重试次数，用尽后切换到另一网络栈
         * 小于等于0时为 3，默认为 3
         */
        public int maxRetryCount = 3;

        /**
         * 0 until a stack is added as primary, then 1 for socket or 2 for http; build uses it to
         * pick the backup stack.
         */
        public int currentType;

        /**
         * @param networkStack 网络栈 {@link NetworkStack}
         * @param primaryStack 是否将该网络栈作为当前使用的网络栈
         */
        public StackBuilder addNetworkStack(NetworkStack networkStack, boolean primaryStack) {
            // Null is ignored; a later stack of the same type replaces the earlier one, and the
            // last stack added as primary becomes current.
            if (networkStack != null) {
                if (NetworkStack.getType(networkStack) == 1) {
                    socketStack = networkStack;
                    if (primaryStack) {
                        currentStack = networkStack;
                        currentType = 1;
                    }
                } else if (NetworkStack.getType(networkStack) == 2) {
                    httpStack = networkStack;
                    if (primaryStack) {
                        currentStack = networkStack;
                        currentType = 2;
                    }
                } else {
                    // Types other than 1 and 2 are logged and not stored.
                    SdkLogger.logError("NetworkStackConfig",
                            "addNetworkStack Invalid stack type: " + NetworkStack.getType(
                                    networkStack));
                }
            }
            return this;
        }

        public static NetworkStack getHttpStack(StackBuilder builder) {
            return builder.httpStack;
        }

        public static NetworkStack getCurrentStack(StackBuilder builder) {
            return builder.currentStack;
        }

        public static NetworkStack getSocketStack(StackBuilder builder) {
            return builder.socketStack;
        }

        public StackBuilder setMaxRetryCount(int maxRetryCount) {
            // Zero or negative counts fall back to 3.
            this.maxRetryCount = maxRetryCount > 0 ? maxRetryCount : 3;
            return this;
        }

        /**
         * 为主网络栈和备用网络栈设置重试策略，没有备用网络栈时主网络栈不限重试次数
         */
        private void applyRetryPolicies(NetworkStack primaryStack, NetworkStack backupStack) {
            // With no primary stack no policy is set.
            if (primaryStack != null) {
                if (backupStack == null) {
                    // A lone stack has nowhere to switch, so it retries without practical limit.
                    NetworkStack.setRetryPolicy(primaryStack,
                            new MaxRetryPolicy(Integer.MAX_VALUE));
                    return;
                }
                // E.g. maxRetryCount 3: the primary's third handled error triggers a switch to the
                // backup.
                NetworkStack.setRetryPolicy(primaryStack,
                        new MaxRetryPolicy(maxRetryCount));
                NetworkStack.setRetryPolicy(backupStack,
                        new MaxRetryPolicy(Integer.MAX_VALUE));
            }
        }

        /**
         * 构建 NetworkStackManager
         */
        public NetworkStackManager build() {
            // The backup is the http stack when current is socket, otherwise the socket stack;
            // with currentType 0 the current stack is null and nothing is applied.
            applyRetryPolicies(this.currentStack, currentType == 1 ? this.httpStack : this.socketStack);
            return new NetworkStackManager(this);
        }

    }

    public static class NetworkStack {

        public final String baseUrl;
        /**
         * 端口
         * 为0时请求地址拼接后缀且不缓存
         */
        public final int port;
        /**
         * 备用端口
         */
        public final int backupPort;
        /**
         * 1 for socket, 2 for http, fixed by the constructor used.
         */
        public final int type;
        /**
         * 请求路径
         */
        public final String path;

        /**
         * Null until StackBuilder.build, resetRetryPolicy or setRetryPolicy assigns one.
         */
        public StackRetryPolicy retryPolicy;

        /*
         * 后缀 仅在port为0时拼接到请求地址
         */
        public String suffix = "";

        /**
         * Defaults to 0; only getTimeout and setTimeout touch it here.
         */
        public int timeout;

        /**
         * Filled by getUrl for non-zero ports and reused afterwards; baseUrl and path are final,
         * so it stays consistent with them.
         */
        public String cachedUrl;

        public String getBaseUrl() {
            return baseUrl;
        }

        public String getPath() {
            return path;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public int getBackupPort() {
            return backupPort;
        }

        public int getPort() {
            return port;
        }

        public int getType() {
            return type;
        }

        public final StackClient client;

        public StackClient getClient(){
            return client;
        }

        /**
         * @param baseUrl 基础地址
         * @param path    请求地址
         * @param port    端口
         */
        public NetworkStack(String baseUrl, String path, int port) {
            // Plain http stack: HurlStack client, type 2, backup port -1.
            this(new HurlStack(), 2, baseUrl, path, port, -1);
        }

        /**
         * @param client     网络栈客户端
         * @param baseUrl    基础地址
         * @param path       请求地址
         * @param backupPort 备用端口
         */
        public NetworkStack(StackClient client, String baseUrl, String path, int backupPort) {
            // Socket stack: type 1, port -1; since -1 is not 0, its URL is cached.
            this(client, 1, baseUrl, path, -1, backupPort);
        }

        /**
         * @param client     网络栈客户端
         * @param baseUrl    基础地址
         * @param path       请求地址
         * @param type       网络栈类型 1: socket 2: http
         * @param port       端口
         * @param backupPort 备用端口
         */
        public NetworkStack(StackClient client, int type, String baseUrl, String path, int port, int backupPort) {
            this.client = client;
            this.type = type;
            this.baseUrl = baseUrl;
            this.port = port;
            this.backupPort = backupPort;
            this.path = path;
        }

        public static StackRetryPolicy getRetryPolicy(NetworkStack networkStack) {
            // These static accessors dereference the argument, so a null stack throws
            // NullPointerException.
            return networkStack.retryPolicy;
        }

        public static StackRetryPolicy setRetryPolicy(NetworkStack networkStack, StackRetryPolicy retryPolicy) {
            networkStack.retryPolicy = retryPolicy;
            return retryPolicy;
        }

        public static int getType(NetworkStack networkStack) {
            return networkStack.type;
        }

        public String getUrl() {
            // An empty or null baseUrl yields an empty string and nothing is cached.
            if (TextUtils.isEmpty(baseUrl)) {
                return "";
            }
            if (!TextUtils.isEmpty(cachedUrl)) {
                return cachedUrl;
            }
            // Port 0 rebuilds the URL on every call and appends suffix, so suffix changes take
            // effect immediately.
            if (port == 0) {
                if (baseUrl.endsWith("/")) {
                    return baseUrl + path + suffix;
                } else {
                    return baseUrl + "/" + path + suffix;
                }
            } else {
                // A slash is inserted only when baseUrl lacks a trailing one: baseUrl "a" with
                // path "b" gives "a/b", as does "a/".
                if (baseUrl.endsWith("/")) {
                    cachedUrl = baseUrl + path;
                } else {
                    cachedUrl = baseUrl + "/" + path;
                }
                return cachedUrl;
            }
        }
    }

}
