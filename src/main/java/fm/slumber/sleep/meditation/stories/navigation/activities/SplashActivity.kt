package fm.slumber.sleep.meditation.stories.navigation.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.util.Timer
import java.util.TimerTask

// Сплеш экран
class SplashActivity : AppCompatActivity() {

    // При открытии закрываем его и открываем настоящий
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this
        // The task runs on the timer's own thread, not the main thread, so onCreate returns before
        // MainActivity is started.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                val intent = Intent(
                    this@SplashActivity,
                    MainActivity::class.java
                )
                val extras = activity.intent.extras
                // Launch extras and the deep link are passed on so MainActivity gets them.
                if (extras != null) intent.putExtras(
                    extras
                )
                intent.data = activity.intent.data
                activity.startActivity(intent)
                // Finishing keeps Back from returning to the splash screen.
                activity.finish()
                timer.cancel()
            }
        }, 0)
    }
}
