/*
 * Loads an optimized remote artwork through ArtworkCoordinator into an ImageView and captures the
 * request sent to a local HTTP server under /artwork. The handler records each request's path and
 * Authorization header into a queue and answers 404, so no image is decoded. The test checks only
 * the URL's shape and the header.
 */
package studios.slumber.common.view

import android.util.Base64
import android.widget.ImageView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import studios.slumber.common.model.Dimension

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ArtworkCoordinatorTest {
    @Test
    fun optimizedArtworkIsFetchedThroughTheSignedProxyUrlThatTheStartConfigured() {
        // add throws if a fifth request arrives before the queue is polled.
        val requests = ArrayBlockingQueue<Pair<String, String?>>(4)
        // Binds a fixed local port; the coordinator must already be configured to send artwork
        // requests there, and creation fails if the port is taken.
        val proxy = HttpServer.create(InetSocketAddress("127.0.0.1", 8088), 0)
        proxy.createContext("/artwork") { exchange ->
            requests.add(exchange.requestURI.path to exchange.requestHeaders.getFirst("Authorization"))
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        proxy.start()
        try {
            val url = "https://cdn.example/art/1.png"
            ArtworkCoordinator().loadArtwork(
                ArtworkSource.Remote.Optimized(url, null, ArtworkSizeType.FIXED_SIZE, Dimension(300, 200)),
                ImageView(RuntimeEnvironment.getApplication()),
                shouldAnimate = false
            )
            var request: Pair<String, String?>? = null
            // Up to 100 rounds of idling the main looper and then waiting 50 ms for a request,
            // about five seconds in all. If nothing arrives, request stays null and the !! below
            // fails.
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                request = requests.poll(50, TimeUnit.MILLISECONDS) ?: continue
                break
            }
            // The source URL is expected at the end of the path in URL-safe Base64, without
            // padding or line breaks.
            val encoded = Base64.encodeToString(url.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
            val (path, auth) = request!!
            // The path must hold a 43-character URL-safe segment, the unpadded Base64 length of 32
            // bytes. That segment is followed by the fit size 300 by 200 from the Dimension, then
            // the fixed options.
            assertTrue(path, Regex("/artwork/[A-Za-z0-9_-]{43}/rs:fit:300:200:0/g:ce/el:true/").containsMatchIn(path))
            assertTrue(path, path.endsWith(encoded))
            // The fixed Basic credentials must arrive in the Authorization header.
            assertEquals("Basic bG9jYWw6YXJ0d29yaw==", auth)
        } finally {
            // Stops the server at once even when an assertion fails, so the port is freed.
            proxy.stop(0)
        }
    }
}
