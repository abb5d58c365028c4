package studios.slumber.common.extensions

import android.os.Environment
import android.os.StatFs

/** The free bytes of the internal storage that the app's files live on. */
fun availableInternalMemory(): Long = StatFs(Environment.getDataDirectory().path).availableBytes
