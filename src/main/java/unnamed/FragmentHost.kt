package unnamed

import android.content.Context
import androidx.fragment.app.Fragment

/** A sleep chart marker that knows the report [fragment] it hands the selected night's note to. */
abstract class FragmentHost(context: Context, @JvmField val fragment: Fragment) : SleepMarkerView(context)
