package battery

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The battery-optimizer state of the debug screen. The screen itself reads and writes the
 * battery-optimizer preferences, so this model holds nothing of its own yet.
 */
class BatteryViewModel(application: Application) : AndroidViewModel(application)
