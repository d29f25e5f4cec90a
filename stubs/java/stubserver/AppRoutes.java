// The app backend's routes on the stand-in server (stubserver.StubServer): the config that the app
// loads at start (core.AppInitializer) and reloads later (ApiClient.reloadConfig), from the data
// files stubs/data/app/{list,config,detail}.json; chat replies and chat titles, computed from what
// the app sends (app.network.client.ApiClient names the paths and fields).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * register binds three paths on the server. config merges three data files under fixed keys. chat
 * counts the history turns not marked is_ai to number the reply, and gives the same reply as
 * original and reply. suggestion keeps at most three whitespace-separated words.
 */
public final class AppRoutes {
    public static final String CONFIG = "/config";
    public static final String CHAT = "/chat";
    public static final String SUGGESTION = "/suggestion";

    public static StubServer register(StubServer server) {
        return server.route(CONFIG, AppRoutes::config)
                .route(CHAT, AppRoutes::chat)
                .route(SUGGESTION, AppRoutes::suggestion);
    }

    /**
     * The config's three documents, each from its data file. The app reads the fields inside each
     * document by hidden names, which are blank at run time, so each file holds its one blank field in
     * the shape that the readers of that document need (see the README).
     */
    private static String config(StubServer.Received request, StubServer server) throws Exception {
        return new JSONObject()
                .put("list", new JSONObject(server.data("app/list.json")))
                .put("config", new JSONObject(server.data("app/config.json")))
                .put("detail", new JSONObject(server.data("app/detail.json")))
                .toString();
    }

    /**
     * A chat reply to the message the app sends (role id, text, history of earlier turns): the text as
     * kept (trimmed), and a reply made from it and from how many of the user's turns came before.
     */
    private static String chat(StubServer.Received request, StubServer server) throws Exception {
        JSONObject message = new JSONObject(request.body);
        String text = message.getString("text").trim();
        JSONArray history = message.optJSONArray("history");
        int earlier = 0;
        for (int i = 0; history != null && i < history.length(); i++) {
            if (!history.getJSONObject(i).optBoolean("is_ai")) earlier++;
        }
        String reply = "Role " + message.getInt("role_id") + ", message " + (earlier + 1) + ": you said \"" + text + "\"";
        return new JSONObject().put("text", text).put("original", reply).put("reply", reply).toString();
    }

    /** A chat title: the first three words of the text it is sent. */
    private static String suggestion(StubServer.Received request, StubServer server) throws Exception {
        String[] words = new JSONObject(request.body).getString("text").trim().split("\\s+");
        return new JSONObject().put("title", String.join(" ", java.util.Arrays.copyOf(words, Math.min(3, words.length)))).toString();
    }
}
