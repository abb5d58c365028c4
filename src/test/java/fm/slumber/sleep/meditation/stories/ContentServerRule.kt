package fm.slumber.sleep.meditation.stories

import contentserver.ContentServer
import io.swagger.client.apis.ContentApi
import org.junit.rules.ExternalResource

/** Runs the content server stand-in for a test class and points the app's content API at it. */
class ContentServerRule : ExternalResource() {
    private lateinit var server: ContentServer

    val url: String get() = server.url

    override fun before() {
        server = ContentServer().start()
        System.setProperty(ContentApi.BASE_URL_PROPERTY, server.url)
    }

    override fun after() {
        server.stop()
        System.clearProperty(ContentApi.BASE_URL_PROPERTY)
    }
}
