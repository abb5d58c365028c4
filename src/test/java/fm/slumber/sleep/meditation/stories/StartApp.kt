package fm.slumber.sleep.meditation.stories

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanviza.config.Options
import com.lanviza.stub.LocalCollector
import contentserver.ContentServer
import io.swagger.client.apis.ContentApi
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start runner (not a test: README's start command runs it by name). It does the host's part:
 * starts the stand-in servers (the content server, pointing the app at it), launches SplashActivity, follows its intent to MainActivity, lets the main looper run, prints the
 * texts the screen shows and writes a PNG of it to target/screen.png.
 * `-Dstart.activity=<class>` opens that activity instead, by an explicit intent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // The stand-in servers the app talks to, on this machine
        val collector = LocalCollector(0)
        System.setProperty(Options.COLLECTOR_PROPERTY, collector.url)
        val name = System.getProperty("start.activity").orEmpty()
        val activity: Activity = if (name.isEmpty()) AppLaunch.start(firstLaunch = System.getProperty("start.firstLaunch") != "false")
        else AppLaunch.launch(Class.forName(name).asSubclass(Activity::class.java))
        repeat(120) { ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS); Thread.sleep(25) }
        val root = activity.window.decorView.rootView
        println("== ${activity.javaClass.simpleName} shows:")
        texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // A first frame starts the artwork fade-ins; the frame a second later shows them done.
        root.draw(Canvas(bitmap))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        root.draw(Canvas(bitmap))
        val out = File("target/screen.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen written to ${out.absolutePath}")
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startContentServer() {
            System.setProperty(ContentApi.BASE_URL_PROPERTY, ContentServer().start().url)
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
