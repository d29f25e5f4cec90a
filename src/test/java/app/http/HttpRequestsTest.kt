package app.http

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.AppRoutes
import stubserver.StubServer
import java.nio.file.Paths
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/** The app's HTTP helper, as ApiClient posts a chat message through it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpRequestsTest {
    @Test
    fun aJsonPostReachesTheServerThoughItsHeaderNamesAreHidden() {
        val server = AppRoutes.register(StubServer(Paths.get("stubs/data"))).start()
        val codes = ArrayBlockingQueue<Int>(1)
        HttpRequests.send(server.url(), "{\"a\":1}".toByteArray(), mapOf(HttpRequests.HEADER_CONTENT_TYPE to HttpRequests.MIME_JSON), object : TimedCallback() {
            override fun handleResult(result: HttpResult) { codes.add(result.code) }
            override fun handleError(result: HttpResult) { codes.add(result.code) }
        })
        assertEquals(200, codes.poll(10, TimeUnit.SECONDS))
        assertEquals("{\"a\":1}", server.received("/")[0].body)
        assertEquals("POST", server.received("/")[0].method)
        server.stop()
    }
}
