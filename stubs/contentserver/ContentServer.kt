// Stand-in for the content API server: serves the catalog in catalog.json, generated sounds and images on 127.0.0.1.
package contentserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin

/**
 * A small HTTP server: `GET /content` answers the catalog (with `{base}` replaced by this server's
 * address), `GET /media/<name>.wav` a ten-second tone and `GET /images/<name>.png` a solid square.
 * Anything else is a 404.
 */
class ContentServer(port: Int = 0, private val catalog: File = File("stubs/contentserver/catalog.json")) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The base URL of this server, ending in a slash. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            exchange.use { handle(it) }
        }
    }

    fun start(): ContentServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val name = path.substringAfterLast('/').substringBeforeLast('.')
        when {
            exchange.requestMethod != "GET" -> reply(exchange, 405, "text/plain", ByteArray(0))
            path == "/content" -> reply(exchange, 200, "application/json",
                catalog.readText().replace("{base}", url).toByteArray())
            path.startsWith("/media/") && path.endsWith(".wav") -> reply(exchange, 200, "audio/wav", tone(name))
            path.startsWith("/images/") && path.endsWith(".png") -> reply(exchange, 200, "image/png", image(name))
            else -> reply(exchange, 404, "text/plain", "Not found".toByteArray())
        }
    }

    private fun reply(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.write(body)
    }

    /** Ten seconds of a sine tone, 8 kHz 16-bit mono PCM; the pitch follows the name. */
    private fun tone(name: String): ByteArray {
        val rate = 8000
        val pitch = 220.0 + 40 * (name.hashCode() and 7)
        val data = ByteArray(rate * 2 * 10)
        for (i in 0 until rate * 10) {
            val sample = (sin(2 * PI * pitch * i / rate) * 8000).toInt()
            data[2 * i] = sample.toByte()
            data[2 * i + 1] = (sample shr 8).toByte()
        }
        val out = ByteArrayOutputStream()
        fun int(v: Int, bytes: Int) = repeat(bytes) { out.write(v shr (8 * it)) }
        out.write("RIFF".toByteArray()); int(36 + data.size, 4)
        out.write("WAVEfmt ".toByteArray()); int(16, 4); int(1, 2); int(1, 2)
        int(rate, 4); int(rate * 2, 4); int(2, 2); int(16, 2)
        out.write("data".toByteArray()); int(data.size, 4)
        out.write(data)
        return out.toByteArray()
    }

    /** A 96x96 square in a colour picked by the name, so different items look different. */
    private fun image(name: String): ByteArray {
        val colors = listOf(Color(0x3F51B5), Color(0x009688), Color(0x8E24AA), Color(0xF4511E), Color(0x43A047), Color(0x546E7A))
        val img = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply {
            color = colors[Math.floorMod(name.hashCode(), colors.size)]
            fillRect(0, 0, 96, 96)
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }
}
