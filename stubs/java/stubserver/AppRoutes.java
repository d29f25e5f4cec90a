// The app backend's routes on the stand-in server (stubserver.StubServer): the config that the app
// loads at start (core.AppInitializer) and reloads later (ApiClient.sendJsonRequest), from the data
// file stubs/data/app/config.json. The app asks for it by a hidden path, which is blank at run time,
// so the config is served at the server's root.
package stubserver;

public final class AppRoutes {
    public static final String CONFIG = "/";

    public static StubServer register(StubServer server) {
        return server.route(CONFIG, AppRoutes::config);
    }

    /**
     * The config of config.json. The app reads its three documents by hidden field names, which are
     * blank at run time, so the file holds one document under the blank name.
     */
    private static String config(StubServer.Received request, StubServer server) throws Exception {
        return server.data("app/config.json");
    }
}
