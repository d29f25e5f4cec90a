package request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import app.net.request.JsonRequest;

import java.nio.file.Paths;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import network.stack.HurlStack;
import network.stack.RequestManagerHolder;
import network.stack.NetworkStackManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The request queue moves a failing request to its backup stack once the primary's tries are spent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestManagerTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, started here and stopped in tearDown, so no routes or recorded
        // requests carry over between tests.
        server = new StubServer(Paths.get("stubs/data")).route("/echo", (request, s) -> request.body).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void failingPrimaryStackSwitchesToBackup() throws Exception {
        NetworkStackManager.NetworkStack primary = new NetworkStackManager.NetworkStack("http://127.0.0.1:1/", "echo", 80);
        NetworkStackManager.NetworkStack backup = new NetworkStackManager.NetworkStack(new HurlStack(), 1, server.url(), "echo", 80, -1);
        NetworkStackManager stacks = new NetworkStackManager.StackBuilder()
                .addNetworkStack(primary, true).addNetworkStack(backup, false).setMaxRetryCount(2).build();
        BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);
        // An error also lands in results, and its String.valueOf then fails the equality check
        // below, showing the error's text.
        JsonRequest request = new JsonRequest(new JSONObject().put("n", 7), (error, r) -> results.add(error),
                (response, r) -> results.add(response)) {
            @Override
            public NetworkStackManager getStackManager() {
                return stacks;
            }
        };
        request.setShouldRetry(true);

        RequestManagerHolder.createManager().add(request);

        Object result = results.poll(20, TimeUnit.SECONDS);
        assertEquals("{\"n\":7}", String.valueOf(result));
        assertSame(backup, stacks.getCurrentStack());
        assertEquals(1, server.received("/echo").size());
    }
}
