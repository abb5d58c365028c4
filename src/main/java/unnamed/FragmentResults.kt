package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener

/** Runs [onResult] with each fragment result sent under [requestKey] while this fragment lives. */
fun Fragment.setResultListener(requestKey: String, onResult: (Bundle) -> Unit) =
    setFragmentResultListener(requestKey) { _, bundle -> onResult(bundle) }
